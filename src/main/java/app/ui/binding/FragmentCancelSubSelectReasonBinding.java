/*
 * Binds a scrolling screen with a header, a RecyclerView of reasons and a continue button. inflate
 * builds the tree detached, adds it to parent only when asked and calls bind. bind resolves the
 * three views by id in the order button, header, list, and throws NullPointerException naming the
 * first one absent. The root is cast to ScrollView only after all lookups succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class FragmentCancelSubSelectReasonBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView reasonRecyclerView;

  private FragmentCancelSubSelectReasonBinding(@NonNull ScrollView rootView,
      @NonNull Button continueButton, @NonNull TextView header,
      @NonNull RecyclerView reasonRecyclerView) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.header = header;
    this.reasonRecyclerView = reasonRecyclerView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelSubSelectReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_cancel_sub_select_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelSubSelectReasonBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.reasonRecyclerView;
      // bind only locates the RecyclerView. It sets neither an adapter nor a layout manager.
      RecyclerView reasonRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reasonRecyclerView == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after all three ids were
      // found.
      return new FragmentCancelSubSelectReasonBinding((ScrollView) rootView, continueButton, header,
          reasonRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
