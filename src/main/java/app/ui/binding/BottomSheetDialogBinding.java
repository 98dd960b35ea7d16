/*
 * Binds the bottom sheet dialog layout. inflate creates it with an optional parent, and bind finds
 * eight required descendants by id in a fixed order before building the binding around the
 * LinearLayout root. Lookups stop at the first missing view, and bind then throws a
 * NullPointerException carrying that view's resource name, so every field of a returned binding is
 * non-null. Only the three-argument inflate exists, so callers without a parent pass null and
 * false.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class BottomSheetDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView dismissButton;

    @NonNull
    public final View handle;

    @NonNull
    public final ConstraintLayout handlerGroup;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final ConstraintLayout headerGroup;

    @NonNull
    public final View line;

    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final TextView titleText;

    private BottomSheetDialogBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView dismissButton,
            @NonNull View handle,
            @NonNull ConstraintLayout handlerGroup,
            @NonNull ConstraintLayout header,
            @NonNull ConstraintLayout headerGroup,
            @NonNull View line,
            @NonNull ConstraintLayout mainLayout,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.dismissButton = dismissButton;
        this.handle = handle;
        this.handlerGroup = handlerGroup;
        this.header = header;
        this.headerGroup = headerGroup;
        this.line = line;
        this.mainLayout = mainLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the parent only supplies layout params. addView
        // attaches the root when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.bottom_sheet_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetDialogBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is a shared failure exit. Any break skips the constructor call and
        // falls through to the error code below, with id still set to the view that was not found.
        missingId: {
            id = R.id.dismissButton;
            ImageView dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }
            id = R.id.handle;
            View handle = ViewBindings.findChildViewById(rootView, id);
            if (handle == null) {
                break missingId;
            }
            id = R.id.handlerGroup;
            // handlerGroup, header, headerGroup and mainLayout are typed as ConstraintLayout.
            // findChildViewById returns a type inferred from the assignment, so a view of another
            // class under this id fails with ClassCastException rather than the missing-view
            // error.
            ConstraintLayout handlerGroup = ViewBindings.findChildViewById(rootView, id);
            if (handlerGroup == null) {
                break missingId;
            }
            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            id = R.id.headerGroup;
            ConstraintLayout headerGroup = ViewBindings.findChildViewById(rootView, id);
            if (headerGroup == null) {
                break missingId;
            }
            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }
            id = R.id.mainLayout;
            ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // The cast requires the top-level view of the inflated layout to be a LinearLayout.
            return new BottomSheetDialogBinding((LinearLayout) rootView, dismissButton, handle, handlerGroup, header, headerGroup, line, mainLayout, titleText);
        }
        // Resolves the id left by the failing step to its resource name. For example, if
        // dismissButton and handle were found but handlerGroup was not, the message names
        // handlerGroup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
