/*
 * Gives typed access to the children of a card whose root is a MaterialCardView. The children are
 * three text views, a title, a button, an icon, a media frame, an options layout, an inner
 * ConstraintLayout and a Barrier. Only bind is offered: the caller passes an already inflated
 * root. bind looks up ten children by id in a fixed order, casts the root after the second lookup,
 * and throws a NullPointerException naming the first absent id. adCardView, rootView and getRoot
 * all refer to the root card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class NativeAdBinding implements ViewBinding {
  /**
   * Same object as adCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final MaterialCardView adCardView;

  @NonNull
  public final ConstraintLayout adCardBody;

  /**
   * A Barrier is a ConstraintLayout helper that is itself a View, so it has an id and is found and
   * null-checked like the other children.
   */
  @NonNull
  public final Barrier adContentBarrier;

  @NonNull
  public final Button adCtaButton;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final TextView adIndicator;

  @NonNull
  public final FrameLayout adMediaContainer;

  @NonNull
  public final LinearLayout adOptionsView;

  @NonNull
  public final TextView adTitle;

  private NativeAdBinding(@NonNull MaterialCardView rootView, @NonNull TextView adAdvertiser,
      @NonNull TextView adBody, @NonNull MaterialCardView adCardView,
      @NonNull ConstraintLayout adCardBody, @NonNull Barrier adContentBarrier,
      @NonNull Button adCtaButton, @NonNull ImageView adIcon, @NonNull TextView adIndicator,
      @NonNull FrameLayout adMediaContainer, @NonNull LinearLayout adOptionsView,
      @NonNull TextView adTitle) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adBody = adBody;
    this.adCardView = adCardView;
    this.adCardBody = adCardBody;
    this.adContentBarrier = adContentBarrier;
    this.adCtaButton = adCtaButton;
    this.adIcon = adIcon;
    this.adIndicator = adIndicator;
    this.adMediaContainer = adMediaContainer;
    this.adOptionsView = adOptionsView;
    this.adTitle = adTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      id = R.id.adAdvertiser;
      TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.adBody;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView passes the adAdvertiser and adBody lookups, then
      // throws ClassCastException here.
      MaterialCardView adCardView = (MaterialCardView) rootView;

      id = R.id.adCardBody;
      ConstraintLayout adCardBody = ViewBindings.findChildViewById(rootView, id);
      if (adCardBody == null) {
        break missingId;
      }

      // Unlike the other lookups, this one finds a helper view rather than visible content; it is
      // still required.
      id = R.id.adContentBarrier;
      Barrier adContentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (adContentBarrier == null) {
        break missingId;
      }

      id = R.id.adCtaButton;
      Button adCtaButton = ViewBindings.findChildViewById(rootView, id);
      if (adCtaButton == null) {
        break missingId;
      }

      id = R.id.adIcon;
      ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.adIndicator;
      TextView adIndicator = ViewBindings.findChildViewById(rootView, id);
      if (adIndicator == null) {
        break missingId;
      }

      id = R.id.adMediaContainer;
      FrameLayout adMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (adMediaContainer == null) {
        break missingId;
      }

      id = R.id.adOptionsView;
      LinearLayout adOptionsView = ViewBindings.findChildViewById(rootView, id);
      if (adOptionsView == null) {
        break missingId;
      }

      id = R.id.adTitle;
      TextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once through the adCardView alias cast
      // above.
      return new NativeAdBinding((MaterialCardView) rootView, adAdvertiser, adBody, adCardView,
          adCardBody, adContentBarrier, adCtaButton, adIcon, adIndicator, adMediaContainer,
          adOptionsView, adTitle);
    }
    // Reached only through a break; the message uses the resource name of the id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
