/*
 * Holds typed references to the views of a call screen whose root is a ConstraintLayout. The
 * static bind method is the only way to get an instance. It takes a root that is already inflated,
 * looks up each listed child by resource ID in a fixed order, and hands them all to the private
 * constructor. Because of that, every public field is non-null once an instance exists. The root
 * itself is exposed twice, through getRoot and through the rootContainer field, and callers
 * inflate the layout themselves before passing its root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class CallScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton acceptButton;

  @NonNull
  public final LinearLayout acceptRejectLayout;

  /**
   * Not filled by a child lookup: bind fills it by casting the root, so it is the same instance
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final RelativeLayout bottomCallGroup;

  @NonNull
  public final TextView callErrorNotification;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final TextView connectedNumber;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ImageButton dialPadButton;

  @NonNull
  public final TextView fromNumber;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button hideButton;

  @NonNull
  public final ImageButton muteToggle;

  @NonNull
  public final LinearLayout optionsGroup;

  @NonNull
  public final ImageButton rejectButton;

  @NonNull
  public final ImageButton speakerToggle;

  @NonNull
  public final TextView txtTimer;

  /**
   * Only bind calls this. It stores each argument unchanged and does no checks, because bind has
   * already rejected any lookup that returned null.
   */
  private CallScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton acceptButton, @NonNull LinearLayout acceptRejectLayout,
      @NonNull ConstraintLayout rootContainer, @NonNull RelativeLayout bottomCallGroup,
      @NonNull TextView callErrorNotification, @NonNull ImageButton cancelButton,
      @NonNull TextView connectedNumber, @NonNull ConstraintLayout content,
      @NonNull ImageButton dialPadButton, @NonNull TextView fromNumber,
      @NonNull Guideline guideline, @NonNull Button hideButton, @NonNull ImageButton muteToggle,
      @NonNull LinearLayout optionsGroup, @NonNull ImageButton rejectButton,
      @NonNull ImageButton speakerToggle, @NonNull TextView txtTimer) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.acceptRejectLayout = acceptRejectLayout;
    this.rootContainer = rootContainer;
    this.bottomCallGroup = bottomCallGroup;
    this.callErrorNotification = callErrorNotification;
    this.cancelButton = cancelButton;
    this.connectedNumber = connectedNumber;
    this.content = content;
    this.dialPadButton = dialPadButton;
    this.fromNumber = fromNumber;
    this.guideline = guideline;
    this.hideButton = hideButton;
    this.muteToggle = muteToggle;
    this.optionsGroup = optionsGroup;
    this.rejectButton = rejectButton;
    this.speakerToggle = speakerToggle;
    this.txtTimer = txtTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Fails with NullPointerException naming the first absent ID. A child whose class does not match
   * its variable fails with ClassCastException at the assignment, because findChildViewById is
   * generic and takes its return type from the variable. A root that is not a ConstraintLayout
   * fails the cast only after the first two lookups have passed.
   */
  @NonNull
  public static CallScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID just tried, so the
    // code after the block knows which view was missing. Only a full set of successful lookups
    // reaches the return inside.
    missingId: {
      // Example: if accept_button is present but acceptRejectLayout is not, the second check
      // breaks with id equal to R.id.acceptRejectLayout, and that resource name goes into the
      // exception message.
      id = R.id.accept_button;
      ImageButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.acceptRejectLayout;
      LinearLayout acceptRejectLayout = ViewBindings.findChildViewById(rootView, id);
      if (acceptRejectLayout == null) {
        break missingId;
      }

      // The root is taken by casting rather than by lookup, because findChildViewById only
      // searches the root's children and would not match the root itself.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.bottomCallGroup;
      RelativeLayout bottomCallGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomCallGroup == null) {
        break missingId;
      }

      id = R.id.callErrorNotification;
      TextView callErrorNotification = ViewBindings.findChildViewById(rootView, id);
      if (callErrorNotification == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.connectedNumber;
      TextView connectedNumber = ViewBindings.findChildViewById(rootView, id);
      if (connectedNumber == null) {
        break missingId;
      }

      id = com.renrino.textvault.R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialPadButton;
      ImageButton dialPadButton = ViewBindings.findChildViewById(rootView, id);
      if (dialPadButton == null) {
        break missingId;
      }

      id = R.id.fromNumber;
      TextView fromNumber = ViewBindings.findChildViewById(rootView, id);
      if (fromNumber == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hideButton;
      Button hideButton = ViewBindings.findChildViewById(rootView, id);
      if (hideButton == null) {
        break missingId;
      }

      id = R.id.mute_toggle;
      ImageButton muteToggle = ViewBindings.findChildViewById(rootView, id);
      if (muteToggle == null) {
        break missingId;
      }

      id = R.id.optionsGroup;
      LinearLayout optionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionsGroup == null) {
        break missingId;
      }

      id = R.id.reject_button;
      ImageButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.speaker_toggle;
      ImageButton speakerToggle = ViewBindings.findChildViewById(rootView, id);
      if (speakerToggle == null) {
        break missingId;
      }

      id = R.id.txtTimer;
      TextView txtTimer = ViewBindings.findChildViewById(rootView, id);
      if (txtTimer == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object already held in rootContainer.
      return new CallScreenBinding((ConstraintLayout) rootView, acceptButton, acceptRejectLayout,
          rootContainer, bottomCallGroup, callErrorNotification, cancelButton, connectedNumber,
          content, dialPadButton, fromNumber, guideline, hideButton, muteToggle, optionsGroup,
          rejectButton, speakerToggle, txtTimer);
    }
    // Reached only through a break. getResourceName turns the numeric ID saved in id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
