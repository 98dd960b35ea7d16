/*
 * Binds the fragment_contacts layout, exposing thirteen children. These include two RecyclerViews,
 * a search EditText, three constraint Groups, a nested ConstraintLayout and two buttons of
 * theme-aware custom types. inflate builds the view tree from the layout resource and hands its
 * root to bind, and bind can also be used directly on a root inflated elsewhere. Every field is
 * resolved once in bind and is final, so later reads cost no tree search.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.phoner.ui.components.ThemeAwareButton;
import com.renrino.phoner.ui.components.ThemeAwareImageButton;
import com.renrino.textvault.R;

public final class ContactsFragmentBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemeAwareImageButton addNewContactButton;

  @NonNull
  public final ThemeAwareButton allowPermissionButton;

  @NonNull
  public final TextView allowPermissionDescr;

  @NonNull
  public final ImageView allowPermissionIcon;

  @NonNull
  public final RecyclerView alphabetRecyclerView;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final TextView contactsTitle;

  @NonNull
  public final TextView emptyListView;

  /**
   * A Group draws nothing itself and controls the visibility of the views it references. bind
   * requires all three groups to be present.
   */
  @NonNull
  public final Group hideWhenStandaloneGroup;

  /**
   * listGroup is typed ConstraintLayout rather than Group, so the view with this id must be a
   * ConstraintLayout or a subclass.
   */
  @NonNull
  public final ConstraintLayout listGroup;

  @NonNull
  public final Group permissionsAllowedGroup;

  @NonNull
  public final Group permissionsNotAllowedGroup;

  @NonNull
  public final EditText searchEditText;

  private ContactsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemeAwareImageButton addNewContactButton,
      @NonNull ThemeAwareButton allowPermissionButton, @NonNull TextView allowPermissionDescr,
      @NonNull ImageView allowPermissionIcon, @NonNull RecyclerView alphabetRecyclerView,
      @NonNull RecyclerView contactList, @NonNull TextView contactsTitle,
      @NonNull TextView emptyListView, @NonNull Group hideWhenStandaloneGroup,
      @NonNull ConstraintLayout listGroup, @NonNull Group permissionsAllowedGroup,
      @NonNull Group permissionsNotAllowedGroup, @NonNull EditText searchEditText) {
    this.rootView = rootView;
    this.addNewContactButton = addNewContactButton;
    this.allowPermissionButton = allowPermissionButton;
    this.allowPermissionDescr = allowPermissionDescr;
    this.allowPermissionIcon = allowPermissionIcon;
    this.alphabetRecyclerView = alphabetRecyclerView;
    this.contactList = contactList;
    this.contactsTitle = contactsTitle;
    this.emptyListView = emptyListView;
    this.hideWhenStandaloneGroup = hideWhenStandaloneGroup;
    this.listGroup = listGroup;
    this.permissionsAllowedGroup = permissionsAllowedGroup;
    this.permissionsNotAllowedGroup = permissionsNotAllowedGroup;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflation uses parent for layout params but never attaches through the inflater, so root is
   * the layout's own root. With attachToParent true, parent must be non-null or addView throws.
   */
  @NonNull
  public static ContactsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the thirteen children in field order. For example, if everything up to emptyListView is
   * present but hideWhenStandaloneGroup is missing, the block breaks with id set to that group's
   * id and the four later lookups are skipped.
   */
  @NonNull
  public static ContactsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the error can name the missing view.
    int id;
    missingId: {
      id = R.id.addNewContactButton;
      // The declared custom type drives the cast on assignment. A view with this id that is not a
      // ThemeAwareImageButton throws ClassCastException rather than the missing-view error.
      ThemeAwareImageButton addNewContactButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewContactButton == null) {
        break missingId;
      }

      id = R.id.allowPermissionButton;
      ThemeAwareButton allowPermissionButton = ViewBindings.findChildViewById(rootView, id);
      if (allowPermissionButton == null) {
        break missingId;
      }

      id = R.id.allowPermissionDescr;
      TextView allowPermissionDescr = ViewBindings.findChildViewById(rootView, id);
      if (allowPermissionDescr == null) {
        break missingId;
      }

      id = R.id.allowPermissionIcon;
      ImageView allowPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (allowPermissionIcon == null) {
        break missingId;
      }

      id = R.id.alphabetRecyclerView;
      RecyclerView alphabetRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (alphabetRecyclerView == null) {
        break missingId;
      }

      id = R.id.contactList;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.contactsTitle;
      TextView contactsTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactsTitle == null) {
        break missingId;
      }

      id = R.id.emptyListView;
      TextView emptyListView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListView == null) {
        break missingId;
      }

      id = R.id.hideWhenStandaloneGroup;
      Group hideWhenStandaloneGroup = ViewBindings.findChildViewById(rootView, id);
      if (hideWhenStandaloneGroup == null) {
        break missingId;
      }

      id = R.id.listGroup;
      // The id search goes through the whole subtree below rootView, so views nested inside this
      // layout are found by the same lookups.
      ConstraintLayout listGroup = ViewBindings.findChildViewById(rootView, id);
      if (listGroup == null) {
        break missingId;
      }

      id = R.id.permissionsAllowedGroup;
      Group permissionsAllowedGroup = ViewBindings.findChildViewById(rootView, id);
      if (permissionsAllowedGroup == null) {
        break missingId;
      }

      id = R.id.permissionsNotAllowedGroup;
      Group permissionsNotAllowedGroup = ViewBindings.findChildViewById(rootView, id);
      if (permissionsNotAllowedGroup == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      // All thirteen views were found. The cast requires the fragment layout's root to be a
      // ConstraintLayout.
      return new ContactsFragmentBinding((ConstraintLayout) rootView, addNewContactButton,
          allowPermissionButton, allowPermissionDescr, allowPermissionIcon, alphabetRecyclerView,
          contactList, contactsTitle, emptyListView, hideWhenStandaloneGroup, listGroup,
          permissionsAllowedGroup, permissionsNotAllowedGroup, searchEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
