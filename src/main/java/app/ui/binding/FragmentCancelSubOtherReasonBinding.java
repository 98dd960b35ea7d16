/*
 * Binds a scrolling form with a free-text reason field and a continue button. inflate builds the
 * tree detached, attaches it only when asked and calls bind. bind casts the root to ScrollView,
 * finds the button, then wraps the reason field's view in a nested TextFieldBinding. It throws
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class FragmentCancelSubOtherReasonBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextFieldBinding reasonTextBox;

  /**
   * The same object as the root: bind stores the cast root here instead of looking up a child.
   */
  @NonNull
  public final ScrollView scrollView;

  private FragmentCancelSubOtherReasonBinding(@NonNull ScrollView rootView,
      @NonNull Button continueButton, @NonNull TextFieldBinding reasonTextBox,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.reasonTextBox = reasonTextBox;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelSubOtherReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated for parent but detached. attachToParent true requires a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_cancel_sub_other_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelSubOtherReasonBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ScrollView throws
      // ClassCastException even when every id is present.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.reasonTextBox;
      View reasonTextBox = ViewBindings.findChildViewById(rootView, id);
      if (reasonTextBox == null) {
        break missingId;
      }
      // Any exception from TextFieldBinding.bind propagates from here, after both of this layout's
      // ids have been found.
      TextFieldBinding binding_reasonTextBox = TextFieldBinding.bind(reasonTextBox);

      return new FragmentCancelSubOtherReasonBinding((ScrollView) rootView, continueButton,
          binding_reasonTextBox, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
