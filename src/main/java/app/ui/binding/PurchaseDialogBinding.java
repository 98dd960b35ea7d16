/*
 * Gives the purchase screen typed access to its views. bind takes an already inflated tree with a
 * ConstraintLayout root and returns an object whose final fields reference the cards, buttons,
 * star images, countdown timer texts, feature point texts and testimonial inside it. Plain views
 * are looked up directly. Each subscription button comes from an included layout, so the view
 * found under its ID is handed to SubscriptionButtonBinding.bind, and the resulting nested binding
 * is stored instead of the view. Every lookup is required and runs in a fixed order, so the first
 * missing ID ends binding with a NullPointerException naming it. There is no inflate method: the
 * caller inflates the layout and passes its root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding for the purchase layout.
 */
public final class PurchaseDialogBinding implements ViewBinding {
    
    /**
     * Same object as the public containerLayout field; kept private and exposed through getRoot.
     */
    private final ConstraintLayout rootView;
    
    // View fields (IDs converted to camelCase)
    
    /**
     * ID: @+id/altBottomAnchorCard
     * Type: MaterialCardView
     */
    public final MaterialCardView altBottomAnchorCard;
    
    /**
     * ID: @+id/altButtonsLayout
     * Type: LinearLayout
     */
    public final LinearLayout altButtonsLayout;
    
    /**
     * ID: @+id/altCancelButton
     * Type: MaterialButton
     */
    public final MaterialButton altCancelButton;
    
    /**
     * ID: @+id/altFeatureLayout
     * Type: LinearLayout
     */
    public final LinearLayout altFeatureLayout;
    
    /**
     * ID: @+id/altMainPurchaseButton
     * Type: MaterialButton
     */
    public final MaterialButton altMainPurchaseButton;
    
    /**
     * ID: @+id/altMonthlyButton
     * Type: SubscriptionButtonBinding (included layout)
     */
    public final SubscriptionButtonBinding altMonthlyButton;
    
    /**
     * ID: @+id/altMonthlyPromoButton
     * Type: SubscriptionButtonBinding (included layout)
     */
    public final SubscriptionButtonBinding altMonthlyPromoButton;
    
    /**
     * ID: @+id/altMonthlyTrialButton
     * Type: SubscriptionButtonBinding (included layout)
     */
    public final SubscriptionButtonBinding altMonthlyTrialButton;
    
    /**
     * ID: @+id/altNumberTitleText
     * Type: TextView
     */
    public final TextView altNumberTitleText;
    
    /**
     * ID: @+id/altPrivacyButton
     * Type: TextView
     */
    public final TextView altPrivacyButton;
    
    /**
     * ID: @+id/altStarFive
     * Type: ImageView
     */
    public final ImageView altStarFive;
    
    /**
     * ID: @+id/altStarFour
     * Type: ImageView
     */
    public final ImageView altStarFour;
    
    /**
     * ID: @+id/altStarOne
     * Type: ImageView
     */
    public final ImageView altStarOne;
    
    /**
     * ID: @+id/altStarThree
     * Type: ImageView
     */
    public final ImageView altStarThree;
    
    /**
     * ID: @+id/altStarTwo
     * Type: ImageView
     */
    public final ImageView altStarTwo;
    
    /**
     * ID: @+id/altTermsButton
     * Type: TextView
     */
    public final TextView altTermsButton;
    
    /**
     * ID: @+id/altTermsConditions
     * Type: TextView
     */
    public final TextView altTermsConditions;
    
    /**
     * ID: @+id/altTermsPrivacyLine
     * Type: View
     */
    public final View altTermsPrivacyLine;
    
    /**
     * ID: @+id/altTestimonial
     * Type: MaterialCardView
     */
    public final MaterialCardView altTestimonial;
    
    /**
     * ID: @+id/altTrimonthlyButton
     * Type: SubscriptionButtonBinding (included layout)
     */
    public final SubscriptionButtonBinding altTrimonthlyButton;
    
    /**
     * ID: @+id/altUnlimitedMonthlyButton
     * Type: SubscriptionButtonBinding (included layout)
     */
    public final SubscriptionButtonBinding altUnlimitedMonthlyButton;
    
    /**
     * ID: @+id/altUnlimitedYearlyButton
     * Type: SubscriptionButtonBinding (included layout)
     */
    public final SubscriptionButtonBinding altUnlimitedYearlyButton;
    
    /**
     * ID: @+id/altYearlyButton
     * Type: SubscriptionButtonBinding (included layout)
     */
    public final SubscriptionButtonBinding altYearlyButton;
    
    /**
     * The root view itself, exposed as a field.
     * Type: ConstraintLayout
     */
    public final ConstraintLayout containerLayout;
    
    /**
     * ID: @+id/bottomAnchorHeader
     * Type: TextView
     */
    public final TextView bottomAnchorHeader;
    
    /**
     * ID: @+id/countdownTimerColonText
     * Type: TextView
     */
    public final TextView countdownTimerColonText;
    
    /**
     * ID: @+id/countdownTimerGroup
     * Type: Group
     */
    public final Group countdownTimerGroup;
    
    /**
     * ID: @+id/countdownTimerLabel
     * Type: TextView
     */
    public final TextView countdownTimerLabel;
    
    /**
     * ID: @+id/countdownTimerMinutesText
     * Type: TextView
     */
    public final TextView countdownTimerMinutesText;
    
    /**
     * ID: @+id/countdownTimerSecondsText
     * Type: TextView
     */
    public final TextView countdownTimerSecondsText;
    
    /**
     * ID: @+id/customerNameText
     * Type: TextView
     */
    public final TextView customerNameText;
    
    /**
     * ID: @+id/disclaimerGroup
     * Type: Group
     */
    public final Group disclaimerGroup;
    
    /**
     * ID: @+id/dismissButton
     * Type: ImageButton
     */
    public final ImageButton dismissButton;
    
    /**
     * ID: @+id/megaDescription
     * Type: TextView
     */
    public final TextView megaDescription;
    
    /**
     * ID: @+id/megaHeadline
     * Type: TextView
     */
    public final TextView megaHeadline;
    
    /**
     * ID: @+id/megaImage
     * Type: ImageView
     */
    public final ImageView megaImage;
    
    /**
     * ID: @+id/megaPointDescriptionOne
     * Type: TextView
     */
    public final TextView megaPointDescriptionOne;
    
    /**
     * ID: @+id/megaPointDescriptionThree
     * Type: TextView
     */
    public final TextView megaPointDescriptionThree;
    
    /**
     * ID: @+id/megaPointDescriptionTwo
     * Type: TextView
     */
    public final TextView megaPointDescriptionTwo;
    
    /**
     * ID: @+id/megaPointHeaderOne
     * Type: TextView
     */
    public final TextView megaPointHeaderOne;
    
    /**
     * ID: @+id/megaPointHeaderThree
     * Type: TextView
     */
    public final TextView megaPointHeaderThree;
    
    /**
     * ID: @+id/megaPointHeaderTwo
     * Type: TextView
     */
    public final TextView megaPointHeaderTwo;
    
    /**
     * ID: @+id/megaPointsLayout
     * Type: LinearLayout
     */
    public final LinearLayout megaPointsLayout;
    
    /**
     * ID: @+id/testimonialText
     * Type: TextView
     */
    public final TextView testimonialText;

    /**
     * Private, so bind is the only caller; it supplies non-null arguments and passes the cast root
     * as both rootView and containerLayout.
     */
    private PurchaseDialogBinding(
            ConstraintLayout rootView,
            MaterialCardView altBottomAnchorCard,
            LinearLayout altButtonsLayout,
            MaterialButton altCancelButton,
            LinearLayout altFeatureLayout,
            MaterialButton altMainPurchaseButton,
            SubscriptionButtonBinding altMonthlyButton,
            SubscriptionButtonBinding altMonthlyPromoButton,
            SubscriptionButtonBinding altMonthlyTrialButton,
            TextView altNumberTitleText,
            TextView altPrivacyButton,
            ImageView altStarFive,
            ImageView altStarFour,
            ImageView altStarOne,
            ImageView altStarThree,
            ImageView altStarTwo,
            TextView altTermsButton,
            TextView altTermsConditions,
            View altTermsPrivacyLine,
            MaterialCardView altTestimonial,
            SubscriptionButtonBinding altTrimonthlyButton,
            SubscriptionButtonBinding altUnlimitedMonthlyButton,
            SubscriptionButtonBinding altUnlimitedYearlyButton,
            SubscriptionButtonBinding altYearlyButton,
            ConstraintLayout containerLayout,
            TextView bottomAnchorHeader,
            TextView countdownTimerColonText,
            Group countdownTimerGroup,
            TextView countdownTimerLabel,
            TextView countdownTimerMinutesText,
            TextView countdownTimerSecondsText,
            TextView customerNameText,
            Group disclaimerGroup,
            ImageButton dismissButton,
            TextView megaDescription,
            TextView megaHeadline,
            ImageView megaImage,
            TextView megaPointDescriptionOne,
            TextView megaPointDescriptionThree,
            TextView megaPointDescriptionTwo,
            TextView megaPointHeaderOne,
            TextView megaPointHeaderThree,
            TextView megaPointHeaderTwo,
            LinearLayout megaPointsLayout,
            TextView testimonialText
    ) {
        // Only references are stored; the views remain part of the tree passed to bind, so changes
        // made through these fields act directly on what is shown.
        this.rootView = rootView;
        this.altBottomAnchorCard = altBottomAnchorCard;
        this.altButtonsLayout = altButtonsLayout;
        this.altCancelButton = altCancelButton;
        this.altFeatureLayout = altFeatureLayout;
        this.altMainPurchaseButton = altMainPurchaseButton;
        // These fields hold nested bindings rather than views; the included layout's own views are
        // reached through them.
        this.altMonthlyButton = altMonthlyButton;
        this.altMonthlyPromoButton = altMonthlyPromoButton;
        this.altMonthlyTrialButton = altMonthlyTrialButton;
        this.altNumberTitleText = altNumberTitleText;
        this.altPrivacyButton = altPrivacyButton;
        this.altStarFive = altStarFive;
        this.altStarFour = altStarFour;
        this.altStarOne = altStarOne;
        this.altStarThree = altStarThree;
        this.altStarTwo = altStarTwo;
        this.altTermsButton = altTermsButton;
        this.altTermsConditions = altTermsConditions;
        this.altTermsPrivacyLine = altTermsPrivacyLine;
        this.altTestimonial = altTestimonial;
        this.altTrimonthlyButton = altTrimonthlyButton;
        this.altUnlimitedMonthlyButton = altUnlimitedMonthlyButton;
        this.altUnlimitedYearlyButton = altUnlimitedYearlyButton;
        this.altYearlyButton = altYearlyButton;
        // containerLayout is the root itself, not a child found by ID.
        this.containerLayout = containerLayout;
        this.bottomAnchorHeader = bottomAnchorHeader;
        this.countdownTimerColonText = countdownTimerColonText;
        this.countdownTimerGroup = countdownTimerGroup;
        this.countdownTimerLabel = countdownTimerLabel;
        this.countdownTimerMinutesText = countdownTimerMinutesText;
        this.countdownTimerSecondsText = countdownTimerSecondsText;
        this.customerNameText = customerNameText;
        // disclaimerGroup and countdownTimerGroup are ConstraintLayout Group helpers; changing a
        // Group's visibility changes that of the views it references, not just its own.
        this.disclaimerGroup = disclaimerGroup;
        this.dismissButton = dismissButton;
        this.megaDescription = megaDescription;
        this.megaHeadline = megaHeadline;
        this.megaImage = megaImage;
        this.megaPointDescriptionOne = megaPointDescriptionOne;
        this.megaPointDescriptionThree = megaPointDescriptionThree;
        this.megaPointDescriptionTwo = megaPointDescriptionTwo;
        this.megaPointHeaderOne = megaPointHeaderOne;
        this.megaPointHeaderThree = megaPointHeaderThree;
        this.megaPointHeaderTwo = megaPointHeaderTwo;
        this.megaPointsLayout = megaPointsLayout;
        this.testimonialText = testimonialText;
    }

    /**
     * Returns the same ConstraintLayout held in containerLayout, typed narrower than ViewBinding's
     * View.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    /**
     * Precondition: rootView is the inflated purchase layout, a ConstraintLayout whose descendants
     * hold every ID below; otherwise a NullPointerException or ClassCastException is thrown and no
     * binding is returned.
     */
    @NonNull
    public static PurchaseDialogBinding bind(@NonNull View rootView) {
        // Resolve views from view hierarchy
        int viewId = R.id.altBottomAnchorCard;
        // The first lookup that returns null stops binding; the lookups after it are never
        // attempted.
        MaterialCardView altBottomAnchorCard = ViewBindings.findChildViewById(rootView, R.id.altBottomAnchorCard);
        // For example, a layout missing this card throws with text of the form "Missing required
        // view with ID: <package>:id/altBottomAnchorCard", where the name comes from
        // getResourceName.
        if (altBottomAnchorCard == null) {
            viewId = R.id.altBottomAnchorCard;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // LinearLayout containers are stored as plain references; their children are bound only
        // through the IDs looked up separately below.
        viewId = R.id.altButtonsLayout;
        LinearLayout altButtonsLayout = ViewBindings.findChildViewById(rootView, R.id.altButtonsLayout);
        if (altButtonsLayout == null) {
            viewId = R.id.altButtonsLayout;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Typed as MaterialButton from the Material Components library; a plain Button under this
        // ID would fail the implicit cast with ClassCastException.
        viewId = R.id.altCancelButton;
        MaterialButton altCancelButton = ViewBindings.findChildViewById(rootView, R.id.altCancelButton);
        if (altCancelButton == null) {
            viewId = R.id.altCancelButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.altFeatureLayout;
        LinearLayout altFeatureLayout = ViewBindings.findChildViewById(rootView, R.id.altFeatureLayout);
        if (altFeatureLayout == null) {
            viewId = R.id.altFeatureLayout;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.altMainPurchaseButton;
        MaterialButton altMainPurchaseButton = ViewBindings.findChildViewById(rootView, R.id.altMainPurchaseButton);
        if (altMainPurchaseButton == null) {
            viewId = R.id.altMainPurchaseButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.altMonthlyButton;
        // For an included layout the ID sits on the include's root, so the local is typed as plain
        // View and only presence is checked here.
        View altMonthlyButtonView = ViewBindings.findChildViewById(rootView, R.id.altMonthlyButton);
        if (altMonthlyButtonView == null) {
            viewId = R.id.altMonthlyButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        // Binding of the included layout is delegated; anything SubscriptionButtonBinding.bind
        // throws propagates out of this method unchanged, and no PurchaseDialogBinding is built.
        SubscriptionButtonBinding altMonthlyButton = SubscriptionButtonBinding.bind(altMonthlyButtonView);
        
        // Same pattern as altMonthlyButton: check that the include root exists, then wrap it in
        // its own nested binding.
        viewId = R.id.altMonthlyPromoButton;
        View altMonthlyPromoButtonView = ViewBindings.findChildViewById(rootView, R.id.altMonthlyPromoButton);
        if (altMonthlyPromoButtonView == null) {
            viewId = R.id.altMonthlyPromoButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        // Each include gets its own SubscriptionButtonBinding instance, built from the distinct
        // view found under its own ID.
        SubscriptionButtonBinding altMonthlyPromoButton = SubscriptionButtonBinding.bind(altMonthlyPromoButtonView);
        
        viewId = R.id.altMonthlyTrialButton;
        View altMonthlyTrialButtonView = ViewBindings.findChildViewById(rootView, R.id.altMonthlyTrialButton);
        if (altMonthlyTrialButtonView == null) {
            viewId = R.id.altMonthlyTrialButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        SubscriptionButtonBinding altMonthlyTrialButton = SubscriptionButtonBinding.bind(altMonthlyTrialButtonView);
        
        // Plain TextView lookups resume here, after the three included monthly buttons.
        viewId = R.id.altNumberTitleText;
        TextView altNumberTitleText = ViewBindings.findChildViewById(rootView, R.id.altNumberTitleText);
        if (altNumberTitleText == null) {
            viewId = R.id.altNumberTitleText;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Though named as a button, the field is typed TextView, so the cast accepts any TextView
        // subclass, Button included.
        viewId = R.id.altPrivacyButton;
        TextView altPrivacyButton = ViewBindings.findChildViewById(rootView, R.id.altPrivacyButton);
        if (altPrivacyButton == null) {
            viewId = R.id.altPrivacyButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // The five star images are looked up separately, each with its own null check; they are
        // not gathered into an array, so code that treats them as a row must name all five fields.
        viewId = R.id.altStarFive;
        ImageView altStarFive = ViewBindings.findChildViewById(rootView, R.id.altStarFive);
        if (altStarFive == null) {
            viewId = R.id.altStarFive;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.altStarFour;
        ImageView altStarFour = ViewBindings.findChildViewById(rootView, R.id.altStarFour);
        if (altStarFour == null) {
            viewId = R.id.altStarFour;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.altStarOne;
        ImageView altStarOne = ViewBindings.findChildViewById(rootView, R.id.altStarOne);
        if (altStarOne == null) {
            viewId = R.id.altStarOne;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.altStarThree;
        ImageView altStarThree = ViewBindings.findChildViewById(rootView, R.id.altStarThree);
        if (altStarThree == null) {
            viewId = R.id.altStarThree;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Last of the star images; past this point every altStar local is known to be non-null.
        viewId = R.id.altStarTwo;
        ImageView altStarTwo = ViewBindings.findChildViewById(rootView, R.id.altStarTwo);
        if (altStarTwo == null) {
            viewId = R.id.altStarTwo;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Like altPrivacyButton, this button-named field is typed TextView and accepts any
        // TextView subclass.
        viewId = R.id.altTermsButton;
        TextView altTermsButton = ViewBindings.findChildViewById(rootView, R.id.altTermsButton);
        if (altTermsButton == null) {
            viewId = R.id.altTermsButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // altTermsConditions is a separate TextView from altTermsButton, and both must exist.
        viewId = R.id.altTermsConditions;
        TextView altTermsConditions = ViewBindings.findChildViewById(rootView, R.id.altTermsConditions);
        if (altTermsConditions == null) {
            viewId = R.id.altTermsConditions;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Bound as plain View, so any view class under this ID is accepted and only presence is
        // checked.
        viewId = R.id.altTermsPrivacyLine;
        View altTermsPrivacyLine = ViewBindings.findChildViewById(rootView, R.id.altTermsPrivacyLine);
        if (altTermsPrivacyLine == null) {
            viewId = R.id.altTermsPrivacyLine;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // A second MaterialCardView after altBottomAnchorCard; both casts need a MaterialCardView
        // or a subclass under the ID.
        viewId = R.id.altTestimonial;
        MaterialCardView altTestimonial = ViewBindings.findChildViewById(rootView, R.id.altTestimonial);
        if (altTestimonial == null) {
            viewId = R.id.altTestimonial;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // The remaining included buttons follow the same find, check, then nested bind pattern as
        // the monthly ones.
        viewId = R.id.altTrimonthlyButton;
        View altTrimonthlyButtonView = ViewBindings.findChildViewById(rootView, R.id.altTrimonthlyButton);
        if (altTrimonthlyButtonView == null) {
            viewId = R.id.altTrimonthlyButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        SubscriptionButtonBinding altTrimonthlyButton = SubscriptionButtonBinding.bind(altTrimonthlyButtonView);
        
        // For included buttons the error message names the include's ID, not any view inside the
        // included layout.
        viewId = R.id.altUnlimitedMonthlyButton;
        View altUnlimitedMonthlyButtonView = ViewBindings.findChildViewById(rootView, R.id.altUnlimitedMonthlyButton);
        if (altUnlimitedMonthlyButtonView == null) {
            viewId = R.id.altUnlimitedMonthlyButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        SubscriptionButtonBinding altUnlimitedMonthlyButton = SubscriptionButtonBinding.bind(altUnlimitedMonthlyButtonView);
        
        viewId = R.id.altUnlimitedYearlyButton;
        View altUnlimitedYearlyButtonView = ViewBindings.findChildViewById(rootView, R.id.altUnlimitedYearlyButton);
        if (altUnlimitedYearlyButtonView == null) {
            viewId = R.id.altUnlimitedYearlyButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        SubscriptionButtonBinding altUnlimitedYearlyButton = SubscriptionButtonBinding.bind(altUnlimitedYearlyButtonView);
        
        viewId = R.id.altYearlyButton;
        View altYearlyButtonView = ViewBindings.findChildViewById(rootView, R.id.altYearlyButton);
        if (altYearlyButtonView == null) {
            viewId = R.id.altYearlyButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        // altYearlyButton is the last nested binding; every included layout is bound before the
        // root cast below.
        SubscriptionButtonBinding altYearlyButton = SubscriptionButtonBinding.bind(altYearlyButtonView);
        
        // The root cast comes after the alternate section's lookups, so a missing view among them
        // is reported before a root of the wrong type is, and the type mismatch surfaces only once
        // all of them were found.
        ConstraintLayout containerLayout = (ConstraintLayout) rootView;
        
        // The root is the @NonNull argument itself, so it gets no null check, unlike the children.
        viewId = R.id.bottomAnchorHeader;
        TextView bottomAnchorHeader = ViewBindings.findChildViewById(rootView, R.id.bottomAnchorHeader);
        if (bottomAnchorHeader == null) {
            viewId = R.id.bottomAnchorHeader;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // The countdown display is split into separate minutes, colon and seconds TextViews plus a
        // label, so callers set each part on its own.
        viewId = R.id.countdownTimerColonText;
        TextView countdownTimerColonText = ViewBindings.findChildViewById(rootView, R.id.countdownTimerColonText);
        if (countdownTimerColonText == null) {
            viewId = R.id.countdownTimerColonText;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // The Group helper is itself a view in the tree, so findChildViewById finds it like any
        // other child.
        viewId = R.id.countdownTimerGroup;
        Group countdownTimerGroup = ViewBindings.findChildViewById(rootView, R.id.countdownTimerGroup);
        if (countdownTimerGroup == null) {
            viewId = R.id.countdownTimerGroup;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // countdownTimerLabel is found by its own ID, independently of the Group above; which
        // views a Group references is set in the layout, not here.
        viewId = R.id.countdownTimerLabel;
        TextView countdownTimerLabel = ViewBindings.findChildViewById(rootView, R.id.countdownTimerLabel);
        if (countdownTimerLabel == null) {
            viewId = R.id.countdownTimerLabel;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Minutes and seconds are separate required views; a layout that merges them into one
        // TextView fails here.
        viewId = R.id.countdownTimerMinutesText;
        TextView countdownTimerMinutesText = ViewBindings.findChildViewById(rootView, R.id.countdownTimerMinutesText);
        if (countdownTimerMinutesText == null) {
            viewId = R.id.countdownTimerMinutesText;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Last of the countdown texts; together with the colon and label above, all timer parts
        // are now non-null.
        viewId = R.id.countdownTimerSecondsText;
        TextView countdownTimerSecondsText = ViewBindings.findChildViewById(rootView, R.id.countdownTimerSecondsText);
        if (countdownTimerSecondsText == null) {
            viewId = R.id.countdownTimerSecondsText;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.customerNameText;
        TextView customerNameText = ViewBindings.findChildViewById(rootView, R.id.customerNameText);
        if (customerNameText == null) {
            viewId = R.id.customerNameText;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // disclaimerGroup must be present in the tree; visibility does not affect
        // findChildViewById, so a view set to GONE is still found.
        viewId = R.id.disclaimerGroup;
        Group disclaimerGroup = ViewBindings.findChildViewById(rootView, R.id.disclaimerGroup);
        if (disclaimerGroup == null) {
            viewId = R.id.disclaimerGroup;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // dismissButton is an ImageButton, unlike the MaterialButton cancel and purchase buttons
        // above, so a MaterialButton under this ID fails the cast.
        viewId = R.id.dismissButton;
        ImageButton dismissButton = ViewBindings.findChildViewById(rootView, R.id.dismissButton);
        if (dismissButton == null) {
            viewId = R.id.dismissButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // The mega texts and image are resolved one by one; the three point headers and three
        // point descriptions are separate fields named with matching One, Two and Three suffixes.
        viewId = R.id.megaDescription;
        TextView megaDescription = ViewBindings.findChildViewById(rootView, R.id.megaDescription);
        if (megaDescription == null) {
            viewId = R.id.megaDescription;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.megaHeadline;
        TextView megaHeadline = ViewBindings.findChildViewById(rootView, R.id.megaHeadline);
        if (megaHeadline == null) {
            viewId = R.id.megaHeadline;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // megaImage is cast to ImageView; an ImageButton under this ID also passes, since
        // ImageButton extends ImageView.
        viewId = R.id.megaImage;
        ImageView megaImage = ViewBindings.findChildViewById(rootView, R.id.megaImage);
        if (megaImage == null) {
            viewId = R.id.megaImage;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.megaPointDescriptionOne;
        TextView megaPointDescriptionOne = ViewBindings.findChildViewById(rootView, R.id.megaPointDescriptionOne);
        if (megaPointDescriptionOne == null) {
            viewId = R.id.megaPointDescriptionOne;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Lookup order here runs One, Three, Two for both descriptions and headers; the order only
        // decides which view is named when several are missing.
        viewId = R.id.megaPointDescriptionThree;
        TextView megaPointDescriptionThree = ViewBindings.findChildViewById(rootView, R.id.megaPointDescriptionThree);
        if (megaPointDescriptionThree == null) {
            viewId = R.id.megaPointDescriptionThree;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.megaPointDescriptionTwo;
        TextView megaPointDescriptionTwo = ViewBindings.findChildViewById(rootView, R.id.megaPointDescriptionTwo);
        if (megaPointDescriptionTwo == null) {
            viewId = R.id.megaPointDescriptionTwo;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.megaPointHeaderOne;
        TextView megaPointHeaderOne = ViewBindings.findChildViewById(rootView, R.id.megaPointHeaderOne);
        if (megaPointHeaderOne == null) {
            viewId = R.id.megaPointHeaderOne;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.megaPointHeaderThree;
        TextView megaPointHeaderThree = ViewBindings.findChildViewById(rootView, R.id.megaPointHeaderThree);
        if (megaPointHeaderThree == null) {
            viewId = R.id.megaPointHeaderThree;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.megaPointHeaderTwo;
        TextView megaPointHeaderTwo = ViewBindings.findChildViewById(rootView, R.id.megaPointHeaderTwo);
        if (megaPointHeaderTwo == null) {
            viewId = R.id.megaPointHeaderTwo;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // megaPointsLayout is the LinearLayout container; the point texts above were found by
        // their own IDs, not through it.
        viewId = R.id.megaPointsLayout;
        LinearLayout megaPointsLayout = ViewBindings.findChildViewById(rootView, R.id.megaPointsLayout);
        if (megaPointsLayout == null) {
            viewId = R.id.megaPointsLayout;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Last required lookup; getting past it means every argument passed to the constructor
        // below is non-null.
        viewId = R.id.testimonialText;
        TextView testimonialText = ViewBindings.findChildViewById(rootView, R.id.testimonialText);
        if (testimonialText == null) {
            viewId = R.id.testimonialText;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // containerLayout is passed twice, once as the private root and once as the public field,
        // so getRoot() and containerLayout always return the same object.
        return new PurchaseDialogBinding(containerLayout,
            altBottomAnchorCard,
            altButtonsLayout,
            altCancelButton,
            altFeatureLayout,
            altMainPurchaseButton,
            altMonthlyButton,
            altMonthlyPromoButton,
            altMonthlyTrialButton,
            altNumberTitleText,
            altPrivacyButton,
            altStarFive,
            altStarFour,
            altStarOne,
            altStarThree,
            altStarTwo,
            altTermsButton,
            altTermsConditions,
            altTermsPrivacyLine,
            altTestimonial,
            altTrimonthlyButton,
            altUnlimitedMonthlyButton,
            altUnlimitedYearlyButton,
            altYearlyButton,
            containerLayout,
            bottomAnchorHeader,
            countdownTimerColonText,
            countdownTimerGroup,
            countdownTimerLabel,
            countdownTimerMinutesText,
            countdownTimerSecondsText,
            customerNameText,
            disclaimerGroup,
            dismissButton,
            megaDescription,
            megaHeadline,
            megaImage,
            megaPointDescriptionOne,
            megaPointDescriptionThree,
            megaPointDescriptionTwo,
            megaPointHeaderOne,
            megaPointHeaderThree,
            megaPointHeaderTwo,
            megaPointsLayout,
            testimonialText
        );
    }
}
