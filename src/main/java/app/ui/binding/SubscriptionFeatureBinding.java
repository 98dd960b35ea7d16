/*
 * Binds a row layout holding one feature TextView and two columns, each a TextView paired with an
 * ImageView. inflate builds the layout and passes the new root to bind. bind checks the five
 * children in turn and, if all are present, builds the binding from them and the LinearLayout
 * root. Nothing is changed after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrino.textvault.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubscriptionFeatureBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView columnOneText;

  public final ImageView columnOneTickIcon;

  public final TextView columnTwoText;

  public final ImageView columnTwoTickIcon;

  public final TextView featureText;

  /**
   * Private, so instances come only from bind or inflate. The five children arrive already checked
   * for null.
   */
  private SubscriptionFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull TextView columnOneText, @NonNull ImageView columnOneTickIcon,
      @NonNull TextView columnTwoText, @NonNull ImageView columnTwoTickIcon,
      @NonNull TextView featureText) {
    this.rootView = rootView;
    this.columnOneText = columnOneText;
    this.columnOneTickIcon = columnOneTickIcon;
    this.columnTwoText = columnTwoText;
    this.columnTwoTickIcon = columnTwoTickIcon;
    this.featureText = featureText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. When it
   * is false, the root is returned detached.
   */
  @NonNull
  public static SubscriptionFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the row itself, which bind casts to
    // LinearLayout. Passing parent still lets it supply layout parameters.
    View root = inflater.inflate(R.layout.layout_alt_subscription_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionFeatureBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks here with id set to the absent ID. For example, if columnTwoText and
    // featureText are both absent, columnTwoText is reported.
    missingId: {
      id = R.id.columnOneText;
      TextView columnOneText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (columnOneText == null) {
        break missingId;
      }

      id = R.id.columnOneTickIcon;
      ImageView columnOneTickIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (columnOneTickIcon == null) {
        break missingId;
      }

      id = R.id.columnTwoText;
      TextView columnTwoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (columnTwoText == null) {
        break missingId;
      }

      id = R.id.columnTwoTickIcon;
      ImageView columnTwoTickIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (columnTwoTickIcon == null) {
        break missingId;
      }

      id = R.id.featureText;
      TextView featureText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (featureText == null) {
        break missingId;
      }

      // The root cast is the last check and throws ClassCastException if the layout's root is not
      // a LinearLayout.
      return new SubscriptionFeatureBinding((LinearLayout) rootView, columnOneText,
          columnOneTickIcon, columnTwoText, columnTwoTickIcon, featureText);
    }
    // Only reached after a break; the resource name makes the message identify the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
