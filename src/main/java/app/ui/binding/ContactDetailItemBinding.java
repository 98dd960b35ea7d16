/*
 * Gives typed access to a card item holding a number, its type label and two icon buttons. inflate
 * builds the view from contact_dialog_detail_item and hands it to bind. bind looks up each child
 * by id, fails fast on the first absent one, and stores the results in final fields. getRoot
 * returns the MaterialCardView root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.phoner.ui.components.ThemeAwareImageView;
import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class ContactDetailItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ThemeAwareImageView messageButton;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView numberType;

  @NonNull
  public final ThemeAwareImageView phoneButton;

  private ContactDetailItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ThemeAwareImageView messageButton, @NonNull TextView number,
      @NonNull TextView numberType, @NonNull ThemeAwareImageView phoneButton) {
    this.rootView = rootView;
    this.messageButton = messageButton;
    this.number = number;
    this.numberType = numberType;
    this.phoneButton = phoneButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params for the root.
    // Attaching is done by hand afterwards so bind always receives the item view itself rather
    // than the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.contact_dialog_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      // Lookups run in a fixed order and id is updated before each one, so the error names the
      // first absent view. For example, with messageButton and number present but numberType
      // absent, the block is left with id equal to R.id.numberType.
      id = R.id.messageButton;
      ThemeAwareImageView messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.numberType;
      TextView numberType = ViewBindings.findChildViewById(rootView, id);
      if (numberType == null) {
        break missingId;
      }

      id = R.id.phoneButton;
      ThemeAwareImageView phoneButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneButton == null) {
        break missingId;
      }

      return new ContactDetailItemBinding((MaterialCardView) rootView, messageButton, number,
          numberType, phoneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
