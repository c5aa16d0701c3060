/*
 * Binds the weekly report editing layout under a LinearLayout root. It covers three text inputs
 * (et_diet, et_highlight, et_rest), a metric container, a validation text, and a save footer with
 * a save control. inflate inflates activity_weekly_report_edit and delegates to bind, which
 * resolves the eight child IDs one after another and constructs the binding only after all
 * succeed. Nothing is cached between instances: binding the same root twice does fresh lookups and
 * yields two bindings that point at the same views.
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

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.lornera.starbabyschedule.R;

/**
 * 周报编辑页面对应的视图绑定类。
 */
public final class ActivityWeeklyReportEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView rather than a button type, so callers set its click listener and enabled
   * state through TextView and View methods.
   */
  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextInputEditText etDiet;

  @NonNull
  public final TextInputEditText etHighlight;

  @NonNull
  public final TextInputEditText etRest;

  @NonNull
  public final LinearLayout footerSave;

  /**
   * Only the container is bound; any children it holds have no fields in this binding.
   */
  @NonNull
  public final LinearLayout llMetricCapsules;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvValidation;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private ActivityWeeklyReportEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSave, @NonNull TextInputEditText etDiet,
      @NonNull TextInputEditText etHighlight, @NonNull TextInputEditText etRest,
      @NonNull LinearLayout footerSave, @NonNull LinearLayout llMetricCapsules,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvValidation) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etDiet = etDiet;
    this.etHighlight = etHighlight;
    this.etRest = etRest;
    this.footerSave = footerSave;
    this.llMetricCapsules = llMetricCapsules;
    this.toolbar = toolbar;
    this.tvValidation = tvValidation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeeklyReportEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeeklyReportEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached and added separately, so the same bind call serves
    // both the attached and the detached case. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_weekly_report_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeeklyReportEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported when several are missing. With
      // both et_diet and tv_validation absent, only et_diet appears in the message.
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_diet;
      TextInputEditText etDiet = ViewBindings.findChildViewById(rootView, id);
      if (etDiet == null) {
        break missingId;
      }

      id = R.id.et_highlight;
      TextInputEditText etHighlight = ViewBindings.findChildViewById(rootView, id);
      if (etHighlight == null) {
        break missingId;
      }

      id = R.id.et_rest;
      TextInputEditText etRest = ViewBindings.findChildViewById(rootView, id);
      if (etRest == null) {
        break missingId;
      }

      id = R.id.footer_save;
      LinearLayout footerSave = ViewBindings.findChildViewById(rootView, id);
      if (footerSave == null) {
        break missingId;
      }

      id = R.id.ll_metric_capsules;
      LinearLayout llMetricCapsules = ViewBindings.findChildViewById(rootView, id);
      if (llMetricCapsules == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_validation;
      TextView tvValidation = ViewBindings.findChildViewById(rootView, id);
      if (tvValidation == null) {
        break missingId;
      }

      return new ActivityWeeklyReportEditBinding((LinearLayout) rootView, btnSave, etDiet,
          etHighlight, etRest, footerSave, llMetricCapsules, toolbar, tvValidation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
