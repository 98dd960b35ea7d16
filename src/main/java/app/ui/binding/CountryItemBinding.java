/*
 * Holds a list-row layout rooted in a FrameLayout, with two ImageViews, two TextViews and a
 * ConstraintLayout row container as required children. inflate builds the view from
 * R.layout.standard_recycler_item and hands it to bind. bind looks up the five children in order,
 * casts the root and builds the binding, or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.textvault.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CountryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final TextView countrySubtext;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout wholeRow;

  private CountryItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView countryName, @NonNull TextView countrySubtext, @NonNull ImageView icon,
      @NonNull ConstraintLayout wholeRow) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.countryName = countryName;
    this.countrySubtext = countrySubtext;
    this.icon = icon;
    this.wholeRow = wholeRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout params from the
    // parent while still returning the inflated root itself, which bind needs as its search root.
    View root = inflater.inflate(R.layout.standard_recycler_item, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so parent must then be non-null; with false,
      // parent may be null and the view stays detached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.countrySubtext;
      TextView countrySubtext = ViewBindings.findChildViewById(rootView, id);
      if (countrySubtext == null) {
        break missingId;
      }

      // The fully qualified R is the same class as the imported one, so this lookup behaves like
      // the others.
      id = com.renrino.textvault.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.wholeRow;
      ConstraintLayout wholeRow = ViewBindings.findChildViewById(rootView, id);
      if (wholeRow == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; that cast is checked only after all five children are
      // found.
      return new CountryItemBinding((FrameLayout) rootView, arrow, countryName, countrySubtext,
          icon, wholeRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
