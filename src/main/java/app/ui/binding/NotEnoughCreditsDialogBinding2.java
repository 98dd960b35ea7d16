/*
 * Holds typed references to the views of a dialog with title, detail, price and rates texts, an
 * image and two buttons. inflate loads dialog_not_enough_credits_unlimited and passes the result
 * to bind. bind resolves seven children in a fixed order and either returns a fully populated
 * instance or throws, so every public field is non-null once construction succeeds. The root is
 * expected to be a RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class NotEnoughCreditsDialogBinding2 implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buyLater;

  @NonNull
  public final Button buyNow;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView seeRatesText;

  @NonNull
  public final TextView titleText;

  private NotEnoughCreditsDialogBinding2(@NonNull RelativeLayout rootView,
      @NonNull Button buyLater, @NonNull Button buyNow, @NonNull TextView detailText,
      @NonNull ImageView imageView, @NonNull TextView priceText, @NonNull TextView seeRatesText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buyLater = buyLater;
    this.buyNow = buyNow;
    this.detailText = detailText;
    this.imageView = imageView;
    this.priceText = priceText;
    this.seeRatesText = seeRatesText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotEnoughCreditsDialogBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. When attachToParent is true the root is added
    // afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_not_enough_credits_unlimited, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotEnoughCreditsDialogBinding2 bind(@NonNull View rootView) {
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      // Each step records the id it is about to look up, and a null result breaks out with that
      // id. So with buyLater found but buyNow absent, the exception names buyNow and no later
      // lookup runs.
      id = R.id.buyLater;
      Button buyLater = ViewBindings.findChildViewById(rootView, id);
      if (buyLater == null) {
        break missingId;
      }

      id = R.id.buyNow;
      Button buyNow = ViewBindings.findChildViewById(rootView, id);
      if (buyNow == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.seeRatesText;
      TextView seeRatesText = ViewBindings.findChildViewById(rootView, id);
      if (seeRatesText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a RelativeLayout, and this
      // happens only after all seven lookups have succeeded.
      return new NotEnoughCreditsDialogBinding2((RelativeLayout) rootView, buyLater, buyNow,
          detailText, imageView, priceText, seeRatesText, titleText);
    }
    // getResourceName converts the integer id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
