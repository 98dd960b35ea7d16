/*
 * Binds an upload layout rooted in a RelativeLayout to eleven looked-up children. Among them are
 * four ConstraintLayout sections, a CardView, a RecyclerView, a ProgressBar, an ImageView and
 * three TextViews. inflate builds the view from R.layout.fragment_share_upload and passes it to
 * bind. bind first takes the root itself as the layout field, then checks each id in order, and
 * calls the private constructor only when all are present. The root therefore appears twice,
 * through getRoot and as layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renrino.textvault.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShareUploadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * layout holds the same RelativeLayout as rootView; it is never looked up, so it cannot cause a
   * missing-view error.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final CardView failContactCardView;

  @NonNull
  public final ConstraintLayout failContactLayout;

  @NonNull
  public final RecyclerView failContactRecyclerView;

  @NonNull
  public final ConstraintLayout failToSendToLayout;

  @NonNull
  public final TextView failedToSendTo;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout loadedLayout;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final TextView successfulContact;

  @NonNull
  public final ProgressBar uploadProgressBar;

  @NonNull
  public final TextView uploading;

  private ShareUploadBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout layout,
      @NonNull CardView failContactCardView, @NonNull ConstraintLayout failContactLayout,
      @NonNull RecyclerView failContactRecyclerView, @NonNull ConstraintLayout failToSendToLayout,
      @NonNull TextView failedToSendTo, @NonNull ImageView imageView4,
      @NonNull ConstraintLayout loadedLayout, @NonNull ConstraintLayout loadingLayout,
      @NonNull TextView successfulContact, @NonNull ProgressBar uploadProgressBar,
      @NonNull TextView uploading) {
    this.rootView = rootView;
    this.layout = layout;
    this.failContactCardView = failContactCardView;
    this.failContactLayout = failContactLayout;
    this.failContactRecyclerView = failContactRecyclerView;
    this.failToSendToLayout = failToSendToLayout;
    this.failedToSendTo = failedToSendTo;
    this.imageView4 = imageView4;
    this.loadedLayout = loadedLayout;
    this.loadingLayout = loadingLayout;
    this.successfulContact = successfulContact;
    this.uploadProgressBar = uploadProgressBar;
    this.uploading = uploading;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root itself for bind; the parent,
    // when given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_share_upload, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareUploadBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException at once, unlike the bindings whose root cast comes last.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.failContactCardView;
      CardView failContactCardView = ViewBindings.findChildViewById(rootView, id);
      if (failContactCardView == null) {
        break missingId;
      }

      id = R.id.failContactLayout;
      ConstraintLayout failContactLayout = ViewBindings.findChildViewById(rootView, id);
      if (failContactLayout == null) {
        break missingId;
      }

      // The only snake_case id here; the field is failContactRecyclerView, but a failure message
      // ends in id/fail_contact_recycler_view.
      id = R.id.fail_contact_recycler_view;
      RecyclerView failContactRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (failContactRecyclerView == null) {
        break missingId;
      }

      id = R.id.failToSendToLayout;
      ConstraintLayout failToSendToLayout = ViewBindings.findChildViewById(rootView, id);
      if (failToSendToLayout == null) {
        break missingId;
      }

      id = R.id.failedToSendTo;
      TextView failedToSendTo = ViewBindings.findChildViewById(rootView, id);
      if (failedToSendTo == null) {
        break missingId;
      }

      // imageView4 is the id name as it stands; the view must be an ImageView or the assignment
      // throws ClassCastException.
      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.loadedLayout;
      ConstraintLayout loadedLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadedLayout == null) {
        break missingId;
      }

      // loadedLayout is checked before loadingLayout, so a layout missing both reports
      // loadedLayout.
      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.successfulContact;
      TextView successfulContact = ViewBindings.findChildViewById(rootView, id);
      if (successfulContact == null) {
        break missingId;
      }

      id = R.id.uploadProgressBar;
      ProgressBar uploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressBar == null) {
        break missingId;
      }

      id = R.id.uploading;
      TextView uploading = ViewBindings.findChildViewById(rootView, id);
      if (uploading == null) {
        break missingId;
      }

      // rootView and layout are passed as the same object; this second cast always succeeds
      // because the first one already passed.
      return new ShareUploadBinding((RelativeLayout) rootView, layout, failContactCardView, failContactLayout, failContactRecyclerView, failToSendToLayout, failedToSendTo, imageView4, loadedLayout, loadingLayout, successfulContact, uploadProgressBar, uploading
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; for example, a layout missing just uploading passes ten
    // lookups, fails on the eleventh and names id/uploading.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
