/*
 * Wraps the inflated baby-profile layout so callers get typed, non-null references to its root and
 * fourteen named views. Either inflate overload inflates the layout resource and passes the result
 * to bind. Bind looks up each view by ID once and hands them all to the private constructor, and
 * nothing is looked up again afterwards. All fields are final, so they stay tied to the views
 * found at bind time. A layout lacking any one of the IDs fails inside bind instead of yielding a
 * partly filled binding.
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
import com.lornera.starbabyschedule.ui.widget.FieldInputView;
import com.lornera.starbabyschedule.ui.widget.SegmentedControlView;

public final class ActivityBabyProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object passed to bind, narrowed
   * to LinearLayout by the cast there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field below is found under the root during bind and cannot be null once a
   * binding exists.
   */
  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final FieldInputView fieldBirth;

  @NonNull
  public final FieldInputView fieldHeight;

  @NonNull
  public final FieldInputView fieldNickname;

  @NonNull
  public final FieldInputView fieldWeight;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final SegmentedControlView segmentGender;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView tvAvatarHint;

  @NonNull
  public final TextView tvBirthInfo;

  @NonNull
  public final TextView tvTitle;

  private ActivityBabyProfileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull TextView btnSave,
      @NonNull FieldInputView fieldBirth, @NonNull FieldInputView fieldHeight,
      @NonNull FieldInputView fieldNickname, @NonNull FieldInputView fieldWeight,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBack, @NonNull ScrollView scrollContent,
      @NonNull SegmentedControlView segmentGender, @NonNull FrameLayout topBar,
      @NonNull TextView tvAvatarHint, @NonNull TextView tvBirthInfo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnSave = btnSave;
    this.fieldBirth = fieldBirth;
    this.fieldHeight = fieldHeight;
    this.fieldNickname = fieldNickname;
    this.fieldWeight = fieldWeight;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.scrollContent = scrollContent;
    this.segmentGender = segmentGender;
    this.topBar = topBar;
    this.tvAvatarHint = tvAvatarHint;
    this.tvBirthInfo = tvBirthInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the caller must place getRoot() into a window or container
   * itself, and the root gets no layout params generated from a parent.
   */
  @NonNull
  public static ActivityBabyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false so the inflater returns the layout's own
   * root rather than the parent, while still letting parent shape the root's layout params. When
   * attachToParent is true the root is added by hand afterwards, so parent must then be non-null
   * or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityBabyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_baby_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries the IDs in a fixed order, and id always holds the one being tried, so a null result
   * breaks out of the labeled block with id naming the first missing view. For example, if
   * bottom_bar is found but btn_save is absent, the thrown message ends with the resource name of
   * btn_save. A view found under an ID but of a different type throws ClassCastException at that
   * assignment instead.
   */
  @NonNull
  public static ActivityBabyProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.field_birth;
      FieldInputView fieldBirth = ViewBindings.findChildViewById(rootView, id);
      if (fieldBirth == null) {
        break missingId;
      }

      id = R.id.field_height;
      FieldInputView fieldHeight = ViewBindings.findChildViewById(rootView, id);
      if (fieldHeight == null) {
        break missingId;
      }

      id = R.id.field_nickname;
      FieldInputView fieldNickname = ViewBindings.findChildViewById(rootView, id);
      if (fieldNickname == null) {
        break missingId;
      }

      id = R.id.field_weight;
      FieldInputView fieldWeight = ViewBindings.findChildViewById(rootView, id);
      if (fieldWeight == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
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

      id = R.id.segment_gender;
      SegmentedControlView segmentGender = ViewBindings.findChildViewById(rootView, id);
      if (segmentGender == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_avatar_hint;
      TextView tvAvatarHint = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatarHint == null) {
        break missingId;
      }

      id = R.id.tv_birth_info;
      TextView tvBirthInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast requires the layout root itself
      // to be a LinearLayout.
      return new ActivityBabyProfileBinding((LinearLayout) rootView, bottomBar, btnSave, fieldBirth,
          fieldHeight, fieldNickname, fieldWeight, ivAvatar, ivBack, scrollContent, segmentGender,
          topBar, tvAvatarHint, tvBirthInfo, tvTitle);
    }
    // Turns the numeric ID into its full resource name so the message says which view is missing;
    // bind throws here rather than ever returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
