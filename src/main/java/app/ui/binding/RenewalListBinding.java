/*
 * Gives typed access to a section whose RelativeLayout root holds a header, date and detail texts,
 * a progress bar, a RecyclerView and an empty-state layout. bind searches for each child by ID and
 * stops at the first absent one, throwing with its resource name; otherwise it builds a holder
 * whose fields never change. The caller inflates the layout, and this class only binds an existing
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.renrino.textvault.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RenewalListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView detail;

  @NonNull
  public final LinearLayout emptyPlaceholder;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearProgressIndicator loadingBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not looked up: bind stores the root here, so this is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ConstraintLayout subscriptionRenewalHeader;

  private RenewalListBinding(@NonNull RelativeLayout rootView, @NonNull TextView date,
      @NonNull TextView detail, @NonNull LinearLayout emptyPlaceholder,
      @NonNull Guideline guideline, @NonNull LinearProgressIndicator loadingBar,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout contentLayout,
      @NonNull ConstraintLayout subscriptionRenewalHeader) {
    this.rootView = rootView;
    this.date = date;
    this.detail = detail;
    this.emptyPlaceholder = emptyPlaceholder;
    this.guideline = guideline;
    this.loadingBar = loadingBar;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.subscriptionRenewalHeader = subscriptionRenewalHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RenewalListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order date, detail, emptyPlaceholder, guideline, loadingBar,
      // recyclerView, subscriptionRenewalHeader. When several views are absent, only the first in
      // this order is reported.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.emptyPlaceholder;
      LinearLayout emptyPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholder == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      LinearProgressIndicator loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast sits between two lookups, so a root that is not a RelativeLayout throws
      // ClassCastException here before subscriptionRenewalHeader is checked.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.subscriptionRenewalHeader;
      ConstraintLayout subscriptionRenewalHeader = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionRenewalHeader == null) {
        break missingId;
      }

      return new RenewalListBinding((RelativeLayout) rootView, date, detail, emptyPlaceholder,
          guideline, loadingBar, recyclerView, contentLayout, subscriptionRenewalHeader);
    }
    // id still holds the value set just before the failed lookup, for example R.id.loadingBar if
    // the progress bar is missing, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
