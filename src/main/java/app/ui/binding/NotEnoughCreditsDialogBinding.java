/*
 * Binds the dialog_not_enough_credits layout's five children, three text views and two buttons, to
 * final fields under a RelativeLayout root. inflate inflates the layout and passes it to bind.
 * bind looks up each child in turn and throws a NullPointerException naming the first one it does
 * not find. The root is cast only once all five are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class NotEnoughCreditsDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as TextView while buyNow and verifyNow are Buttons. The lookup accepts any TextView
   * subclass with this id.
   */
  @NonNull
  public final TextView buyLater;

  @NonNull
  public final Button buyNow;

  @NonNull
  public final TextView instructionText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button verifyNow;

  private NotEnoughCreditsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView buyLater, @NonNull Button buyNow, @NonNull TextView instructionText,
      @NonNull TextView titleText, @NonNull Button verifyNow) {
    this.rootView = rootView;
    this.buyLater = buyLater;
    this.buyNow = buyNow;
    this.instructionText = instructionText;
    this.titleText = titleText;
    this.verifyNow = verifyNow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotEnoughCreditsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only reads layout parameters from parent here. Attaching happens below, so bind
    // still receives the inflated RelativeLayout rather than parent.
    View root = inflater.inflate(R.layout.dialog_not_enough_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotEnoughCreditsDialogBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw a NPE later
    int id;
    // Lookups run as buyLater, buyNow, instructionText, titleText, verifyNow. If several are
    // absent, the earliest in this order is the one reported.
    missingId: {
      id = R.id.buyLater;
      TextView buyLater = ViewBindings.findChildViewById(rootView, id);
      if (buyLater == null) {
        break missingId;
      }

      id = R.id.buyNow;
      Button buyNow = ViewBindings.findChildViewById(rootView, id);
      if (buyNow == null) {
        break missingId;
      }

      id = R.id.instructionText;
      TextView instructionText = ViewBindings.findChildViewById(rootView, id);
      if (instructionText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.verifyNow;
      Button verifyNow = ViewBindings.findChildViewById(rootView, id);
      if (verifyNow == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all lookups have
      // passed.
      return new NotEnoughCreditsDialogBinding((RelativeLayout) rootView, buyLater, buyNow, instructionText,
          titleText, verifyNow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
