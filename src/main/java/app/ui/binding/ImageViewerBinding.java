/*
 * Binds the activity_image_viewer layout, a RelativeLayout root with eight child views, among them
 * a ViewPager2 carousel and two ImageButtons. The one-argument inflate delegates to the
 * three-argument one with no parent, and that one inflates the layout and passes it to bind. bind
 * casts the root first, then looks up the eight children in order. It throws a
 * NullPointerException naming the first child it cannot find. rootLayout and rootView end up as
 * the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.renrino.textvault.R;

public final class ImageViewerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, since bind passes the cast root for both. It gives public access
   * to the root under this name.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ConstraintLayout appbar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final ViewPager2 imageCarousel;

  @NonNull
  public final ImageButton overflowButton;

  @NonNull
  public final TextView senderText;

  @NonNull
  public final TextView timestamp;

  @NonNull
  public final TextView title;

  private ImageViewerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull ConstraintLayout appbar,
      @NonNull ImageButton backButton, @NonNull LinearLayout bottomBar,
      @NonNull ViewPager2 imageCarousel, @NonNull ImageButton overflowButton,
      @NonNull TextView senderText, @NonNull TextView timestamp, @NonNull TextView title) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.appbar = appbar;
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.imageCarousel = imageCarousel;
    this.overflowButton = overflowButton;
    this.senderText = senderText;
    this.timestamp = timestamp;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Form for callers with no parent. The root is inflated without a parent's layout parameters and
   * is left unattached.
   */
  @NonNull
  public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
    if (attachToParent) {
      // Adding here instead of inflating with true keeps the inflated RelativeLayout as the view
      // given to bind. A null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewerBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of another type throws ClassCastException even
    // if every child exists. The root is taken by cast because findChildViewById only searches
    // below the root.
    RelativeLayout rootLayout = (RelativeLayout) rootView;
    // missing resource IDs will throw a NPE later
    int id;
    missingId: {
      id = R.id.appbar;
      ConstraintLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.imageCarousel;
      ViewPager2 imageCarousel = ViewBindings.findChildViewById(rootView, id);
      if (imageCarousel == null) {
        break missingId;
      }

      id = R.id.overflowButton;
      ImageButton overflowButton = ViewBindings.findChildViewById(rootView, id);
      if (overflowButton == null) {
        break missingId;
      }

      id = R.id.senderText;
      TextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      id = com.renrino.textvault.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootLayout is passed twice, filling both the private rootView and the public rootLayout
      // field.
      return new ImageViewerBinding(rootLayout, rootLayout, appbar, backButton, bottomBar,
          imageCarousel, overflowButton, senderText, timestamp, title);
    }
    // Only reached by a break above, when id holds the child that was not found. For example, a
    // layout without overflowButton yields a message ending in id/overflowButton.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));

  }
}
