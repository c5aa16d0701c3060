/*
 * Holds the inflated quick-tile view tree with direct references to its icon and title, so callers
 * use fields instead of id lookups. Both inflate overloads inflate the layout and pass the root to
 * bind, which looks up each required child, throws if one is absent, and otherwise builds the
 * holder through the private constructor; bind also works on a tile inflated elsewhere.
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
 * Binding for item_mine_quick_tile, one icon-and-title tile of Mine's quick grid; the root must
 * be a LinearLayout.
 */
public final class ItemMineQuickTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQuickIcon;

  @NonNull
  public final TextView tvQuickTitle;

  private ItemMineQuickTileBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQuickIcon,
      @NonNull TextView tvQuickTitle) {
    this.rootView = rootView;
    this.ivQuickIcon = ivQuickIcon;
    this.tvQuickTitle = tvQuickTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineQuickTileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineQuickTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout params from parent
    // while attaching stays a separate step; with attachToParent true and a null parent, addView
    // fails.
    View root = inflater.inflate(R.layout.item_mine_quick_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineQuickTileBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.iv_quick_icon;
      ImageView ivQuickIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQuickIcon == null) {
        break missingId;
      }

      id = R.id.tv_quick_title;
      TextView tvQuickTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemMineQuickTileBinding((LinearLayout) rootView, ivQuickIcon, tvQuickTitle);
    }
    // The message carries the resource name in package:id/entry form; with both views missing,
    // iv_quick_icon is named since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
