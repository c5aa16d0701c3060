/*
 * Binds the milestone edit dialog layout, giving typed access to two custom FieldInputView fields,
 * field_date and field_title, under a LinearLayout root. inflate builds the tree from
 * dialog_edit_milestone and calls bind. bind resolves field_date and then field_title, and
 * constructs the binding only if both are present.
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

import com.lornera.starbabyschedule.R;
import com.lornera.starbabyschedule.ui.widget.FieldInputView;

/**
 * 里程碑编辑对话框对应的视图绑定类。
 */
public final class DialogEditMilestoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A custom widget from the app's ui.widget package. The binding only holds the reference and
   * never reads or writes its value.
   */
  @NonNull
  public final FieldInputView fieldDate;

  @NonNull
  public final FieldInputView fieldTitle;

  private DialogEditMilestoneBinding(@NonNull LinearLayout rootView,
      @NonNull FieldInputView fieldDate, @NonNull FieldInputView fieldTitle) {
    this.rootView = rootView;
    this.fieldDate = fieldDate;
    this.fieldTitle = fieldTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditMilestoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With no parent, as the one-argument overload passes, the root gets no parent-based layout
   * params. The attach branch must not be taken in that case, since parent.addView needs a
   * non-null parent.
   */
  @NonNull
  public static DialogEditMilestoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_milestone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditMilestoneBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.field_date;
      FieldInputView fieldDate = ViewBindings.findChildViewById(rootView, id);
      if (fieldDate == null) {
        break missingId;
      }

      id = R.id.field_title;
      FieldInputView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      return new DialogEditMilestoneBinding((LinearLayout) rootView, fieldDate, fieldTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
