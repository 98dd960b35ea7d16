/*
 * Binds a ConstraintLayout-rooted row to eight looked-up children and exposes the root twice,
 * through getRoot and through rootLayout. bind is the only factory. It searches each id in the
 * declared order and either builds the binding or throws for the first one missing. The fields are
 * final, so a binding keeps referring to the same views for its whole life.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class TextsRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView alertIcon;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final TextView arrowText;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    /**
     * A plain View, so any view class can carry the separator id.
     */
    @NonNull
    public final View separator;

    /**
     * A nested ConstraintLayout found by id among the root's descendants, and a different object
     * from the root.
     */
    @NonNull
    public final ConstraintLayout textsGroup;

    /**
     * The same instance as rootView. No lookup backs it, so it can never be the view reported as
     * missing.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    private TextsRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView alertIcon,
                            @NonNull ImageView arrow, @NonNull TextView arrowText,
                            @NonNull ImageView badge, @NonNull TextView primaryText,
                            @NonNull TextView secondaryText, @NonNull View separator,
                            @NonNull ConstraintLayout textsGroup,
                            @NonNull ConstraintLayout rootLayout) {
        this.rootView = rootView;
        this.alertIcon = alertIcon;
        this.arrow = arrow;
        this.arrowText = arrowText;
        this.badge = badge;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.separator = separator;
        this.textsGroup = textsGroup;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Precondition: rootView is a ConstraintLayout holding all eight ids below it. The root itself
     * is not searched; it is only cast.
     */
    @NonNull
    public static TextsRowBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the error.
        int id;
        // With alertIcon and arrow found but arrowText absent, control leaves the block with id
        // equal to R.id.arrowText, and badge and the later views are not looked up.
        missingId: {
            id = R.id.alertIcon;
            ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
            if (alertIcon == null) {
                break missingId;
            }

            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.arrowText;
            TextView arrowText = ViewBindings.findChildViewById(rootView, id);
            if (arrowText == null) {
                break missingId;
            }

            id = R.id.badge;
            ImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.primaryText;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            id = R.id.secondaryText;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.textsGroup;
            ConstraintLayout textsGroup = ViewBindings.findChildViewById(rootView, id);
            if (textsGroup == null) {
                break missingId;
            }

            // This cast runs before the constructor call's own cast on the same object, so a root
            // that is not a ConstraintLayout fails at this line.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // Reached only after all eight children were found, so every NonNull field is
            // satisfied.
            return new TextsRowBinding((ConstraintLayout) rootView, alertIcon, arrow, arrowText,
                    badge, primaryText, secondaryText, separator, textsGroup, rootLayout);
        }
        // id is whichever lookup broke out of the block, and it is named in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
