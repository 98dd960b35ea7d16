/*
 * Wraps a list item with a text view named button and a divider under a ConstraintLayout root.
 * inflate builds the tree and passes it to bind. bind looks up button first and divider second,
 * and throws NullPointerException naming the first id it cannot find, so a returned binding has
 * both fields set.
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

public final class DataPlanTroubleshootSubtitleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final View divider;

  private DataPlanTroubleshootSubtitleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView button, @NonNull View divider) {
    this.rootView = rootView;
    this.button = button;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataPlanTroubleshootSubtitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater parent while not attaching lets the root get layout params suited to
    // parent. addView then runs only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.data_plan_troubleshoot_subtitle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataPlanTroubleshootSubtitleItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // If both views are absent, only button is reported, because the block is left at the first
      // failure.
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new DataPlanTroubleshootSubtitleItemBinding((ConstraintLayout) rootView, button,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
