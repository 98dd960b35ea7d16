/*
 * Binds a list-item layout whose ConstraintLayout root holds the sender name and number texts and
 * a RadioButton. bind casts the root, looks up the three children, and either returns the holder
 * or throws with the first missing ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.textvault.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SenderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root; bind fills it by casting, not by searching.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final TextView senderNumber;

  @NonNull
  public final RadioButton senderPhoneRadioButton;

  private SenderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView senderName,
      @NonNull TextView senderNumber, @NonNull RadioButton senderPhoneRadioButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.senderName = senderName;
    this.senderNumber = senderNumber;
    this.senderPhoneRadioButton = senderPhoneRadioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SenderItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast is the first step, so a root of any other type throws ClassCastException before
      // any child is checked. It leaves id untouched; id is first set on the next lookup.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.senderName;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.senderNumber;
      TextView senderNumber = ViewBindings.findChildViewById(rootView, id);
      if (senderNumber == null) {
        break missingId;
      }

      id = R.id.senderPhoneRadioButton;
      RadioButton senderPhoneRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (senderPhoneRadioButton == null) {
        break missingId;
      }

      return new SenderItemBinding((ConstraintLayout) rootView, contentLayout, senderName,
          senderNumber, senderPhoneRadioButton);
    }
    // Reachable only from one of the three breaks, so id has always been assigned by this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
