/*
 * Holds direct references to the twenty child views of the chat_bubble_images2 layout, so callers
 * reach them as final fields instead of by repeated id lookups. A binding comes either from
 * inflate, which inflates the layout and hands the result to bind, or from calling bind on a view
 * already inflated from that layout. bind resolves each id in a fixed order and builds the object
 * only when all twenty are found. Otherwise it throws a NullPointerException naming the earliest
 * id, in that order, that was not found. The fields are set once in the private constructor and
 * never reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.vanniktech.emoji.EmojiTextView;

public final class ChatBubbleImagesBinding implements ViewBinding {
  /**
   * The root view itself, kept private and reached only through getRoot. It is never one of the
   * twenty looked-up views, because those are searched below the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier bottomRowBarrier;

  @NonNull
  public final TextView datestamp;

  @NonNull
  public final ImageView deleteTick;

  @NonNull
  public final MaterialCardView images;

  @NonNull
  public final EmojiTextView invisMsg;

  @NonNull
  public final TextView keepImagesForNDays;

  @NonNull
  public final ConstraintLayout mainBody;

  @NonNull
  public final ConstraintLayout msgContent;

  @NonNull
  public final ImageView msgImage0;

  @NonNull
  public final ImageView msgImage1;

  @NonNull
  public final ImageView msgImage2;

  @NonNull
  public final ImageView msgImage3;

  @NonNull
  public final TextView msgMore;

  @NonNull
  public final ImageView sentTick;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final ShapeableImageView timestampBackground;

  @NonNull
  public final Barrier topRowBottomBarrier;

  @NonNull
  public final Barrier topRowTopBarrier;

  @NonNull
  public final EmojiTextView txtMsg;

  /**
   * Found among the root's descendants, so it is a different view from rootView even though both
   * are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout wholeRow;

  private ChatBubbleImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomRowBarrier, @NonNull TextView datestamp, @NonNull ImageView deleteTick,
      @NonNull MaterialCardView images, @NonNull EmojiTextView invisMsg,
      @NonNull TextView keepImagesForNDays, @NonNull ConstraintLayout mainBody,
      @NonNull ConstraintLayout msgContent, @NonNull ImageView msgImage0,
      @NonNull ImageView msgImage1, @NonNull ImageView msgImage2, @NonNull ImageView msgImage3,
      @NonNull TextView msgMore, @NonNull ImageView sentTick, @NonNull TextView timestamp,
      @NonNull ShapeableImageView timestampBackground, @NonNull Barrier topRowBottomBarrier,
      @NonNull Barrier topRowTopBarrier, @NonNull EmojiTextView txtMsg,
      @NonNull ConstraintLayout wholeRow) {
    this.rootView = rootView;
    this.bottomRowBarrier = bottomRowBarrier;
    this.datestamp = datestamp;
    this.deleteTick = deleteTick;
    this.images = images;
    this.invisMsg = invisMsg;
    this.keepImagesForNDays = keepImagesForNDays;
    this.mainBody = mainBody;
    this.msgContent = msgContent;
    this.msgImage0 = msgImage0;
    this.msgImage1 = msgImage1;
    this.msgImage2 = msgImage2;
    this.msgImage3 = msgImage3;
    this.msgMore = msgMore;
    this.sentTick = sentTick;
    this.timestamp = timestamp;
    this.timestampBackground = timestampBackground;
    this.topRowBottomBarrier = topRowBottomBarrier;
    this.topRowTopBarrier = topRowTopBarrier;
    this.txtMsg = txtMsg;
    this.wholeRow = wholeRow;
  }

  /**
   * Returns the view bind received, already cast to ConstraintLayout, so callers need no further
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds in one step. When attachToParent is true, parent must be non-null, because
   * addView is called on it.
   */
  @NonNull
  public static ChatBubbleImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from the parent without
    // attaching the view. Attaching is done separately below, and only on request.
    View root = inflater.inflate(R.layout.chat_bubble_images2, parent, false);
    if (attachToParent) {
      // Attaching here rather than through the inflater keeps root as the inflated view. Inflating
      // with true would return parent, and bind would then be handed the wrong view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout of this layout. A root of another type passes every
   * lookup and then fails with ClassCastException at the return.
   */
  @NonNull
  public static ChatBubbleImagesBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw a NPE later
    int id;
    // id is overwritten before each lookup. When a lookup returns null and control breaks out of
    // this block, id still holds the id that was not found, so the throw below can name it.
    missingId: {
      // findChildViewById searches the children of rootView, not rootView itself. A rootView that
      // is not a ViewGroup makes this first lookup return null, and the error then names
      // bottomRowBarrier.
      id = R.id.bottomRowBarrier;
      Barrier bottomRowBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomRowBarrier == null) {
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

      id = R.id.images;
      MaterialCardView images = ViewBindings.findChildViewById(rootView, id);
      if (images == null) {
        break missingId;
      }

      id = R.id.invisMsg;
      EmojiTextView invisMsg = ViewBindings.findChildViewById(rootView, id);
      if (invisMsg == null) {
        break missingId;
      }

      id = R.id.keepImagesForNDays;
      TextView keepImagesForNDays = ViewBindings.findChildViewById(rootView, id);
      if (keepImagesForNDays == null) {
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

      id = R.id.msgImage0;
      ImageView msgImage0 = ViewBindings.findChildViewById(rootView, id);
      if (msgImage0 == null) {
        break missingId;
      }

      id = R.id.msgImage1;
      ImageView msgImage1 = ViewBindings.findChildViewById(rootView, id);
      if (msgImage1 == null) {
        break missingId;
      }

      // Example: if the layout lacks msgImage2, the ten lookups before it succeed and control
      // breaks here with id set to R.id.msgImage2. The message then ends with id/msgImage2, and
      // msgImage3 and later views are never searched.
      id = R.id.msgImage2;
      ImageView msgImage2 = ViewBindings.findChildViewById(rootView, id);
      if (msgImage2 == null) {
        break missingId;
      }

      id = R.id.msgImage3;
      ImageView msgImage3 = ViewBindings.findChildViewById(rootView, id);
      if (msgImage3 == null) {
        break missingId;
      }

      id = R.id.msgMore;
      TextView msgMore = ViewBindings.findChildViewById(rootView, id);
      if (msgMore == null) {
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

      id = R.id.timestampBackground;
      ShapeableImageView timestampBackground = ViewBindings.findChildViewById(rootView, id);
      if (timestampBackground == null) {
        break missingId;
      }

      id = R.id.topRowBottomBarrier;
      Barrier topRowBottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topRowBottomBarrier == null) {
        break missingId;
      }

      id = R.id.topRowTopBarrier;
      Barrier topRowTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topRowTopBarrier == null) {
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

      // Reached only when all twenty lookups found a view. The argument order must match the
      // constructor's parameter order: many parameters share a type, so a swap would still compile
      // but bind views to the wrong fields.
      return new ChatBubbleImagesBinding((ConstraintLayout) rootView, bottomRowBarrier, datestamp,
          deleteTick, images, invisMsg, keepImagesForNDays, mainBody, msgContent, msgImage0, msgImage1,
          msgImage2, msgImage3, msgMore, sentTick, timestamp, timestampBackground, topRowBottomBarrier, topRowTopBarrier,
          txtMsg, wholeRow);
    }
    // Reached only through a break above. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
