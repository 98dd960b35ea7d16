/*
 * Wraps the views of the data introduction layout so callers reach them as typed fields instead of
 * repeated id lookups. inflate adds the layout's views directly under the given parent and passes
 * that parent to bind. bind looks up each of six required views among the parent's descendants and
 * builds the binding. If any lookup fails, bind throws an exception naming the first missing id.
 * The fields are final, so a binding stays tied to the view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renrino.textvault.R;

public final class DataIntroductionScreenBinding implements ViewBinding {
  /**
   * Holds the view passed to bind; when built through inflate this is the caller's parent, not a
   * view created from the layout.
   */
  @NonNull
  private final View root;

  @NonNull
  public final TextView introDescription;

  @NonNull
  public final TextView introFaqButton;

  @NonNull
  public final ImageView introGraphic;

  @NonNull
  public final TextView introHowItWorksButton;

  @NonNull
  public final Button introStartButton;

  @NonNull
  public final TextView introTitle;

  private DataIntroductionScreenBinding(@NonNull View root, @NonNull TextView introDescription,
      @NonNull TextView introFaqButton, @NonNull ImageView introGraphic,
      @NonNull TextView introHowItWorksButton, @NonNull Button introStartButton,
      @NonNull TextView introTitle) {
    this.root = root;
    this.introDescription = introDescription;
    this.introFaqButton = introFaqButton;
    this.introGraphic = introGraphic;
    this.introHowItWorksButton = introHowItWorksButton;
    this.introStartButton = introStartButton;
    this.introTitle = introTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static DataIntroductionScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so this check fails fast with the argument
    // name before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent, so the
    // binding is built from parent rather than from the return value.
    inflater.inflate(R.layout.data_introduction_screen, parent);
    return bind(parent);
  }

  @NonNull
  public static DataIntroductionScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets each failed lookup jump past the constructor to the shared error
    // path; for example, if introGraphic is absent, id still holds R.id.introGraphic when the
    // block ends, and introHowItWorksButton, introStartButton and introTitle are never searched.
    missingId: {
      id = R.id.introDescription;
      TextView introDescription = ViewBindings.findChildViewById(rootView, id);
      if (introDescription == null) {
        break missingId;
      }

      id = R.id.introFaqButton;
      TextView introFaqButton = ViewBindings.findChildViewById(rootView, id);
      if (introFaqButton == null) {
        break missingId;
      }

      id = R.id.introGraphic;
      ImageView introGraphic = ViewBindings.findChildViewById(rootView, id);
      if (introGraphic == null) {
        break missingId;
      }

      id = R.id.introHowItWorksButton;
      TextView introHowItWorksButton = ViewBindings.findChildViewById(rootView, id);
      if (introHowItWorksButton == null) {
        break missingId;
      }

      id = R.id.introStartButton;
      Button introStartButton = ViewBindings.findChildViewById(rootView, id);
      if (introStartButton == null) {
        break missingId;
      }

      id = R.id.introTitle;
      TextView introTitle = ViewBindings.findChildViewById(rootView, id);
      if (introTitle == null) {
        break missingId;
      }

      return new DataIntroductionScreenBinding(rootView, introDescription, introFaqButton,
          introGraphic, introHowItWorksButton, introStartButton, introTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
