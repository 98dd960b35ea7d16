/*
 * Binds the topup_header layout to its one required view, buyCreditsButton. Both inflate overloads
 * inflate the layout and hand its root to bind. bind looks the button up by id and either builds
 * the binding or throws with the id's full resource name.
 */
package com.renrino.phoner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of the topup_header list header that this copy of the store reads.
 */
public final class TopupHeaderBinding implements ViewBinding {
  /**
   * bind casts the root to RelativeLayout, so this layout's top view must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buyCreditsButton;

  private TopupHeaderBinding(@NonNull RelativeLayout rootView, @NonNull Button buyCreditsButton) {
    this.rootView = rootView;
    this.buyCreditsButton = buyCreditsButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the layout root and not the parent comes back for bind.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.topup_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopupHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      id = R.id.buyCreditsButton;
      Button buyCreditsButton = ViewBindings.findChildViewById(rootView, id);
      if (buyCreditsButton == null) {
        break missingId;
      }

      return new TopupHeaderBinding((RelativeLayout) rootView, buyCreditsButton);
    }
    // The id left by the failed lookup becomes its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
