/*
 * Holds typed references for the growth-measure form: a toolbar, two TextInputEditText fields for
 * height and weight, and a save button under a LinearLayout root. Inflate produces the tree, and
 * bind resolves the four views by ID before the private constructor stores them.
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

public final class ActivityGrowthMeasureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextInputEditText etHeight;

  @NonNull
  public final TextInputEditText etWeight;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, with all four views already known to be non-null.
   */
  private ActivityGrowthMeasureBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSave,
      @NonNull TextInputEditText etHeight, @NonNull TextInputEditText etWeight,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etHeight = etHeight;
    this.etWeight = etWeight;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGrowthMeasureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching and adds the root to parent itself when asked, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityGrowthMeasureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_growth_measure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btn_save, et_height, et_weight and toolbar in turn. The first lookup returning null
   * ends the block, leaving id set to that view's ID for the error message.
   */
  @NonNull
  public static ActivityGrowthMeasureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_height;
      TextInputEditText etHeight = ViewBindings.findChildViewById(rootView, id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_weight;
      TextInputEditText etWeight = ViewBindings.findChildViewById(rootView, id);
      if (etWeight == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All four lookups succeeded; the cast fails unless the layout root is a LinearLayout.
      return new ActivityGrowthMeasureBinding((LinearLayout) rootView, btnSave, etHeight, etWeight,
          toolbar);
    }
    // Names the missing view by its resource name and throws, so callers never receive a binding
    // with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
