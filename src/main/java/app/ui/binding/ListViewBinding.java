/*
 * Wraps a layout whose root is a ConstraintLayout holding a ListView with id listView. bind finds
 * that child, throws a NullPointerException naming the id if it is absent, and otherwise returns a
 * binding that exposes the root and the list.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ListViewBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ListView listView;

    private ListViewBinding(ConstraintLayout rootView, ListView listView) {
        this.rootView = rootView;
        this.listView = listView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ListViewBinding bind(View rootView) {
        int id = R.id.listView;
        ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
        if (listView == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The root cast throws ClassCastException if the root is not a ConstraintLayout, even
        // though the ListView was found.
        return new ListViewBinding((ConstraintLayout) rootView, listView);
    }
}
