/*
 * Binds the single remaining-credits text of the buy-credits list header: inflate creates
 * buy_credits_header, and bind finds creditsRemaining or throws naming it.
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
 * Holds the views of the buy_credits_header list header.
 */
public final class CreditsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView creditsRemaining;

  private CreditsBinding(@NonNull LinearLayout rootView, @NonNull TextView creditsRemaining) {
    this.rootView = rootView;
    this.creditsRemaining = creditsRemaining;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached root with no parent, so no layout params are built from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreditsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.buy_credits_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      // With one required view, the labelled block has one exit, and id can only be
      // R.id.creditsRemaining when the throw runs.
      id = R.id.creditsRemaining;
      TextView creditsRemaining = ViewBindings.findChildViewById(rootView, id);
      if (creditsRemaining == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the header root is not a LinearLayout.
      return new CreditsBinding((LinearLayout) rootView, creditsRemaining);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
