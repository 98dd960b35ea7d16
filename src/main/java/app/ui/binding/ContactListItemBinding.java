/*
 * Wraps the views of the contact_list_item layout so callers reach its five named children through
 * typed final fields instead of repeated lookups. inflate builds the view tree from the layout
 * resource, optionally adds it to a parent, and hands the root to bind. bind finds each child
 * under the root and either returns a fully populated binding or throws, naming the first absent
 * id. Instances hold no other state and never change after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.card.MaterialCardView;

public final class ContactListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView characterView;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactShortName;

  @NonNull
  public final MaterialCardView materialCardView;

  private ContactListItemBinding(@NonNull ConstraintLayout root,
      @NonNull TextView characterView, @NonNull ImageView contactImage,
      @NonNull TextView contactName, @NonNull TextView contactShortName,
      @NonNull MaterialCardView materialCardView) {
    this.root = root;
    this.characterView = characterView;
    this.contactImage = contactImage;
    this.contactName = contactName;
    this.contactShortName = contactShortName;
    this.materialCardView = materialCardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // while still returning the inflated root itself, which bind needs; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.contact_list_item, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is invoked on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.characterView;
      TextView characterView = ViewBindings.findChildViewById(rootView, id);
      if (characterView == null) {
        break missingId;
      }

      id = R.id.contactImage;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.contactName;
      TextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contactShortName;
      TextView contactShortName = ViewBindings.findChildViewById(rootView, id);
      if (contactShortName == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top element is another type fails
      // here with ClassCastException even after every child was found.
      return new ContactListItemBinding((ConstraintLayout) rootView, characterView, contactImage,
          contactName, contactShortName, materialCardView);
    }
    // id still holds the value assigned just before the failed lookup; getResourceName renders it
    // as package:type/entry, so a missing contactName yields a message ending in id/contactName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
