/*
 * Gives typed access to the views of the activity_aten_form layout: a back button, a fields
 * container, a submit button and two text views, all under a ScrollView root. The inflate
 * overloads inflate the layout and call bind; bind looks up each child by id and throws a
 * NullPointerException naming the first one absent. rootScrollView, rootView and getRoot all refer
 * to the same ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class FormActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout fieldsLayout;

  /**
   * Alias of the root, not a child found by id.
   */
  @NonNull
  public final ScrollView rootScrollView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private FormActivityBinding(@NonNull ScrollView rootView, @NonNull ImageButton backButton,
      @NonNull LinearLayout fieldsLayout, @NonNull ScrollView rootScrollView,
      @NonNull Button submitButton, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.fieldsLayout = fieldsLayout;
    this.rootScrollView = rootScrollView;
    this.submitButton = submitButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater returning the layout root, which bind needs; attaching, if
    // asked for, happens next.
    View root = inflater.inflate(R.layout.activity_aten_form, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fieldsLayout;
      LinearLayout fieldsLayout = ViewBindings.findChildViewById(rootView, id);
      if (fieldsLayout == null) {
        break missingId;
      }

      // A root that is not a ScrollView passes the two lookups above, then throws
      // ClassCastException here.
      ScrollView rootScrollView = (ScrollView) rootView;

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Same R class as the import, spelled out in full.
      id = com.renrino.textvault.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FormActivityBinding((ScrollView) rootView, backButton, fieldsLayout,
          rootScrollView, submitButton, subtitle, title);
    }
    // Reached only through a break; the message names the missing id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
