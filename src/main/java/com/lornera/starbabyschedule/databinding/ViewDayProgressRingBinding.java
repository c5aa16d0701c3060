/*
 * Wraps the inflated progress-ring layout: a FrameLayout root holding the custom
 * DayProgressRingView and the TextView centred on it. inflate builds the tree and calls bind; bind
 * resolves both children by id and either returns the holder or throws, naming the first absent
 * view. bind also accepts a tree inflated by other means.
 */
package com.lornera.starbabyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornera.starbabyschedule.R;
import com.lornera.starbabyschedule.ui.widget.DayProgressRingView;

/**
 * Binding for view_day_progress_ring: the ring and the text centred on it, inside a FrameLayout
 * root.
 */
public final class ViewDayProgressRingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DayProgressRingView ringProgress;

  @NonNull
  public final TextView tvProgressCenter;

  private ViewDayProgressRingBinding(@NonNull FrameLayout rootView,
      @NonNull DayProgressRingView ringProgress, @NonNull TextView tvProgressCenter) {
    this.rootView = rootView;
    this.ringProgress = ringProgress;
    this.tvProgressCenter = tvProgressCenter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDayProgressRingBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDayProgressRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching, if requested, happens next and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.view_day_progress_ring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDayProgressRingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.ring_progress;
      // The assignment casts to DayProgressRingView, so a view with this id of another type fails
      // with ClassCastException.
      DayProgressRingView ringProgress = ViewBindings.findChildViewById(rootView, id);
      if (ringProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress_center;
      TextView tvProgressCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressCenter == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top view is a FrameLayout.
      return new ViewDayProgressRingBinding((FrameLayout) rootView, ringProgress,
          tvProgressCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
