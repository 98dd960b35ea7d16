/*
 * Binds share_select_sender_phone_fragment, a FrameLayout root holding a single RecyclerView. Both
 * inflate overloads finish in bind, which performs the only lookup and throws with that view's
 * resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of the share_select_sender_phone_fragment layout: the list of sender numbers.
 */
public final class ShareSelectSenderPhoneFragmentBinding implements ViewBinding {
  /**
   * Typed as FrameLayout; bind's cast fails with ClassCastException if the root is any other type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView senderNumbersRecyclerView;

  private ShareSelectSenderPhoneFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView senderNumbersRecyclerView) {
    this.rootView = rootView;
    this.senderNumbersRecyclerView = senderNumbersRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSelectSenderPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSelectSenderPhoneFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_select_sender_phone_fragment, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSelectSenderPhoneFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    // With one view the labelled block has a single exit, so a failure message can only name
    // senderNumbersRecyclerView.
    missingId: {
      id = R.id.senderNumbersRecyclerView;
      RecyclerView senderNumbersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (senderNumbersRecyclerView == null) {
        break missingId;
      }

      return new ShareSelectSenderPhoneFragmentBinding((FrameLayout) rootView,
          senderNumbersRecyclerView);
    }
    // getResourceName converts the int id back to a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
