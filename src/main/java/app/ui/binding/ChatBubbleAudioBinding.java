/*
 * Gives typed access to the fifteen child views of the chat_bubble_audio layout, whose root is a
 * ConstraintLayout. inflate builds the view tree from that layout and passes it to bind. bind
 * looks up every child by id and fails on the first one that is absent. A caller therefore gets
 * either a binding with every field set or an exception, never a partly filled binding. The class
 * holds only final view references and registers no listeners.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Every public field is final and non-null once bind returns, so callers can use them without null
 * checks.
 */
public final class ChatBubbleAudioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView currentPlaybackPosition;

    @NonNull
    public final TextView datestamp;

    @NonNull
    public final ImageView deleteTick;

    @NonNull
    public final TextView keepAudioForNDays;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final ConstraintLayout mainBody;

    @NonNull
    public final ConstraintLayout msgContent;

    @NonNull
    public final ImageButton playStopButton;

    @NonNull
    public final LinearLayout playbackControls;

    @NonNull
    public final SeekBar recordingSeekBar;

    @NonNull
    public final ImageView sentTick;

    @NonNull
    public final TextView timestamp;

    @NonNull
    public final ImageButton txtIcon;

    @NonNull
    public final TextView txtMsg;

    @NonNull
    public final ConstraintLayout wholeRow;

    /**
     * The constructor is private, leaving bind as the only path that creates instances. It stores
     * its arguments without checking them and relies on bind having already rejected nulls.
     */
    private ChatBubbleAudioBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull TextView currentPlaybackPosition,
                                   @NonNull TextView datestamp, @NonNull ImageView deleteTick,
                                   @NonNull TextView keepAudioForNDays, @NonNull ProgressBar loading,
                                   @NonNull ConstraintLayout mainBody,
                                   @NonNull ConstraintLayout msgContent,
                                   @NonNull ImageButton playStopButton,
                                   @NonNull LinearLayout playbackControls,
                                   @NonNull SeekBar recordingSeekBar, @NonNull ImageView sentTick,
                                   @NonNull TextView timestamp, @NonNull ImageButton txtIcon,
                                   @NonNull TextView txtMsg, @NonNull ConstraintLayout wholeRow) {
        this.rootView = rootView;
        this.currentPlaybackPosition = currentPlaybackPosition;
        this.datestamp = datestamp;
        this.deleteTick = deleteTick;
        this.keepAudioForNDays = keepAudioForNDays;
        this.loading = loading;
        this.mainBody = mainBody;
        this.msgContent = msgContent;
        this.playStopButton = playStopButton;
        this.playbackControls = playbackControls;
        this.recordingSeekBar = recordingSeekBar;
        this.sentTick = sentTick;
        this.timestamp = timestamp;
        this.txtIcon = txtIcon;
        this.txtMsg = txtMsg;
        this.wholeRow = wholeRow;
    }

    /**
     * Returns the view bind received, typed as ConstraintLayout. For a binding made by inflate,
     * this is the inflated root of chat_bubble_audio.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so that the inflater returns the layout's own root rather
     * than the parent, then attaches by hand. The parent, when given, still supplies layout params
     * during inflation. When attachToParent is true, parent must be non-null, because addView is
     * called on it.
     */
    @NonNull
    public static ChatBubbleAudioBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_bubble_audio, parent, false);
        if (attachToParent) {
            // addView with no index appends the new row as the parent's last child.
            parent.addView(root);
        }

        // Checking happens here, right after inflation, so a layout missing any of the fifteen ids
        // fails when the binding is created rather than when a field is first used.
        return bind(root);
    }

    /**
     * Precondition: rootView is a ConstraintLayout with all fifteen ids among its descendants. The
     * root itself is never matched by a lookup; it is only cast once every child has been found.
     */
    @NonNull
    public static ChatBubbleAudioBinding bind(@NonNull View rootView) {
        // The id being looked up is kept so a missing view can be named in the error.
        int id;
        // Lookups run in field order, and the first null exits here with id naming that view;
        // later ids are not searched. If only loading is absent, for instance, the first four
        // lookups succeed, id becomes R.id.loading, and the error names loading.
        missingId: {
            id = R.id.currentPlaybackPosition;
            TextView currentPlaybackPosition = ViewBindings.findChildViewById(rootView, id);
            if (currentPlaybackPosition == null) {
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

            id = R.id.keepAudioForNDays;
            TextView keepAudioForNDays = ViewBindings.findChildViewById(rootView, id);
            if (keepAudioForNDays == null) {
                break missingId;
            }

            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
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

            id = R.id.playStopButton;
            ImageButton playStopButton = ViewBindings.findChildViewById(rootView, id);
            if (playStopButton == null) {
                break missingId;
            }

            id = R.id.playbackControls;
            LinearLayout playbackControls = ViewBindings.findChildViewById(rootView, id);
            if (playbackControls == null) {
                break missingId;
            }

            id = R.id.recordingSeekBar;
            SeekBar recordingSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (recordingSeekBar == null) {
                break missingId;
            }

            id = R.id.sentTick;
            ImageView sentTick = ViewBindings.findChildViewById(rootView, id);
            if (sentTick == null) {
                break missingId;
            }

            id = R.id.timestamp;
            TextView timestamp = ViewBindings.findChildViewById(rootView, id);
            if (timestamp == null) {
                break missingId;
            }

            id = R.id.txtIcon;
            ImageButton txtIcon = ViewBindings.findChildViewById(rootView, id);
            if (txtIcon == null) {
                break missingId;
            }

            id = R.id.txtMsg;
            TextView txtMsg = ViewBindings.findChildViewById(rootView, id);
            if (txtMsg == null) {
                break missingId;
            }

            id = R.id.wholeRow;
            ConstraintLayout wholeRow = ViewBindings.findChildViewById(rootView, id);
            if (wholeRow == null) {
                break missingId;
            }

            // This line is reached only when all fifteen lookups returned non-null, which is what
            // allows every field to be marked NonNull.
            return new ChatBubbleAudioBinding((ConstraintLayout) rootView, currentPlaybackPosition,
                    datestamp, deleteTick, keepAudioForNDays, loading, mainBody, msgContent,
                    playStopButton, playbackControls, recordingSeekBar, sentTick, timestamp,
                    txtIcon, txtMsg, wholeRow);
        }
        // id holds the lookup that failed, and its resource name becomes part of the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
