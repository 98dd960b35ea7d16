/*
 * Gives typed access to a row view tree with a ConstraintLayout root: a title, a description, a
 * price button, a separator and an inner ConstraintLayout. bind resolves each child by ID and
 * builds the holder, or throws naming the first ID it could not find. Several fields carry names
 * that differ from their layout IDs, so lookups are matched to fields by the code in bind, not by
 * name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button priceButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View separator;

  /**
   * This is a child found under the wholeRow ID, not the root itself, so it can differ from
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout rowLayout;

  private ItemRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView descriptionText,
      @NonNull Button priceButton, @NonNull TextView titleText, @NonNull View separator,
      @NonNull ConstraintLayout rowLayout) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.priceButton = priceButton;
    this.titleText = titleText;
    this.separator = separator;
    this.rowLayout = rowLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    int id;
    // The IDs are looked up in this order: itemDescription, itemPrice, itemTitle, separator,
    // wholeRow.
    missingId: {
      // itemDescription fills descriptionText, itemPrice fills priceButton, itemTitle fills
      // titleText and wholeRow fills rowLayout.
      id = R.id.itemDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.itemPrice;
      Button priceButton = ViewBindings.findChildViewById(rootView, id);
      if (priceButton == null) {
        break missingId;
      }

      id = R.id.itemTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.wholeRow;
      ConstraintLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemRowBinding((ConstraintLayout) rootView, descriptionText, priceButton,
          titleText, separator, rowLayout);
    }
    // If itemPrice and wholeRow are both absent, the search stops at itemPrice, and that name
    // alone is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
