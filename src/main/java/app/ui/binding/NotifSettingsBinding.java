/*
 * Binds a LinearLayout-rooted layout to two looked-up children, a TextView and a CardView, and
 * exposes the root a second time as container. Only bind is offered, so the view must already
 * exist. A missing child ends in an exception that names the first absent id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class NotifSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView notifSettingsButton;

    @NonNull
    public final CardView notifSettingsCard;

    /**
     * This is the same object that getRoot returns. It is taken from the root by a cast rather
     * than found by id, so no null check guards it.
     */
    @NonNull
    public final LinearLayout container;

    private NotifSettingsBinding(@NonNull LinearLayout rootView,
                                 @NonNull TextView notifSettingsButton,
                                 @NonNull CardView notifSettingsCard,
                                 @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.notifSettingsButton = notifSettingsButton;
        this.notifSettingsCard = notifSettingsCard;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * If notifSettingsButton is found but notifSettingsCard is not, the block exits with the
     * card's id, and the error names notifSettingsCard.
     */
    @NonNull
    public static NotifSettingsBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the error.
        int id;
        missingId: {
            id = R.id.notifSettingsButton;
            TextView notifSettingsButton = ViewBindings.findChildViewById(rootView, id);
            if (notifSettingsButton == null) {
                break missingId;
            }

            id = R.id.notifSettingsCard;
            CardView notifSettingsCard = ViewBindings.findChildViewById(rootView, id);
            if (notifSettingsCard == null) {
                break missingId;
            }

            // A LinearLayout root is required. Any other root type throws ClassCastException at
            // this cast, before the constructor runs.
            LinearLayout container = (LinearLayout) rootView;

            return new NotifSettingsBinding((LinearLayout) rootView, notifSettingsButton,
                    notifSettingsCard, container);
        }
        // Reached only when one of the two lookups returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
