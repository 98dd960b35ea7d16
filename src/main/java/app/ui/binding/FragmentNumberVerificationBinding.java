/*
 * Binds the nine child views of the fragment_number_verification_ask_number layout, rooted in a
 * ScrollView. These include two EditText fields and a constraint Barrier. inflate creates the
 * tree, and bind resolves each id in turn. bind produces a binding only when all nine views are
 * found and otherwise throws for the first one missing. The class name and the layout name differ,
 * so the layout to edit is the one named in inflate.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class FragmentNumberVerificationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * A Barrier is a ConstraintLayout helper that positions itself by other views' edges and draws
   * nothing. It is still bound like any other view and must exist under this id.
   */
  @NonNull
  public final Barrier countryPrefixBarrier;

  @NonNull
  public final EditText countryPrefixText;

  /**
   * This is a separate view from countryPrefixText and is typed as a TextView, not an EditText.
   * bind requires both views to be present.
   */
  @NonNull
  public final TextView countryPrefixTextNonEdit;

  @NonNull
  public final EditText phoneNumberText;

  /**
   * Typed as TextView, so any TextView subclass in the layout satisfies the lookup.
   */
  @NonNull
  public final TextView refuseVerificationButton;

  @NonNull
  public final LinearLayout refuseVerificationLayout;

  @NonNull
  public final Button sendOtpButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FragmentNumberVerificationBinding(@NonNull ScrollView rootView,
      @NonNull Barrier countryPrefixBarrier, @NonNull EditText countryPrefixText,
      @NonNull TextView countryPrefixTextNonEdit, @NonNull EditText phoneNumberText,
      @NonNull TextView refuseVerificationButton, @NonNull LinearLayout refuseVerificationLayout,
      @NonNull Button sendOtpButton, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.countryPrefixBarrier = countryPrefixBarrier;
    this.countryPrefixText = countryPrefixText;
    this.countryPrefixTextNonEdit = countryPrefixTextNonEdit;
    this.phoneNumberText = phoneNumberText;
    this.refuseVerificationButton = refuseVerificationButton;
    this.refuseVerificationLayout = refuseVerificationLayout;
    this.sendOtpButton = sendOtpButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNumberVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The returned root is therefore
    // the ScrollView itself, not parent, which the cast in bind needs.
    View root = inflater.inflate(R.layout.fragment_number_verification_ask_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ScrollView. Each child is found among its descendants, and the root
   * is cast only after all nine lookups succeed.
   */
  @NonNull
  public static FragmentNumberVerificationBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // The first null ends the search. If countryPrefixBarrier and countryPrefixText are found but
    // countryPrefixTextNonEdit is not, id is R.id.countryPrefixTextNonEdit on exit, and the six
    // later ids are never looked up.
    missingId: {
      id = R.id.countryPrefixBarrier;
      Barrier countryPrefixBarrier = ViewBindings.findChildViewById(rootView, id);
      if (countryPrefixBarrier == null) {
        break missingId;
      }

      id = R.id.countryPrefixText;
      EditText countryPrefixText = ViewBindings.findChildViewById(rootView, id);
      if (countryPrefixText == null) {
        break missingId;
      }

      id = R.id.countryPrefixTextNonEdit;
      TextView countryPrefixTextNonEdit = ViewBindings.findChildViewById(rootView, id);
      if (countryPrefixTextNonEdit == null) {
        break missingId;
      }

      id = R.id.phoneNumberText;
      EditText phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      id = R.id.refuseVerificationButton;
      TextView refuseVerificationButton = ViewBindings.findChildViewById(rootView, id);
      if (refuseVerificationButton == null) {
        break missingId;
      }

      id = R.id.refuseVerificationLayout;
      LinearLayout refuseVerificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (refuseVerificationLayout == null) {
        break missingId;
      }

      id = R.id.sendOtpButton;
      Button sendOtpButton = ViewBindings.findChildViewById(rootView, id);
      if (sendOtpButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = com.renrino.textvault.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every argument here has passed its null check, which matches the NonNull marks on the
      // fields.
      return new FragmentNumberVerificationBinding((ScrollView) rootView, countryPrefixBarrier,
          countryPrefixText, countryPrefixTextNonEdit, phoneNumberText, refuseVerificationButton,
          refuseVerificationLayout, sendOtpButton, subtitle, title);
    }
    // The failing id is reported by its full resource name inside a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
