/*
 * Gives typed, final references to the views of the chat_bubble_call_history layout so callers
 * avoid repeated id lookups. inflate builds the view tree from that layout and hands its root to
 * bind. bind looks up each required child by id under that root, in a fixed order, and passes the
 * found views to the private constructor. A missing child stops binding with a
 * NullPointerException naming its id, so a binding that is returned has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class ChatBubbleCallHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callHistoryText;

  @NonNull
  public final TextView datestamp;

  @NonNull
  public final ImageView deleteTick;

  @NonNull
  public final View dummySpacing;

  @NonNull
  public final ConstraintLayout mainBody;

  @NonNull
  public final ConstraintLayout msgContent;

  @NonNull
  public final ImageView sentTick;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final ImageView txtIcon;

  @NonNull
  public final TextView txtMsg;

  @NonNull
  public final ConstraintLayout wholeRow;

  /**
   * Arguments are stored one-to-one into the fields. Several parameters share a type: four
   * TextViews, three ImageViews and three ConstraintLayouts besides the root. Swapping two of them
   * in the call from bind still compiles but wires a field to the wrong view.
   */
  private ChatBubbleCallHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callHistoryText, @NonNull TextView datestamp, @NonNull ImageView deleteTick,
      @NonNull View dummySpacing, @NonNull ConstraintLayout mainBody,
      @NonNull ConstraintLayout msgContent, @NonNull ImageView sentTick,
      @NonNull TextView timestamp, @NonNull ImageView txtIcon, @NonNull TextView txtMsg,
      @NonNull ConstraintLayout wholeRow) {
    this.rootView = rootView;
    this.callHistoryText = callHistoryText;
    this.datestamp = datestamp;
    this.deleteTick = deleteTick;
    this.dummySpacing = dummySpacing;
    this.mainBody = mainBody;
    this.msgContent = msgContent;
    this.sentTick = sentTick;
    this.timestamp = timestamp;
    this.txtIcon = txtIcon;
    this.txtMsg = txtMsg;
    this.wholeRow = wholeRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatBubbleCallHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when attaching. That makes inflate
    // return the layout's own root rather than the parent, and bind needs that root. The parent,
    // when given, is still used to build the root's LayoutParams. Passing attachToParent true
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_bubble_call_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatBubbleCallHistoryBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding the id that was not found.
    int id;
    // Each lookup sets id before searching, so a break leaves the id of the first child that was
    // not found, and later children are not looked up. Example: if callHistoryText is found but
    // datestamp is not, control leaves the block with id equal to R.id.datestamp.
    missingId: {
      id = R.id.callHistoryText;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // It returns null when the root is not a ViewGroup, and then binding fails at this first id.
      TextView callHistoryText = ViewBindings.findChildViewById(rootView, id);
      if (callHistoryText == null) {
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

      id = R.id.dummySpacing;
      View dummySpacing = ViewBindings.findChildViewById(rootView, id);
      if (dummySpacing == null) {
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

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.txtIcon;
      ImageView txtIcon = ViewBindings.findChildViewById(rootView, id);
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

      // This line is reached only when every lookup succeeded. The cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new ChatBubbleCallHistoryBinding((ConstraintLayout) rootView, callHistoryText,
          datestamp, deleteTick, dummySpacing, mainBody, msgContent, sentTick, timestamp, txtIcon,
          txtMsg, wholeRow);
    }
    // getResourceName returns the full package:type/entry form, for example package:id/datestamp,
    // and the exception message carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
