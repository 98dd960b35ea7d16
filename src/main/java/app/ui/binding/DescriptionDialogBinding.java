/*
 * Binds a dialog layout rooted in a RelativeLayout to two TextViews and one Button; the caller
 * supplies an already inflated root. bind looks the three children up in order and, once all are
 * found, casts the root and builds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrino.textvault.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DescriptionDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button descriptionButton;

  @NonNull
  public final TextView title;

  private DescriptionDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description, @NonNull Button descriptionButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionButton = descriptionButton;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.descriptionButton;
      Button descriptionButton = ViewBindings.findChildViewById(rootView, id);
      if (descriptionButton == null) {
        break missingId;
      }

      // The same R class as the import, written out in full; if both description and title are
      // missing, description is named in the error because it is looked up first.
      id = com.renrino.textvault.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, so a wrong root type shows up only for an otherwise
      // complete layout.
      return new DescriptionDialogBinding((RelativeLayout) rootView, description, descriptionButton,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
