/*
 * Binds the three buttons of the support contact dialog so callers can attach handlers to them.
 * inflate creates contact_dialog and gives the root to bind, which requires all three buttons and
 * throws for the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of the contact_dialog layout: the ways to reach support.
 */
public final class ContactDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button emailSupportButton;

  @NonNull
  public final Button enterEmailButton;

  private ContactDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button emailSupportButton, @NonNull Button enterEmailButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.emailSupportButton = emailSupportButton;
    this.enterEmailButton = enterEmailButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout, the root that bind cast and stored.
    return rootView;
  }

  @NonNull
  public static ContactDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the addView below, which needs a non-null parent when it is
    // true.
    View root = inflater.inflate(R.layout.contact_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      id = R.id.cancelButton;
      // Buttons are checked in the order cancel, email support, enter email, so when several are
      // missing only the first is named.
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.emailSupportButton;
      Button emailSupportButton = ViewBindings.findChildViewById(rootView, id);
      if (emailSupportButton == null) {
        break missingId;
      }

      id = R.id.enterEmailButton;
      Button enterEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (enterEmailButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the dialog root is not a LinearLayout.
      return new ContactDialogBinding((LinearLayout) rootView, cancelButton, emailSupportButton,
          enterEmailButton);
    }
    // For example, a missing enterEmailButton leaves id at R.id.enterEmailButton, whose full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
