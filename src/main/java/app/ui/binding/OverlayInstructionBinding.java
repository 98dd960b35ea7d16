/*
 * Binds the overlay_instruction layout, whose LinearLayout root contains two arrow ImageViews, two
 * TextViews and two Buttons. Either inflate overload ends in bind. bind can also wrap a view
 * inflated elsewhere, as long as its root is a LinearLayout and all six ids are present under it.
 * Lookup runs alphabetically by id, from bottomArrow to topArrow, and that order decides which id
 * the error names when several are missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of one overlay_instruction bubble: an arrow above and below, a title, a
 * description and the previous and next buttons.
 */
public final class OverlayInstructionBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns that type and bind's final cast requires it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomArrow;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button prevButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView topArrow;

  private OverlayInstructionBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomArrow,
      @NonNull TextView descriptionText, @NonNull Button nextButton, @NonNull Button prevButton,
      @NonNull TextView titleText, @NonNull ImageView topArrow) {
    this.rootView = rootView;
    this.bottomArrow = bottomArrow;
    this.descriptionText = descriptionText;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.titleText = titleText;
    this.topArrow = topArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment, so layout_ attributes
    // on the root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.overlay_instruction, parent, false);
    // Requires a non-null parent; the view is attached before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayInstructionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    // For example, with both arrows missing the break happens at the first check, so the message
    // names bottomArrow, not topArrow.
    missingId: {
      id = R.id.bottomArrow;
      ImageView bottomArrow = ViewBindings.findChildViewById(rootView, id);
      if (bottomArrow == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.prevButton;
      Button prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topArrow;
      ImageView topArrow = ViewBindings.findChildViewById(rootView, id);
      if (topArrow == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast to LinearLayout throws ClassCastException for any
      // other root type.
      return new OverlayInstructionBinding((LinearLayout) rootView, bottomArrow, descriptionText,
          nextButton, prevButton, titleText, topArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
