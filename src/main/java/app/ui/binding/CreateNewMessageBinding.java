/*
 * Binds the new message screen, whose root is a RelativeLayout, and exposes seventeen required
 * view fields. They cover recipient entry, the contact list, an emoji message box, image preview
 * and the send controls. inflate builds the layout and delegates to bind, which walks the ids in a
 * fixed order and stops at the first it cannot find. A failed lookup leaves the block through a
 * labeled break and throws a NullPointerException naming that id, so a returned binding has no
 * null fields. The root appears twice: as rootView behind getRoot and as the public contentLayout
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.vanniktech.emoji.EmojiEditText;

public final class CreateNewMessageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Refers to the same object as rootView. bind fills both from the root cast to RelativeLayout,
     * without any id lookup.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ConstraintLayout addressBox;

    @NonNull
    public final ImageView cancelImage;

    @NonNull
    public final ImageButton chooseImageButton;

    @NonNull
    public final ImageButton contactButton;

    @NonNull
    public final RecyclerView contactList;

    /**
     * Found by the platform's empty id rather than an app id, so the layout must give this
     * TextView that framework id.
     */
    @NonNull
    public final TextView emptyView;

    @NonNull
    public final ImageView imagePreview;

    @NonNull
    public final MaterialCardView imagePreviewLayout;

    @NonNull
    public final ConstraintLayout listGroup;

    /**
     * The view under this id must be an EmojiEditText, otherwise the typed assignment in bind
     * throws ClassCastException.
     */
    @NonNull
    public final EmojiEditText messageBox;

    @NonNull
    public final RelativeLayout messageLine;

    @NonNull
    public final RelativeLayout previewOrEditText;

    @NonNull
    public final Chip recipientChip;

    @NonNull
    public final AutoCompleteTextView recipientInput;

    @NonNull
    public final ImageButton sendButton;

    @NonNull
    public final TextView toLabel;

    private CreateNewMessageBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout contentLayout,
            @NonNull ConstraintLayout addressBox,
            @NonNull ImageView cancelImage,
            @NonNull ImageButton chooseImageButton,
            @NonNull ImageButton contactButton,
            @NonNull RecyclerView contactList,
            @NonNull TextView emptyView,
            @NonNull ImageView imagePreview,
            @NonNull MaterialCardView imagePreviewLayout,
            @NonNull ConstraintLayout listGroup,
            @NonNull EmojiEditText messageBox,
            @NonNull RelativeLayout messageLine,
            @NonNull RelativeLayout previewOrEditText,
            @NonNull Chip recipientChip,
            @NonNull AutoCompleteTextView recipientInput,
            @NonNull ImageButton sendButton,
            @NonNull TextView toLabel) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.addressBox = addressBox;
        this.cancelImage = cancelImage;
        this.chooseImageButton = chooseImageButton;
        this.contactButton = contactButton;
        this.contactList = contactList;
        this.emptyView = emptyView;
        this.imagePreview = imagePreview;
        this.imagePreviewLayout = imagePreviewLayout;
        this.listGroup = listGroup;
        this.messageBox = messageBox;
        this.messageLine = messageLine;
        this.previewOrEditText = previewOrEditText;
        this.recipientChip = recipientChip;
        this.recipientInput = recipientInput;
        this.sendButton = sendButton;
        this.toLabel = toLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateNewMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. addView attaches the root when attachToParent is
        // true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_create_new_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateNewMessageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is taken as contentLayout before any lookup. A root that is not a
            // RelativeLayout therefore throws ClassCastException here, ahead of every missing-view
            // check.
            RelativeLayout contentLayout = (RelativeLayout) rootView;
            id = R.id.address_box;
            ConstraintLayout addressBox = ViewBindings.findChildViewById(rootView, id);
            if (addressBox == null) {
                break missingId;
            }
            id = R.id.cancelImage;
            ImageView cancelImage = ViewBindings.findChildViewById(rootView, id);
            if (cancelImage == null) {
                break missingId;
            }
            id = R.id.chooseImageButton;
            ImageButton chooseImageButton = ViewBindings.findChildViewById(rootView, id);
            if (chooseImageButton == null) {
                break missingId;
            }
            id = R.id.contactButton;
            ImageButton contactButton = ViewBindings.findChildViewById(rootView, id);
            if (contactButton == null) {
                break missingId;
            }
            id = R.id.contactList;
            RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
            if (contactList == null) {
                break missingId;
            }
            // Switches to the platform id namespace for this one lookup. If the view is missing,
            // getResourceName reports the framework name, android:id/empty, instead of an app id.
            id = android.R.id.empty;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            id = R.id.imagePreview;
            ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
            if (imagePreview == null) {
                break missingId;
            }
            id = R.id.imagePreviewLayout;
            MaterialCardView imagePreviewLayout = ViewBindings.findChildViewById(rootView, id);
            if (imagePreviewLayout == null) {
                break missingId;
            }
            id = R.id.listGroup;
            ConstraintLayout listGroup = ViewBindings.findChildViewById(rootView, id);
            if (listGroup == null) {
                break missingId;
            }
            id = R.id.messageBox;
            EmojiEditText messageBox = ViewBindings.findChildViewById(rootView, id);
            if (messageBox == null) {
                break missingId;
            }
            id = R.id.messageLine;
            RelativeLayout messageLine = ViewBindings.findChildViewById(rootView, id);
            if (messageLine == null) {
                break missingId;
            }
            id = R.id.previewOrEditText;
            RelativeLayout previewOrEditText = ViewBindings.findChildViewById(rootView, id);
            if (previewOrEditText == null) {
                break missingId;
            }
            id = R.id.recipientChip;
            // recipientChip and recipientInput are both required, so the layout must contain the
            // chip and the input view together for bind to succeed.
            Chip recipientChip = ViewBindings.findChildViewById(rootView, id);
            if (recipientChip == null) {
                break missingId;
            }
            id = R.id.recipientInput;
            AutoCompleteTextView recipientInput = ViewBindings.findChildViewById(rootView, id);
            if (recipientInput == null) {
                break missingId;
            }
            id = R.id.sendButton;
            ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
            if (sendButton == null) {
                break missingId;
            }
            id = R.id.toLabel;
            TextView toLabel = ViewBindings.findChildViewById(rootView, id);
            if (toLabel == null) {
                break missingId;
            }
            // Passes the root twice, as the private rootView and as contentLayout, both already
            // cast to RelativeLayout.
            return new CreateNewMessageBinding((RelativeLayout) rootView, contentLayout, addressBox, cancelImage, chooseImageButton, contactButton, contactList, emptyView, imagePreview, imagePreviewLayout, listGroup, messageBox, messageLine, previewOrEditText, recipientChip, recipientInput, sendButton, toLabel);
        }
        // id holds the first id that was not found. For example, if addressBox, cancelImage,
        // chooseImageButton and contactButton were found but contactList was not, the message
        // names the contactList id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
