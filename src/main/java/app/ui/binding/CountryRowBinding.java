/*
 * Binds one country row: a FrameLayout root with a description text, a flag image, a price text
 * and two layout containers. bind looks up the five children in declaration order and returns a
 * binding whose fields are all non-null. Callers inflate the row themselves and pass its root in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class CountryRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView countryDescription;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout wholeRow;

  /**
   * Private: instances come only from bind, which has already checked each argument for null.
   */
  private CountryRowBinding(@NonNull FrameLayout rootView, @NonNull TextView countryDescription,
      @NonNull ImageView flag, @NonNull TextView itemPrice, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout wholeRow) {
    this.rootView = rootView;
    this.countryDescription = countryDescription;
    this.flag = flag;
    this.itemPrice = itemPrice;
    this.linearLayout = linearLayout;
    this.wholeRow = wholeRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryRowBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // The order of lookups decides which name is reported. If both flag and itemPrice are absent,
    // the break at flag fires first, so only flag appears in the exception.
    missingId: {
      id = R.id.countryDescription;
      TextView countryDescription = ViewBindings.findChildViewById(rootView, id);
      if (countryDescription == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.wholeRow;
      RelativeLayout wholeRow = ViewBindings.findChildViewById(rootView, id);
      if (wholeRow == null) {
        break missingId;
      }

      // The FrameLayout cast runs last, so a root of the wrong type is detected only after every
      // child has been found.
      return new CountryRowBinding((FrameLayout) rootView, countryDescription, flag, itemPrice,
          linearLayout, wholeRow);
    }
    // getResourceName converts the saved ID into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
