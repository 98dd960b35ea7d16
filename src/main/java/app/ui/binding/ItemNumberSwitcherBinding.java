/*
 * Binds one card in a list of numbers: name, number, expiry text, unread count, an icon and an
 * option image, with a MaterialCardView root. inflate builds the card detached, adds it to parent
 * only when asked and passes it to bind. bind looks up six children by id in a fixed order and
 * throws NullPointerException naming the first missing one, so every field of a returned binding
 * is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemNumberSwitcherBinding implements ViewBinding {
  /**
   * A MaterialCardView cast from the view given to bind. Any other root type throws
   * ClassCastException after all six lookups succeed.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView expiryText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView optionButton;

  @NonNull
  public final TextView unreadCount;

  private ItemNumberSwitcherBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView expiryText, @NonNull ImageView icon, @NonNull TextView name,
      @NonNull TextView number, @NonNull ImageView optionButton, @NonNull TextView unreadCount) {
    this.rootView = rootView;
    this.expiryText = expiryText;
    this.icon = icon;
    this.name = name;
    this.number = number;
    this.optionButton = optionButton;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNumberSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but left detached until addView. That call needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_number_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNumberSwitcherBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.expiryText;
      TextView expiryText = ViewBindings.findChildViewById(rootView, id);
      if (expiryText == null) {
        break missingId;
      }

      // Written with the fully qualified name, but com.renrino.textvault.R is also the imported R,
      // so this id is the same as R.id.icon.
      id = com.renrino.textvault.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.optionButton;
      ImageView optionButton = ViewBindings.findChildViewById(rootView, id);
      if (optionButton == null) {
        break missingId;
      }

      // unreadCount is checked last. For example, a card missing only unreadCount passes the five
      // earlier lookups and then throws naming unreadCount.
      id = R.id.unreadCount;
      TextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      return new ItemNumberSwitcherBinding((MaterialCardView) rootView, expiryText, icon, name,
          number, optionButton, unreadCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
