/*
 * Binds the activity_buy_ad_free layout to typed fields. inflate builds the view tree from that
 * layout, attaches it to a parent if asked, and then hands the root to bind. bind looks up four
 * required children by id and wraps the layoutAlternate child in its own PurchaseDialogBinding. A
 * missing child raises a NullPointerException naming the first absent id, so a binding is returned
 * only when every field was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class BuyAdFreeBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Holds the binding that PurchaseDialogBinding.bind returns for the view with id
     * layoutAlternate, not that raw view.
     */
    public final PurchaseDialogBinding layoutAlternate;

    public final RelativeLayout mainLoadingBar;

    public final FrameLayout mainLoadingBarBg;

    public final TextView mainLoadingMessage;

    private BuyAdFreeBinding(ConstraintLayout rootView, PurchaseDialogBinding layoutAlternate,
            RelativeLayout mainLoadingBar, FrameLayout mainLoadingBarBg,
            TextView mainLoadingMessage) {
        this.rootView = rootView;
        this.layoutAlternate = layoutAlternate;
        this.mainLoadingBar = mainLoadingBar;
        this.mainLoadingBarBg = mainLoadingBarBg;
        this.mainLoadingMessage = mainLoadingMessage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static BuyAdFreeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToRoot is true, because it is then used for addView; when
     * attachToRoot is false, parent may be null.
     */
    public static BuyAdFreeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // Passing false stops the inflater from attaching the root itself; parent, when given,
        // only supplies layout parameters, and the add is done on the next lines before binding.
        View root = inflater.inflate(R.layout.activity_buy_ad_free, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BuyAdFreeBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id naming the view that
        // was not found and the throw after the block reports it; only full success reaches the
        // return.
        missingId: {
            id = R.id.layoutAlternate;
            View layoutAlternate = ViewBindings.findChildViewById(rootView, id);
            if (layoutAlternate == null) {
                break missingId;
            }
            PurchaseDialogBinding binding_layoutAlternate = PurchaseDialogBinding.bind(layoutAlternate);

            id = R.id.mainLoadingBar;
            RelativeLayout mainLoadingBar = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (mainLoadingBar == null) {
                break missingId;
            }

            id = R.id.mainLoadingBarBg;
            FrameLayout mainLoadingBarBg = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (mainLoadingBarBg == null) {
                break missingId;
            }

            id = R.id.mainLoadingMessage;
            TextView mainLoadingMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (mainLoadingMessage == null) {
                break missingId;
            }

            // The root cast fails with ClassCastException if the layout root is not a
            // ConstraintLayout, even when every child was found.
            return new BuyAdFreeBinding((ConstraintLayout) rootView, binding_layoutAlternate, mainLoadingBar, mainLoadingBarBg, mainLoadingMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
