/*
 * Collects the views of a phone-number item whose root is a ConstraintLayout: an arrow image, a
 * card, two text views, a ThemeAwareImageView and a nested ConstraintLayout. bind finds each by ID
 * under the root, in a fixed order, and returns a holder of final references. If any is missing,
 * it throws a NullPointerException naming that ID. No inflate method is present, so the view tree
 * must already exist when bind is called.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.phoner.ui.components.ThemeAwareImageView;
import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class PhoneNumberItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expandArrow;

  @NonNull
  public final MaterialCardView numberSwitcherCard;

  @NonNull
  public final TextView numberText;

  /**
   * The field is typed as ThemeAwareImageView, so the view under phoneCircleSolid must be of that
   * class.
   */
  @NonNull
  public final ThemeAwareImageView phoneCircleSolid;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final ConstraintLayout profileSpinner;

  private PhoneNumberItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView expandArrow, @NonNull MaterialCardView numberSwitcherCard,
      @NonNull TextView numberText, @NonNull ThemeAwareImageView phoneCircleSolid,
      @NonNull TextView phoneText, @NonNull ConstraintLayout profileSpinner) {
    this.rootView = rootView;
    this.expandArrow = expandArrow;
    this.numberSwitcherCard = numberSwitcherCard;
    this.numberText = numberText;
    this.phoneCircleSolid = phoneCircleSolid;
    this.phoneText = phoneText;
    this.profileSpinner = profileSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneNumberItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is expandArrow, numberSwitcherCard, numberText, phoneCircleSolid,
    // phoneText, profileSpinner.
    missingId: {
      id = R.id.expandArrow;
      ImageView expandArrow = ViewBindings.findChildViewById(rootView, id);
      if (expandArrow == null) {
        break missingId;
      }

      id = R.id.numberSwitcherCard;
      MaterialCardView numberSwitcherCard = ViewBindings.findChildViewById(rootView, id);
      if (numberSwitcherCard == null) {
        break missingId;
      }

      id = R.id.numberText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.phoneCircleSolid;
      // The lookup is generic, so a view of another class under this ID throws ClassCastException
      // at this assignment instead of reaching the missing-ID error.
      ThemeAwareImageView phoneCircleSolid = ViewBindings.findChildViewById(rootView, id);
      if (phoneCircleSolid == null) {
        break missingId;
      }

      id = R.id.phoneText;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.profileSpinner;
      // profileSpinner is a descendant found by ID and is separate from the ConstraintLayout root.
      ConstraintLayout profileSpinner = ViewBindings.findChildViewById(rootView, id);
      if (profileSpinner == null) {
        break missingId;
      }

      // The arguments are positional; numberText and phoneText are both TextView, so swapping them
      // would still compile.
      return new PhoneNumberItemBinding((ConstraintLayout) rootView, expandArrow,
          numberSwitcherCard, numberText, phoneCircleSolid, phoneText, profileSpinner);
    }
    // Reached only after a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
