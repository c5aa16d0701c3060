/*
 * Binds the growth-measure result layout, whose root is a NestedScrollView rather than a
 * LinearLayout. It exposes two result TextViews, two action buttons and a toolbar. Inflate creates
 * the tree and passes it to bind, which resolves the five views by ID in one pass and builds the
 * holder only when none is missing. The stored references are final and are not looked up again.
 */
package com.lornera.starbabyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.lornera.starbabyschedule.R;

public final class ActivityGrowthMeasureResultBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, so getRoot returns that type and bind's final cast requires the
   * layout root to be one.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView btnAttachPhoto;

  @NonNull
  public final TextView btnMeasureAgain;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvResultBand;

  @NonNull
  public final TextView tvResultValues;

  /**
   * Invoked only from bind after all five lookups returned views.
   */
  private ActivityGrowthMeasureResultBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView btnAttachPhoto, @NonNull TextView btnMeasureAgain,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvResultBand,
      @NonNull TextView tvResultValues) {
    this.rootView = rootView;
    this.btnAttachPhoto = btnAttachPhoto;
    this.btnMeasureAgain = btnMeasureAgain;
    this.toolbar = toolbar;
    this.tvResultBand = tvResultBand;
    this.tvResultValues = tvResultValues;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, leaving the caller to place the detached root.
   */
  @NonNull
  public static ActivityGrowthMeasureResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told never to attach, so it returns the layout root itself. The root is added
   * to parent separately when attachToParent is true, and parent must then be non-null or addView
   * throws NullPointerException.
   */
  @NonNull
  public static ActivityGrowthMeasureResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_growth_measure_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves btn_attach_photo, btn_measure_again, toolbar, tv_result_band and tv_result_values in
   * that order. id is updated before each lookup, so a break leaves it pointing at the first
   * absent view. A view of the wrong type under one of these IDs throws ClassCastException at its
   * assignment.
   */
  @NonNull
  public static ActivityGrowthMeasureResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_attach_photo;
      TextView btnAttachPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachPhoto == null) {
        break missingId;
      }

      id = R.id.btn_measure_again;
      TextView btnMeasureAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnMeasureAgain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_result_band;
      TextView tvResultBand = ViewBindings.findChildViewById(rootView, id);
      if (tvResultBand == null) {
        break missingId;
      }

      id = R.id.tv_result_values;
      TextView tvResultValues = ViewBindings.findChildViewById(rootView, id);
      if (tvResultValues == null) {
        break missingId;
      }

      // Reached only after all five views were found; throws ClassCastException if the root is not
      // a NestedScrollView.
      return new ActivityGrowthMeasureResultBinding((NestedScrollView) rootView, btnAttachPhoto,
          btnMeasureAgain, toolbar, tvResultBand, tvResultValues);
    }
    // Converts the failed ID to its resource name for the exception message; this path always
    // throws, so bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
