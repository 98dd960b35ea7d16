/*
 * Wraps the total_row layout's root LinearLayout in a holder with no child lookups, so bind never
 * fails for a missing view. The inflate overloads inflate unattached, add the root to the parent
 * only when asked, then call bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renrino.textvault.R;

/**
 * Holds the total_row layout, included by SubscriptionDetailsBinding; no child is bound.
 */
public final class TotalRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TotalRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.total_row, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalRowBinding bind(@NonNull View rootView) {
    // The root's type is checked only by this cast, and any root other than LinearLayout throws
    // ClassCastException.
    return new TotalRowBinding((LinearLayout) rootView);
  }
}
