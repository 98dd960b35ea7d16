/*
 * Binds a phone number row item whose FrameLayout root contains a ConstraintLayout and a TextView.
 * inflate builds the item from its layout and delegates to bind. bind requires both children and
 * throws, naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class OnboardingPhoneNumberItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView numberText;

  /**
   * wholeRow and getRoot() refer to different views. wholeRow is a descendant found by id, while
   * getRoot() is the FrameLayout passed to bind.
   */
  @NonNull
  public final ConstraintLayout wholeRow;

  private OnboardingPhoneNumberItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView numberText, @NonNull ConstraintLayout wholeRow) {
    this.rootView = rootView;
    this.numberText = numberText;
    this.wholeRow = wholeRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPhoneNumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_onboarding_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPhoneNumberItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.numberText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.wholeRow;
      ConstraintLayout wholeRow = ViewBindings.findChildViewById(rootView, id);
      if (wholeRow == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws after both lookups have succeeded.
      return new OnboardingPhoneNumberItemBinding((FrameLayout) rootView, numberText, wholeRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
