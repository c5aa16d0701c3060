/*
 * Holds typed references to the view_tab_promo_hero layout: a FrameLayout root holding an image, a
 * text container, and title and subtitle text. It has the same fields as ViewTabBannerBinding
 * except the scrim view. bind follows the same pattern: four id lookups in a fixed order, the root
 * cast in as tabBannerRoot, and a NullPointerException naming the first absent id. The inflate
 * overloads create the tree and then delegate to bind.
 */
package com.lornera.starbabyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornera.starbabyschedule.R;

public final class ViewTabPromoHeroBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPromoImage;

  @NonNull
  public final LinearLayout promoTextContainer;

  /**
   * Same object as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final FrameLayout tabBannerRoot;

  @NonNull
  public final TextView tvPromoSubtitle;

  @NonNull
  public final TextView tvPromoTitle;

  private ViewTabPromoHeroBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPromoImage,
      @NonNull LinearLayout promoTextContainer, @NonNull FrameLayout tabBannerRoot,
      @NonNull TextView tvPromoSubtitle, @NonNull TextView tvPromoTitle) {
    this.rootView = rootView;
    this.ivPromoImage = ivPromoImage;
    this.promoTextContainer = promoTextContainer;
    this.tabBannerRoot = tabBannerRoot;
    this.tvPromoSubtitle = tvPromoSubtitle;
    this.tvPromoTitle = tvPromoTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabPromoHeroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabPromoHeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the hero root itself; attaching is done separately
    // below. A caller passing true must also supply a non-null parent.
    View root = inflater.inflate(R.layout.view_tab_promo_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabPromoHeroBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If the image is missing, the break happens with id set to R.id.iv_promo_image, and no later
    // lookup or cast runs.
    missingId: {
      id = R.id.iv_promo_image;
      ImageView ivPromoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoImage == null) {
        break missingId;
      }

      id = R.id.promo_text_container;
      LinearLayout promoTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoTextContainer == null) {
        break missingId;
      }

      // The cast happens only after the image and container lookups succeed. A root that is not a
      // FrameLayout then fails with ClassCastException rather than the missing-view exception.
      FrameLayout tabBannerRoot = (FrameLayout) rootView;

      id = R.id.tv_promo_subtitle;
      TextView tvPromoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_promo_title;
      TextView tvPromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoTitle == null) {
        break missingId;
      }

      // The root is cast a second time here and is passed as both rootView and tabBannerRoot.
      return new ViewTabPromoHeroBinding((FrameLayout) rootView, ivPromoImage, promoTextContainer,
          tabBannerRoot, tvPromoSubtitle, tvPromoTitle);
    }
    // id holds the id of the lookup that broke out of the block, which getResourceName turns into
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
