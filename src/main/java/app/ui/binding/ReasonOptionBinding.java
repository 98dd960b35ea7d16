/*
 * Binds a ConstraintLayout root holding one radio button and one text view. bind finds both by ID
 * and returns the holder, or throws a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ReasonOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton button;

  @NonNull
  public final TextView reason;

  private ReasonOptionBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton button,
      @NonNull TextView reason) {
    this.rootView = rootView;
    this.button = button;
    this.reason = reason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReasonOptionBinding bind(@NonNull View rootView) {
    int id;
    // The radio button is checked first, so if both views are absent the message names button
    // rather than reason.
    missingId: {
      id = R.id.button;
      RadioButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      return new ReasonOptionBinding((ConstraintLayout) rootView, button, reason);
    }
    // getResourceName converts the numeric ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
