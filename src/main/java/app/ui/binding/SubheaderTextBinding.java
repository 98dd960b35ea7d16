/*
 * Binds a view with a RelativeLayout root to its single subheaderText child. bind either returns
 * the binding or throws a NullPointerException naming the id it did not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class SubheaderTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView subheaderText;

  private SubheaderTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView subheaderText) {
    this.rootView = rootView;
    this.subheaderText = subheaderText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubheaderTextBinding bind(@NonNull View rootView) {
    // With only one view, a plain null check takes the place of the labeled block. id is only
    // computed for the error message.
    TextView subheaderText = ViewBindings.findChildViewById(rootView, R.id.subheaderText);
    if (subheaderText == null) {
      int id = R.id.subheaderText;
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // A root other than RelativeLayout throws ClassCastException here.
    return new SubheaderTextBinding((RelativeLayout) rootView, subheaderText);
  }
}
