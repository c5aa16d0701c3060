/*
 * Binds the vaccine plan layout to typed view references. Both inflate overloads build the tree
 * from activity_vaccine_plan and hand it to bind. bind looks up ll_doses and then toolbar by ID,
 * and calls the private constructor only once both are found, so a returned binding always holds
 * both views. The root itself is cast to LinearLayout, so bind fails with a ClassCastException if
 * it is given any other root type.
 */
package com.lornera.starbabyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.lornera.starbabyschedule.R;

/**
 * 疫苗计划页面对应的视图绑定类。
 */
public final class ActivityVaccinePlanBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it already typed as LinearLayout so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDoses;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityVaccinePlanBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDoses, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.llDoses = llDoses;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVaccinePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVaccinePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params suited
    // to that parent without adding it. The add below happens only on request, so when
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_vaccine_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVaccinePlanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.ll_doses;
      LinearLayout llDoses = ViewBindings.findChildViewById(rootView, id);
      if (llDoses == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityVaccinePlanBinding((LinearLayout) rootView, llDoses, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
