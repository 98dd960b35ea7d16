/*
 * Binds one message_summary_item row, exposing four TextViews under a ConstraintLayout root. Only
 * the three-argument inflate is offered, so callers must name the parent and say whether to
 * attach. bind then checks contactName, messagePreview, timestamp and unreadCount in that order
 * and throws on the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of one message_summary_item row: a conversation in the inbox.
 */
public final class MessageSummaryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView messagePreview;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView unreadCount;

  private MessageSummaryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contactName, @NonNull TextView messagePreview,
      @NonNull TextView timestamp, @NonNull TextView unreadCount) {
    this.rootView = rootView;
    this.contactName = contactName;
    this.messagePreview = messagePreview;
    this.timestamp = timestamp;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageSummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; the row is added to it only when attachToParent is
    // true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.message_summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageSummaryItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    // For example, a layout missing only timestamp passes the first two checks and breaks with id
    // equal to R.id.timestamp, so unreadCount is never looked up.
    missingId: {
      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.messagePreview;
      TextView messagePreview = ViewBindings.findChildViewById(rootView, id);
      if (messagePreview == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = R.id.unreadCount;
      TextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      return new MessageSummaryItemBinding((ConstraintLayout) rootView, contactName,
          messagePreview, timestamp, unreadCount);
    }
    // Runs only after a break, so id always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
