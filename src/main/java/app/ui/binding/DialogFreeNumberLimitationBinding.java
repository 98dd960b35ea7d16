/*
 * Binds the eight child views of the dialog_free_number_limitation layout, which is rooted in a
 * ConstraintLayout. Either inflate overload builds the tree and hands it to bind. bind looks up
 * each child by id and throws for the first one missing. The one-argument overload serves callers
 * with no parent by passing null and false to the three-argument form.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class DialogFreeNumberLimitationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView body;

    @NonNull
    public final TextView body2;

    @NonNull
    public final TextView body3;

    /**
     * Typed as TextView, not Button, so the layout may declare it as any TextView.
     * getPremiumButton and subscribeButton must be Buttons or their subclasses.
     */
    @NonNull
    public final TextView dismissButton;

    @NonNull
    public final Button getPremiumButton;

    @NonNull
    public final Button subscribeButton;

    @NonNull
    public final TextView title;

    /**
     * Held as a plain View, so bind accepts any view class under the title_separator id.
     */
    @NonNull
    public final View titleSeparator;

    private DialogFreeNumberLimitationBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull TextView body, @NonNull TextView body2,
                                              @NonNull TextView body3,
                                              @NonNull TextView dismissButton,
                                              @NonNull Button getPremiumButton,
                                              @NonNull Button subscribeButton,
                                              @NonNull TextView title,
                                              @NonNull View titleSeparator) {
        this.rootView = rootView;
        this.body = body;
        this.body2 = body2;
        this.body3 = body3;
        this.dismissButton = dismissButton;
        this.getPremiumButton = getPremiumButton;
        this.subscribeButton = subscribeButton;
        this.title = title;
        this.titleSeparator = titleSeparator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root gets no layout params from a parent and is not
     * attached. This overload never reaches addView.
     */
    @NonNull
    public static DialogFreeNumberLimitationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Calling this with attachToParent true and a null parent fails at parent.addView, so pass a
     * parent whenever attaching.
     */
    @NonNull
    public static DialogFreeNumberLimitationBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_free_number_limitation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static DialogFreeNumberLimitationBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the error.
        int id;
        // The eight lookups run in field order. For example, if body and body2 are found but body3
        // is not, the block exits with id set to R.id.body3, and the error names body3.
        missingId: {
            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.body2;
            TextView body2 = ViewBindings.findChildViewById(rootView, id);
            if (body2 == null) {
                break missingId;
            }

            id = R.id.body3;
            TextView body3 = ViewBindings.findChildViewById(rootView, id);
            if (body3 == null) {
                break missingId;
            }

            id = R.id.dismissButton;
            TextView dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            id = R.id.getPremiumButton;
            Button getPremiumButton = ViewBindings.findChildViewById(rootView, id);
            if (getPremiumButton == null) {
                break missingId;
            }

            id = R.id.subscribeButton;
            Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
            if (subscribeButton == null) {
                break missingId;
            }

            id = com.renrino.textvault.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The resource id is title_separator while the field is titleSeparator, so a missing
            // separator is reported under the underscored name.
            id = R.id.title_separator;
            View titleSeparator = ViewBindings.findChildViewById(rootView, id);
            if (titleSeparator == null) {
                break missingId;
            }

            // Reaching this line means all eight views exist; the root is cast to ConstraintLayout
            // only at this point.
            return new DialogFreeNumberLimitationBinding((ConstraintLayout) rootView, body, body2,
                    body3, dismissButton, getPremiumButton, subscribeButton, title, titleSeparator);
        }
        // The id left over from the failed lookup is turned into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
