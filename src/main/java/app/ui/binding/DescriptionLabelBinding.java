/*
 * Binds a small layout with description and label text views under a ConstraintLayout root, which
 * it also exposes as container. bind checks each id on its own, description first. For a missing
 * view it throws a NullPointerException with that id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DescriptionLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView description;
    @NonNull
    public final TextView label;
    /**
     * Same object as root, so getRoot() and container return the identical view.
     */
    @NonNull
    public final ConstraintLayout container;

    private DescriptionLabelBinding(@NonNull ConstraintLayout root,
                                    @NonNull TextView description,
                                    @NonNull TextView label,
                                    @NonNull ConstraintLayout container) {
        this.root = root;
        this.description = description;
        this.label = label;
        this.container = container;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DescriptionLabelBinding bind(@NonNull View view) {
        int descriptionId = com.renrino.textvault.R.id.description;
        int labelId = com.renrino.textvault.R.id.label;

        TextView description = (TextView) ViewBindings.findChildViewById(view, descriptionId);
        if (description == null) {
            String missingId = view.getResources().getResourceName(descriptionId);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        TextView label = (TextView) ViewBindings.findChildViewById(view, labelId);
        if (label == null) {
            String missingId = view.getResources().getResourceName(labelId);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // The root view doubles as the container
        ConstraintLayout container = (ConstraintLayout) view;
        // The root cast comes only after both lookups succeed. A missing text view is therefore
        // reported before a wrong root type could raise ClassCastException.
        return new DescriptionLabelBinding(container, description, label, container);
    }
}
