/*
 * Builds a typed holder for the general-settings layout: a root, three SettingGroupView sections,
 * a back icon, a scroll container, a top bar and a title. The inflate overloads create the view
 * tree and delegate to bind, which resolves every view by ID in one pass and constructs the
 * binding only if all are present. The holder keeps no other state, and its fields never change
 * after construction.
 */
package com.lornera.starbabyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornera.starbabyschedule.R;
import com.lornera.starbabyschedule.ui.widget.SettingGroupView;

public final class ActivityGeneralSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the exact view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingGroupView groupAbout;

  @NonNull
  public final SettingGroupView groupAppearance;

  @NonNull
  public final SettingGroupView groupDefault;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called solely from bind once every argument is confirmed non-null.
   */
  private ActivityGeneralSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SettingGroupView groupAbout, @NonNull SettingGroupView groupAppearance,
      @NonNull SettingGroupView groupDefault, @NonNull ImageView ivBack,
      @NonNull ScrollView scrollContent, @NonNull FrameLayout topBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.groupAbout = groupAbout;
    this.groupAppearance = groupAppearance;
    this.groupDefault = groupDefault;
    this.ivBack = ivBack;
    this.scrollContent = scrollContent;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent; the returned root is detached and must be added by the caller.
   */
  @NonNull
  public static ActivityGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so the inflater's return value is the layout root and bind receives
   * that. Adding to parent happens afterwards only when attachToParent is true, which then
   * requires a non-null parent.
   */
  @NonNull
  public static ActivityGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_general_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up group_about, group_appearance, group_default, iv_back, scroll_content, top_bar and
   * tv_title in that order, stopping at the first null. Because id is assigned before each lookup,
   * the code after the block always knows which ID failed.
   */
  @NonNull
  public static ActivityGeneralSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group_about;
      SettingGroupView groupAbout = ViewBindings.findChildViewById(rootView, id);
      if (groupAbout == null) {
        break missingId;
      }

      id = R.id.group_appearance;
      SettingGroupView groupAppearance = ViewBindings.findChildViewById(rootView, id);
      if (groupAppearance == null) {
        break missingId;
      }

      id = R.id.group_default;
      SettingGroupView groupDefault = ViewBindings.findChildViewById(rootView, id);
      if (groupDefault == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All seven lookups succeeded; the root must itself be a LinearLayout for this cast to pass.
      return new ActivityGeneralSettingsBinding((LinearLayout) rootView, groupAbout, groupAppearance,
          groupDefault, ivBack, scrollContent, topBar, tvTitle);
    }
    // Resolves the failed ID to its resource name and reports it in a NullPointerException, so a
    // missing view surfaces here rather than later as a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
