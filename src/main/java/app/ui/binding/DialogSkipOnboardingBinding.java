/*
 * Gathers the views of the dialog_skip_onboarding layout, a ConstraintLayout root with a title, a
 * separator, two body views and two Buttons, into final fields. inflate builds the tree, with or
 * without a parent, and hands its root to bind. bind looks up six children by id in a fixed order
 * and throws a NullPointerException naming the first missing id, so a returned binding has no null
 * fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class DialogSkipOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A TextView, unlike body2, which is a LinearLayout.
   */
  @NonNull
  public final TextView body;

  /**
   * A container rather than a text view. Any text inside it lives in children that this binding
   * does not expose.
   */
  @NonNull
  public final LinearLayout body2;

  @NonNull
  public final Button confirmSkipButton;

  @NonNull
  public final Button goBackButton;

  @NonNull
  public final TextView title;

  /**
   * Typed as a plain View, so any view type under this id is accepted.
   */
  @NonNull
  public final View titleSeparator;

  private DialogSkipOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull LinearLayout body2, @NonNull Button confirmSkipButton, @NonNull Button goBackButton,
      @NonNull TextView title, @NonNull View titleSeparator) {
    this.rootView = rootView;
    this.body = body;
    this.body2 = body2;
    this.confirmSkipButton = confirmSkipButton;
    this.goBackButton = goBackButton;
    this.title = title;
    this.titleSeparator = titleSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSkipOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSkipOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. Adding the view to parent happens only in the step below.
    View root = inflater.inflate(R.layout.dialog_skip_onboarding, parent, false);
    if (attachToParent) {
      // attachToParent set to true with a null parent throws a NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSkipOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view jumps past the return to the error below.
    missingId: {
      // id keeps the last id tried, so if both goBackButton and titleSeparator are missing, the
      // error names goBackButton.
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.body2;
      LinearLayout body2 = ViewBindings.findChildViewById(rootView, id);
      if (body2 == null) {
        break missingId;
      }

      id = R.id.confirmSkipButton;
      Button confirmSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmSkipButton == null) {
        break missingId;
      }

      id = R.id.goBackButton;
      Button goBackButton = ViewBindings.findChildViewById(rootView, id);
      if (goBackButton == null) {
        break missingId;
      }

      // The same R class as the import, written out in full, so the id is identical.
      id = com.renrino.textvault.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_separator;
      View titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      // This throws a ClassCastException if the root is not a ConstraintLayout, and it is reached
      // only when all six lookups succeed.
      return new DialogSkipOnboardingBinding((ConstraintLayout) rootView, body, body2,
          confirmSkipButton, goBackButton, title, titleSeparator);
    }
    // id holds the id that was not found, and getResourceName gives its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
