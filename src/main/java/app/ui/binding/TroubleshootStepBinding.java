/*
 * Binds one data_plan_troubleshoot_step_item row. The inflate overloads inflate the layout without
 * attaching, add the root to the parent only when asked, and hand it to bind. bind looks up the
 * four TextViews in a fixed order. It either builds the holder from all of them or throws for the
 * first one missing, so a returned holder has no null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of one data_plan_troubleshoot_step_item row.
 */
public final class TroubleshootStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionBody;

  @NonNull
  public final TextView solution;

  @NonNull
  public final TextView stepNumber;

  @NonNull
  public final TextView title;

  private TroubleshootStepBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionBody,
      @NonNull TextView solution, @NonNull TextView stepNumber, @NonNull TextView title) {
    this.rootView = rootView;
    this.descriptionBody = descriptionBody;
    this.solution = solution;
    this.stepNumber = stepNumber;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TroubleshootStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TroubleshootStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the row's root take layout parameters from it, even though attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.data_plan_troubleshoot_step_item, parent, false);
    if (attachToParent) {
      // parent must be non-null here whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TroubleshootStepBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    // Lookups run descriptionBody, solution, stepNumber, then title. If several are missing, the
    // message names only the first in that order. For example, with solution and title both absent
    // it reports solution.
    missingId: {
      id = R.id.descriptionBody;
      TextView descriptionBody = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBody == null) {
        break missingId;
      }

      id = R.id.solution;
      TextView solution = ViewBindings.findChildViewById(rootView, id);
      if (solution == null) {
        break missingId;
      }

      id = R.id.stepNumber;
      TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so another root type throws
      // ClassCastException.
      return new TroubleshootStepBinding((LinearLayout) rootView, descriptionBody, solution,
          stepNumber, title);
    }
    // The id left by the failed lookup becomes a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
