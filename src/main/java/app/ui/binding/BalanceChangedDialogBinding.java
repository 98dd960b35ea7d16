/*
 * Binds an already inflated balance-change dialog view to nine typed children: image, text and
 * button views, a Guideline and a MaterialCardView. Only bind is offered, so the caller inflates
 * the layout itself and passes its root in. bind then checks every child in a fixed order. It
 * either returns a binding holding all of them or throws, naming the first one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class BalanceChangedDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView balanceIncreasedTextView;

  @NonNull
  public final TextView beforeAmountTextView;

  @NonNull
  public final TextView currentAmountTextView;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final TextView doneTextButton;

  @NonNull
  public final Button exchangeCreditsButton;

  /**
   * A Guideline only positions other views and draws nothing, but bind still requires it to be
   * present under this id.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * The field type drives the cast when findChildViewById's result is assigned in bind. The view
   * with this id must be a MaterialCardView or a subclass, or a ClassCastException is thrown
   * instead of the missing-view error.
   */
  @NonNull
  public final MaterialCardView mainIcon;

  /**
   * Private, so bind is the only way to obtain an instance, and the non-null promise on every
   * field rests on bind's checks.
   */
  private BalanceChangedDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull TextView balanceIncreasedTextView,
      @NonNull TextView beforeAmountTextView, @NonNull TextView currentAmountTextView,
      @NonNull Button doneButton, @NonNull TextView doneTextButton,
      @NonNull Button exchangeCreditsButton, @NonNull Guideline guideline,
      @NonNull MaterialCardView mainIcon) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.balanceIncreasedTextView = balanceIncreasedTextView;
    this.beforeAmountTextView = beforeAmountTextView;
    this.currentAmountTextView = currentAmountTextView;
    this.doneButton = doneButton;
    this.doneTextButton = doneTextButton;
    this.exchangeCreditsButton = exchangeCreditsButton;
    this.guideline = guideline;
    this.mainIcon = mainIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the dialog layout's root. The children are searched beneath it, and the root
   * itself must be a ConstraintLayout for the final cast.
   */
  @NonNull
  public static BalanceChangedDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.balanceIncreasedTextView;
      TextView balanceIncreasedTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceIncreasedTextView == null) {
        break missingId;
      }

      id = R.id.beforeAmountTextView;
      TextView beforeAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (beforeAmountTextView == null) {
        break missingId;
      }

      id = R.id.currentAmountTextView;
      TextView currentAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentAmountTextView == null) {
        break missingId;
      }

      // doneButton and doneTextButton are separate required views of different types, so the
      // layout must contain both.
      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.doneTextButton;
      TextView doneTextButton = ViewBindings.findChildViewById(rootView, id);
      if (doneTextButton == null) {
        break missingId;
      }

      id = R.id.exchangeCreditsButton;
      Button exchangeCreditsButton = ViewBindings.findChildViewById(rootView, id);
      if (exchangeCreditsButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.mainIcon;
      MaterialCardView mainIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainIcon == null) {
        break missingId;
      }

      // All nine lookups passed. Several arguments share the TextView type, so a swap against the
      // constructor's parameter order would still compile but bind the wrong views.
      return new BalanceChangedDialogBinding((ConstraintLayout) rootView, arrow,
          balanceIncreasedTextView, beforeAmountTextView, currentAmountTextView, doneButton,
          doneTextButton, exchangeCreditsButton, guideline, mainIcon);
    }
    // Only the id of the first missing view in lookup order is reported, even if later ones are
    // absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
