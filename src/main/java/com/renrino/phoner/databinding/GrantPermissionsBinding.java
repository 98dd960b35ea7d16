/*
 * Binds the permission screen's layout. Both inflate overloads inflate activity_grant_permissions
 * and pass its root to bind. bind resolves all ten child views by id in a fixed order and stops at
 * the first one it cannot find. The result either holds every view non-null or is never made, and
 * the exception names the view that was not found.
 */
package com.renrino.phoner.databinding;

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

import com.renrino.textvault.R;

/**
 * Holds the views of the activity_grant_permissions layout: one group per permission with its
 * enable and allowed buttons.
 */
public final class GrantPermissionsBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ConstraintLayout, so a layout whose top view is another
   * type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Contacts, mic and notification each have an allowed button, an enable button and a
   * ConstraintLayout group. enjoyText is the only text view.
   */
  @NonNull
  public final Button contactsAllowedButton;

  @NonNull
  public final Button contactsEnableButton;

  @NonNull
  public final ConstraintLayout contactsGroup;

  @NonNull
  public final TextView enjoyText;

  @NonNull
  public final Button micAllowedButton;

  @NonNull
  public final Button micEnableButton;

  @NonNull
  public final ConstraintLayout micGroup;

  @NonNull
  public final Button notificationAllowedButton;

  @NonNull
  public final Button notificationEnableButton;

  @NonNull
  public final ConstraintLayout notificationGroup;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private GrantPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button contactsAllowedButton, @NonNull Button contactsEnableButton,
      @NonNull ConstraintLayout contactsGroup, @NonNull TextView enjoyText,
      @NonNull Button micAllowedButton, @NonNull Button micEnableButton,
      @NonNull ConstraintLayout micGroup, @NonNull Button notificationAllowedButton,
      @NonNull Button notificationEnableButton, @NonNull ConstraintLayout notificationGroup) {
    this.rootView = rootView;
    this.contactsAllowedButton = contactsAllowedButton;
    this.contactsEnableButton = contactsEnableButton;
    this.contactsGroup = contactsGroup;
    this.enjoyText = enjoyText;
    this.micAllowedButton = micAllowedButton;
    this.micEnableButton = micEnableButton;
    this.micGroup = micGroup;
    this.notificationAllowedButton = notificationAllowedButton;
    this.notificationEnableButton = notificationEnableButton;
    this.notificationGroup = notificationGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrantPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not fitted to a container and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GrantPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root and not the parent; bind
    // needs that root.
    View root = inflater.inflate(R.layout.activity_grant_permissions, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the root's descendants, so the root's own id is not among those checked.
   */
  @NonNull
  public static GrantPermissionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      // Lookups run in field order. With contactsAllowedButton present and contactsEnableButton
      // absent, the block stops at the second check with id left at R.id.contactsEnableButton.
      id = R.id.contactsAllowedButton;
      Button contactsAllowedButton = ViewBindings.findChildViewById(rootView, id);
      if (contactsAllowedButton == null) {
        break missingId;
      }

      id = R.id.contactsEnableButton;
      Button contactsEnableButton = ViewBindings.findChildViewById(rootView, id);
      if (contactsEnableButton == null) {
        break missingId;
      }

      id = R.id.contactsGroup;
      ConstraintLayout contactsGroup = ViewBindings.findChildViewById(rootView, id);
      if (contactsGroup == null) {
        break missingId;
      }

      // The result is assigned to a TextView, so a view of an unrelated class under this id fails
      // with a ClassCastException at assignment.
      id = R.id.enjoyText;
      TextView enjoyText = ViewBindings.findChildViewById(rootView, id);
      if (enjoyText == null) {
        break missingId;
      }

      id = R.id.micAllowedButton;
      Button micAllowedButton = ViewBindings.findChildViewById(rootView, id);
      if (micAllowedButton == null) {
        break missingId;
      }

      id = R.id.micEnableButton;
      Button micEnableButton = ViewBindings.findChildViewById(rootView, id);
      if (micEnableButton == null) {
        break missingId;
      }

      id = R.id.micGroup;
      ConstraintLayout micGroup = ViewBindings.findChildViewById(rootView, id);
      if (micGroup == null) {
        break missingId;
      }

      id = R.id.notificationAllowedButton;
      Button notificationAllowedButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationAllowedButton == null) {
        break missingId;
      }

      id = R.id.notificationEnableButton;
      Button notificationEnableButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationEnableButton == null) {
        break missingId;
      }

      id = R.id.notificationGroup;
      ConstraintLayout notificationGroup = ViewBindings.findChildViewById(rootView, id);
      if (notificationGroup == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded, so every field of the binding is non-null.
      return new GrantPermissionsBinding((ConstraintLayout) rootView, contactsAllowedButton,
          contactsEnableButton, contactsGroup, enjoyText, micAllowedButton, micEnableButton,
          micGroup, notificationAllowedButton, notificationEnableButton, notificationGroup);
    }
    // getResourceName turns the id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
