/*
 * Holds typed references to a header layout's root ConstraintLayout, its two text views and its
 * image. bind looks each child up by ID and either builds the holder with all of them or throws,
 * naming the first ID it could not find; getRoot hands back the root for the caller to place.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrino.textvault.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView headerNumber;

  @NonNull
  public final ImageView imageView;

  private HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headerLabel,
      @NonNull TextView headerNumber, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.headerLabel = headerLabel;
    this.headerNumber = headerNumber;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // id always holds the ID being searched, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.headerLabel;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.headerNumber;
      TextView headerNumber = ViewBindings.findChildViewById(rootView, id);
      if (headerNumber == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new HeaderBinding((ConstraintLayout) rootView, headerLabel, headerNumber, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
