/*
 * Binds the claim_free_dropdown_item layout's two text views, a description and a title, to final
 * fields under a ConstraintLayout root. inflate inflates the layout and passes it to bind. bind
 * looks both views up and throws a NullPointerException naming whichever one it fails to find
 * first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ClaimFreeDropdownItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView claimFreeDescription;

  @NonNull
  public final TextView claimFreeTitle;

  private ClaimFreeDropdownItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView claimFreeDescription, @NonNull TextView claimFreeTitle) {
    this.rootView = rootView;
    this.claimFreeDescription = claimFreeDescription;
    this.claimFreeTitle = claimFreeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClaimFreeDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps the inflated view, not parent, as
    // the input to bind. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.claim_free_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClaimFreeDropdownItemBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw a NPE later
    int id;
    // The description is checked before the title, so if both are absent the message names
    // claimFreeDescription.
    missingId: {
      id = R.id.claimFreeDescription;
      TextView claimFreeDescription = ViewBindings.findChildViewById(rootView, id);
      if (claimFreeDescription == null) {
        break missingId;
      }

      id = R.id.claimFreeTitle;
      TextView claimFreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (claimFreeTitle == null) {
        break missingId;
      }

      // Both parameters are TextViews, so this order must match the constructor, or the two fields
      // would be silently swapped.
      return new ClaimFreeDropdownItemBinding((ConstraintLayout) rootView, claimFreeDescription,
          claimFreeTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
