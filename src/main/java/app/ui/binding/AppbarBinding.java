/*
 * Gives typed access to the views of the activity_appbar layout, so callers need no repeated id
 * lookups. The inflate overloads inflate that layout and pass the new root to bind; bind can also
 * be called on a root the caller already has. bind looks up ten required children by id in a fixed
 * order and throws a NullPointerException naming the first one that is absent. Otherwise it
 * returns an instance whose final fields hold every view. The root must be a ConstraintLayout, and
 * it is reachable both through getRoot and through the public rootLayout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class AppbarBinding implements ViewBinding {
  /**
   * Same object as rootLayout; it is kept private and returned by getRoot to meet the ViewBinding
   * contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout appBar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton dismissButton;

  @NonNull
  public final View line;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final RelativeLayout mainLoadingBar;

  @NonNull
  public final FrameLayout mainLoadingBarBg;

  @NonNull
  public final Button optionalTextButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Alias of the root view itself, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Private, so instances come only from bind, which has already null-checked every view it passes
   * in.
   */
  private AppbarBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout appBar,
      @NonNull ImageButton backButton, @NonNull ImageButton dismissButton, @NonNull View line,
      @NonNull FrameLayout mainLayout, @NonNull RelativeLayout mainLoadingBar,
      @NonNull FrameLayout mainLoadingBarBg, @NonNull Button optionalTextButton,
      @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backButton = backButton;
    this.dismissButton = dismissButton;
    this.line = line;
    this.mainLayout = mainLayout;
    this.mainLoadingBar = mainLoadingBar;
    this.mainLoadingBarBg = mainLoadingBarBg;
    this.optionalTextButton = optionalTextButton;
    this.subtitle = subtitle;
    this.title = title;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // False is always passed here because with true the inflater would return the parent rather
    // than the layout's root. Attaching is done below instead, so bind always receives the
    // layout's own root, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_appbar, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    // Checks run in the order below, so the first absent view decides the message. If backButton
    // and title are both missing, backButton's id is reported.
    missingId: {
      id = R.id.appbar;
      ConstraintLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      ImageButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.main_layout;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mainLoadingBar;
      RelativeLayout mainLoadingBar = ViewBindings.findChildViewById(rootView, id);
      if (mainLoadingBar == null) {
        break missingId;
      }

      id = R.id.mainLoadingBarBg;
      FrameLayout mainLoadingBarBg = ViewBindings.findChildViewById(rootView, id);
      if (mainLoadingBarBg == null) {
        break missingId;
      }

      id = R.id.optionalTextButton;
      Button optionalTextButton = ViewBindings.findChildViewById(rootView, id);
      if (optionalTextButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Same R class as the import, written with its full name.
      id = com.renrino.textvault.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. This runs only after all
      // ten lookups have succeeded.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new AppbarBinding((ConstraintLayout) rootView, appBar, backButton, dismissButton, line,
          mainLayout, mainLoadingBar, mainLoadingBarBg, optionalTextButton, subtitle, title,
          rootLayout);
    }
    // Reached only through a break. getResourceName turns the int id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
