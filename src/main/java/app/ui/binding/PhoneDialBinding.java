/*
 * Wraps an already inflated phone dial view tree in an object whose final fields point straight at
 * its child views, so callers reach each view through a field instead of repeated findViewById
 * calls. inflate builds the tree from phone_dial_layout and hands its root to bind, and bind can
 * also be called directly on a tree inflated elsewhere. bind casts the root to ConstraintLayout
 * and resolves the children in a fixed order. It throws on the first required view that is absent.
 * jumpToBottomButton, nativeAdContainer and scrollView are accepted as null. Fields are set once
 * in the private constructor and never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.phoner.ui.components.ThemeAwareTextView;
import com.renrino.textvault.R;

/**
 * View binding for phone_dial_layout.xml.
 */
public final class PhoneDialBinding implements ViewBinding {
    
    /**
     * Holds the same object as the public mainLayout field; getRoot returns it to satisfy
     * ViewBinding.
     */
    private final ConstraintLayout rootView;
    
    /**
     * The root view itself, exposed as a field.
     * Type: ConstraintLayout
     */
    public final ConstraintLayout mainLayout;
    
    /**
     * ID: @+id/buttonLookup
     * Type: ImageButton
     */
    public final ImageButton lookupButton;
    
    /**
     * ID: @+id/contactButton
     * Type: ThemeAwareTextView
     */
    public final ThemeAwareTextView contactButton;
    
    /**
     * ID: @+id/contactName
     * Type: TextView
     */
    public final TextView contactName;
    
    /**
     * ID: @+id/content
     * Type: ConstraintLayout
     */
    public final ConstraintLayout contentLayout;
    
    /**
     * ID: @+id/displayGroup
     * Type: LinearLayout
     */
    public final LinearLayout displayGroup;
    
    /**
     * ID: @+id/flagButton
     * Type: ImageButton
     */
    public final ImageButton flagButton;
    
    /**
     * ID: @+id/guideline
     * Type: Guideline
     */
    public final Guideline guideline;
    
    /**
     * ID: @+id/jumpToBottomButton
     * Type: ImageButton
     */
    public final ImageButton jumpToBottomButton;
    
    /**
     * ID: @+id/nativeAdContainer
     * Type: FrameLayout
     */
    public final FrameLayout nativeAdContainer;
    
    /**
     * ID: @+id/optionsGroup
     * Type: LinearLayout
     */
    public final LinearLayout optionsGroup;
    
    /**
     * ID: @+id/phoneInputText
     * Type: EditText
     */
    public final EditText phoneInputText;
    
    /**
     * ID: @+id/scrollView
     * Type: ScrollView
     */
    public final ScrollView scrollView;

    /**
     * Private, so instances come only from bind, which has already null-checked every required
     * reference; the three optional views may still arrive here as null.
     */
    private PhoneDialBinding(
            ConstraintLayout rootView,
            ConstraintLayout mainLayout,
            ImageButton lookupButton,
            ThemeAwareTextView contactButton,
            TextView contactName,
            ConstraintLayout contentLayout,
            LinearLayout displayGroup,
            ImageButton flagButton,
            Guideline guideline,
            ImageButton jumpToBottomButton,
            FrameLayout nativeAdContainer,
            LinearLayout optionsGroup,
            EditText phoneInputText,
            ScrollView scrollView
    ) {
        // Plain assignments; no view is inspected or modified while the binding is built.
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.lookupButton = lookupButton;
        this.contactButton = contactButton;
        this.contactName = contactName;
        this.contentLayout = contentLayout;
        this.displayGroup = displayGroup;
        this.flagButton = flagButton;
        this.guideline = guideline;
        this.jumpToBottomButton = jumpToBottomButton;
        this.nativeAdContainer = nativeAdContainer;
        this.optionsGroup = optionsGroup;
        this.phoneInputText = phoneInputText;
        this.scrollView = scrollView;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast to use
     * layout-specific methods.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    /**
     * Precondition: rootView must be a ConstraintLayout whose descendants carry each required ID
     * below; otherwise an exception is thrown and no binding is returned.
     */
    @NonNull
    public static PhoneDialBinding bind(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // before any missing-view check is reached.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        // Resolve views from view hierarchy
        int viewId = R.id.buttonLookup;
        // ViewBindings.findChildViewById searches the root's descendants and returns null when
        // none has the ID; the buttonLookup ID feeds the field named lookupButton.
        ImageButton buttonLookup = ViewBindings.findChildViewById(rootView, R.id.buttonLookup);
        // viewId holds the ID whose resource name goes into the message, so a layout without this
        // button fails with text of the form "Missing required view with ID:
        // <package>:id/buttonLookup".
        if (buttonLookup == null) {
            viewId = R.id.buttonLookup;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Checks run one at a time in this order, so only the first absent view is reported and
        // the views after it are never looked up.
        viewId = R.id.contactButton;
        // The generic result is cast to the local's declared type at assignment, so an ID on a
        // view of another class fails with ClassCastException rather than the NullPointerException
        // below.
        ThemeAwareTextView contactButton = ViewBindings.findChildViewById(rootView, R.id.contactButton);
        if (contactButton == null) {
            viewId = R.id.contactButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.contactName;
        TextView contactName = ViewBindings.findChildViewById(rootView, R.id.contactName);
        if (contactName == null) {
            viewId = R.id.contactName;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // The content ID feeds the contentLayout field, typed ConstraintLayout, nested inside the
        // ConstraintLayout root.
        viewId = com.renrino.textvault.R.id.content;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, com.renrino.textvault.R.id.content);
        if (contentLayout == null) {
            viewId = com.renrino.textvault.R.id.content;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.displayGroup;
        LinearLayout displayGroup = ViewBindings.findChildViewById(rootView, R.id.displayGroup);
        if (displayGroup == null) {
            viewId = R.id.displayGroup;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.flagButton;
        ImageButton flagButton = ViewBindings.findChildViewById(rootView, R.id.flagButton);
        if (flagButton == null) {
            viewId = R.id.flagButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // A Guideline is a ConstraintLayout helper view, so it is found like any other child and
        // must be present.
        viewId = R.id.guideline;
        Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
        if (guideline == null) {
            viewId = R.id.guideline;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // No null check here: these two views, and scrollView below, are passed on as null when
        // the layout lacks them, so callers must test them before use.
        ImageButton jumpToBottomButton = ViewBindings.findChildViewById(rootView, R.id.jumpToBottomButton);
        FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, R.id.nativeAdContainer);
        
        viewId = R.id.optionsGroup;
        LinearLayout optionsGroup = ViewBindings.findChildViewById(rootView, R.id.optionsGroup);
        if (optionsGroup == null) {
            viewId = R.id.optionsGroup;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.phoneInputText;
        EditText phoneInputText = ViewBindings.findChildViewById(rootView, R.id.phoneInputText);
        if (phoneInputText == null) {
            viewId = R.id.phoneInputText;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Looked up without a check, like the two views above; a missing scroll view yields a null
        // field instead of an exception.
        ScrollView scrollView = ViewBindings.findChildViewById(rootView, com.renrino.textvault.R.id.scrollView);
        
        // rootLayout is passed twice, filling both the private rootView and the public mainLayout
        // with the same object.
        return new PhoneDialBinding(rootLayout,
            rootLayout,
            buttonLookup,
            contactButton,
            contactName,
            contentLayout,
            displayGroup,
            flagButton,
            guideline,
            jumpToBottomButton,
            nativeAdContainer,
            optionsGroup,
            phoneInputText,
            scrollView
        );
    }
    
    /**
     * Inflates phone_dial_layout and binds it; parent must be non-null whenever attachToParent is
     * true.
     */
    @NonNull
    public static PhoneDialBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToParent false still lets a non-null parent supply layout
        // parameters for the root, while the attaching itself is done explicitly below.
        View root = inflater.inflate(R.layout.phone_dial_layout, parent, false);
        // Attaching happens before bind, so if a required view is missing the root has already
        // been added to parent when the exception is thrown.
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding is built from the inflated root whether or not it was attached.
        return bind(root);
    }
}
