/*
 * Wraps the inflated alert dialog layout and exposes six required child views as typed final
 * fields. The inflate overloads create the layout and pass its root to bind. bind looks up each
 * child by id in a fixed order and builds the binding only when all six are found. Otherwise it
 * throws a NullPointerException naming the first missing id, so a returned binding never holds a
 * null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class AlertDialogBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot. It is the view passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView body;

    @NonNull
    public final Button button;

    @NonNull
    public final Button containedButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView title;

    @NonNull
    public final View titleSeparator;

    private AlertDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView body,
            @NonNull Button button,
            @NonNull Button containedButton,
            @NonNull ImageView imageView,
            @NonNull TextView title,
            @NonNull View titleSeparator) {
        this.rootView = rootView;
        this.body = body;
        this.button = button;
        this.containedButton = containedButton;
        this.imageView = imageView;
        this.title = title;
        this.titleSeparator = titleSeparator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no parent-derived layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent with attachToRoot false lets the inflater build layout params that
        // match the parent type without attaching the view. Attaching is done explicitly below,
        // and when attachToParent is true the parent must be non-null for addView to be called on
        // it.
        View root = inflater.inflate(R.layout.dialog_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlertDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before its lookup, so after a break, id still holds the id that
        // was not found. For example, if body is found but button is not, the message names the
        // button id.
        missingId: {
            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.containedButton;
            Button containedButton = ViewBindings.findChildViewById(rootView, id);
            if (containedButton == null) {
                break missingId;
            }
            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            id = com.renrino.textvault.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.title_separator;
            View titleSeparator = ViewBindings.findChildViewById(rootView, id);
            if (titleSeparator == null) {
                break missingId;
            }
            // Reached only when all six lookups succeed. The cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new AlertDialogBinding((ConstraintLayout) rootView, body, button, containedButton, imageView, title, titleSeparator);
        }
        // Turns the numeric id into its resource name so the exception text is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
