/*
 * Binds a country row in the purchase plan list, exposing two ImageViews, a country name TextView
 * and a ConstraintLayout container under a FrameLayout root. Both entry points end in bind, which
 * looks up the four children in order and builds the binding only when every one of them was
 * found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class PurchasePlanCountryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final ConstraintLayout wholeRow;

  /**
   * arrow and flag are both ImageViews, so swapping their positions here or in bind would still
   * compile but hand the wrong view to each field.
   */
  private PurchasePlanCountryItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView countryName, @NonNull ImageView flag,
      @NonNull ConstraintLayout wholeRow) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.countryName = countryName;
    this.flag = flag;
    this.wholeRow = wholeRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchasePlanCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false yields layout params sized for the container while
    // still returning the item's own root to bind.
    View root = inflater.inflate(R.layout.purchase_plan_country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both arrow and flag were missing, only arrow is named in the error, because it is looked up
   * first and the block is left at that point.
   */
  @NonNull
  public static PurchasePlanCountryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.wholeRow;
      ConstraintLayout wholeRow = ViewBindings.findChildViewById(rootView, id);
      if (wholeRow == null) {
        break missingId;
      }

      return new PurchasePlanCountryItemBinding((FrameLayout) rootView, arrow, countryName, flag,
          wholeRow);
    }
    // The numeric id is expanded to its package:type/entry resource name before being put into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
