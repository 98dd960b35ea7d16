/*
 * Gathers an existing view tree with a RelativeLayout root into typed fields. The fields are three
 * usage cards, a remaining-count TextView for each card and a get-more TextView. No inflate method
 * exists here, so the caller must inflate or include the layout itself and pass its root to bind.
 * bind finds seven children by id in a fixed order and throws a NullPointerException naming the
 * first missing id, so a returned binding never holds a null field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class PlanUsageSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A ConstraintLayout, while minutesCard and textsCard are CardViews, so CardView-specific calls
   * apply only to those two.
   */
  @NonNull
  public final ConstraintLayout creditsCard;

  @NonNull
  public final TextView creditsRemaining;

  /**
   * A TextView, not a Button, so only TextView and View methods such as click listeners are
   * available without a cast.
   */
  @NonNull
  public final TextView getMoreButton;

  @NonNull
  public final CardView minutesCard;

  @NonNull
  public final TextView minutesRemaining;

  @NonNull
  public final CardView textsCard;

  @NonNull
  public final TextView textsRemaining;

  private PlanUsageSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout creditsCard, @NonNull TextView creditsRemaining,
      @NonNull TextView getMoreButton, @NonNull CardView minutesCard,
      @NonNull TextView minutesRemaining, @NonNull CardView textsCard,
      @NonNull TextView textsRemaining) {
    this.rootView = rootView;
    this.creditsCard = creditsCard;
    this.creditsRemaining = creditsRemaining;
    this.getMoreButton = getMoreButton;
    this.minutesCard = minutesCard;
    this.minutesRemaining = minutesRemaining;
    this.textsCard = textsCard;
    this.textsRemaining = textsRemaining;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only way to build this binding. The root must already exist and contain every
   * child listed below.
   */
  @NonNull
  public static PlanUsageSummaryBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view jumps past the return to the error below.
    missingId: {
      // id keeps the last id tried, so if creditsRemaining and textsCard are both missing, the
      // error names creditsRemaining.
      id = R.id.creditsCard;
      ConstraintLayout creditsCard = ViewBindings.findChildViewById(rootView, id);
      if (creditsCard == null) {
        break missingId;
      }

      id = R.id.creditsRemaining;
      TextView creditsRemaining = ViewBindings.findChildViewById(rootView, id);
      if (creditsRemaining == null) {
        break missingId;
      }

      id = R.id.getMoreButton;
      TextView getMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (getMoreButton == null) {
        break missingId;
      }

      id = R.id.minutesCard;
      CardView minutesCard = ViewBindings.findChildViewById(rootView, id);
      if (minutesCard == null) {
        break missingId;
      }

      id = R.id.minutesRemaining;
      TextView minutesRemaining = ViewBindings.findChildViewById(rootView, id);
      if (minutesRemaining == null) {
        break missingId;
      }

      id = R.id.textsCard;
      CardView textsCard = ViewBindings.findChildViewById(rootView, id);
      if (textsCard == null) {
        break missingId;
      }

      id = R.id.textsRemaining;
      TextView textsRemaining = ViewBindings.findChildViewById(rootView, id);
      if (textsRemaining == null) {
        break missingId;
      }

      // This throws a ClassCastException if the root is not a RelativeLayout, and it is reached
      // only after all seven children were found.
      return new PlanUsageSummaryBinding((RelativeLayout) rootView, creditsCard, creditsRemaining,
          getMoreButton, minutesCard, minutesRemaining, textsCard, textsRemaining);
    }
    // id holds the id whose lookup returned null, and getResourceName turns it into its full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
