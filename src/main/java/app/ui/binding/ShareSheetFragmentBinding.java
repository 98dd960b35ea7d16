/*
 * Binds share_sheet_fragment, a ConstraintLayout root with ten required children, including two
 * EditTexts, an ImageButton and a nested ConstraintLayout. Either inflate overload ends in bind,
 * or bind can wrap a view that was already inflated. bind checks the ten ids in a fixed order and
 * returns a binding only when every one is found. Otherwise it throws with the resource name of
 * the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of the share_sheet_fragment layout: sender, receivers, the shared text or
 * image message and the send button.
 */
public final class ShareSheetFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView receiverNames;

  /**
   * Declared as ConstraintLayout, not Button, so only ViewGroup and View methods are available on
   * it without a cast.
   */
  @NonNull
  public final ConstraintLayout selectSenderButton;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final TextView senderName;

  /**
   * shareImageMessage and shareMessage are separate EditTexts, and bind requires both ids to exist
   * in the layout no matter which one is used.
   */
  @NonNull
  public final EditText shareImageMessage;

  @NonNull
  public final EditText shareMessage;

  @NonNull
  public final TextView urlDescription;

  private ShareSheetFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull ImageView imageIcon, @NonNull TextView phoneNumber,
      @NonNull TextView receiverNames, @NonNull ConstraintLayout selectSenderButton,
      @NonNull Button sendButton, @NonNull TextView senderName, @NonNull EditText shareImageMessage,
      @NonNull EditText shareMessage, @NonNull TextView urlDescription) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imageIcon = imageIcon;
    this.phoneNumber = phoneNumber;
    this.receiverNames = receiverNames;
    this.selectSenderButton = selectSenderButton;
    this.sendButton = sendButton;
    this.senderName = senderName;
    this.shareImageMessage = shareImageMessage;
    this.shareMessage = shareMessage;
    this.urlDescription = urlDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a null parent with no attachment, so the root's layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here because attachToRoot is false.
    View root = inflater.inflate(R.layout.share_sheet_fragment, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so if a child is missing the exception is thrown after the
      // root is already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSheetFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    // For example, a layout lacking shareMessage passes eight checks and breaks with id equal to
    // R.id.shareMessage, so urlDescription is never searched for.
    missingId: {
      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.phoneNumber;
      TextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.receiverNames;
      TextView receiverNames = ViewBindings.findChildViewById(rootView, id);
      if (receiverNames == null) {
        break missingId;
      }

      id = R.id.selectSenderButton;
      ConstraintLayout selectSenderButton = ViewBindings.findChildViewById(rootView, id);
      if (selectSenderButton == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.shareImageMessage;
      EditText shareImageMessage = ViewBindings.findChildViewById(rootView, id);
      if (shareImageMessage == null) {
        break missingId;
      }

      id = R.id.shareMessage;
      EditText shareMessage = ViewBindings.findChildViewById(rootView, id);
      if (shareMessage == null) {
        break missingId;
      }

      id = R.id.urlDescription;
      TextView urlDescription = ViewBindings.findChildViewById(rootView, id);
      if (urlDescription == null) {
        break missingId;
      }

      // Reached only once all ten views are non-null, which is what lets every field carry
      // @NonNull.
      return new ShareSheetFragmentBinding((ConstraintLayout) rootView, closeButton, imageIcon,
          phoneNumber, receiverNames, selectSenderButton, sendButton, senderName, shareImageMessage,
          shareMessage, urlDescription);
    }
    // id still holds the value set just before the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
