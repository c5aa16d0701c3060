/*
 * Binds the album category item layout. `inflate` builds `R.layout.item_album_category` and passes
 * its root to `bind`, which finds `llCovers`, `tvCount` and `tvTitle` and stores them in a new
 * instance. A missing view stops `bind` with an exception naming that view, so all three fields
 * are non-null once an instance exists.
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

public final class ItemAlbumCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a container; any children it holds are not exposed as fields of this binding.
   */
  @NonNull
  public final LinearLayout llCovers;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance passes through the null checks in `bind`.
   */
  private ItemAlbumCategoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCovers,
      @NonNull TextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llCovers = llCovers;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the item root, which `bind` needs, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_album_category, parent, false);
    // A true flag requires a non-null parent, since `addView` is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumCategoryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in "id".
    int id;
    // Checks follow field order. With `ll_covers` present but `tv_count` absent, the message names
    // `tv_count`, and `tv_title` is never looked up.
    missingId: {
      id = R.id.ll_covers;
      LinearLayout llCovers = ViewBindings.findChildViewById(rootView, id);
      if (llCovers == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a `LinearLayout`, or this cast throws `ClassCastException`.
      return new ItemAlbumCategoryBinding((LinearLayout) rootView, llCovers, tvCount, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
