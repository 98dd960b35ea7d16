/*
 * Binds a reward dialog whose root is a ScrollView to eight required children: a ConstraintLayout
 * container, a LinearLayout, two ImageViews, two TextViews and two Buttons. There is no inflate
 * here: the caller inflates the layout and passes the root to bind. bind checks each id in order,
 * then casts the root to ScrollView and builds the binding. A failed lookup throws instead of
 * returning, so every field of a returned binding is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.textvault.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RewardDialogBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot typed as ScrollView; it is the same object that was passed
   * to bind.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final LinearLayout conversionGuide;

  @NonNull
  public final Button earnMoreButton;

  @NonNull
  public final ImageView imageRewardUnit;

  @NonNull
  public final ImageView imageVideoPlay;

  @NonNull
  public final TextView insufficientMessage;

  @NonNull
  public final TextView rewardDescriptionMessage;

  @NonNull
  public final Button topUpCurrencyButton;

  private RewardDialogBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout conversionGuide,
      @NonNull Button earnMoreButton, @NonNull ImageView imageRewardUnit,
      @NonNull ImageView imageVideoPlay, @NonNull TextView insufficientMessage,
      @NonNull TextView rewardDescriptionMessage, @NonNull Button topUpCurrencyButton) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.conversionGuide = conversionGuide;
    this.earnMoreButton = earnMoreButton;
    this.imageRewardUnit = imageRewardUnit;
    this.imageVideoPlay = imageVideoPlay;
    this.insufficientMessage = insufficientMessage;
    this.rewardDescriptionMessage = rewardDescriptionMessage;
    this.topUpCurrencyButton = topUpCurrencyButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // constraintLayout is searched for under the root like any other child, so a layout must
      // give this container its own id.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Some ids are snake_case, such as conversion_guide and image_reward_unit, while the fields
      // are camelCase; the error message uses the resource name, not the field name.
      id = R.id.conversion_guide;
      LinearLayout conversionGuide = ViewBindings.findChildViewById(rootView, id);
      if (conversionGuide == null) {
        break missingId;
      }

      id = R.id.earnMoreButton;
      // earnMoreButton and topUpCurrencyButton are both Buttons; if both are missing,
      // earnMoreButton is reported because it is looked up first.
      Button earnMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (earnMoreButton == null) {
        break missingId;
      }

      id = R.id.image_reward_unit;
      ImageView imageRewardUnit = ViewBindings.findChildViewById(rootView, id);
      if (imageRewardUnit == null) {
        break missingId;
      }

      id = R.id.image_video_play;
      ImageView imageVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (imageVideoPlay == null) {
        break missingId;
      }

      id = R.id.insufficientMessage;
      TextView insufficientMessage = ViewBindings.findChildViewById(rootView, id);
      if (insufficientMessage == null) {
        break missingId;
      }

      id = R.id.rewardDescriptionMessage;
      TextView rewardDescriptionMessage = ViewBindings.findChildViewById(rootView, id);
      if (rewardDescriptionMessage == null) {
        break missingId;
      }

      id = R.id.topUpCurrencyButton;
      Button topUpCurrencyButton = ViewBindings.findChildViewById(rootView, id);
      if (topUpCurrencyButton == null) {
        break missingId;
      }

      // The ScrollView cast is the final check; with all eight children present but a root of
      // another type, this throws ClassCastException.
      return new RewardDialogBinding((ScrollView) rootView, constraintLayout, conversionGuide, earnMoreButton, imageRewardUnit, imageVideoPlay, insufficientMessage, rewardDescriptionMessage, topUpCurrencyButton
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
