/*
 * Binds a layout whose ConstraintLayout root holds one required child container. There is no
 * inflate method, so the caller passes an already built tree to bind. bind returns the binding
 * when the child is found and otherwise throws NullPointerException naming the missing id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class CancelSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cancelSubscriptionContainer;

  private CancelSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cancelSubscriptionContainer) {
    this.rootView = rootView;
    this.cancelSubscriptionContainer = cancelSubscriptionContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelSubscriptionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The id is searched for beneath the root, so the root itself cannot satisfy this lookup
      // even though it is also a ConstraintLayout.
      id = R.id.cancelSubscriptionContainer;
      ConstraintLayout cancelSubscriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscriptionContainer == null) {
        break missingId;
      }

      return new CancelSubscriptionBinding((ConstraintLayout) rootView,
          cancelSubscriptionContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
