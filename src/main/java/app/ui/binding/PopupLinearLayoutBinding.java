/*
 * Binds a popup whose MaterialCardView root wraps a LinearLayout found by id. A one-argument
 * inflate builds it with no parent. The three-argument form attaches it to parent only when asked.
 * bind looks up the inner layout and throws NullPointerException naming its id when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class PopupLinearLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Looked up by the id rootView, yet it is the inner LinearLayout, not the binding's root.
   * getRoot returns the card.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private PopupLinearLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLinearLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no ViewGroup to build layout params from, so the card
    // gets none from this call and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLinearLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_linearlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLinearLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The layout id rootView and the field rootView are unrelated: the field holds the card
      // passed to bind, while this id finds a child beneath it.
      id = R.id.rootView;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      return new PopupLinearLayoutBinding((MaterialCardView) rootView, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
