/*
 * Gathers the views of the data_plan_multiple_change_item layout, a ConstraintLayout root holding
 * one ImageView and two TextViews, into final fields. inflate builds the tree and passes its root
 * to bind. bind finds icon, subtitle and title by id in that order and throws a
 * NullPointerException naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class DataPlanMultipleChangeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private DataPlanMultipleChangeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataPlanMultipleChangeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This R is the same class as the import, written out in full, and gives the same layout id.
    View root = inflater.inflate(com.renrino.textvault.R.layout.data_plan_multiple_change_item,
        parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. Otherwise this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataPlanMultipleChangeItemBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view jumps past the return to the error below.
    missingId: {
      // id keeps the last id tried, so if icon and title are both missing, the message names icon.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // This fully written-out R resolves to the same id as the imported R would.
      id = com.renrino.textvault.R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws a ClassCastException unless the root is a ConstraintLayout, and it runs
      // only after all three children were found.
      return new DataPlanMultipleChangeItemBinding((ConstraintLayout) rootView, icon, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
