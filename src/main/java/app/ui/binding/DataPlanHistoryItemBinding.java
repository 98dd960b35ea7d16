/*
 * Gathers the views of the data_plan_history_item layout, a ConstraintLayout root with two
 * TextViews, a divider View and a Guideline, into final fields. There is only a three-argument
 * inflate, which builds the tree and hands its root to bind. bind looks up the four children by id
 * in order and throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class DataPlanHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under R.id.date, so the field name and the id differ.
   */
  @NonNull
  public final TextView dateText;

  /**
   * Typed as a plain View, so bind accepts any kind of view under this id.
   */
  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Guideline, a helper view that other children in the layout can be
   * positioned against.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView planName;

  private DataPlanHistoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateText,
      @NonNull View divider, @NonNull Guideline guideline, @NonNull TextView planName) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.divider = divider;
    this.guideline = guideline;
    this.planName = planName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate form in this class. parent may be null only when attachToParent is
   * false, and the root then gets no layout params from a container.
   */
  @NonNull
  public static DataPlanHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.data_plan_history_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataPlanHistoryItemBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view jumps past the return to the error below.
    missingId: {
      // The order is date, divider, guideline and then planName, so if both divider and planName
      // are missing, the error names divider.
      id = R.id.date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      // This throws a ClassCastException if the layout's root is not a ConstraintLayout.
      return new DataPlanHistoryItemBinding((ConstraintLayout) rootView, dateText, divider,
          guideline, planName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
