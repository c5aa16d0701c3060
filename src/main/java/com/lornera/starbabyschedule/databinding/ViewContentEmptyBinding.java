/*
 * Collects the empty-state panel's views (login button, illustration, title, message and hint)
 * into one holder for callers such as ContentEmptyPanel to fill. inflate builds the tree and hands
 * the root to bind; bind looks up each child in a fixed order, stops at the first one absent and
 * reports it by resource name. The root is reachable twice, through getRoot and through
 * contentEmptyRoot.
 */
package com.lornera.starbabyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornera.starbabyschedule.R;

/**
 * Binding for view_content_empty, the empty-state panel that ContentEmptyPanel fills; the root must
 * be a LinearLayout.
 */
public final class ViewContentEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnEmptyLogin;

  /**
   * Always the same object as rootView.
   */
  @NonNull
  public final LinearLayout contentEmptyRoot;

  @NonNull
  public final ImageView ivEmptyIllust;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final TextView tvEmptyTitle;

  private ViewContentEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnEmptyLogin,
      @NonNull LinearLayout contentEmptyRoot, @NonNull ImageView ivEmptyIllust,
      @NonNull TextView tvEmptyHint, @NonNull TextView tvEmptyMessage,
      @NonNull TextView tvEmptyTitle) {
    this.rootView = rootView;
    this.btnEmptyLogin = btnEmptyLogin;
    this.contentEmptyRoot = contentEmptyRoot;
    this.ivEmptyIllust = ivEmptyIllust;
    this.tvEmptyHint = tvEmptyHint;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout params from one and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so here the parent only supplies layout params
    // and the next step does the attaching.
    View root = inflater.inflate(R.layout.view_content_empty, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContentEmptyBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.btn_empty_login;
      // Lookups search the root's descendants only; the first one missing, in the order
      // btn_empty_login, iv_empty_illust, tv_empty_hint, tv_empty_message, tv_empty_title, is the
      // one reported.
      TextView btnEmptyLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnEmptyLogin == null) {
        break missingId;
      }

      // The root itself: an include that sets its own id (ll_empty) replaces content_empty_root,
      // so this is a cast rather than a lookup.
      LinearLayout contentEmptyRoot = (LinearLayout) rootView;

      id = R.id.iv_empty_illust;
      ImageView ivEmptyIllust = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIllust == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.tv_empty_message;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tv_empty_title;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      // This cast repeats the one made for contentEmptyRoot on the same rootView, so it cannot
      // fail here.
      return new ViewContentEmptyBinding((LinearLayout) rootView, btnEmptyLogin, contentEmptyRoot,
          ivEmptyIllust, tvEmptyHint, tvEmptyMessage, tvEmptyTitle);
    }
    // getResourceName turns the int id into package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
