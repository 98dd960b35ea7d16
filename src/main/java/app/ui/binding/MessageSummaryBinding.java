/*
 * Binds the views of the message summary layout, rooted at a ConstraintLayout, into typed fields,
 * including a ThemeAwareButton and a Material Components ExtendedFloatingActionButton. inflate
 * creates the layout without attaching it, adds it to the parent only when asked and hands the new
 * root to bind. bind looks up sixteen required child views in a fixed order. The first one not
 * found ends the search, and the exception names its resource id. When all are present, bind casts
 * the root and stores each view in a final field, so the binding stays tied to one view tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.phoner.ui.components.ThemeAwareButton;
import com.renrino.textvault.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class MessageSummaryBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; it is the view given to bind, so its type rests on
   * the cast there.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Every field here is non-null once built, because bind throws instead of constructing when any
   * view is missing, so callers need no null checks.
   */
  @NonNull
  public final FrameLayout adHolder;

  @NonNull
  public final View adLine;

  @NonNull
  public final LinearLayout emptyPlaceholder;

  @NonNull
  public final ThemeAwareButton emptyPlaceholderButton;

  @NonNull
  public final ImageView emptyPlaceholderImage;

  @NonNull
  public final TextView emptyPlaceholderText;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final ExtendedFloatingActionButton newMessageFab;

  @NonNull
  public final TextView sendFirstTextDescr;

  @NonNull
  public final TextView sendFirstTextDismissButton;

  @NonNull
  public final LinearLayout sendFirstTextGroup;

  @NonNull
  public final TextView sendFirstTextTitle;

  @NonNull
  public final ImageView shareArrow;

  @NonNull
  public final RelativeLayout shareHolder;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareText;

  private MessageSummaryBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout adHolder,
      @NonNull View adLine, @NonNull LinearLayout emptyPlaceholder,
      @NonNull ThemeAwareButton emptyPlaceholderButton, @NonNull ImageView emptyPlaceholderImage,
      @NonNull TextView emptyPlaceholderText, @NonNull RecyclerView messageList,
      @NonNull ExtendedFloatingActionButton newMessageFab, @NonNull TextView sendFirstTextDescr,
      @NonNull TextView sendFirstTextDismissButton, @NonNull LinearLayout sendFirstTextGroup,
      @NonNull TextView sendFirstTextTitle, @NonNull ImageView shareArrow,
      @NonNull RelativeLayout shareHolder, @NonNull ImageView shareIcon,
      @NonNull TextView shareText) {
    this.root = root;
    this.adHolder = adHolder;
    this.adLine = adLine;
    this.emptyPlaceholder = emptyPlaceholder;
    this.emptyPlaceholderButton = emptyPlaceholderButton;
    this.emptyPlaceholderImage = emptyPlaceholderImage;
    this.emptyPlaceholderText = emptyPlaceholderText;
    this.messageList = messageList;
    this.newMessageFab = newMessageFab;
    this.sendFirstTextDescr = sendFirstTextDescr;
    this.sendFirstTextDismissButton = sendFirstTextDismissButton;
    this.sendFirstTextGroup = sendFirstTextGroup;
    this.sendFirstTextTitle = sendFirstTextTitle;
    this.shareArrow = shareArrow;
    this.shareHolder = shareHolder;
    this.shareIcon = shareIcon;
    this.shareText = shareText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent provide layout parameters for the root without
    // adding it; attachToParent may be true only with a non-null parent.
    View root = inflater.inflate(R.layout.message_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups run in the listed order and each stores its id before searching; if, say,
    // emptyPlaceholderText and messageList are both missing, only R.id.emptyPlaceholderText is
    // reported, since the block is left at the first null.
    missingId: {
      id = R.id.adHolder;
      FrameLayout adHolder = ViewBindings.findChildViewById(rootView, id);
      if (adHolder == null) {
        break missingId;
      }

      id = R.id.adLine;
      View adLine = ViewBindings.findChildViewById(rootView, id);
      if (adLine == null) {
        break missingId;
      }

      id = R.id.emptyPlaceholder;
      LinearLayout emptyPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholder == null) {
        break missingId;
      }

      id = R.id.emptyPlaceholderButton;
      // The view under this id must be a ThemeAwareButton or a subclass, because the lookup casts
      // to the declared local type; another class throws ClassCastException instead of returning
      // null.
      ThemeAwareButton emptyPlaceholderButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholderButton == null) {
        break missingId;
      }

      id = R.id.emptyPlaceholderImage;
      ImageView emptyPlaceholderImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholderImage == null) {
        break missingId;
      }

      id = R.id.emptyPlaceholderText;
      TextView emptyPlaceholderText = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholderText == null) {
        break missingId;
      }

      id = R.id.messageList;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.newMessageFab;
      ExtendedFloatingActionButton newMessageFab = ViewBindings.findChildViewById(rootView, id);
      if (newMessageFab == null) {
        break missingId;
      }

      id = R.id.sendFirstTextDescr;
      TextView sendFirstTextDescr = ViewBindings.findChildViewById(rootView, id);
      if (sendFirstTextDescr == null) {
        break missingId;
      }

      id = R.id.sendFirstTextDismissButton;
      TextView sendFirstTextDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (sendFirstTextDismissButton == null) {
        break missingId;
      }

      id = R.id.sendFirstTextGroup;
      LinearLayout sendFirstTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (sendFirstTextGroup == null) {
        break missingId;
      }

      id = R.id.sendFirstTextTitle;
      TextView sendFirstTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (sendFirstTextTitle == null) {
        break missingId;
      }

      id = R.id.shareArrow;
      ImageView shareArrow = ViewBindings.findChildViewById(rootView, id);
      if (shareArrow == null) {
        break missingId;
      }

      id = R.id.shareHolder;
      RelativeLayout shareHolder = ViewBindings.findChildViewById(rootView, id);
      if (shareHolder == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.shareText;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      // The root cast is the last step, so a root that is not a ConstraintLayout is only detected
      // after every child lookup has succeeded.
      return new MessageSummaryBinding((ConstraintLayout) rootView, adHolder, adLine,
          emptyPlaceholder, emptyPlaceholderButton, emptyPlaceholderImage, emptyPlaceholderText,
          messageList, newMessageFab, sendFirstTextDescr, sendFirstTextDismissButton,
          sendFirstTextGroup, sendFirstTextTitle, shareArrow, shareHolder, shareIcon, shareText);
    }
    // getResourceName turns the stored numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
