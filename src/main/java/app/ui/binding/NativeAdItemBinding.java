/*
 * Binds a native-ad list item rooted in a ConstraintLayout to twelve required children. These are
 * the NativeAdView from the Google Mobile Ads SDK, its headline, body, call-to-action and icon
 * views, two disclaimer CardViews, and a teaser ConstraintLayout group with ImageViews named after
 * the same parts. inflate builds the view from R.layout.native_ad_item and passes it to bind. bind
 * checks all twelve ids in a fixed order before casting the root and calling the constructor. The
 * binding only holds references and sets no ad content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.textvault.R;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NativeAdItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final CardView adDisclaimer;

  @NonNull
  public final CardView adDisclaimer2;

  @NonNull
  public final TextView adHeadline;

  /**
   * NativeAdView is found by id like the other children rather than taken as the root, so the root
   * stays the ConstraintLayout and the ad view sits beneath it.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final ImageView teaserBody;

  @NonNull
  public final ImageView teaserCallToAction;

  @NonNull
  public final ConstraintLayout teaserGroup;

  @NonNull
  public final ImageView teaserHeadline;

  @NonNull
  public final ImageView teaserIcon;

  private NativeAdItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView adAppIcon, @NonNull TextView adBody, @NonNull TextView adCallToAction,
      @NonNull CardView adDisclaimer, @NonNull CardView adDisclaimer2,
      @NonNull TextView adHeadline, @NonNull NativeAdView nativeAdView,
      @NonNull ImageView teaserBody, @NonNull ImageView teaserCallToAction,
      @NonNull ConstraintLayout teaserGroup, @NonNull ImageView teaserHeadline,
      @NonNull ImageView teaserIcon) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adDisclaimer = adDisclaimer;
    this.adDisclaimer2 = adDisclaimer2;
    this.adHeadline = adHeadline;
    this.nativeAdView = nativeAdView;
    this.teaserBody = teaserBody;
    this.teaserCallToAction = teaserCallToAction;
    this.teaserGroup = teaserGroup;
    this.teaserHeadline = teaserHeadline;
    this.teaserIcon = teaserIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind searches; the
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.native_ad_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before any
      // binding exists.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Ad ids are snake_case while their fields are camelCase; a failure message carries the
      // resource name, such as id/ad_app_icon, not the field name.
      id = R.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      // Both disclaimer ids must be present as CardViews; a layout with only one of them fails at
      // the missing one.
      id = R.id.ad_disclaimer;
      CardView adDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (adDisclaimer == null) {
        break missingId;
      }

      id = R.id.ad_disclaimer2;
      CardView adDisclaimer2 = ViewBindings.findChildViewById(rootView, id);
      if (adDisclaimer2 == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.teaser_body;
      ImageView teaserBody = ViewBindings.findChildViewById(rootView, id);
      if (teaserBody == null) {
        break missingId;
      }

      id = R.id.teaser_call_to_action;
      ImageView teaserCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (teaserCallToAction == null) {
        break missingId;
      }

      id = R.id.teaserGroup;
      ConstraintLayout teaserGroup = ViewBindings.findChildViewById(rootView, id);
      if (teaserGroup == null) {
        break missingId;
      }

      id = R.id.teaser_headline;
      ImageView teaserHeadline = ViewBindings.findChildViewById(rootView, id);
      if (teaserHeadline == null) {
        break missingId;
      }

      id = R.id.teaserIcon;
      ImageView teaserIcon = ViewBindings.findChildViewById(rootView, id);
      if (teaserIcon == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list; five ImageViews and three
      // TextViews share types, so a swapped pair would still compile and bind the wrong view.
      return new NativeAdItemBinding((ConstraintLayout) rootView, adAppIcon, adBody, adCallToAction, adDisclaimer, adDisclaimer2, adHeadline, nativeAdView, teaserBody, teaserCallToAction, teaserGroup, teaserHeadline, teaserIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; for example, a layout lacking teaser_headline passes ten
    // lookups, fails on the eleventh and reports that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
