/*
 * Binds the weekly metric tile's two text views, label and value, to fields of one holder that
 * also keeps the LinearLayout root. inflate creates the view tree and delegates to bind; bind can
 * also wrap a tree inflated elsewhere, and fails with a NullPointerException naming the first
 * required id it cannot find.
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

/**
 * Binding for item_weekly_metric_tile, a label above a value; the root must be a LinearLayout.
 */
public final class ItemWeeklyMetricTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMetricLabel;

  @NonNull
  public final TextView tvMetricValue;

  private ItemWeeklyMetricTileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMetricLabel, @NonNull TextView tvMetricValue) {
    this.rootView = rootView;
    this.tvMetricLabel = tvMetricLabel;
    this.tvMetricValue = tvMetricValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeeklyMetricTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeeklyMetricTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without being attached to yet; addView below attaches only
    // on request, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_weekly_metric_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeeklyMetricTileBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.tv_metric_label;
      // findChildViewById looks only among the root's descendants, not at the root itself.
      TextView tvMetricLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricLabel == null) {
        break missingId;
      }

      // Checked after the label, so if both are absent the error names tv_metric_label.
      id = R.id.tv_metric_value;
      TextView tvMetricValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricValue == null) {
        break missingId;
      }

      // Fails with ClassCastException when the root is another view type.
      return new ItemWeeklyMetricTileBinding((LinearLayout) rootView, tvMetricLabel, tvMetricValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
