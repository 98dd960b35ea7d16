/*
 * Binds a ScrollView root that holds a title and two included label sections, each wrapped in its
 * own DescriptionLabelBinding. bind looks up business, then education, then title, binding each
 * section as soon as it is found. If any of the three is absent, it throws an exception naming
 * that ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class CategoryListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final DescriptionLabelBinding business;

  @NonNull
  public final DescriptionLabelBinding education;

  @NonNull
  public final TextView title;

  private CategoryListBinding(@NonNull ScrollView rootView,
      @NonNull DescriptionLabelBinding business, @NonNull DescriptionLabelBinding education,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.business = business;
    this.education = education;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryListBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.business;
      View business = ViewBindings.findChildViewById(rootView, id);
      if (business == null) {
        break missingId;
      }

      // The found view is passed straight to the nested binding, so any exception that call raises
      // surfaces here, before the education lookup runs.
      DescriptionLabelBinding binding_business = DescriptionLabelBinding.bind(business);

      id = R.id.education;
      View education = ViewBindings.findChildViewById(rootView, id);
      if (education == null) {
        break missingId;
      }

      DescriptionLabelBinding binding_education = DescriptionLabelBinding.bind(education);

      id = com.renrino.textvault.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast only after all three lookups and both
      // nested binds have succeeded.
      return new CategoryListBinding((ScrollView) rootView, binding_business, binding_education,
          title);
    }
    // id names the lookup that broke out; the nested bind calls never change this local.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
