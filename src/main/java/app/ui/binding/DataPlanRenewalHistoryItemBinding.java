/*
 * Binds one row of a renewal history list: a ConstraintLayout root holding date, description and
 * detail texts, a divider view and a guideline. inflate builds the row from the
 * data_plan_renewal_history_item layout and then calls bind. bind looks up each child by ID and
 * throws, naming the ID, if one is absent. Only the three-argument inflate is offered, so callers
 * always state the parent and whether to attach.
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

public final class DataPlanRenewalHistoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView detail;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  private DataPlanRenewalHistoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull TextView description, @NonNull TextView detail, @NonNull View divider,
      @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.date = date;
    this.description = description;
    this.detail = detail;
    this.divider = divider;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataPlanRenewalHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can generate layout params for it. attachToRoot is
    // false, so the root is not added yet and is what gets handed to bind; attaching happens in
    // the next step.
    View root = inflater.inflate(R.layout.data_plan_renewal_history_item, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataPlanRenewalHistoryItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      // divider is held as a plain View, so any view type that carries this ID is accepted.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Guideline is a ConstraintLayout helper; the check fails with ClassCastException if the
      // view under this ID is of another class.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      return new DataPlanRenewalHistoryItemBinding((ConstraintLayout) rootView, date, description, detail,
          divider, guideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
