/*
 * Gathers the views of the native_ad_layout_wrapper layout, a FrameLayout root with an
 * ImageButton, a FrameLayout container and an inner view, into final fields. For the inner view,
 * bind does not store the view it finds. It passes that view to NativeAdBinding.bind and keeps the
 * returned binding, so the inner children are reached through dummyView's fields. A missing outer
 * id throws a NullPointerException naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class NativeAdLayoutWrapperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton adDismissButton;

  @NonNull
  public final FrameLayout adViewGroup;

  /**
   * Holds a nested NativeAdBinding built from the view found under R.id.dummyView, not the view
   * itself.
   */
  @NonNull
  public final NativeAdBinding dummyView;

  private NativeAdLayoutWrapperBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton adDismissButton, @NonNull FrameLayout adViewGroup,
      @NonNull NativeAdBinding dummyView) {
    this.rootView = rootView;
    this.adDismissButton = adDismissButton;
    this.adViewGroup = adViewGroup;
    this.dummyView = dummyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdLayoutWrapperBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdLayoutWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ad_layout_wrapper, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdLayoutWrapperBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view jumps past the return to the error below.
    missingId: {
      id = R.id.adDismissButton;
      ImageButton adDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (adDismissButton == null) {
        break missingId;
      }

      id = R.id.adViewGroup;
      FrameLayout adViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (adViewGroup == null) {
        break missingId;
      }

      id = R.id.dummyView;
      // Looked up as a plain View, because only NativeAdBinding.bind below works with its
      // children.
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }
      // Runs only after all three outer ids were found. Whatever this call does with the inner
      // views happens inside it, not through the error path below.
      NativeAdBinding binding_dummyView = NativeAdBinding.bind(dummyView);

      return new NativeAdLayoutWrapperBinding((FrameLayout) rootView, adDismissButton, adViewGroup,
          binding_dummyView);
    }
    // At this point id is one of the three outer ids: adDismissButton, adViewGroup or dummyView,
    // whichever failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
