/*
 * Binds the album diary item layout: a `LinearLayout` root with a cover image and three text views
 * for content, time and title. `inflate` creates the view tree and hands it to `bind`, which finds
 * each child by id in a fixed order. If all four are found, `bind` returns a binding whose fields
 * are final and non-null. The first child not found ends the lookup and raises an exception naming
 * it.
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

public final class ItemAlbumDiaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only image field; the other three children are text views.
   */
  @NonNull
  public final ImageView ivDiaryCover;

  @NonNull
  public final TextView tvDiaryContent;

  @NonNull
  public final TextView tvDiaryTime;

  @NonNull
  public final TextView tvDiaryTitle;

  /**
   * Private, so construction happens only after `bind` has found every child.
   */
  private ItemAlbumDiaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDiaryCover,
      @NonNull TextView tvDiaryContent, @NonNull TextView tvDiaryTime,
      @NonNull TextView tvDiaryTitle) {
    this.rootView = rootView;
    this.ivDiaryCover = ivDiaryCover;
    this.tvDiaryContent = tvDiaryContent;
    this.tvDiaryTime = tvDiaryTime;
    this.tvDiaryTitle = tvDiaryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attach stays false so the item root, not the
    // parent, comes back for binding.
    View root = inflater.inflate(R.layout.item_album_diary, parent, false);
    // A null parent with this flag set fails at `addView`, so callers attaching must supply one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumDiaryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in "id".
    int id;
    // Order matters for the message. With `iv_diary_cover` and `tv_diary_time` both missing, the
    // cover id is reported and the remaining ids are not checked.
    missingId: {
      id = R.id.iv_diary_cover;
      ImageView ivDiaryCover = ViewBindings.findChildViewById(rootView, id);
      if (ivDiaryCover == null) {
        break missingId;
      }

      id = R.id.tv_diary_content;
      TextView tvDiaryContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDiaryContent == null) {
        break missingId;
      }

      id = R.id.tv_diary_time;
      TextView tvDiaryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDiaryTime == null) {
        break missingId;
      }

      id = R.id.tv_diary_title;
      TextView tvDiaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiaryTitle == null) {
        break missingId;
      }

      // The root is cast to `LinearLayout`; any other root type throws `ClassCastException` here.
      return new ItemAlbumDiaryBinding((LinearLayout) rootView, ivDiaryCover, tvDiaryContent,
          tvDiaryTime, tvDiaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
