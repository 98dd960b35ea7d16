/*
 * Gives typed access to the views of the data_plan_esim_item layout, whose root is a LinearLayout.
 * The root holds two circular progress indicators, image and text views, and two constraint
 * layouts. inflate creates the layout and hands its root to bind; bind can also be called on a
 * root the caller already has. bind looks up twelve children by id in a fixed order, casts the
 * root partway through, and throws a NullPointerException naming the first absent id. On success
 * every field is final and non-null, and rootLayout and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class DataPlanEsimItemBinding implements ViewBinding {
  /**
   * Same object as rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Found under its own id, separate from fetchingIndicator; both are CircularProgressIndicator
   * instances.
   */
  @NonNull
  public final CircularProgressIndicator dataLeftIndicator;

  @NonNull
  public final TextView dataLeftText;

  @NonNull
  public final TextView dataTotalText;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final CircularProgressIndicator fetchingIndicator;

  @NonNull
  public final ConstraintLayout renewLayout;

  @NonNull
  public final TextView renewSimStatus;

  @NonNull
  public final TextView renewText;

  /**
   * Alias of the root, cast from the view passed to bind; not a looked-up child.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView validityText;

  private DataPlanEsimItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backgroundImage,
      @NonNull CircularProgressIndicator dataLeftIndicator, @NonNull TextView dataLeftText,
      @NonNull TextView dataTotalText, @NonNull ConstraintLayout detailsLayout,
      @NonNull CircularProgressIndicator fetchingIndicator,
      @NonNull ConstraintLayout renewLayout, @NonNull TextView renewSimStatus,
      @NonNull TextView renewText, @NonNull LinearLayout rootLayout,
      @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull TextView validityText) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.dataLeftIndicator = dataLeftIndicator;
    this.dataLeftText = dataLeftText;
    this.dataTotalText = dataTotalText;
    this.detailsLayout = detailsLayout;
    this.fetchingIndicator = fetchingIndicator;
    this.renewLayout = renewLayout;
    this.renewSimStatus = renewSimStatus;
    this.renewText = renewText;
    this.rootLayout = rootLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.validityText = validityText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here, so callers always choose a parent. A null parent is
   * allowed only together with attachToParent false.
   */
  @NonNull
  public static DataPlanEsimItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout's root rather than the
    // parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.data_plan_esim_item, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataPlanEsimItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    // The first failing check wins. If renewText and validityText are both missing, renewText's id
    // is reported, because it is checked earlier.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.dataLeftIndicator;
      // The variable's declared type fixes the cast. A view under this id that is not a
      // CircularProgressIndicator throws ClassCastException here, before the null check.
      CircularProgressIndicator dataLeftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dataLeftIndicator == null) {
        break missingId;
      }

      id = R.id.dataLeftText;
      TextView dataLeftText = ViewBindings.findChildViewById(rootView, id);
      if (dataLeftText == null) {
        break missingId;
      }

      id = R.id.dataTotalText;
      TextView dataTotalText = ViewBindings.findChildViewById(rootView, id);
      if (dataTotalText == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      ConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.fetchingIndicator;
      CircularProgressIndicator fetchingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (fetchingIndicator == null) {
        break missingId;
      }

      id = R.id.renewLayout;
      ConstraintLayout renewLayout = ViewBindings.findChildViewById(rootView, id);
      if (renewLayout == null) {
        break missingId;
      }

      id = R.id.renewSimStatus;
      TextView renewSimStatus = ViewBindings.findChildViewById(rootView, id);
      if (renewSimStatus == null) {
        break missingId;
      }

      id = R.id.renewText;
      TextView renewText = ViewBindings.findChildViewById(rootView, id);
      if (renewText == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a LinearLayout passes the first nine
      // lookups and then throws ClassCastException, so subtitleText, titleText and validityText
      // are never checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.validityText;
      TextView validityText = ViewBindings.findChildViewById(rootView, id);
      if (validityText == null) {
        break missingId;
      }

      // The root is passed as both rootView and rootLayout, so the two fields hold one object.
      return new DataPlanEsimItemBinding((LinearLayout) rootView, backgroundImage,
          dataLeftIndicator, dataLeftText, dataTotalText, detailsLayout, fetchingIndicator,
          renewLayout, renewSimStatus, renewText, rootLayout, subtitleText, titleText,
          validityText);
    }
    // Reached only through a break; the message names the resource of the id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
