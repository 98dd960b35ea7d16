/*
 * Binds a plan card in the purchase plan list, exposing sixteen views. These are images, text
 * views for data, duration, price, region, description and purchase state, a Guideline, a
 * MaterialCardView, and the root itself under the name content. inflate builds the card from its
 * layout and hands it to bind. bind looks up fifteen children by id in a fixed order, takes
 * content directly from the root, and throws, naming the first missing child. The binding requires
 * both a normal and a grey background image and price view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.phoner.ui.components.ThemeAwareImageView;
import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class PurchasePlanEsimItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * ThemeAwareImageView is a custom type. The view with this id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ThemeAwareImageView backgroundImage;

  @NonNull
  public final ImageView bubble;

  @NonNull
  public final TextView dataAmount;

  @NonNull
  public final TextView dataLabel;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView durationAmount;

  @NonNull
  public final Guideline durationGuideline;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final ThemeAwareImageView greyBackgroundImage;

  @NonNull
  public final TextView greyPriceButton;

  @NonNull
  public final TextView priceButton;

  @NonNull
  public final TextView purchased;

  @NonNull
  public final TextView regionName;

  /**
   * content is the same object as rootView, so getRoot() and content return one and the same view
   * rather than a separate child.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * wholeCard is found beneath the root by id, so the card is a descendant of content and not the
   * root itself.
   */
  @NonNull
  public final MaterialCardView wholeCard;

  private PurchasePlanEsimItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull ThemeAwareImageView backgroundImage, @NonNull ImageView bubble,
      @NonNull TextView dataAmount, @NonNull TextView dataLabel, @NonNull TextView description,
      @NonNull TextView durationAmount, @NonNull Guideline durationGuideline,
      @NonNull TextView durationLabel, @NonNull ThemeAwareImageView greyBackgroundImage,
      @NonNull TextView greyPriceButton, @NonNull TextView priceButton,
      @NonNull TextView purchased, @NonNull TextView regionName,
      @NonNull ConstraintLayout content, @NonNull MaterialCardView wholeCard) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.backgroundImage = backgroundImage;
    this.bubble = bubble;
    this.dataAmount = dataAmount;
    this.dataLabel = dataLabel;
    this.description = description;
    this.durationAmount = durationAmount;
    this.durationGuideline = durationGuideline;
    this.durationLabel = durationLabel;
    this.greyBackgroundImage = greyBackgroundImage;
    this.greyPriceButton = greyPriceButton;
    this.priceButton = priceButton;
    this.purchased = purchased;
    this.regionName = regionName;
    this.content = content;
    this.wholeCard = wholeCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchasePlanEsimItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand after inflating with attach false, so bind always receives the card
    // layout's root. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.purchase_plan_esim_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs fifteen id lookups. If regionName exists but wholeCard does not, content has already been
   * taken from the root, the block breaks with id set to wholeCard's id, and the error names
   * wholeCard.
   */
  @NonNull
  public static PurchasePlanEsimItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      ThemeAwareImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.bubble;
      ImageView bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.dataAmount;
      TextView dataAmount = ViewBindings.findChildViewById(rootView, id);
      if (dataAmount == null) {
        break missingId;
      }

      id = R.id.dataLabel;
      TextView dataLabel = ViewBindings.findChildViewById(rootView, id);
      if (dataLabel == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.durationAmount;
      TextView durationAmount = ViewBindings.findChildViewById(rootView, id);
      if (durationAmount == null) {
        break missingId;
      }

      id = R.id.durationGuideline;
      Guideline durationGuideline = ViewBindings.findChildViewById(rootView, id);
      if (durationGuideline == null) {
        break missingId;
      }

      id = R.id.durationLabel;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.greyBackgroundImage;
      ThemeAwareImageView greyBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (greyBackgroundImage == null) {
        break missingId;
      }

      id = R.id.greyPriceButton;
      TextView greyPriceButton = ViewBindings.findChildViewById(rootView, id);
      if (greyPriceButton == null) {
        break missingId;
      }

      id = R.id.priceButton;
      TextView priceButton = ViewBindings.findChildViewById(rootView, id);
      if (priceButton == null) {
        break missingId;
      }

      id = R.id.purchased;
      TextView purchased = ViewBindings.findChildViewById(rootView, id);
      if (purchased == null) {
        break missingId;
      }

      id = R.id.regionName;
      TextView regionName = ViewBindings.findChildViewById(rootView, id);
      if (regionName == null) {
        break missingId;
      }

      // Taken from the root itself with no id check, so it can never be the missing view. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.wholeCard;
      MaterialCardView wholeCard = ViewBindings.findChildViewById(rootView, id);
      if (wholeCard == null) {
        break missingId;
      }

      // rootView and content are passed as the same object, and the many TextView arguments are
      // positional, so the order here must match the constructor exactly.
      return new PurchasePlanEsimItemBinding((ConstraintLayout) rootView, arrow, backgroundImage,
          bubble, dataAmount, dataLabel, description, durationAmount, durationGuideline,
          durationLabel, greyBackgroundImage, greyPriceButton, priceButton, purchased, regionName,
          content, wholeCard);
    }
    // Only one id is reported per failure. Adding that view and binding again can reveal the next
    // missing one further along the lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
