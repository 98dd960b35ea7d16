/*
 * Binds the contact detail dialog's image, name, short name, edit button and list so callers can
 * fill them directly. inflate creates dialog_contact_detail and passes the root to bind. bind
 * looks up five required views in a fixed order and returns the binding only when every one is
 * found; otherwise it throws naming the first that was not.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of the dialog_contact_detail layout: the contact's avatar, name and numbers.
 */
public final class ContactDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contactDetailRecyclerView;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactShortName;

  @NonNull
  public final ImageButton editContactButton;

  private ContactDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contactDetailRecyclerView, @NonNull ImageView contactImage,
      @NonNull TextView contactName, @NonNull TextView contactShortName,
      @NonNull ImageButton editContactButton) {
    this.rootView = rootView;
    this.contactDetailRecyclerView = contactDetailRecyclerView;
    this.contactImage = contactImage;
    this.contactName = contactName;
    this.contactShortName = contactShortName;
    this.editContactButton = editContactButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller gets a detached root without layout params
    // from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, and a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_contact_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      id = R.id.contactDetailRecyclerView;
      // findChildViewById searches beneath rootView and returns null rather than throwing when the
      // id is absent, which is what drives the breaks below.
      RecyclerView contactDetailRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contactDetailRecyclerView == null) {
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

      id = R.id.editContactButton;
      ImageButton editContactButton = ViewBindings.findChildViewById(rootView, id);
      if (editContactButton == null) {
        break missingId;
      }

      // Reached only with all five views found; the root cast throws ClassCastException if the
      // dialog root is not a ConstraintLayout.
      return new ContactDetailBinding((ConstraintLayout) rootView, contactDetailRecyclerView,
          contactImage, contactName, contactShortName, editContactButton);
    }
    // For a layout lacking editContactButton, id equals R.id.editContactButton at the break, so
    // the exception message carries that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
