/*
 * Wraps a ScrollView-rooted layout with four child views, a Button, a ConstraintLayout, an
 * ImageView and a TextView, and resolves them all through bind. bind either returns a complete
 * binding or throws for the first id it cannot find. There is no inflate, so the caller must
 * create the view tree before binding it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class MessageDialogBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button cancelButton;

    /**
     * This inner ConstraintLayout is a descendant of the ScrollView root, not the root itself, and
     * is found by id like the other children.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView message;

    private MessageDialogBinding(@NonNull ScrollView rootView, @NonNull Button cancelButton,
                                 @NonNull ConstraintLayout constraintLayout,
                                 @NonNull ImageView image, @NonNull TextView message) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.constraintLayout = constraintLayout;
        this.image = image;
        this.message = message;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With cancelButton and constraintLayout found but image absent, id holds the image id when
     * the block exits, and that name appears in the error.
     */
    @NonNull
    public static MessageDialogBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the error.
        int id;
        missingId: {
            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.constraintLayout;
            ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout == null) {
                break missingId;
            }

            id = com.renrino.textvault.R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = com.renrino.textvault.R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // The ScrollView cast runs only after all four lookups have succeeded.
            return new MessageDialogBinding((ScrollView) rootView, cancelButton, constraintLayout,
                    image, message);
        }
        // Only reached through a break, carrying the id of the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
