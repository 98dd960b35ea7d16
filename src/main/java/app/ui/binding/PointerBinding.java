/*
 * Binds a layout whose ConstraintLayout root holds one ImageView with id pointer. bind finds that
 * view under the given root and wraps both, or throws a NullPointerException naming the id when it
 * is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class PointerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pointer;

  private PointerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView pointer) {
    this.rootView = rootView;
    this.pointer = pointer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes an already inflated root, since no inflate is offered. The lookup searches the root's
   * children and their descendants, but not the root itself.
   */
  @NonNull
  public static PointerBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding the id that was not found.
    int id;
    missingId: {
      id = R.id.pointer;
      ImageView pointer = ViewBindings.findChildViewById(rootView, id);
      if (pointer == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new PointerBinding((ConstraintLayout) rootView, pointer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
