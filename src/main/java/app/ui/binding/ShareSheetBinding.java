/*
 * Gives typed access to a share sheet container under a ConstraintLayout root. bind casts the root
 * first, then requires one child, shareSheetContainer, and throws a NullPointerException naming
 * that id if it is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ShareSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout shareSheetContainer;

  private ShareSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout shareSheetContainer) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.shareSheetContainer = shareSheetContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      // The cast runs before the lookup, so a non-ConstraintLayout root fails with
      // ClassCastException first.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.shareSheetContainer;
      ConstraintLayout shareSheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareSheetContainer == null) {
        break missingId;
      }

      // The same cast root fills both rootView and rootLayout.
      return new ShareSheetBinding(rootLayout, rootLayout, shareSheetContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when shareSheetContainer is missing, since that is the sole lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
