/*
 * Binds the fragment_onboarding_carousel layout to a ViewPager2 carousel, a continue Button, a
 * DotsIndicator and a welcome TextView. inflate creates the layout and delegates to bind. bind
 * finds each child by id under the root in a fixed order and builds the binding only when all four
 * exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renrino.textvault.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class OnboardingCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 carousel;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final TextView welcomeTitle;

  private OnboardingCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 carousel, @NonNull Button continueButton,
      @NonNull DotsIndicator dotsIndicator, @NonNull TextView welcomeTitle) {
    this.rootView = rootView;
    this.carousel = carousel;
    this.continueButton = continueButton;
    this.dotsIndicator = dotsIndicator;
    this.welcomeTitle = welcomeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root. Attaching happens
    // through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingCarouselBinding bind(@NonNull View rootView) {
    // On a missing view, id is left holding the id that was not found.
    int id;
    // Setting id before each search lets the code after the block report exactly which lookup
    // failed. The remaining lookups are skipped once one fails.
    missingId: {
      id = R.id.carousel;
      // The lookup covers the descendants of the root's children, not the root itself, so these
      // views may sit at any depth below it.
      ViewPager2 carousel = ViewBindings.findChildViewById(rootView, id);
      if (carousel == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.welcomeTitle;
      TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups return non-null. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new OnboardingCarouselBinding((ConstraintLayout) rootView, carousel, continueButton,
          dotsIndicator, welcomeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
