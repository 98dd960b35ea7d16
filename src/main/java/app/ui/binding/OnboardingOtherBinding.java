/*
 * Binds the fragment_onboarding_other_layout layout, whose root is a ScrollView, to fields for two
 * buttons, a card, a title and the ScrollView itself. inflate inflates the layout and passes it to
 * bind. bind looks up the children in order, takes the ScrollView by casting the root, and throws
 * a NullPointerException naming the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class OnboardingOtherBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button choosePhonerNumberButton;

  @NonNull
  public final Button notNowButton;

  @NonNull
  public final MaterialCardView otherCard;

  /**
   * The same object as rootView, since bind fills both from the cast root.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView otherTitle;

  private OnboardingOtherBinding(@NonNull ScrollView rootView,
      @NonNull Button choosePhonerNumberButton, @NonNull Button notNowButton,
      @NonNull MaterialCardView otherCard, @NonNull ScrollView scrollView,
      @NonNull TextView otherTitle) {
    this.rootView = rootView;
    this.choosePhonerNumberButton = choosePhonerNumberButton;
    this.notNowButton = notNowButton;
    this.otherCard = otherCard;
    this.scrollView = scrollView;
    this.otherTitle = otherTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching below keeps the ScrollView, not parent, as the input to
    // bind. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_other_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingOtherBinding bind(@NonNull View rootView) {
    // missing resource IDs will throw a NPE later
    int id;
    missingId: {
      id = R.id.choosePhonerNumberButton;
      Button choosePhonerNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (choosePhonerNumberButton == null) {
        break missingId;
      }

      id = R.id.notNowButton;
      Button notNowButton = ViewBindings.findChildViewById(rootView, id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.otherCard;
      MaterialCardView otherCard = ViewBindings.findChildViewById(rootView, id);
      if (otherCard == null) {
        break missingId;
      }

      // The ScrollView is taken by cast rather than lookup, because findChildViewById only
      // searches the root's descendants. The cast comes after three lookups, so a missing
      // choosePhonerNumberButton, notNowButton or otherCard is reported before a wrong root type
      // is.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.otherTitle;
      TextView otherTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherTitle == null) {
        break missingId;
      }

      // scrollView fills both the private root and the public scrollView field.
      return new OnboardingOtherBinding(scrollView, choosePhonerNumberButton, notNowButton,
          otherCard, scrollView, otherTitle);
    }
    // For example, a layout lacking otherTitle passes the cast and fails here with a message
    // ending in id/otherTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
