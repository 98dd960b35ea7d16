/*
 * Binds a layout whose root is a NestedScrollView holding a ConstraintLayout, an anchor view and a
 * main button. bind finds the three children by id in order, then exposes the root twice: through
 * getRoot and as the public scrollView field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.renrino.textvault.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MainButtonScrollBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View anchor;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final Button mainButton;

  @NonNull
  public final NestedScrollView scrollView;

  private MainButtonScrollBinding(@NonNull NestedScrollView rootView, @NonNull View anchor,
      @NonNull ConstraintLayout constraintLayout, @NonNull Button mainButton,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.constraintLayout = constraintLayout;
    this.mainButton = mainButton;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainButtonScrollBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.anchor;
      // anchor is typed as plain View, so a view of any class with this id is accepted.
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.mainButton;
      Button mainButton = ViewBindings.findChildViewById(rootView, id);
      if (mainButton == null) {
        break missingId;
      }

      // scrollView is not searched for because it is the root itself, so it never triggers the
      // missing-view error, and scrollView and getRoot() return the same object.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // Both casts apply to one object, so a root of another type fails here with
      // ClassCastException after all three lookups have passed.
      return new MainButtonScrollBinding((NestedScrollView) rootView, anchor, constraintLayout,
          mainButton, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
