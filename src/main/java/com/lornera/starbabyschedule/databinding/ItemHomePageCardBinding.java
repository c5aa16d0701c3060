/*
 * Binds the home page card item layout: a `LinearLayout` root with a title, a summary and an
 * action control, all required text views. `inflate` builds the tree and defers to `bind`, which
 * looks each one up by id. `bind` returns a binding with every field set, or throws at the first
 * absent view with its resource name.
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

public final class ItemHomePageCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a `TextView` despite the name, so click listeners are set on a text view.
   */
  @NonNull
  public final TextView btnCardAction;

  @NonNull
  public final TextView tvCardSummary;

  @NonNull
  public final TextView tvCardTitle;

  /**
   * Private, so instances exist only after `bind` has found all three children.
   */
  private ItemHomePageCardBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCardAction,
      @NonNull TextView tvCardSummary, @NonNull TextView tvCardTitle) {
    this.rootView = rootView;
    this.btnCardAction = btnCardAction;
    this.tvCardSummary = tvCardSummary;
    this.tvCardTitle = tvCardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomePageCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomePageCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attach stays false so the card root is returned for
    // binding.
    View root = inflater.inflate(R.layout.item_home_page_card, parent, false);
    // Needs a non-null parent whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomePageCardBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id left in "id".
    int id;
    // `btn_card_action` is checked before the two text views, so if it and `tv_card_title` are
    // both missing, the message names `btn_card_action`.
    missingId: {
      id = R.id.btn_card_action;
      TextView btnCardAction = ViewBindings.findChildViewById(rootView, id);
      if (btnCardAction == null) {
        break missingId;
      }

      id = R.id.tv_card_summary;
      TextView tvCardSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvCardSummary == null) {
        break missingId;
      }

      id = R.id.tv_card_title;
      TextView tvCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCardTitle == null) {
        break missingId;
      }

      // The cast throws `ClassCastException` if the layout root is not a `LinearLayout`.
      return new ItemHomePageCardBinding((LinearLayout) rootView, btnCardAction, tvCardSummary,
          tvCardTitle);
    }
    // Reached only when a lookup fails, so the exception message carries the name of that view's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
