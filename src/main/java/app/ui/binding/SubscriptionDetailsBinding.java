/*
 * Binds the subscription details screen: a NestedScrollView holding action buttons, usage detail
 * labels, a separator and four included sections. Three sections are bound through
 * DescriptionDialogBinding and one through TotalRowBinding. bind walks the ids in alphabetical
 * order. For each include it first finds the container view by id and then passes it to the nested
 * bind, so a nested binding exists as soon as its container is found. A missing direct view ends
 * the labeled block and throws a NullPointerException naming that id. The root is cast to
 * NestedScrollView and stored as both rootView and scrollView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class SubscriptionDetailsBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final Button cancelSubscriptionButton;

    /**
     * Nested binding for the section found under the coverage id. That section's own views are
     * reached through this object, not through fields here.
     */
    @NonNull
    public final DescriptionDialogBinding coverage;

    @NonNull
    public final DescriptionDialogBinding dataAmount;

    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final Button oneTimeButton;

    @NonNull
    public final Button reactivateButton;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView separator;

    @NonNull
    public final LinearLayout separatorLayout;

    @NonNull
    public final Button subscribeButton;

    /**
     * Nested binding of a different class from coverage, dataAmount and validity, bound from the
     * view with the total id.
     */
    @NonNull
    public final TotalRowBinding total;

    @NonNull
    public final LinearLayout usageDetailsItemLayout;

    @NonNull
    public final TextView usageDetailsLabelOne;

    @NonNull
    public final TextView usageDetailsLabelThree;

    @NonNull
    public final TextView usageDetailsLabelTwo;

    @NonNull
    public final TextView usageDetailsText;

    @NonNull
    public final DescriptionDialogBinding validity;

    private SubscriptionDetailsBinding(@NonNull NestedScrollView rootView,
            @NonNull Button cancelSubscriptionButton,
            @NonNull DescriptionDialogBinding coverage,
            @NonNull DescriptionDialogBinding dataAmount,
            @NonNull LinearLayout itemLayout,
            @NonNull Button oneTimeButton,
            @NonNull Button reactivateButton,
            @NonNull NestedScrollView scrollView,
            @NonNull TextView separator,
            @NonNull LinearLayout separatorLayout,
            @NonNull Button subscribeButton,
            @NonNull TotalRowBinding total,
            @NonNull LinearLayout usageDetailsItemLayout,
            @NonNull TextView usageDetailsLabelOne,
            @NonNull TextView usageDetailsLabelThree,
            @NonNull TextView usageDetailsLabelTwo,
            @NonNull TextView usageDetailsText,
            @NonNull DescriptionDialogBinding validity) {
        this.rootView = rootView;
        this.cancelSubscriptionButton = cancelSubscriptionButton;
        this.coverage = coverage;
        this.dataAmount = dataAmount;
        this.itemLayout = itemLayout;
        this.oneTimeButton = oneTimeButton;
        this.reactivateButton = reactivateButton;
        this.scrollView = scrollView;
        this.separator = separator;
        this.separatorLayout = separatorLayout;
        this.subscribeButton = subscribeButton;
        this.total = total;
        this.usageDetailsItemLayout = usageDetailsItemLayout;
        this.usageDetailsLabelOne = usageDetailsLabelOne;
        this.usageDetailsLabelThree = usageDetailsLabelThree;
        this.usageDetailsLabelTwo = usageDetailsLabelTwo;
        this.usageDetailsText = usageDetailsText;
        this.validity = validity;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionDetailsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cancelSubscriptionButton;
            Button cancelSubscriptionButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelSubscriptionButton == null) {
                break missingId;
            }
            id = R.id.coverage;
            // The include container is found as a plain View, since only its presence is checked
            // here. Its typed children are resolved by the nested bind.
            View coverage = ViewBindings.findChildViewById(rootView, id);
            if (coverage == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups. Anything it throws ends bind here
            // and does not pass through the missingId exit below.
            DescriptionDialogBinding coverageBinding = DescriptionDialogBinding.bind(coverage);
            id = R.id.dataAmount;
            View dataAmount = ViewBindings.findChildViewById(rootView, id);
            if (dataAmount == null) {
                break missingId;
            }
            DescriptionDialogBinding dataAmountBinding = DescriptionDialogBinding.bind(dataAmount);
            id = R.id.itemLayout;
            LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout == null) {
                break missingId;
            }
            id = R.id.oneTimeButton;
            Button oneTimeButton = ViewBindings.findChildViewById(rootView, id);
            if (oneTimeButton == null) {
                break missingId;
            }
            id = R.id.reactivateButton;
            Button reactivateButton = ViewBindings.findChildViewById(rootView, id);
            if (reactivateButton == null) {
                break missingId;
            }
            // The cast happens midway through the lookups. A root that is not a NestedScrollView
            // throws ClassCastException only after the six lookups before it succeed and the
            // coverage and dataAmount bindings are built.
            NestedScrollView scrollView = (NestedScrollView) rootView;
            id = R.id.separator;
            TextView separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }
            id = R.id.separatorLayout;
            LinearLayout separatorLayout = ViewBindings.findChildViewById(rootView, id);
            if (separatorLayout == null) {
                break missingId;
            }
            id = R.id.subscribeButton;
            Button subscribeButton = ViewBindings.findChildViewById(rootView, id);
            if (subscribeButton == null) {
                break missingId;
            }
            id = R.id.total;
            View total = ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }
            TotalRowBinding totalBinding = TotalRowBinding.bind(total);
            id = R.id.usageDetailsItemLayout;
            LinearLayout usageDetailsItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (usageDetailsItemLayout == null) {
                break missingId;
            }
            // Lookups follow alphabetical order of the ids, so Three is checked before Two. If
            // both labels are missing, the error names usageDetailsLabelThree.
            id = R.id.usageDetailsLabelOne;
            TextView usageDetailsLabelOne = ViewBindings.findChildViewById(rootView, id);
            if (usageDetailsLabelOne == null) {
                break missingId;
            }
            id = R.id.usageDetailsLabelThree;
            TextView usageDetailsLabelThree = ViewBindings.findChildViewById(rootView, id);
            if (usageDetailsLabelThree == null) {
                break missingId;
            }
            id = R.id.usageDetailsLabelTwo;
            TextView usageDetailsLabelTwo = ViewBindings.findChildViewById(rootView, id);
            if (usageDetailsLabelTwo == null) {
                break missingId;
            }
            id = R.id.usageDetailsText;
            TextView usageDetailsText = ViewBindings.findChildViewById(rootView, id);
            if (usageDetailsText == null) {
                break missingId;
            }
            id = R.id.validity;
            View validity = ViewBindings.findChildViewById(rootView, id);
            if (validity == null) {
                break missingId;
            }
            DescriptionDialogBinding validityBinding = DescriptionDialogBinding.bind(validity);

            // scrollView is passed twice, as the private root and as the public scrollView field.
            // The three DescriptionDialogBinding objects and the TotalRowBinding take the place of
            // their container views in the constructor.
            return new SubscriptionDetailsBinding(scrollView, cancelSubscriptionButton, coverageBinding, dataAmountBinding, itemLayout, oneTimeButton, reactivateButton, scrollView, separator, separatorLayout, subscribeButton, totalBinding, usageDetailsItemLayout, usageDetailsLabelOne, usageDetailsLabelThree, usageDetailsLabelTwo, usageDetailsText, validityBinding);
        }
        // Only failed direct lookups reach this point. For example, if every earlier id was found
        // but validity was not, the message names the validity id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
