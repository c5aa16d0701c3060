/*
 * Wraps the card inflated from view_vaccine_countdown and keeps references to its two text views.
 * Both inflate overloads create the view tree and pass the root to bind. bind looks up
 * btn_vaccine_plan and then tv_vaccine_next, casts the root to MaterialCardView, and fails with a
 * NullPointerException naming the first absent id.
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

public final class ViewVaccineCountdownBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as TextView, so the layout entry under btn_vaccine_plan must be a TextView or a subclass
   * of it.
   */
  @NonNull
  public final TextView btnVaccinePlan;

  @NonNull
  public final TextView tvVaccineNext;

  private ViewVaccineCountdownBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView btnVaccinePlan, @NonNull TextView tvVaccineNext) {
    this.rootView = rootView;
    this.btnVaccinePlan = btnVaccinePlan;
    this.tvVaccineNext = tvVaccineNext;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVaccineCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVaccineCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the card itself; the parent, if any, only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.view_vaccine_countdown, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVaccineCountdownBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_vaccine_plan;
      TextView btnVaccinePlan = ViewBindings.findChildViewById(rootView, id);
      if (btnVaccinePlan == null) {
        break missingId;
      }

      id = R.id.tv_vaccine_next;
      TextView tvVaccineNext = ViewBindings.findChildViewById(rootView, id);
      if (tvVaccineNext == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast throws ClassCastException if the layout
      // root is not a MaterialCardView.
      return new ViewVaccineCountdownBinding((MaterialCardView) rootView, btnVaccinePlan,
          tvVaccineNext);
    }
    // If only tv_vaccine_next is missing, id is R.id.tv_vaccine_next at this point, so the message
    // names that view rather than the button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
