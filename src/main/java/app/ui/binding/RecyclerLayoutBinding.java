/*
 * Wraps a RelativeLayout root holding a description text view and a RecyclerView. bind resolves
 * those two children by ID and fails on the first one absent. The root is exposed both through
 * getRoot and through the container field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class RecyclerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This refers to the same view as rootView, since bind fills it by casting the root rather than
   * by a lookup.
   */
  @NonNull
  public final RelativeLayout container;

  private RecyclerLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionText, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.recyclerView = recyclerView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Only descriptionText and recyclerView are checked; the container is never looked up.
    missingId: {
      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      return new RecyclerLayoutBinding((RelativeLayout) rootView, descriptionText, recyclerView,
          container);
    }
    // If both children are missing, only descriptionText is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
