/*
 * Binds a ConstraintLayout root that holds an add-number card, a footer, an icon, a RecyclerView
 * and a separator. bind is the only way to get an instance: it either returns a holder with every
 * view present or throws, naming the first missing ID. No inflate method is defined, so the caller
 * inflates the layout and hands the root to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NumberSwitcherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView addNewNumberButton;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView numberSwitcherRecyclerView;

  /**
   * Typed as plain View, so whatever class sits under this ID is accepted.
   */
  @NonNull
  public final View separator;

  private NumberSwitcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView addNewNumberButton, @NonNull ConstraintLayout footer,
      @NonNull ImageView icon, @NonNull RecyclerView numberSwitcherRecyclerView,
      @NonNull View separator) {
    this.rootView = rootView;
    this.addNewNumberButton = addNewNumberButton;
    this.footer = footer;
    this.icon = icon;
    this.numberSwitcherRecyclerView = numberSwitcherRecyclerView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberSwitcherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addNewNumberButton;
      MaterialCardView addNewNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewNumberButton == null) {
        break missingId;
      }

      id = R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // Written with the full package name, but it resolves to the same R class as the import
      // above.
      id = com.renrino.textvault.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.numberSwitcherRecyclerView;
      RecyclerView numberSwitcherRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (numberSwitcherRecyclerView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only here, after all five lookups, so a wrong root type
      // surfaces as ClassCastException and not as the missing-view error.
      return new NumberSwitcherBinding((ConstraintLayout) rootView, addNewNumberButton, footer,
          icon, numberSwitcherRecyclerView, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
