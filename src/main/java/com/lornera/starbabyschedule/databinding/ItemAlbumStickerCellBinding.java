/*
 * Binds the album sticker cell layout, whose root is a `MaterialCardView` holding one required
 * `ImageView`. With a single lookup, `bind` uses a plain `if` instead of a labelled block, and
 * throws naming the view when it is absent.
 */
package com.lornera.starbabyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lornera.starbabyschedule.R;

public final class ItemAlbumStickerCellBinding implements ViewBinding {
  /**
   * Typed as `MaterialCardView` so `getRoot` returns card-typed access without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivStickerPhoto;

  private ItemAlbumStickerCellBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivStickerPhoto) {
    this.rootView = rootView;
    this.ivStickerPhoto = ivStickerPhoto;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumStickerCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumStickerCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so `bind` receives the card root rather than the parent.
    View root = inflater.inflate(R.layout.item_album_sticker_cell, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumStickerCellBinding bind(@NonNull View rootView) {
    // The id is read into a local so the same value serves both the lookup and the error message.
    int id = R.id.iv_sticker_photo;
    ImageView ivStickerPhoto = ViewBindings.findChildViewById(rootView, id);
    if (ivStickerPhoto == null) {
      // The resource name, such as "com.lornera.starbabyschedule:id/iv_sticker_photo", makes the
      // message readable.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with `ClassCastException` if the layout root is not a `MaterialCardView`.
    return new ItemAlbumStickerCellBinding((MaterialCardView) rootView, ivStickerPhoto);
  }
}
