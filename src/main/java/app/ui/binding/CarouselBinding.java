/*
 * Wraps a layout whose root is a ConstraintLayout holding a ViewPager2, giving typed access to
 * both after a single lookup. The constructor is private and there is no inflate, so the only way
 * to get an instance is to pass an already inflated view to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renrino.textvault.R;

public final class CarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 carousel;

  private CarouselBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager2 carousel) {
    this.rootView = rootView;
    this.carousel = carousel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      id = R.id.carousel;
      ViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      return new CarouselBinding((ConstraintLayout) rootView, carousel);
    }
    // Reached only after the break, when id still holds R.id.carousel, so the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
