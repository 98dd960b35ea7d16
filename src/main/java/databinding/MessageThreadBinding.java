/*
 * Holds typed references to the 21 child views of the message_thread layout, plus its
 * RelativeLayout root. inflate always inflates detached, optionally adds the root to the parent,
 * then hands it to bind. bind looks up each id under the root in turn and throws as soon as one is
 * absent. Every field of a returned binding is therefore set. getRoot gives back the root view for
 * the caller to show or attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of the message_thread layout: the toolbar, the lookup panel, the message list
 * and the compose bar.
 */
public final class MessageThreadBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to RelativeLayout, so the layout's root must be a
   * RelativeLayout or bind throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adHolder;

  @NonNull
  public final ImageButton cancelImage;

  @NonNull
  public final EditText chatMessageBox;

  @NonNull
  public final FrameLayout chatboxNativeContainer;

  @NonNull
  public final TextView datestamp;

  @NonNull
  public final ImageButton deleteButton;

  /**
   * The message list. Its adapter and layout manager are not set here.
   */
  @NonNull
  public final RecyclerView detailList;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final FrameLayout imagePreviewLayout;

  @NonNull
  public final ImageButton jumpToBottomButton;

  @NonNull
  public final ImageButton lookupClose;

  @NonNull
  public final ConstraintLayout lookupLayout;

  @NonNull
  public final Button lookupPanelButton;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarCaller;

  @NonNull
  public final LinearLayout toolbarContainer;

  @NonNull
  public final TextView toolbarSubText;

  @NonNull
  public final TextView toolbarText;

  /**
   * Bound as a plain View, so any view type with this id satisfies bind.
   */
  @NonNull
  public final View topAnchor;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private MessageThreadBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adHolder,
      @NonNull ImageButton cancelImage, @NonNull EditText chatMessageBox,
      @NonNull FrameLayout chatboxNativeContainer, @NonNull TextView datestamp,
      @NonNull ImageButton deleteButton, @NonNull RecyclerView detailList,
      @NonNull ImageButton imageButton, @NonNull ImageView imagePreview,
      @NonNull FrameLayout imagePreviewLayout, @NonNull ImageButton jumpToBottomButton,
      @NonNull ImageButton lookupClose, @NonNull ConstraintLayout lookupLayout,
      @NonNull Button lookupPanelButton, @NonNull ImageButton sendButton, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarCaller, @NonNull LinearLayout toolbarContainer,
      @NonNull TextView toolbarSubText, @NonNull TextView toolbarText, @NonNull View topAnchor) {
    // The positional call in bind must match this parameter order. Several parameters share a type
    // (the ImageButtons, TextViews and FrameLayouts), so swapping two of them would still compile
    // but bind the wrong views.
    this.rootView = rootView;
    this.adHolder = adHolder;
    this.cancelImage = cancelImage;
    this.chatMessageBox = chatMessageBox;
    this.chatboxNativeContainer = chatboxNativeContainer;
    this.datestamp = datestamp;
    this.deleteButton = deleteButton;
    this.detailList = detailList;
    this.imageButton = imageButton;
    this.imagePreview = imagePreview;
    this.imagePreviewLayout = imagePreviewLayout;
    this.jumpToBottomButton = jumpToBottomButton;
    this.lookupClose = lookupClose;
    this.lookupLayout = lookupLayout;
    this.lookupPanelButton = lookupPanelButton;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
    this.toolbarCaller = toolbarCaller;
    this.toolbarContainer = toolbarContainer;
    this.toolbarSubText = toolbarSubText;
    this.toolbarText = toolbarText;
    this.topAnchor = topAnchor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root on every call. This is the view that inflate may already have added to
    // a parent.
    return rootView;
  }

  @NonNull
  public static MessageThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return the parent rather
    // than the layout's own root, and bind needs that root. Passing parent still lets the root get
    // layout params from the XML.
    View root = inflater.inflate(R.layout.message_thread, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageThreadBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found. The block ends in a return, so the code after it runs only after a break.
    missingId: {
      id = R.id.adHolder;
      // ViewBindings.findChildViewById searches the root's descendants for the id and yields null
      // when none matches.
      FrameLayout adHolder = ViewBindings.findChildViewById(rootView, id);
      if (adHolder == null) {
        break missingId;
      }

      id = R.id.cancelImage;
      ImageButton cancelImage = ViewBindings.findChildViewById(rootView, id);
      if (cancelImage == null) {
        break missingId;
      }

      id = R.id.chatboxNativeContainer;
      FrameLayout chatboxNativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatboxNativeContainer == null) {
        break missingId;
      }

      id = R.id.chatMessageBox;
      EditText chatMessageBox = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageBox == null) {
        break missingId;
      }

      id = R.id.datestamp;
      TextView datestamp = ViewBindings.findChildViewById(rootView, id);
      if (datestamp == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.detailList;
      RecyclerView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.imagePreviewLayout;
      FrameLayout imagePreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewLayout == null) {
        break missingId;
      }

      id = R.id.jumpToBottomButton;
      ImageButton jumpToBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (jumpToBottomButton == null) {
        break missingId;
      }

      id = R.id.lookupClose;
      ImageButton lookupClose = ViewBindings.findChildViewById(rootView, id);
      if (lookupClose == null) {
        break missingId;
      }

      id = R.id.lookupLayout;
      ConstraintLayout lookupLayout = ViewBindings.findChildViewById(rootView, id);
      if (lookupLayout == null) {
        break missingId;
      }

      id = R.id.lookupPanelButton;
      Button lookupPanelButton = ViewBindings.findChildViewById(rootView, id);
      if (lookupPanelButton == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarCaller;
      TextView toolbarCaller = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCaller == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.toolbarSubText;
      TextView toolbarSubText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubText == null) {
        break missingId;
      }

      id = R.id.toolbarText;
      TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      // For example, if only topAnchor is missing, all earlier lookups succeed, id becomes
      // R.id.topAnchor, and the break skips the constructor call.
      id = R.id.topAnchor;
      View topAnchor = ViewBindings.findChildViewById(rootView, id);
      if (topAnchor == null) {
        break missingId;
      }

      // Reached only when all 21 lookups have succeeded.
      return new MessageThreadBinding((RelativeLayout) rootView, adHolder, cancelImage,
          chatMessageBox, chatboxNativeContainer, datestamp, deleteButton, detailList, imageButton,
          imagePreview, imagePreviewLayout, jumpToBottomButton, lookupClose, lookupLayout,
          lookupPanelButton, sendButton, toolbar, toolbarCaller, toolbarContainer, toolbarSubText,
          toolbarText, topAnchor);
    }
    // getResourceName turns the failing id into its "package:type/entry" name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
