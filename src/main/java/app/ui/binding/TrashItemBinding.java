/*
 * Binds a row layout whose ConstraintLayout root holds a TextView and an ImageView. bind finds
 * those two children by ID, reuses the root itself as itemLayout, and builds the binding. Only
 * bind is offered, so the caller supplies an already inflated view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.textvault.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TrashItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind passes the root for both, so itemLayout and getRoot() return
   * one view.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final ImageView trashIcon;

  private TrashItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemLayout, @NonNull TextView primaryText,
      @NonNull ImageView trashIcon) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.primaryText = primaryText;
    this.trashIcon = trashIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks primaryText first, then trashIcon, and reports the first one absent.
   */
  @NonNull
  public static TrashItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.primaryText;
      TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.trashIcon;
      ImageView trashIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (trashIcon == null) {
        break missingId;
      }

      // No ID lookup here, because findChildViewById searches only below the root. The root is
      // taken directly, and a root that is not a ConstraintLayout makes this cast throw
      // ClassCastException.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      return new TrashItemBinding((ConstraintLayout) rootView, itemLayout, primaryText, trashIcon);
    }
    // Only the two looked-up children can lead here, and id names whichever was found absent
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
