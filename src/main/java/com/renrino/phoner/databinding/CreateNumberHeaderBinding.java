/*
 * Binds the create_number_header layout to its single required view, numberText. Both inflate
 * overloads inflate the layout and pass its root to bind. bind finds the view by id or throws with
 * its name, so a binding never holds null.
 */
package com.renrino.phoner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of the create_number_header list header that this copy of the store page
 * reads.
 */
public final class CreateNumberHeaderBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout, so a root of any other type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView numberText;

  private CreateNumberHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView numberText) {
    this.rootView = rootView;
    this.numberText = numberText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateNumberHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateNumberHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root and not the parent. Attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.create_number_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateNumberHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      id = R.id.numberText;
      // The lookup searches the root's descendants, not the root itself.
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      // Reached only when numberText was found.
      return new CreateNumberHeaderBinding((ConstraintLayout) rootView, numberText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
