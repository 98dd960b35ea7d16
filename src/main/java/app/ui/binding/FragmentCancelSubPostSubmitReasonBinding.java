/*
 * Binds a screen that shows cancellation instructions inside a card, together with a separator
 * view, under a ConstraintLayout root. inflate builds the tree detached, attaches it only when
 * asked and hands it to bind. bind finds four children by id and throws NullPointerException
 * naming the first one absent. container is the root itself rather than a child.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class FragmentCancelSubPostSubmitReasonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cancelInstructionContent;

  @NonNull
  public final TextView cancelSubInstruction;

  /**
   * The root itself, set by bind from a cast, so container and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView instructionCardView;

  /**
   * Found through the id view, not an id named separator, so a missing-view message for this field
   * names view.
   */
  @NonNull
  public final View separator;

  private FragmentCancelSubPostSubmitReasonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cancelInstructionContent,
      @NonNull TextView cancelSubInstruction, @NonNull ConstraintLayout container,
      @NonNull CardView instructionCardView, @NonNull View separator) {
    this.rootView = rootView;
    this.cancelInstructionContent = cancelInstructionContent;
    this.cancelSubInstruction = cancelSubInstruction;
    this.container = container;
    this.instructionCardView = instructionCardView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelSubPostSubmitReasonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cancel_sub_post_submit_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelSubPostSubmitReasonBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancelInstructionContent;
      ConstraintLayout cancelInstructionContent = ViewBindings.findChildViewById(rootView, id);
      if (cancelInstructionContent == null) {
        break missingId;
      }

      id = R.id.cancelSubInstruction;
      TextView cancelSubInstruction = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubInstruction == null) {
        break missingId;
      }

      // The cast sits between lookups. If cancelInstructionContent or cancelSubInstruction is
      // missing, the NullPointerException comes first. If both exist and the root is not a
      // ConstraintLayout, ClassCastException is thrown here and the later ids are never checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.instructionCardView;
      CardView instructionCardView = ViewBindings.findChildViewById(rootView, id);
      if (instructionCardView == null) {
        break missingId;
      }

      id = R.id.view;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new FragmentCancelSubPostSubmitReasonBinding((ConstraintLayout) rootView,
          cancelInstructionContent, cancelSubInstruction, container, instructionCardView,
          separator);
    }
    // The message uses the resource name of whichever id was last assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
