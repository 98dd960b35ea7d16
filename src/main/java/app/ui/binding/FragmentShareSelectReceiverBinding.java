/*
 * Binds the views of the screen for choosing who receives a share, rooted at a RelativeLayout,
 * into typed fields. inflate creates the layout detached, adds it to the parent only on request
 * and passes the new root to bind. bind takes the root itself as the container field. It then
 * looks up fourteen child views by id in a fixed order, and the first absent view stops the search
 * and is named in the thrown exception. Once every view is found, all fifteen public views plus
 * the root are stored in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class FragmentShareSelectReceiverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Refers to the same object as root, since bind assigns the root view to both, giving callers a
   * public RelativeLayout handle to the layout's top view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ConstraintLayout addressBox;

  @NonNull
  public final ImageButton contactButton;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final View leftLine;

  @NonNull
  public final ConstraintLayout receiverList;

  @NonNull
  public final EditText receiverNumber;

  /**
   * The field keeps the underscore spelling of its resource id, while bind's local for it is
   * camel-cased.
   */
  @NonNull
  public final RecyclerView receiver_recycler_view;

  @NonNull
  public final RecyclerView recentChatRecyclerView;

  @NonNull
  public final View rightLine;

  @NonNull
  public final ConstraintLayout selectRecentChat;

  @NonNull
  public final TextView selectRecentChatText;

  @NonNull
  public final CardView shareLimitErrorCardView;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView to;

  private FragmentShareSelectReceiverBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout container, @NonNull ConstraintLayout addressBox,
      @NonNull ImageButton contactButton, @NonNull ImageView imageView5, @NonNull View leftLine,
      @NonNull ConstraintLayout receiverList, @NonNull EditText receiverNumber,
      @NonNull RecyclerView receiver_recycler_view, @NonNull RecyclerView recentChatRecyclerView,
      @NonNull View rightLine, @NonNull ConstraintLayout selectRecentChat,
      @NonNull TextView selectRecentChatText, @NonNull CardView shareLimitErrorCardView,
      @NonNull TextView textView5, @NonNull TextView to) {
    this.root = root;
    this.container = container;
    this.addressBox = addressBox;
    this.contactButton = contactButton;
    this.imageView5 = imageView5;
    this.leftLine = leftLine;
    this.receiverList = receiverList;
    this.receiverNumber = receiverNumber;
    this.receiver_recycler_view = receiver_recycler_view;
    this.recentChatRecyclerView = recentChatRecyclerView;
    this.rightLine = rightLine;
    this.selectRecentChat = selectRecentChat;
    this.selectRecentChatText = selectRecentChatText;
    this.shareLimitErrorCardView = shareLimitErrorCardView;
    this.textView5 = textView5;
    this.to = to;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentShareSelectReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the explicit addView below
    // does the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_share_select_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareSelectReceiverBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block to the error path below with id still set to
    // that lookup; for example, a layout without receiverNumber yields a message naming
    // R.id.receiverNumber.
    missingId: {
      // The root is not searched by id, because the child lookups only cover views below rootView;
      // the container is taken straight from rootView by a cast, which throws ClassCastException
      // for any other root type.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.addressBox;
      ConstraintLayout addressBox = ViewBindings.findChildViewById(rootView, id);
      if (addressBox == null) {
        break missingId;
      }

      id = R.id.contactButton;
      ImageButton contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.leftLine;
      View leftLine = ViewBindings.findChildViewById(rootView, id);
      if (leftLine == null) {
        break missingId;
      }

      id = R.id.receiverList;
      ConstraintLayout receiverList = ViewBindings.findChildViewById(rootView, id);
      if (receiverList == null) {
        break missingId;
      }

      id = R.id.receiverNumber;
      EditText receiverNumber = ViewBindings.findChildViewById(rootView, id);
      if (receiverNumber == null) {
        break missingId;
      }

      id = R.id.receiver_recycler_view;
      RecyclerView receiverRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (receiverRecyclerView == null) {
        break missingId;
      }

      id = R.id.recentChatRecyclerView;
      RecyclerView recentChatRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recentChatRecyclerView == null) {
        break missingId;
      }

      id = R.id.rightLine;
      View rightLine = ViewBindings.findChildViewById(rootView, id);
      if (rightLine == null) {
        break missingId;
      }

      id = R.id.selectRecentChat;
      ConstraintLayout selectRecentChat = ViewBindings.findChildViewById(rootView, id);
      if (selectRecentChat == null) {
        break missingId;
      }

      id = R.id.selectRecentChatText;
      TextView selectRecentChatText = ViewBindings.findChildViewById(rootView, id);
      if (selectRecentChatText == null) {
        break missingId;
      }

      id = R.id.shareLimitErrorCardView;
      // findChildViewById casts to whatever type the local declares, so a view of another class
      // under this id throws ClassCastException here rather than returning null.
      CardView shareLimitErrorCardView = ViewBindings.findChildViewById(rootView, id);
      if (shareLimitErrorCardView == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.to;
      TextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      // rootView reaches the constructor twice: once as root and once through container.
      return new FragmentShareSelectReceiverBinding((RelativeLayout) rootView, container,
          addressBox, contactButton, imageView5, leftLine, receiverList, receiverNumber,
          receiverRecyclerView, recentChatRecyclerView, rightLine, selectRecentChat,
          selectRecentChatText, shareLimitErrorCardView, textView5, to);
    }
    // Only the first missing id is reported, even if several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
