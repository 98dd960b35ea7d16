/*
 * Binds a sticky native ad whose root is a NativeAdView from the Google Mobile Ads library. The
 * root holds an app icon, a headline, a body, a call-to-action text and a disclaimer card. inflate
 * builds the native_ad_sticky layout, optionally attaches it, and calls bind. bind looks up the
 * five children by ID and fails on the first absent one. The binding only exposes the views;
 * nothing here registers them with the NativeAdView.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdStickyBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adCallToAction;

  /**
   * Typed as CardView, so the view under ad_disclaimer must be a CardView or a subclass of it.
   */
  @NonNull
  public final CardView adDisclaimer;

  @NonNull
  public final TextView adHeadline;

  private NativeAdStickyBinding(@NonNull NativeAdView rootView, @NonNull ImageView adAppIcon,
      @NonNull TextView adBody, @NonNull TextView adCallToAction, @NonNull CardView adDisclaimer,
      @NonNull TextView adHeadline) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adDisclaimer = adDisclaimer;
    this.adHeadline = adHeadline;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdStickyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the root itself comes back. A non-null parent still
    // supplies layout params, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.native_ad_sticky, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdStickyBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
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

      id = R.id.ad_disclaimer;
      CardView adDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (adDisclaimer == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      // The NativeAdView cast runs only after all five lookups succeed; any other root type then
      // fails with ClassCastException.
      return new NativeAdStickyBinding((NativeAdView) rootView, adAppIcon, adBody, adCallToAction,
          adDisclaimer, adHeadline);
    }
    // The resource name of the ID held in id, the one whose lookup broke out, goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
