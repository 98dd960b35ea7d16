/*
 * Exposes the views of a scrollable share screen: a title, plus a card with its own title,
 * description and graphic under a ConstraintLayout. inflate builds the fragment_share layout and
 * hands it to bind, which looks up the six children by ID and throws on the first missing one. The
 * root is a NestedScrollView, and the holder keeps it for getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.renrino.textvault.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShareFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView shareTitle;

  @NonNull
  public final ConstraintLayout tellFriendButton;

  @NonNull
  public final CardView tellFriendCard;

  @NonNull
  public final TextView tellFriendDescription;

  @NonNull
  public final ImageView tellFriendGraphic;

  @NonNull
  public final TextView tellFriendTitle;

  private ShareFragmentBinding(@NonNull NestedScrollView rootView, @NonNull TextView shareTitle,
      @NonNull ConstraintLayout tellFriendButton, @NonNull CardView tellFriendCard,
      @NonNull TextView tellFriendDescription, @NonNull ImageView tellFriendGraphic,
      @NonNull TextView tellFriendTitle) {
    this.rootView = rootView;
    this.shareTitle = shareTitle;
    this.tellFriendButton = tellFriendButton;
    this.tellFriendCard = tellFriendCard;
    this.tellFriendDescription = tellFriendDescription;
    this.tellFriendGraphic = tellFriendGraphic;
    this.tellFriendTitle = tellFriendTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in field order; the first null leaves the block with id naming that view.
    missingId: {
      id = R.id.shareTitle;
      TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.tellFriendButton;
      ConstraintLayout tellFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (tellFriendButton == null) {
        break missingId;
      }

      id = R.id.tellFriendCard;
      CardView tellFriendCard = ViewBindings.findChildViewById(rootView, id);
      if (tellFriendCard == null) {
        break missingId;
      }

      id = R.id.tellFriendDescription;
      TextView tellFriendDescription = ViewBindings.findChildViewById(rootView, id);
      if (tellFriendDescription == null) {
        break missingId;
      }

      id = R.id.tellFriendGraphic;
      ImageView tellFriendGraphic = ViewBindings.findChildViewById(rootView, id);
      if (tellFriendGraphic == null) {
        break missingId;
      }

      id = R.id.tellFriendTitle;
      TextView tellFriendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tellFriendTitle == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only once all six views are found, so a root of another
      // type throws ClassCastException here.
      return new ShareFragmentBinding((NestedScrollView) rootView, shareTitle, tellFriendButton,
          tellFriendCard, tellFriendDescription, tellFriendGraphic, tellFriendTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The only inflate variant in this class; there is no single-argument overload, so callers
   * always state the parent and the attach flag.
   */
  @NonNull
  public static ShareFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root instead of parent, while a non-null
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_share, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    // The view is added before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
