/*
 * Gives typed access to the twenty-one child views of the
 * fragment_onboarding_special_select_area_code screen, plus its ConstraintLayout root. inflate
 * loads the layout and delegates to bind. bind resolves every child by id in the alphabetical
 * order of the field names, and the first absent one stops the walk and throws. Because nothing is
 * built until all lookups succeed, a binding never exists with some fields filled and others
 * missing, so callers can use any field without null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.agrawalsuneet.dotsloader.loaders.TashieLoader;
import com.renrino.textvault.R;

public final class SelectAreaCodeBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, which the ViewBinding interface
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appbar;

  /**
   * Only the reference is held here; the caller must give the RecyclerView a layout manager and an
   * adapter before it shows any items.
   */
  @NonNull
  public final RecyclerView areaCodeSuggestionRecyclerView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ConstraintLayout bottomConstraintLayout;

  @NonNull
  public final TextView chooseStateButton;

  /**
   * This is the platform ProgressBar. The view under the progressBar id is a different class.
   */
  @NonNull
  public final ProgressBar circularProgressBar;

  @NonNull
  public final TextView errorText;

  /**
   * The three digit inputs, first, second and third, are separate EditText views, each paired with
   * its own CardView in firstCard, secondCard and thirdCard. The binding only stores them and
   * holds no combined value.
   */
  @NonNull
  public final EditText firstAreaCodeDigitText;

  @NonNull
  public final CardView firstCard;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final ConstraintLayout numberInput;

  /**
   * Although named progressBar, this field is typed as TashieLoader, not ProgressBar. The layout
   * view under this id must be that class, or bind fails.
   */
  @NonNull
  public final TashieLoader progressBar;

  @NonNull
  public final EditText secondAreaCodeDigitText;

  @NonNull
  public final CardView secondCard;

  @NonNull
  public final TextView seeOtherCountriesButton;

  @NonNull
  public final ConstraintLayout selectAreaContent;

  /**
   * Declared as plain View, so any class the separator element has in the layout is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView suggestionText;

  @NonNull
  public final EditText thirdAreaCodeDigitText;

  @NonNull
  public final CardView thirdCard;

  /**
   * Private, so instances come only from bind, which passes every argument after checking it is
   * non-null. Argument order must match the field list exactly: many neighbours share a type, so a
   * swap would still compile.
   */
  private SelectAreaCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout appbar, @NonNull RecyclerView areaCodeSuggestionRecyclerView,
      @NonNull ImageButton backButton, @NonNull ConstraintLayout bottomConstraintLayout,
      @NonNull TextView chooseStateButton, @NonNull ProgressBar circularProgressBar,
      @NonNull TextView errorText, @NonNull EditText firstAreaCodeDigitText,
      @NonNull CardView firstCard, @NonNull ConstraintLayout loadingLayout,
      @NonNull ConstraintLayout numberInput, @NonNull TashieLoader progressBar,
      @NonNull EditText secondAreaCodeDigitText, @NonNull CardView secondCard,
      @NonNull TextView seeOtherCountriesButton, @NonNull ConstraintLayout selectAreaContent,
      @NonNull View separator, @NonNull Button skipButton, @NonNull TextView suggestionText,
      @NonNull EditText thirdAreaCodeDigitText, @NonNull CardView thirdCard) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.areaCodeSuggestionRecyclerView = areaCodeSuggestionRecyclerView;
    this.backButton = backButton;
    this.bottomConstraintLayout = bottomConstraintLayout;
    this.chooseStateButton = chooseStateButton;
    this.circularProgressBar = circularProgressBar;
    this.errorText = errorText;
    this.firstAreaCodeDigitText = firstAreaCodeDigitText;
    this.firstCard = firstCard;
    this.loadingLayout = loadingLayout;
    this.numberInput = numberInput;
    this.progressBar = progressBar;
    this.secondAreaCodeDigitText = secondAreaCodeDigitText;
    this.secondCard = secondCard;
    this.seeOtherCountriesButton = seeOtherCountriesButton;
    this.selectAreaContent = selectAreaContent;
    this.separator = separator;
    this.skipButton = skipButton;
    this.suggestionText = suggestionText;
    this.thirdAreaCodeDigitText = thirdAreaCodeDigitText;
    this.thirdCard = thirdCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectAreaCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so the root can be bound on its own, while parent
    // still supplies layout params. When attachToParent is true, parent must be non-null for the
    // manual addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_special_select_area_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectAreaCodeBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      // id is reassigned before each lookup so that, on a break, it names the view that failed.
      // For example, if everything up to errorText resolves but firstAreaCodeDigitText is absent,
      // the message names firstAreaCodeDigitText and the remaining thirteen lookups are skipped.
      id = R.id.appbar;
      ConstraintLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.areaCodeSuggestionRecyclerView;
      RecyclerView areaCodeSuggestionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (areaCodeSuggestionRecyclerView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomConstraintLayout;
      ConstraintLayout bottomConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomConstraintLayout == null) {
        break missingId;
      }

      id = R.id.chooseStateButton;
      TextView chooseStateButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseStateButton == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      ProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.firstAreaCodeDigitText;
      EditText firstAreaCodeDigitText = ViewBindings.findChildViewById(rootView, id);
      if (firstAreaCodeDigitText == null) {
        break missingId;
      }

      id = R.id.firstCard;
      CardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.numberInput;
      ConstraintLayout numberInput = ViewBindings.findChildViewById(rootView, id);
      if (numberInput == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // If the view with this id is not a TashieLoader, the implicit cast on assignment throws
      // ClassCastException instead of taking the missing-view path.
      TashieLoader progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.secondAreaCodeDigitText;
      EditText secondAreaCodeDigitText = ViewBindings.findChildViewById(rootView, id);
      if (secondAreaCodeDigitText == null) {
        break missingId;
      }

      id = R.id.secondCard;
      CardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.seeOtherCountriesButton;
      TextView seeOtherCountriesButton = ViewBindings.findChildViewById(rootView, id);
      if (seeOtherCountriesButton == null) {
        break missingId;
      }

      id = R.id.selectAreaContent;
      ConstraintLayout selectAreaContent = ViewBindings.findChildViewById(rootView, id);
      if (selectAreaContent == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.skipButton;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.suggestionText;
      TextView suggestionText = ViewBindings.findChildViewById(rootView, id);
      if (suggestionText == null) {
        break missingId;
      }

      id = R.id.thirdAreaCodeDigitText;
      EditText thirdAreaCodeDigitText = ViewBindings.findChildViewById(rootView, id);
      if (thirdAreaCodeDigitText == null) {
        break missingId;
      }

      id = R.id.thirdCard;
      CardView thirdCard = ViewBindings.findChildViewById(rootView, id);
      if (thirdCard == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups have succeeded. The root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new SelectAreaCodeBinding((ConstraintLayout) rootView, appbar,
          areaCodeSuggestionRecyclerView, backButton, bottomConstraintLayout, chooseStateButton,
          circularProgressBar, errorText, firstAreaCodeDigitText, firstCard, loadingLayout,
          numberInput, progressBar, secondAreaCodeDigitText, secondCard, seeOtherCountriesButton,
          selectAreaContent, separator, skipButton, suggestionText, thirdAreaCodeDigitText,
          thirdCard);
    }
    // id still holds the id of the failed lookup, and getResourceName turns it into the resource's
    // full name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
