/*
 * Binds the growth suggestion item layout: a `LinearLayout` root with four required text views for
 * dimension, summary, detail and an expand control. `inflate` creates the tree and defers to
 * `bind`, which checks each id in turn. `bind` returns a fully populated binding, or throws at the
 * first view it cannot find, naming it by resource name. All fields are final and set once by the
 * private constructor.
 */
package com.lornera.starbabyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornera.starbabyschedule.R;

public final class ItemGrowthSuggestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvDimension;

  /**
   * Bound as a `TextView` like the others; any toggling behaviour is wired by callers, not here.
   */
  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final TextView tvSummary;

  /**
   * Private, so every instance has passed the lookups in `bind`.
   */
  private ItemGrowthSuggestionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDetail,
      @NonNull TextView tvDimension, @NonNull TextView tvExpand, @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.tvDetail = tvDetail;
    this.tvDimension = tvDimension;
    this.tvExpand = tvExpand;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGrowthSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGrowthSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attach stays false so the item root is returned for
    // binding.
    View root = inflater.inflate(R.layout.item_growth_suggestion, parent, false);
    // When true, the parent must be non-null because `addView` is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGrowthSuggestionBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in "id".
    int id;
    // Ids are checked as `tv_detail`, `tv_dimension`, `tv_expand`, `tv_summary`. If `tv_expand`
    // and `tv_summary` are both absent, only `tv_expand` is named in the exception.
    missingId: {
      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_dimension;
      TextView tvDimension = ViewBindings.findChildViewById(rootView, id);
      if (tvDimension == null) {
        break missingId;
      }

      id = R.id.tv_expand;
      TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      // The root must be a `LinearLayout`; otherwise this cast throws `ClassCastException` after
      // all four lookups pass.
      return new ItemGrowthSuggestionBinding((LinearLayout) rootView, tvDetail, tvDimension,
          tvExpand, tvSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
