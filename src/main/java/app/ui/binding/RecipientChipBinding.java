/*
 * Binds a chip layout with a phone number text, a cross icon and a card, for a view the caller has
 * already inflated. bind looks up three children and returns a binding whose root and container
 * fields are the same ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class RecipientChipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView crossIcon;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final CardView recipientChip;

  @NonNull
  public final ConstraintLayout container;

  private RecipientChipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView crossIcon,
      @NonNull TextView phoneNumber, @NonNull CardView recipientChip,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.crossIcon = crossIcon;
    this.phoneNumber = phoneNumber;
    this.recipientChip = recipientChip;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipientChipBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      // The lookup order fixes which id is reported: if crossIcon is present but phoneNumber is
      // absent, the thrown message names phoneNumber.
      id = R.id.crossIcon;
      ImageView crossIcon = ViewBindings.findChildViewById(rootView, id);
      if (crossIcon == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.recipientChip;
      CardView recipientChip = ViewBindings.findChildViewById(rootView, id);
      if (recipientChip == null) {
        break missingId;
      }

      // container is the root view itself, so no lookup is made for it and it cannot trigger the
      // missing-view path. The cast throws ClassCastException if the root is some other layout
      // type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new RecipientChipBinding((ConstraintLayout) rootView, crossIcon, phoneNumber,
          recipientChip, container);
    }
    // Reachable only by break, with id holding the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
