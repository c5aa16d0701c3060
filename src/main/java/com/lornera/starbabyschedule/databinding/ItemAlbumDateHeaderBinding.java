/*
 * Binds the album date header layout, a `LinearLayout` root holding two required text views for
 * the date title and its count. `inflate` creates the tree and defers to `bind`, which looks up
 * both views and either builds the binding or throws with the missing view's resource name.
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

public final class ItemAlbumDateHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDateCount;

  @NonNull
  public final TextView tvDateTitle;

  /**
   * Private, so callers obtain instances only through `inflate` or `bind`, after both children
   * were found.
   */
  private ItemAlbumDateHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDateCount, @NonNull TextView tvDateTitle) {
    this.rootView = rootView;
    this.tvDateCount = tvDateCount;
    this.tvDateTitle = tvDateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the header root; adding to the parent happens
    // afterwards when asked.
    View root = inflater.inflate(R.layout.item_album_date_header, parent, false);
    // Needs a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumDateHeaderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in "id".
    int id;
    // `tv_date_count` is checked before `tv_date_title`, so when both are absent the exception
    // names `tv_date_count`.
    missingId: {
      id = R.id.tv_date_count;
      TextView tvDateCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDateCount == null) {
        break missingId;
      }

      id = R.id.tv_date_title;
      TextView tvDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTitle == null) {
        break missingId;
      }

      // Casting assumes a `LinearLayout` root; a different root type throws `ClassCastException`
      // after both lookups pass.
      return new ItemAlbumDateHeaderBinding((LinearLayout) rootView, tvDateCount, tvDateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
