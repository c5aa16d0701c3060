/*
 * Holds typed references to the view_tab_banner layout: a FrameLayout root holding an image, a
 * scrim view, a text container, and title and subtitle text. bind looks up five children by id in
 * a fixed order, exits to the error path at the first absent one, and otherwise builds the holder.
 * tabBannerRoot is not looked up; it is the root cast to FrameLayout, so it and getRoot return the
 * same object. The inflate overloads only create the view tree and then delegate to bind.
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

public final class ViewTabBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPromoImage;

  @NonNull
  public final LinearLayout promoTextContainer;

  /**
   * Same object as rootView, because bind fills it from a cast rather than a lookup.
   */
  @NonNull
  public final FrameLayout tabBannerRoot;

  @NonNull
  public final TextView tvPromoSubtitle;

  @NonNull
  public final TextView tvPromoTitle;

  /**
   * Typed as a plain View, so any view type in the layout under v_promo_scrim is accepted.
   */
  @NonNull
  public final View vPromoScrim;

  private ViewTabBannerBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPromoImage,
      @NonNull LinearLayout promoTextContainer, @NonNull FrameLayout tabBannerRoot,
      @NonNull TextView tvPromoSubtitle, @NonNull TextView tvPromoTitle,
      @NonNull View vPromoScrim) {
    this.rootView = rootView;
    this.ivPromoImage = ivPromoImage;
    this.promoTextContainer = promoTextContainer;
    this.tabBannerRoot = tabBannerRoot;
    this.tvPromoSubtitle = tvPromoSubtitle;
    this.tvPromoTitle = tvPromoTitle;
    this.vPromoScrim = vPromoScrim;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the banner root instead of attaching it. The
    // optional parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.view_tab_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabBannerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The order of the lookups decides which id gets reported. If both the subtitle and the scrim
    // are missing, only tv_promo_subtitle is named.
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

      // Taken from the root rather than searched for, so it never triggers the missing-view path.
      // A root that is not a FrameLayout fails here with ClassCastException, after the first two
      // lookups have succeeded.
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

      id = R.id.v_promo_scrim;
      View vPromoScrim = ViewBindings.findChildViewById(rootView, id);
      if (vPromoScrim == null) {
        break missingId;
      }

      return new ViewTabBannerBinding((FrameLayout) rootView, ivPromoImage, promoTextContainer,
          tabBannerRoot, tvPromoSubtitle, tvPromoTitle, vPromoScrim);
    }
    // id still holds the last id assigned before the break, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
