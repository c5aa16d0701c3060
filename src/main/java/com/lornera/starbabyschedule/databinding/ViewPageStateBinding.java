/*
 * Binds the view_page_state layout, whose root is itself a PageStateView, so no child lookup takes
 * place. The inflate overloads inflate the layout, optionally add it to a parent, and hand the
 * root to bind.
 */
package com.lornera.starbabyschedule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lornera.starbabyschedule.R;
import com.lornera.starbabyschedule.ui.widget.PageStateView;

public final class ViewPageStateBinding implements ViewBinding {
  @NonNull
  private final PageStateView rootView;

  @NonNull
  public final PageStateView pageState;

  private ViewPageStateBinding(@NonNull PageStateView rootView, @NonNull PageStateView pageState) {
    this.rootView = rootView;
    this.pageState = pageState;
  }

  @Override
  @NonNull
  public PageStateView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPageStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_page_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPageStateBinding bind(@NonNull View rootView) {
    // There is no id lookup that could fail here, so a null root is the only input rejected before
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // pageState and rootView end up as the same object. The cast throws ClassCastException for any
    // other root type.
    PageStateView pageState = (PageStateView) rootView;

    return new ViewPageStateBinding((PageStateView) rootView, pageState);
  }
}
