/*
 * Binds the read-only weekly report layout under a LinearLayout root. It exposes four text views
 * for metrics, highlight, diet and rest, plus a copy control and a toolbar. inflate creates the
 * tree from activity_weekly_report_readonly and passes it to bind, which resolves the six IDs in
 * order and returns a binding only when all are found. Unlike the edit binding, the report fields
 * here are plain TextViews, so this binding offers display views and no input views.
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
import com.lornera.starbabyschedule.R;

/**
 * 周报查看页面对应的视图绑定类。
 */
public final class ActivityWeeklyReportReadonlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so any copy action has to be attached as a click listener on a text view.
   */
  @NonNull
  public final TextView btnCopy;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDiet;

  @NonNull
  public final TextView tvHighlight;

  @NonNull
  public final TextView tvMetrics;

  @NonNull
  public final TextView tvRest;

  private ActivityWeeklyReportReadonlyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCopy, @NonNull MaterialToolbar toolbar, @NonNull TextView tvDiet,
      @NonNull TextView tvHighlight, @NonNull TextView tvMetrics, @NonNull TextView tvRest) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.toolbar = toolbar;
    this.tvDiet = tvDiet;
    this.tvHighlight = tvHighlight;
    this.tvMetrics = tvMetrics;
    this.tvRest = tvRest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeeklyReportReadonlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeeklyReportReadonlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the root below keeps a single path into bind whether or not
    // the root joins parent. Setting attachToParent to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_weekly_report_readonly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeeklyReportReadonlyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.btn_copy;
      TextView btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_diet;
      TextView tvDiet = ViewBindings.findChildViewById(rootView, id);
      if (tvDiet == null) {
        break missingId;
      }

      id = R.id.tv_highlight;
      TextView tvHighlight = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlight == null) {
        break missingId;
      }

      id = R.id.tv_metrics;
      TextView tvMetrics = ViewBindings.findChildViewById(rootView, id);
      if (tvMetrics == null) {
        break missingId;
      }

      id = R.id.tv_rest;
      TextView tvRest = ViewBindings.findChildViewById(rootView, id);
      if (tvRest == null) {
        break missingId;
      }

      return new ActivityWeeklyReportReadonlyBinding((LinearLayout) rootView, btnCopy, toolbar,
          tvDiet, tvHighlight, tvMetrics, tvRest);
    }
    // Reached only through a break. For example, with tv_metrics missing, id is R.id.tv_metrics
    // and the thrown message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
