/*
 * Binds a layout whose root is a RelativeLayout to its single TextView with id titleText. bind
 * finds the child, throws a NullPointerException naming titleText if it is missing, and otherwise
 * returns a binding that exposes the root and that view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class TitleBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final TextView titleText;

    private TitleBinding(RelativeLayout rootView, TextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static TitleBinding bind(View rootView) {
        int id = R.id.titleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
        return new TitleBinding((RelativeLayout) rootView, titleText);
    }
}
