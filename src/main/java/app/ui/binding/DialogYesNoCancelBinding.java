/*
 * Binds a yes/no/cancel dialog whose root is a ConstraintLayout. It holds a title, a title line,
 * an image, two labels, yes and no buttons, and a text view for cancel. Callers either inflate the
 * dialog_yes_no_cancel layout through one of the two inflate overloads or bind a root they already
 * have. Both paths end in bind, which looks up the nine children in a fixed order and fails on the
 * first absent one. The one-argument overload inflates with no parent and never attaches.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class DialogYesNoCancelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView rather than Button, so any TextView subclass under this ID is accepted.
   */
  @NonNull
  public final TextView cancelButton;

  /**
   * A nested ConstraintLayout found by ID. findChildViewById never matches the root, so this is a
   * different view from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final Button noButton;

  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button yesButton;

  private DialogYesNoCancelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView imageView, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull Button noButton, @NonNull View titleLine, @NonNull TextView titleText,
      @NonNull Button yesButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.noButton = noButton;
    this.titleLine = titleLine;
    this.titleText = titleText;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogYesNoCancelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater cannot generate layout params for the root from a parent.
    // attachToParent is false, so addView is never reached with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogYesNoCancelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflated root rather than the parent comes back;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_yes_no_cancel, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogYesNoCancelBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Example: if yesButton is the only missing child, all eight earlier checks pass, the loop of
    // lookups ends with id equal to R.id.yesButton, and the exception names that ID.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.noButton;
      Button noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.titleLine;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.yesButton;
      Button yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      return new DialogYesNoCancelBinding((ConstraintLayout) rootView, cancelButton,
          constraintLayout, imageView, labelOne, labelTwo, noButton, titleLine, titleText,
          yesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
