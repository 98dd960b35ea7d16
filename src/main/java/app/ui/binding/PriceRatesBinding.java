/*
 * Binds an already inflated view, whose root must be a ConstraintLayout, to fields for three
 * MaterialCardViews, three TextViews and a RecyclerView. Only bind is provided, so callers inflate
 * the layout themselves and pass its root in. bind looks up the seven children in order and
 * returns a binding only when all are found. Otherwise it throws a NullPointerException naming the
 * first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class PriceRatesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView priceDesc;

  @NonNull
  public final RecyclerView priceRecyclerView;

  @NonNull
  public final MaterialCardView textButton;

  @NonNull
  public final TextView textRates;

  @NonNull
  public final MaterialCardView voiceButton;

  @NonNull
  public final TextView voiceRates;

  private PriceRatesBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cardView,
      @NonNull TextView priceDesc, @NonNull RecyclerView priceRecyclerView,
      @NonNull MaterialCardView textButton, @NonNull TextView textRates,
      @NonNull MaterialCardView voiceButton, @NonNull TextView voiceRates) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.priceDesc = priceDesc;
    this.priceRecyclerView = priceRecyclerView;
    this.textButton = textButton;
    this.textRates = textRates;
    this.voiceButton = voiceButton;
    this.voiceRates = voiceRates;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a ViewGroup for any child to be found. A plain View makes the first lookup
   * fail, and the message then names cardView.
   */
  @NonNull
  public static PriceRatesBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw a NPE later
    int id;
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.priceDesc;
      TextView priceDesc = ViewBindings.findChildViewById(rootView, id);
      if (priceDesc == null) {
        break missingId;
      }

      id = R.id.priceRecyclerView;
      RecyclerView priceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (priceRecyclerView == null) {
        break missingId;
      }

      id = R.id.textButton;
      MaterialCardView textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      id = R.id.textRates;
      TextView textRates = ViewBindings.findChildViewById(rootView, id);
      if (textRates == null) {
        break missingId;
      }

      id = R.id.voiceButton;
      MaterialCardView voiceButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceButton == null) {
        break missingId;
      }

      id = R.id.voiceRates;
      TextView voiceRates = ViewBindings.findChildViewById(rootView, id);
      if (voiceRates == null) {
        break missingId;
      }

      // Three parameters are MaterialCardViews and three are TextViews, so this argument order
      // must match the constructor's. A swap would compile and bind views to the wrong fields.
      return new PriceRatesBinding((ConstraintLayout) rootView, cardView, priceDesc, priceRecyclerView,
          textButton, textRates, voiceButton, voiceRates);
    }
    // Example: a layout missing priceRecyclerView passes cardView and priceDesc, then breaks with
    // id set to R.id.priceRecyclerView. The message ends in id/priceRecyclerView.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
