/*
 * Binds the fragment_number_verification_otp layout: an EditText named otpText and two TextViews,
 * subtitle and title. inflate builds the layout and passes its root to bind. bind looks up each
 * child by id in a fixed order and throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class NumberVerificationOtpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText otpText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private NumberVerificationOtpBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText otpText, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.otpText = otpText;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberVerificationOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root for bind. The
    // optional attach through addView needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_number_verification_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberVerificationOtpBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding the id that was not found.
    int id;
    // Lookups run otpText, subtitle, then title, and the first one that returns null breaks out
    // with its id still held in id. Example: a layout lacking subtitle gives a message ending in
    // id/subtitle, and title is never searched.
    missingId: {
      id = R.id.otpText;
      EditText otpText = ViewBindings.findChildViewById(rootView, id);
      if (otpText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // This id comes from the same R class as the other two; it is just written out in full.
      id = com.renrino.textvault.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // subtitle and title are both TextViews, so their order here must match the constructor's
      // parameters.
      return new NumberVerificationOtpBinding((ConstraintLayout) rootView, otpText, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
