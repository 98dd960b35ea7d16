/*
 * Binds the country list screen: a details box with flag, region and coverage text, a search box,
 * a RecyclerView and an empty-list placeholder. inflate builds activity_data_plan_simple_recycler
 * and hands the root to bind, which looks up all seven views in a fixed order. A binding is
 * returned only when every lookup succeeds; otherwise bind throws naming the first view not found.
 * Callers then reach each view through its public final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

/**
 * Holds the views of the activity_data_plan_simple_recycler layout: a region header, a search
 * box and the list.
 */
public final class CountryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coverageText;

  @NonNull
  public final ConstraintLayout detailsBox;

  /**
   * Required like the others, so a layout without the placeholder fails at bind time rather than
   * when the placeholder is shown.
   */
  @NonNull
  public final TextView emptyPlaceholder;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView regionText;

  @NonNull
  public final EditText searchBox;

  private CountryListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView coverageText,
      @NonNull ConstraintLayout detailsBox, @NonNull TextView emptyPlaceholder,
      @NonNull ImageView flag, @NonNull RecyclerView recyclerView, @NonNull TextView regionText,
      @NonNull EditText searchBox) {
    this.rootView = rootView;
    this.coverageText = coverageText;
    this.detailsBox = detailsBox;
    this.emptyPlaceholder = emptyPlaceholder;
    this.flag = flag;
    this.recyclerView = recyclerView;
    this.regionText = regionText;
    this.searchBox = searchBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root stored by bind.
    return rootView;
  }

  @NonNull
  public static CountryListBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: with no parent, no layout params come from the root's layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attachToParent then adds the root to parent, which must be
    // non-null when it is true.
    View root = inflater.inflate(R.layout.activity_data_plan_simple_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with id set to that view's id.
    int id;
    missingId: {
      id = R.id.coverageText;
      TextView coverageText = ViewBindings.findChildViewById(rootView, id);
      if (coverageText == null) {
        break missingId;
      }

      id = R.id.detailsBox;
      ConstraintLayout detailsBox = ViewBindings.findChildViewById(rootView, id);
      if (detailsBox == null) {
        break missingId;
      }

      id = R.id.emptyPlaceholder;
      TextView emptyPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyPlaceholder == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.regionText;
      TextView regionText = ViewBindings.findChildViewById(rootView, id);
      if (regionText == null) {
        break missingId;
      }

      id = R.id.searchBox;
      // Typed as EditText, so a view with this id of an unrelated type fails the assignment with
      // ClassCastException.
      EditText searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CountryListBinding((ConstraintLayout) rootView, coverageText, detailsBox,
          emptyPlaceholder, flag, recyclerView, regionText, searchBox);
    }
    // With searchBox missing, id is R.id.searchBox at the break, since it is the last lookup, so
    // the message names it by its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
