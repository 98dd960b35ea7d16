/*
 * Holds typed references to the six text views of a layout whose root is a ScrollView, and the
 * only way to create one is bind. bind looks up each child by id in a fixed order. It either
 * returns a binding with all six fields set or throws, naming the first id it could not find. The
 * binding keeps no other state, and getRoot returns the same ScrollView that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * The constructor is private, so instances exist only through bind. Every field is final, so a
 * binding never changes after it is created.
 */
public final class CancelAccountInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView areYouSureInfo;

  @NonNull
  public final TextView areYouSureTitle;

  @NonNull
  public final TextView cancelSubscriptionsInfo;

  @NonNull
  public final TextView cancelSubscriptionsTitle;

  @NonNull
  public final TextView eraseMyDataInfo;

  @NonNull
  public final TextView eraseMyDataTitle;

  private CancelAccountInfoBinding(@NonNull ScrollView rootView, @NonNull TextView areYouSureInfo,
      @NonNull TextView areYouSureTitle, @NonNull TextView cancelSubscriptionsInfo,
      @NonNull TextView cancelSubscriptionsTitle, @NonNull TextView eraseMyDataInfo,
      @NonNull TextView eraseMyDataTitle) {
    this.rootView = rootView;
    this.areYouSureInfo = areYouSureInfo;
    this.areYouSureTitle = areYouSureTitle;
    this.cancelSubscriptionsInfo = cancelSubscriptionsInfo;
    this.cancelSubscriptionsTitle = cancelSubscriptionsTitle;
    this.eraseMyDataInfo = eraseMyDataInfo;
    this.eraseMyDataTitle = eraseMyDataTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ScrollView. The cast runs only after all six lookups succeed,
   * so a wrong root type with every id present fails with ClassCastException, not with the
   * missing-view error.
   */
  @NonNull
  public static CancelAccountInfoBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this block while id still holds that lookup's id. For example,
    // if areYouSureInfo is found but areYouSureTitle is not, control leaves with id equal to
    // R.id.areYouSureTitle, and the remaining four views are never searched.
    missingId: {
      id = R.id.areYouSureInfo;
      TextView areYouSureInfo = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureInfo == null) {
        break missingId;
      }

      id = R.id.areYouSureTitle;
      TextView areYouSureTitle = ViewBindings.findChildViewById(rootView, id);
      if (areYouSureTitle == null) {
        break missingId;
      }

      id = R.id.cancelSubscriptionsInfo;
      TextView cancelSubscriptionsInfo = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscriptionsInfo == null) {
        break missingId;
      }

      id = R.id.cancelSubscriptionsTitle;
      TextView cancelSubscriptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (cancelSubscriptionsTitle == null) {
        break missingId;
      }

      id = R.id.eraseMyDataInfo;
      TextView eraseMyDataInfo = ViewBindings.findChildViewById(rootView, id);
      if (eraseMyDataInfo == null) {
        break missingId;
      }

      id = R.id.eraseMyDataTitle;
      TextView eraseMyDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (eraseMyDataTitle == null) {
        break missingId;
      }

      return new CancelAccountInfoBinding((ScrollView) rootView, areYouSureInfo, areYouSureTitle,
          cancelSubscriptionsInfo, cancelSubscriptionsTitle, eraseMyDataInfo, eraseMyDataTitle);
    }
    // Only a break reaches this line. getResourceName turns the integer into its full
    // package:type/entry name, so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
