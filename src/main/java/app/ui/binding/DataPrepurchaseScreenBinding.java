/*
 * Collects the views of a plan pre-purchase screen: a header card with two images, three plan
 * cards, two labels, a button, and an other-region card with its title, subtitle, arrow and
 * clickable layout. Unlike the item bindings, inflate adds the layout's views straight into the
 * given parent and binds the parent itself, so the root is the caller's ViewGroup. bind checks
 * fourteen ids in a fixed order. It wraps each plan card in a nested SubscriptionCardBinding as
 * soon as the card is found, and throws NullPointerException naming the first id that is not
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class DataPrepurchaseScreenBinding implements ViewBinding {
  /**
   * Typed as View and never cast, so bind accepts a root of any class. After inflate, this is the
   * parent that was passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialCardView header;

  @NonNull
  public final ImageView headerEsimChip;

  @NonNull
  public final ImageView headerEsimShape;

  @NonNull
  public final TextView morePlansLabel;

  @NonNull
  public final Button moreRecoPlanButton;

  @NonNull
  public final ImageView otherRegionArrow;

  @NonNull
  public final ConstraintLayout otherRegionButton;

  @NonNull
  public final MaterialCardView otherRegionCard;

  @NonNull
  public final TextView otherRegionSubtitle;

  @NonNull
  public final TextView otherRegionTitle;

  /**
   * A nested binding rather than a plain view. It wraps a card found under this root and gives
   * access to that card's own children.
   */
  @NonNull
  public final SubscriptionCardBinding recoPlanOne;

  @NonNull
  public final SubscriptionCardBinding recoPlanThree;

  @NonNull
  public final SubscriptionCardBinding recoPlanTwo;

  @NonNull
  public final TextView recommendedPlansLabel;

  private DataPrepurchaseScreenBinding(@NonNull View rootView,
      @NonNull MaterialCardView header, @NonNull ImageView headerEsimChip,
      @NonNull ImageView headerEsimShape, @NonNull TextView morePlansLabel,
      @NonNull Button moreRecoPlanButton, @NonNull ImageView otherRegionArrow,
      @NonNull ConstraintLayout otherRegionButton, @NonNull MaterialCardView otherRegionCard,
      @NonNull TextView otherRegionSubtitle, @NonNull TextView otherRegionTitle,
      @NonNull SubscriptionCardBinding recoPlanOne,
      @NonNull SubscriptionCardBinding recoPlanThree,
      @NonNull SubscriptionCardBinding recoPlanTwo,
      @NonNull TextView recommendedPlansLabel) {
    this.rootView = rootView;
    this.header = header;
    this.headerEsimChip = headerEsimChip;
    this.headerEsimShape = headerEsimShape;
    this.morePlansLabel = morePlansLabel;
    this.moreRecoPlanButton = moreRecoPlanButton;
    this.otherRegionArrow = otherRegionArrow;
    this.otherRegionButton = otherRegionButton;
    this.otherRegionCard = otherRegionCard;
    this.otherRegionSubtitle = otherRegionSubtitle;
    this.otherRegionTitle = otherRegionTitle;
    this.recoPlanOne = recoPlanOne;
    this.recoPlanThree = recoPlanThree;
    this.recoPlanTwo = recoPlanTwo;
    this.recommendedPlansLabel = recommendedPlansLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is mandatory because the inflated views are attached to it at once and it becomes the
   * binding's root. The explicit check reports a null parent as NullPointerException("parent")
   * before the inflater runs.
   */
  @NonNull
  public static DataPrepurchaseScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument overload attaches the inflated views to parent, so
    // no addView follows.
    inflater.inflate(R.layout.data_prepurchase_screen, parent);
    // When the inflater attaches, it returns parent itself, so binding parent binds the same tree
    // that was just filled.
    return bind(parent);
  }

  @NonNull
  public static DataPrepurchaseScreenBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this order. For example, with header and header_esim_chip present but
      // header_esim_shape absent, the message names header_esim_shape.
      id = R.id.header;
      MaterialCardView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_esim_chip;
      ImageView headerEsimChip = ViewBindings.findChildViewById(rootView, id);
      if (headerEsimChip == null) {
        break missingId;
      }

      id = R.id.header_esim_shape;
      ImageView headerEsimShape = ViewBindings.findChildViewById(rootView, id);
      if (headerEsimShape == null) {
        break missingId;
      }

      id = R.id.morePlansLabel;
      TextView morePlansLabel = ViewBindings.findChildViewById(rootView, id);
      if (morePlansLabel == null) {
        break missingId;
      }

      id = R.id.moreRecoPlanButton;
      Button moreRecoPlanButton = ViewBindings.findChildViewById(rootView, id);
      if (moreRecoPlanButton == null) {
        break missingId;
      }

      id = R.id.otherRegionArrow;
      ImageView otherRegionArrow = ViewBindings.findChildViewById(rootView, id);
      if (otherRegionArrow == null) {
        break missingId;
      }

      id = R.id.otherRegionButton;
      ConstraintLayout otherRegionButton = ViewBindings.findChildViewById(rootView, id);
      if (otherRegionButton == null) {
        break missingId;
      }

      id = R.id.otherRegionCard;
      MaterialCardView otherRegionCard = ViewBindings.findChildViewById(rootView, id);
      if (otherRegionCard == null) {
        break missingId;
      }

      id = R.id.otherRegionSubtitle;
      TextView otherRegionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (otherRegionSubtitle == null) {
        break missingId;
      }

      id = R.id.otherRegionTitle;
      TextView otherRegionTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherRegionTitle == null) {
        break missingId;
      }

      id = R.id.recoPlanOne;
      View recoPlanOne = ViewBindings.findChildViewById(rootView, id);
      if (recoPlanOne == null) {
        break missingId;
      }
      // The card is bound as soon as it is found. Any exception from SubscriptionCardBinding.bind
      // surfaces here, before recoPlanThree and the later ids are checked.
      SubscriptionCardBinding binding_recoPlanOne = SubscriptionCardBinding.bind(recoPlanOne);

      // Cards are checked in the order One, Three, Two. If both recoPlanThree and recoPlanTwo are
      // absent, the message names recoPlanThree.
      id = R.id.recoPlanThree;
      View recoPlanThree = ViewBindings.findChildViewById(rootView, id);
      if (recoPlanThree == null) {
        break missingId;
      }
      SubscriptionCardBinding binding_recoPlanThree = SubscriptionCardBinding.bind(recoPlanThree);

      id = R.id.recoPlanTwo;
      View recoPlanTwo = ViewBindings.findChildViewById(rootView, id);
      if (recoPlanTwo == null) {
        break missingId;
      }
      SubscriptionCardBinding binding_recoPlanTwo = SubscriptionCardBinding.bind(recoPlanTwo);

      id = R.id.recommendedPlansLabel;
      TextView recommendedPlansLabel = ViewBindings.findChildViewById(rootView, id);
      if (recommendedPlansLabel == null) {
        break missingId;
      }

      // The constructor receives the three nested bindings, not the card views found above.
      return new DataPrepurchaseScreenBinding(rootView, header, headerEsimChip, headerEsimShape,
          morePlansLabel, moreRecoPlanButton, otherRegionArrow, otherRegionButton, otherRegionCard,
          otherRegionSubtitle, otherRegionTitle, binding_recoPlanOne, binding_recoPlanThree,
          binding_recoPlanTwo, recommendedPlansLabel);
    }
    // Reached only through a break, with id holding the first absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
