/*
 * Collects references to the playback control views of an already inflated tree whose root is a
 * LinearLayout, so screen code reaches the position and length texts, the seek bar and the buttons
 * through fields. bind is the only way to create an instance, and there is no inflate method, so
 * the caller inflates the layout itself and passes the root in. Every child is required: bind
 * looks each one up in a fixed order and throws on the first that is missing. It casts the root
 * only after all lookups have succeeded.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * View binding for the recording playback controls layout.
 */
public final class PlaybackControlsBinding implements ViewBinding {
    
    /**
     * Root of the tree passed to bind, cast to LinearLayout; unlike the child fields it is not
     * public and is reached only through getRoot.
     */
    private final LinearLayout rootView;
    
    // View fields (IDs converted to camelCase)
    
    /**
     * ID: @+id/currentPlaybackPosition
     * Type: TextView
     */
    public final TextView currentPlaybackPosition;
    
    /**
     * ID: @+id/doneButton
     * Type: ImageButton
     */
    public final ImageButton doneButton;
    
    /**
     * ID: @+id/helpText
     * Type: TextView
     */
    public final TextView helpText;
    
    /**
     * ID: @+id/middleMainButton
     * Type: ImageButton
     */
    public final ImageButton middleMainButton;
    
    /**
     * ID: @+id/playButton
     * Type: ImageButton
     */
    public final ImageButton playButton;
    
    /**
     * ID: @+id/playbackControls
     * Type: ConstraintLayout
     */
    public final ConstraintLayout playbackControls;
    
    /**
     * ID: @+id/playbackLength
     * Type: TextView
     */
    public final TextView playbackLength;
    
    /**
     * ID: @+id/recordPlayDone
     * Type: ConstraintLayout
     */
    public final ConstraintLayout recordPlayDone;
    
    /**
     * ID: @+id/recordingSeekBar
     * Type: SeekBar
     */
    public final SeekBar recordingSeekBar;

    /**
     * Reached only from bind, after every child argument has passed its null check.
     */
    private PlaybackControlsBinding(
            LinearLayout rootView,
            TextView currentPlaybackPosition,
            ImageButton doneButton,
            TextView helpText,
            ImageButton middleMainButton,
            ImageButton playButton,
            ConstraintLayout playbackControls,
            TextView playbackLength,
            ConstraintLayout recordPlayDone,
            SeekBar recordingSeekBar
    ) {
        // Fields are assigned once and never changed, so the binding stays tied to the tree it was
        // made from; a new tree needs a fresh bind call.
        this.rootView = rootView;
        this.currentPlaybackPosition = currentPlaybackPosition;
        this.doneButton = doneButton;
        this.helpText = helpText;
        this.middleMainButton = middleMainButton;
        this.playButton = playButton;
        this.playbackControls = playbackControls;
        this.playbackLength = playbackLength;
        this.recordPlayDone = recordPlayDone;
        this.recordingSeekBar = recordingSeekBar;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, matching the cast done in bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
    
    /**
     * Precondition: rootView is the inflated playback controls tree, a LinearLayout whose
     * descendants hold every ID looked up below.
     */
    @NonNull
    public static PlaybackControlsBinding bind(@NonNull View rootView) {
        // Resolve views from view hierarchy
        int viewId = R.id.currentPlaybackPosition;
        // Only the descendants of rootView are searched, not the root itself, so each ID must sit
        // on a child view.
        TextView currentPlaybackPosition = ViewBindings.findChildViewById(rootView, R.id.currentPlaybackPosition);
        // Example: if the tree lacks this view, the exception text reads "Missing required view
        // with ID: <package>:id/currentPlaybackPosition" and no later view is looked up.
        if (currentPlaybackPosition == null) {
            viewId = R.id.currentPlaybackPosition;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.doneButton;
        ImageButton doneButton = ViewBindings.findChildViewById(rootView, R.id.doneButton);
        if (doneButton == null) {
            viewId = R.id.doneButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // viewId is set before each lookup, so the error path names the view that was just
        // searched for.
        viewId = R.id.helpText;
        TextView helpText = ViewBindings.findChildViewById(rootView, R.id.helpText);
        if (helpText == null) {
            viewId = R.id.helpText;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.middleMainButton;
        ImageButton middleMainButton = ViewBindings.findChildViewById(rootView, R.id.middleMainButton);
        if (middleMainButton == null) {
            viewId = R.id.middleMainButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.playButton;
        ImageButton playButton = ViewBindings.findChildViewById(rootView, R.id.playButton);
        if (playButton == null) {
            viewId = R.id.playButton;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // playbackControls and recordPlayDone are ConstraintLayout children inside the
        // LinearLayout root; a view of another class under these IDs throws ClassCastException on
        // assignment.
        viewId = R.id.playbackControls;
        ConstraintLayout playbackControls = ViewBindings.findChildViewById(rootView, R.id.playbackControls);
        if (playbackControls == null) {
            viewId = R.id.playbackControls;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.playbackLength;
        TextView playbackLength = ViewBindings.findChildViewById(rootView, R.id.playbackLength);
        if (playbackLength == null) {
            viewId = R.id.playbackLength;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        viewId = R.id.recordPlayDone;
        ConstraintLayout recordPlayDone = ViewBindings.findChildViewById(rootView, R.id.recordPlayDone);
        if (recordPlayDone == null) {
            viewId = R.id.recordPlayDone;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // Last required lookup; reaching the return means all nine children were found.
        viewId = R.id.recordingSeekBar;
        SeekBar recordingSeekBar = ViewBindings.findChildViewById(rootView, R.id.recordingSeekBar);
        if (recordingSeekBar == null) {
            viewId = R.id.recordingSeekBar;
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(viewId)
            );
        }
        
        // The root cast happens only here, after every lookup, so a tree that lacks a child and
        // also has a non-LinearLayout root reports the missing child rather than the type
        // mismatch.
        return new PlaybackControlsBinding((LinearLayout) rootView,
            currentPlaybackPosition,
            doneButton,
            helpText,
            middleMainButton,
            playButton,
            playbackControls,
            playbackLength,
            recordPlayDone,
            recordingSeekBar
        );
    }
}
