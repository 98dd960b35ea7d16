/*
 * Binds the activity_onboarding layout, exposing its root and the single required child
 * activityOnboardingContainer as typed fields; inflate creates the tree and passes the root to
 * bind, which checks for the child and throws when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class OnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout activityOnboardingContainer;

  private OnboardingBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout activityOnboardingContainer) {
    this.root = root;
    this.activityOnboardingContainer = activityOnboardingContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so nothing is attached and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    ConstraintLayout activityOnboardingContainer = ViewBindings.findChildViewById(rootView,
        R.id.activityOnboardingContainer);
    // With only one required child the lookup failure is handled inline instead of through a
    // labelled block; the message carries the resource name of activityOnboardingContainer.
    if (activityOnboardingContainer == null) {
      String missingId = rootView.getResources().getResourceName(R.id.activityOnboardingContainer);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new OnboardingBinding((ConstraintLayout) rootView, activityOnboardingContainer);
  }
}
