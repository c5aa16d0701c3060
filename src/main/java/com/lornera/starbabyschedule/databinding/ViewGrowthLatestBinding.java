/*
 * Wraps the card inflated from the view_growth_latest layout and keeps direct references to its
 * three text views, so callers avoid repeated id lookups. Both inflate overloads create the view
 * tree and pass its root to bind. bind looks up each child by id in a fixed order and builds the
 * holder only when all of them exist. The root must be a MaterialCardView because bind casts it,
 * and a missing child ends in a NullPointerException that names the first absent id.
 */
package com.lornera.starbabyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lornera.starbabyschedule.R;

public final class ViewGrowthLatestBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView btnScaleMeasure;

  @NonNull
  public final TextView tvScaleLatestBand;

  @NonNull
  public final TextView tvScaleLatestValue;

  private ViewGrowthLatestBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView btnScaleMeasure, @NonNull TextView tvScaleLatestBand,
      @NonNull TextView tvScaleLatestValue) {
    this.rootView = rootView;
    this.btnScaleMeasure = btnScaleMeasure;
    this.tvScaleLatestBand = tvScaleLatestBand;
    this.tvScaleLatestValue = tvScaleLatestValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGrowthLatestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGrowthLatestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so it returns the layout root
    // itself. The parent, when given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.view_growth_latest, parent, false);
    // A caller passing true must also supply a non-null parent, since parent is used here without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGrowthLatestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error path, with
    // id still set to the view that was missing. For example, if tv_scale_latest_band is absent,
    // the button lookup succeeds, the band lookup breaks, and the message names
    // tv_scale_latest_band.
    missingId: {
      id = R.id.btn_scale_measure;
      TextView btnScaleMeasure = ViewBindings.findChildViewById(rootView, id);
      if (btnScaleMeasure == null) {
        break missingId;
      }

      id = R.id.tv_scale_latest_band;
      TextView tvScaleLatestBand = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleLatestBand == null) {
        break missingId;
      }

      id = R.id.tv_scale_latest_value;
      TextView tvScaleLatestValue = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleLatestValue == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast throws ClassCastException if the
      // layout root is not a MaterialCardView.
      return new ViewGrowthLatestBinding((MaterialCardView) rootView, btnScaleMeasure,
          tvScaleLatestBand, tvScaleLatestValue);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
