/*
 * Binds an already inflated view with a ConstraintLayout root to fields for four children, an
 * image and three text views, plus the root itself as rootLayout. Only bind is offered. It looks
 * up the four children in order, throws a NullPointerException naming the first one it cannot
 * find, and casts the root only after all four are found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ReceiverErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorMessage;

  /**
   * Filled from the view whose id is imageView6, not from an id that matches this field's name.
   */
  @NonNull
  public final ImageView receiverImage;

  @NonNull
  public final TextView receiverName;

  @NonNull
  public final TextView receiverNumber;

  @NonNull
  public final ConstraintLayout rootLayout;

  private ReceiverErrorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorMessage,
      @NonNull ImageView receiverImage, @NonNull TextView receiverName,
      @NonNull TextView receiverNumber, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.receiverImage = receiverImage;
    this.receiverName = receiverName;
    this.receiverNumber = receiverNumber;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiverErrorBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw a NPE later
    int id;
    missingId: {
      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView receiverImage = ViewBindings.findChildViewById(rootView, id);
      if (receiverImage == null) {
        break missingId;
      }

      id = R.id.receiverName;
      TextView receiverName = ViewBindings.findChildViewById(rootView, id);
      if (receiverName == null) {
        break missingId;
      }

      id = R.id.receiverNumber;
      TextView receiverNumber = ViewBindings.findChildViewById(rootView, id);
      if (receiverNumber == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById skips the root. The same object becomes both
      // rootView and rootLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ReceiverErrorBinding(rootLayout, errorMessage, receiverImage, receiverName, receiverNumber,
          rootLayout);
    }
    // For example, if receiverName is absent, errorMessage and imageView6 are found first, and the
    // message ends in id/receiverName.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
