/*
 * Binds the fragment_onboarding_special_select_number layout, whose root is a ScrollView, to typed
 * fields for its app bar, back button, number list, see-more button and two title texts. inflate
 * creates the view and hands it to bind. bind resolves the six children in order and throws on the
 * first absent one; otherwise it builds an instance whose fields are all non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class SelectNumberBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout appbar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RecyclerView phoneNumberList;

  @NonNull
  public final Button seeMoreNumbersButton;

  /**
   * container and the private rootView refer to the same ScrollView object, so a change made
   * through either affects the root returned by getRoot.
   */
  @NonNull
  public final ScrollView container;

  @NonNull
  public final TextView specialSubtitle;

  @NonNull
  public final TextView specialTitle;

  private SelectNumberBinding(@NonNull ScrollView rootView, @NonNull ConstraintLayout appbar,
      @NonNull ImageButton backButton, @NonNull RecyclerView phoneNumberList,
      @NonNull Button seeMoreNumbersButton, @NonNull ScrollView container,
      @NonNull TextView specialSubtitle, @NonNull TextView specialTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.backButton = backButton;
    this.phoneNumberList = phoneNumberList;
    this.seeMoreNumbersButton = seeMoreNumbersButton;
    this.container = container;
    this.specialSubtitle = specialSubtitle;
    this.specialTitle = specialTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets its layout params apply while keeping the
    // returned view as this layout's root. If attachToParent is true and parent is null, the call
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_onboarding_special_select_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectNumberBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block means the view with the current id is missing.
    missingId: {
      // Lookups happen in field order. If appbar and backButton resolve but phoneNumberList does
      // not, id equals R.id.phoneNumberList at the break and that name ends up in the message.
      id = R.id.appbar;
      ConstraintLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.phoneNumberList;
      RecyclerView phoneNumberList = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberList == null) {
        break missingId;
      }

      id = R.id.seeMoreNumbersButton;
      Button seeMoreNumbersButton = ViewBindings.findChildViewById(rootView, id);
      if (seeMoreNumbersButton == null) {
        break missingId;
      }

      // No lookup is needed because container is the root itself. It sits between lookups but
      // never changes id, so a later failure still reports the right view.
      ScrollView container = (ScrollView) rootView;

      id = R.id.specialSubtitle;
      TextView specialSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (specialSubtitle == null) {
        break missingId;
      }

      id = R.id.specialTitle;
      TextView specialTitle = ViewBindings.findChildViewById(rootView, id);
      if (specialTitle == null) {
        break missingId;
      }

      return new SelectNumberBinding((ScrollView) rootView, appbar, backButton, phoneNumberList,
          seeMoreNumbersButton, container, specialSubtitle, specialTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
