/*
 * Gives typed access to eight child views under a ScrollView root: two images, two buttons, two
 * text views, a ConstraintLayout and a FrameLayout. Only bind is offered, so the caller passes an
 * inflated root. bind looks up each child by id in a fixed order, then casts the root. A missing
 * child raises a NullPointerException naming its id; a wrong root type raises ClassCastException.
 * Several fields are named differently from their ids.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class RewardGrantedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView backgroundConfetti;

  @NonNull
  public final Button cancelButton;

  /**
   * Found under R.id.constraintLayout despite its field name.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Button earnMoreButton;

  /**
   * Found under R.id.image_reward_unit.
   */
  @NonNull
  public final ImageView rewardUnitImage;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView rewardAmount;

  /**
   * A FrameLayout child found by id, distinct from the ScrollView root.
   */
  @NonNull
  public final FrameLayout rewardGranted;

  private RewardGrantedBinding(@NonNull ScrollView rootView,
      @NonNull ImageView backgroundConfetti, @NonNull Button cancelButton,
      @NonNull ConstraintLayout contentLayout, @NonNull Button earnMoreButton,
      @NonNull ImageView rewardUnitImage, @NonNull TextView message,
      @NonNull TextView rewardAmount, @NonNull FrameLayout rewardGranted) {
    this.rootView = rootView;
    this.backgroundConfetti = backgroundConfetti;
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.earnMoreButton = earnMoreButton;
    this.rewardUnitImage = rewardUnitImage;
    this.message = message;
    this.rewardAmount = rewardAmount;
    this.rewardGranted = rewardGranted;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardGrantedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      // Lookups run in this order, and the first absent view is the one reported.
      id = R.id.background_confetti;
      ImageView backgroundConfetti = ViewBindings.findChildViewById(rootView, id);
      if (backgroundConfetti == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.earnMoreButton;
      Button earnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (earnMoreButton == null) {
        break missingId;
      }

      id = R.id.image_reward_unit;
      ImageView rewardUnitImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardUnitImage == null) {
        break missingId;
      }

      // Same R class as the import, written with its full name.
      id = com.renrino.textvault.R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.rewardAmount;
      TextView rewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (rewardAmount == null) {
        break missingId;
      }

      id = R.id.reward_granted;
      FrameLayout rewardGranted = ViewBindings.findChildViewById(rootView, id);
      if (rewardGranted == null) {
        break missingId;
      }

      // The cast comes after all eight lookups, so ClassCastException for a wrong root appears
      // only once every child has been found.
      return new RewardGrantedBinding((ScrollView) rootView, backgroundConfetti, cancelButton,
          contentLayout, earnMoreButton, rewardUnitImage, message, rewardAmount, rewardGranted);
    }
    // Reached only through a break, with id holding the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
