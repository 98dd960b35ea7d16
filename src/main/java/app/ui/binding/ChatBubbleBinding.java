/*
 * Gives typed access to the twelve child views of the chat_bubble layout, rooted in a
 * ConstraintLayout. Two of those views are EmojiTextView. inflate creates the tree, and bind
 * resolves each view by id. bind either produces a fully populated binding or throws for the first
 * id it cannot find. Apart from the final view references, nothing is stored.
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
import com.vanniktech.emoji.EmojiTextView;

public final class ChatBubbleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView alertIcon;

    @NonNull
    public final TextView alertMessage;

    @NonNull
    public final TextView datestamp;

    @NonNull
    public final ImageView deleteTick;

    /**
     * This field is filled from R.id.invisMsg, so its name differs from the id used in the layout.
     * Searching the layout for invisibleMessage will not find it.
     */
    @NonNull
    public final EmojiTextView invisibleMessage;

    @NonNull
    public final ConstraintLayout mainBody;

    @NonNull
    public final ConstraintLayout msgContent;

    @NonNull
    public final ImageView sentTick;

    @NonNull
    public final LinearLayout tapRetrieveContent;

    @NonNull
    public final TextView timestamp;

    /**
     * Typed as EmojiTextView, so the view with id txtMsg in the layout must be that class or a
     * subclass. The lookup's generic result is cast on assignment, so a plain TextView there would
     * fail with ClassCastException.
     */
    @NonNull
    public final EmojiTextView txtMsg;

    @NonNull
    public final ConstraintLayout wholeRow;

    /**
     * This constructor is private and is called only from bind, after every argument has been
     * checked for null.
     */
    private ChatBubbleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView alertIcon,
                              @NonNull TextView alertMessage, @NonNull TextView datestamp,
                              @NonNull ImageView deleteTick,
                              @NonNull EmojiTextView invisibleMessage,
                              @NonNull ConstraintLayout mainBody,
                              @NonNull ConstraintLayout msgContent, @NonNull ImageView sentTick,
                              @NonNull LinearLayout tapRetrieveContent,
                              @NonNull TextView timestamp, @NonNull EmojiTextView txtMsg,
                              @NonNull ConstraintLayout wholeRow) {
        this.rootView = rootView;
        this.alertIcon = alertIcon;
        this.alertMessage = alertMessage;
        this.datestamp = datestamp;
        this.deleteTick = deleteTick;
        this.invisibleMessage = invisibleMessage;
        this.mainBody = mainBody;
        this.msgContent = msgContent;
        this.sentTick = sentTick;
        this.tapRetrieveContent = tapRetrieveContent;
        this.timestamp = timestamp;
        this.txtMsg = txtMsg;
        this.wholeRow = wholeRow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater never attaches (its third argument is false). When attachToParent is true, this
     * method calls parent.addView itself, so parent must be non-null in that case.
     */
    @NonNull
    public static ChatBubbleBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_bubble, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * The first lookup that returns null decides the error. With alertIcon and alertMessage
     * present but datestamp absent, id is R.id.datestamp when the block is left, and that name is
     * reported.
     */
    @NonNull
    public static ChatBubbleBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the error.
        int id;
        missingId: {
            id = R.id.alertIcon;
            ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
            if (alertIcon == null) {
                break missingId;
            }

            id = R.id.alertMessage;
            TextView alertMessage = ViewBindings.findChildViewById(rootView, id);
            if (alertMessage == null) {
                break missingId;
            }

            id = R.id.datestamp;
            TextView datestamp = ViewBindings.findChildViewById(rootView, id);
            if (datestamp == null) {
                break missingId;
            }

            id = R.id.deleteTick;
            ImageView deleteTick = ViewBindings.findChildViewById(rootView, id);
            if (deleteTick == null) {
                break missingId;
            }

            // If this is the first view missing, the error names invisMsg, not invisibleMessage,
            // because the message comes from the resource id.
            id = R.id.invisMsg;
            EmojiTextView invisibleMessage = ViewBindings.findChildViewById(rootView, id);
            if (invisibleMessage == null) {
                break missingId;
            }

            id = R.id.mainBody;
            ConstraintLayout mainBody = ViewBindings.findChildViewById(rootView, id);
            if (mainBody == null) {
                break missingId;
            }

            id = R.id.msgContent;
            ConstraintLayout msgContent = ViewBindings.findChildViewById(rootView, id);
            if (msgContent == null) {
                break missingId;
            }

            id = R.id.sentTick;
            ImageView sentTick = ViewBindings.findChildViewById(rootView, id);
            if (sentTick == null) {
                break missingId;
            }

            id = R.id.tapRetrieveContent;
            LinearLayout tapRetrieveContent = ViewBindings.findChildViewById(rootView, id);
            if (tapRetrieveContent == null) {
                break missingId;
            }

            id = R.id.timestamp;
            TextView timestamp = ViewBindings.findChildViewById(rootView, id);
            if (timestamp == null) {
                break missingId;
            }

            id = R.id.txtMsg;
            EmojiTextView txtMsg = ViewBindings.findChildViewById(rootView, id);
            if (txtMsg == null) {
                break missingId;
            }

            id = R.id.wholeRow;
            ConstraintLayout wholeRow = ViewBindings.findChildViewById(rootView, id);
            if (wholeRow == null) {
                break missingId;
            }

            // rootView is cast to ConstraintLayout only here, after all twelve views have been
            // found.
            return new ChatBubbleBinding((ConstraintLayout) rootView, alertIcon, alertMessage,
                    datestamp, deleteTick, invisibleMessage, mainBody, msgContent, sentTick,
                    tapRetrieveContent, timestamp, txtMsg, wholeRow);
        }
        // Only a break reaches here, so id still holds the resource whose lookup came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
