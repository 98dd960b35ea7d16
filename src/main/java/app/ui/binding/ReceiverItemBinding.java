/*
 * Binds an already inflated receiver item view; callers must inflate the layout themselves and
 * pass its root. bind finds the check box, the two text views and the receiverTag layout under
 * that root and returns them as typed fields, throwing with the resource name of the first one
 * absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ReceiverItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView receiverName;

  @NonNull
  public final TextView receiverNumber;

  @NonNull
  public final ConstraintLayout receiverTag;

  /**
   * Refers to the same object as root, since bind assigns both from rootView.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  private ReceiverItemBinding(@NonNull ConstraintLayout root, @NonNull CheckBox checkBox,
      @NonNull TextView receiverName, @NonNull TextView receiverNumber,
      @NonNull ConstraintLayout receiverTag, @NonNull ConstraintLayout rootContainer) {
    this.root = root;
    this.checkBox = checkBox;
    this.receiverName = receiverName;
    this.receiverNumber = receiverNumber;
    this.receiverTag = receiverTag;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ReceiverItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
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

      id = R.id.receiverTag;
      ConstraintLayout receiverTag = ViewBindings.findChildViewById(rootView, id);
      if (receiverTag == null) {
        break missingId;
      }

      // rootContainer is the root view itself and not a looked-up child, so it needs no null
      // check; the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new ReceiverItemBinding((ConstraintLayout) rootView, checkBox, receiverName,
          receiverNumber, receiverTag, rootContainer);
    }
    // id holds the last id assigned, which is the one whose lookup returned null; checks run in
    // the order checkBox, receiverName, receiverNumber, receiverTag, so with both receiverName and
    // receiverTag absent only receiverName is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
