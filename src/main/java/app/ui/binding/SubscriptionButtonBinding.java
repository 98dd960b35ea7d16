/*
 * Binds the layout_alt_subscription_button layout, whose root is a FrameLayout, to fifteen typed
 * child references. These are three cards, two badge cards with their texts, two tick icons, two
 * constraint barriers and several text views. inflate builds the view tree and passes its root to
 * bind. bind finds every child by ID in a fixed order and fails on the first absent one. All
 * references are final and set once in the private constructor, so a binding always refers to the
 * view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class SubscriptionButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper, yet it is still required here: a layout without this
   * ID fails bind like any missing view.
   */
  @NonNull
  public final Barrier badgeBarrier;

  @NonNull
  public final TextView descriptionText;

  /**
   * The deselected and selected badge cards, texts and tick icons are separate views, each with
   * its own ID and field.
   */
  @NonNull
  public final MaterialCardView deselectedBadgeCard;

  @NonNull
  public final TextView deselectedBadgeText;

  @NonNull
  public final ImageView deselectedTickIcon;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView headline;

  @NonNull
  public final MaterialCardView innerCard;

  @NonNull
  public final MaterialCardView outerCard;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final MaterialCardView selectedBadgeCard;

  @NonNull
  public final TextView selectedBadgeText;

  @NonNull
  public final ImageView selectedTickIcon;

  @NonNull
  public final TextView strikethroughPriceText;

  @NonNull
  public final Barrier tickBarrier;

  /**
   * All sixteen arguments are positional. Several share a type, such as four MaterialCardView and
   * seven TextView, so a swap between two of them would compile and bind the wrong view.
   */
  private SubscriptionButtonBinding(@NonNull FrameLayout rootView,
      @NonNull Barrier badgeBarrier, @NonNull TextView descriptionText,
      @NonNull MaterialCardView deselectedBadgeCard, @NonNull TextView deselectedBadgeText,
      @NonNull ImageView deselectedTickIcon, @NonNull TextView durationText,
      @NonNull TextView headline, @NonNull MaterialCardView innerCard,
      @NonNull MaterialCardView outerCard, @NonNull TextView priceText,
      @NonNull MaterialCardView selectedBadgeCard, @NonNull TextView selectedBadgeText,
      @NonNull ImageView selectedTickIcon, @NonNull TextView strikethroughPriceText,
      @NonNull Barrier tickBarrier) {
    this.rootView = rootView;
    this.badgeBarrier = badgeBarrier;
    this.descriptionText = descriptionText;
    this.deselectedBadgeCard = deselectedBadgeCard;
    this.deselectedBadgeText = deselectedBadgeText;
    this.deselectedTickIcon = deselectedTickIcon;
    this.durationText = durationText;
    this.headline = headline;
    this.innerCard = innerCard;
    this.outerCard = outerCard;
    this.priceText = priceText;
    this.selectedBadgeCard = selectedBadgeCard;
    this.selectedBadgeText = selectedBadgeText;
    this.selectedTickIcon = selectedTickIcon;
    this.strikethroughPriceText = strikethroughPriceText;
    this.tickBarrier = tickBarrier;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is this layout's FrameLayout root, not the
    // parent; attaching happens below.
    View root = inflater.inflate(R.layout.layout_alt_subscription_button, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionButtonBinding bind(@NonNull View rootView) {
    int id;
    // The IDs are checked in this order: badgeBarrier, descriptionText, deselectedBadgeCard,
    // deselectedBadgeText, deselectedTickIcon, durationText, headline, innerCard, outerCard,
    // priceText, selectedBadgeCard, selectedBadgeText, selectedTickIcon, strikethroughPriceText,
    // tickBarrier. If headline and tickBarrier are both missing, the search stops at headline.
    missingId: {
      id = R.id.badgeBarrier;
      // The generic lookup casts to Barrier at this assignment, so a view of another class under
      // this ID throws ClassCastException rather than the missing-view exception.
      Barrier badgeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (badgeBarrier == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.deselectedBadgeCard;
      MaterialCardView deselectedBadgeCard = ViewBindings.findChildViewById(rootView, id);
      if (deselectedBadgeCard == null) {
        break missingId;
      }

      id = R.id.deselectedBadgeText;
      TextView deselectedBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (deselectedBadgeText == null) {
        break missingId;
      }

      id = R.id.deselectedTickIcon;
      ImageView deselectedTickIcon = ViewBindings.findChildViewById(rootView, id);
      if (deselectedTickIcon == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.innerCard;
      // innerCard and outerCard are separate lookups with separate IDs, and either one being
      // absent stops binding.
      MaterialCardView innerCard = ViewBindings.findChildViewById(rootView, id);
      if (innerCard == null) {
        break missingId;
      }

      id = R.id.outerCard;
      MaterialCardView outerCard = ViewBindings.findChildViewById(rootView, id);
      if (outerCard == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.selectedBadgeCard;
      MaterialCardView selectedBadgeCard = ViewBindings.findChildViewById(rootView, id);
      if (selectedBadgeCard == null) {
        break missingId;
      }

      id = R.id.selectedBadgeText;
      TextView selectedBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (selectedBadgeText == null) {
        break missingId;
      }

      id = R.id.selectedTickIcon;
      ImageView selectedTickIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedTickIcon == null) {
        break missingId;
      }

      id = R.id.strikethroughPriceText;
      TextView strikethroughPriceText = ViewBindings.findChildViewById(rootView, id);
      if (strikethroughPriceText == null) {
        break missingId;
      }

      id = R.id.tickBarrier;
      Barrier tickBarrier = ViewBindings.findChildViewById(rootView, id);
      if (tickBarrier == null) {
        break missingId;
      }

      // The root must be a FrameLayout; this cast is checked only after all fifteen lookups
      // succeed.
      return new SubscriptionButtonBinding((FrameLayout) rootView, badgeBarrier, descriptionText,
          deselectedBadgeCard, deselectedBadgeText, deselectedTickIcon, durationText, headline,
          innerCard, outerCard, priceText, selectedBadgeCard, selectedBadgeText, selectedTickIcon,
          strikethroughPriceText, tickBarrier);
    }
    // Only the first missing ID is reported, since the block is left at that point and later
    // lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
