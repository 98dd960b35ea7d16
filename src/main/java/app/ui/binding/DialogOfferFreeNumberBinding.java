/*
 * Binds the views of the free-number offer dialog layout, whose root is a ScrollView, into typed
 * fields. Both inflate overloads create the layout without attaching it, optionally add it to a
 * parent and hand the new root to bind. bind looks up eleven child views in a fixed order, stops
 * at the first one that is absent and throws an exception naming its resource id. Otherwise it
 * casts the root to ScrollView and stores every view. The fields are final, so a binding reflects
 * a single view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class DialogOfferFreeNumberBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the view it receives; getRoot returns this narrower
   * type.
   */
  @NonNull
  private final ScrollView root;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout labelLayout;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final Button okayButton;

  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView titleText;

  private DialogOfferFreeNumberBinding(@NonNull ScrollView root, @NonNull TextView cancelButton,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView,
      @NonNull LinearLayout labelLayout, @NonNull TextView labelOne, @NonNull TextView labelThree,
      @NonNull TextView labelTitle, @NonNull TextView labelTwo, @NonNull Button okayButton,
      @NonNull View titleLine, @NonNull TextView titleText) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.labelLayout = labelLayout;
    this.labelOne = labelOne;
    this.labelThree = labelThree;
    this.labelTitle = labelTitle;
    this.labelTwo = labelTwo;
    this.okayButton = okayButton;
    this.titleLine = titleLine;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static DialogOfferFreeNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout parameters from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOfferFreeNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the root's layout parameters
    // but leaves attaching to the flag below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_offer_free_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOfferFreeNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Every lookup writes id before searching, so after a break id names the missing view; if
    // labelThree is absent, the message reports R.id.labelThree and no later lookups run.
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

      id = R.id.labelLayout;
      LinearLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.labelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.labelTitle;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.okayButton;
      Button okayButton = ViewBindings.findChildViewById(rootView, id);
      if (okayButton == null) {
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

      // The cast throws ClassCastException if bind is given a root that is not a ScrollView.
      return new DialogOfferFreeNumberBinding((ScrollView) rootView, cancelButton,
          constraintLayout, imageView, labelLayout, labelOne, labelThree, labelTitle, labelTwo,
          okayButton, titleLine, titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
