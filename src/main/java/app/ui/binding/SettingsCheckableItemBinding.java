/*
 * Holds the views of the settings_checkable_item layout: primary and secondary text, a separator
 * and a tick image under a ConstraintLayout root. inflate builds the view tree and passes its root
 * to bind. bind looks up the four children by ID and throws on the first missing one. rowLayout is
 * not a lookup but the root itself, so it and getRoot always return the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class SettingsCheckableItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, so changes through either reference affect the same view.
   */
  @NonNull
  public final ConstraintLayout rowLayout;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView tick;

  /**
   * rowLayout is the last parameter here but the first field assigned, so the argument order in
   * bind must follow this parameter list.
   */
  private SettingsCheckableItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView primaryText, @NonNull TextView secondaryText, @NonNull View separator,
      @NonNull ImageView tick, @NonNull ConstraintLayout rowLayout) {
    this.rootView = rootView;
    this.rowLayout = rowLayout;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.separator = separator;
    this.tick = tick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsCheckableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so inflate returns the layout root, which bind needs; the optional
    // attach follows.
    View root = inflater.inflate(R.layout.settings_checkable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsCheckableItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is primaryText, secondaryText, separator, tick; the first missing one is
    // the one reported.
    missingId: {
      id = R.id.primaryText;
      TextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tick;
      ImageView tick = ViewBindings.findChildViewById(rootView, id);
      if (tick == null) {
        break missingId;
      }

      // rowLayout comes from casting the root, after the four children are found.
      ConstraintLayout rowLayout = (ConstraintLayout) rootView;

      return new SettingsCheckableItemBinding((ConstraintLayout) rootView, primaryText,
          secondaryText, separator, tick, rowLayout);
    }
    // id still holds the failed lookup, which getResourceName turns into the text of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
