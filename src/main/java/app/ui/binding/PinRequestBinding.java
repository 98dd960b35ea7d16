/*
 * Binds the four views of the PIN request layout, rooted at a ConstraintLayout, into typed fields.
 * It offers only bind, so the caller must already hold an inflated view tree. bind looks up each
 * view in order and throws an exception naming the first missing id; otherwise it casts the root
 * and builds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class PinRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView pin;

  @NonNull
  public final TextView pinRequestBody;

  @NonNull
  public final TextView pinRequestTitle;

  private PinRequestBinding(@NonNull ConstraintLayout root, @NonNull ProgressBar loading,
      @NonNull TextView pin, @NonNull TextView pinRequestBody, @NonNull TextView pinRequestTitle) {
    this.root = root;
    this.loading = loading;
    this.pin = pin;
    this.pinRequestBody = pinRequestBody;
    this.pinRequestTitle = pinRequestTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PinRequestBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // If loading is found but pin is not, id is left at R.id.pin and the block exits before
    // pinRequestBody is searched.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.pin;
      TextView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.pinRequestBody;
      TextView pinRequestBody = ViewBindings.findChildViewById(rootView, id);
      if (pinRequestBody == null) {
        break missingId;
      }

      id = R.id.pinRequestTitle;
      TextView pinRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinRequestTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the view passed in is not a ConstraintLayout, even
      // though all four children were found.
      return new PinRequestBinding((ConstraintLayout) rootView, loading, pin, pinRequestBody,
          pinRequestTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
