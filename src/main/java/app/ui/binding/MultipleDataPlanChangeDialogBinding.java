/*
 * Binds the dialog_multiple_data_plan_change layout, a ConstraintLayout root with seven children:
 * text views, a separator, a NestedScrollView, a LinearLayout and two buttons. Either inflate
 * overload inflates the layout and hands it to bind. bind looks up the seven children in order and
 * builds the binding only when all are present. Otherwise it throws a NullPointerException naming
 * the id it could not find. The root is cast to ConstraintLayout only in the final return.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class MultipleDataPlanChangeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final LinearLayout changesLayout;

  @NonNull
  public final NestedScrollView changesScrollView;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final Button okayButton;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View titleSeparator;

  private MultipleDataPlanChangeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView body, @NonNull LinearLayout changesLayout,
      @NonNull NestedScrollView changesScrollView, @NonNull Button dismissButton,
      @NonNull Button okayButton, @NonNull TextView title, @NonNull View titleSeparator) {
    this.rootView = rootView;
    this.body = body;
    this.changesLayout = changesLayout;
    this.changesScrollView = changesScrollView;
    this.dismissButton = dismissButton;
    this.okayButton = okayButton;
    this.title = title;
    this.titleSeparator = titleSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleDataPlanChangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleDataPlanChangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here plus the addView below keeps the inflated root, not parent, as the input to
    // bind. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_multiple_data_plan_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleDataPlanChangeDialogBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw a NPE later
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.changesLayout;
      LinearLayout changesLayout = ViewBindings.findChildViewById(rootView, id);
      if (changesLayout == null) {
        break missingId;
      }

      id = R.id.changesScrollView;
      NestedScrollView changesScrollView = ViewBindings.findChildViewById(rootView, id);
      if (changesScrollView == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.okayButton;
      Button okayButton = ViewBindings.findChildViewById(rootView, id);
      if (okayButton == null) {
        break missingId;
      }

      id = com.renrino.textvault.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The field is titleSeparator, but the id looked up is title_separator. Renaming that id in
      // the layout requires changing this line.
      id = R.id.title_separator;
      View titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      // Reached only after all seven views are found. A root that is not a ConstraintLayout fails
      // here with ClassCastException rather than with the missing-view error.
      return new MultipleDataPlanChangeDialogBinding((ConstraintLayout) rootView, body, changesLayout,
          changesScrollView, dismissButton, okayButton, title, titleSeparator);
    }
    // Example: if okayButton is absent, body through dismissButton are found and id holds
    // R.id.okayButton at the break. The message then ends with id/okayButton.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
