/*
 * Binds the currency_balance layout's amount and currency text so callers can set both directly.
 * inflate creates the layout and passes its root to bind, which requires amount first, then
 * currencyLeft, and throws naming whichever is missing first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of the currency_balance layout: the amount and its currency.
 */
public final class CurrencyBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView currencyLeft;

  private CurrencyBalanceBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView currencyLeft) {
    this.rootView = rootView;
    this.amount = amount;
    this.currencyLeft = currencyLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrencyBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no layout params are built from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrencyBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs layout params; addView below needs it non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.currency_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrencyBalanceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.currencyLeft;
      TextView currencyLeft = ViewBindings.findChildViewById(rootView, id);
      if (currencyLeft == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new CurrencyBalanceBinding((LinearLayout) rootView, amount, currencyLeft);
    }
    // If both views are missing, id is R.id.amount, since the amount check breaks first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
