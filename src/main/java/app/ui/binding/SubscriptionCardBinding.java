/*
 * Binds a subscription card whose root is a MaterialCardView. It exposes the card's images, data
 * and duration texts, a duration guideline, the price text and the title. bind searches eleven ids
 * in a fixed order and breaks out of a labeled block at the first one missing, then throws a
 * NullPointerException naming it. When every lookup succeeds, the root is cast and passed as both
 * rootView and cardView, so getRoot() and cardView return the same card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class SubscriptionCardBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView bubble;

    @NonNull
    public final TextView dataAmount;

    @NonNull
    public final TextView dataLabel;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView durationAmount;

    /**
     * A Guideline only positions other views and draws nothing. It is still required here, so
     * removing it from the layout makes bind throw.
     */
    @NonNull
    public final Guideline durationGuideline;

    @NonNull
    public final TextView durationLabel;

    /**
     * Typed as TextView, so the layout may use any TextView subclass, a Button included, for this
     * view.
     */
    @NonNull
    public final TextView priceButton;

    @NonNull
    public final TextView title;

    /**
     * Same instance as rootView, kept as a public field next to getRoot.
     */
    @NonNull
    public final MaterialCardView cardView;

    private SubscriptionCardBinding(@NonNull MaterialCardView rootView,
            @NonNull ImageView arrow,
            @NonNull ImageView backgroundImage,
            @NonNull ImageView bubble,
            @NonNull TextView dataAmount,
            @NonNull TextView dataLabel,
            @NonNull TextView description,
            @NonNull TextView durationAmount,
            @NonNull Guideline durationGuideline,
            @NonNull TextView durationLabel,
            @NonNull TextView priceButton,
            @NonNull TextView title,
            @NonNull MaterialCardView cardView) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.backgroundImage = backgroundImage;
        this.bubble = bubble;
        this.dataAmount = dataAmount;
        this.dataLabel = dataLabel;
        this.description = description;
        this.durationAmount = durationAmount;
        this.durationGuideline = durationGuideline;
        this.durationLabel = durationLabel;
        this.priceButton = priceButton;
        this.title = title;
        this.cardView = cardView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionCardBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so the code after the block can report which view was
        // missing. For example, if arrow and backgroundImage were found but bubble was not, the
        // bubble id is left there.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }
            id = R.id.backgroundImage;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }
            id = R.id.bubble;
            ImageView bubble = ViewBindings.findChildViewById(rootView, id);
            if (bubble == null) {
                break missingId;
            }
            id = R.id.dataAmount;
            TextView dataAmount = ViewBindings.findChildViewById(rootView, id);
            if (dataAmount == null) {
                break missingId;
            }
            id = R.id.dataLabel;
            TextView dataLabel = ViewBindings.findChildViewById(rootView, id);
            if (dataLabel == null) {
                break missingId;
            }
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }
            id = R.id.durationAmount;
            TextView durationAmount = ViewBindings.findChildViewById(rootView, id);
            if (durationAmount == null) {
                break missingId;
            }
            id = R.id.durationGuideline;
            Guideline durationGuideline = ViewBindings.findChildViewById(rootView, id);
            if (durationGuideline == null) {
                break missingId;
            }
            id = R.id.durationLabel;
            TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
            if (durationLabel == null) {
                break missingId;
            }
            id = R.id.priceButton;
            TextView priceButton = ViewBindings.findChildViewById(rootView, id);
            if (priceButton == null) {
                break missingId;
            }
            id = com.renrino.textvault.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // The root is cast only after all eleven lookups succeed. A missing child is therefore
            // reported before a wrong root type could throw ClassCastException.
            MaterialCardView cardView = (MaterialCardView) rootView;

            return new SubscriptionCardBinding((MaterialCardView) rootView, arrow, backgroundImage, bubble, dataAmount, dataLabel, description, durationAmount, durationGuideline, durationLabel, priceButton, title, cardView);
        }
        // Reached only through a break, with id naming the view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
