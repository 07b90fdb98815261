/*
 * Connects the ten views of an AddFragment layout to its fields by id. Clicks on four of them
 * (r_search, tv_confirm, im_clean and tv_cancelOrconfirm) are sent to the fragment's
 * onViewClicked. Each of those four gets its own DebouncingOnClickListener, which drops a click
 * that arrives while an earlier one is still being handled. unbind nulls all ten fields but does
 * not remove the listeners from the views.
 */
package com.ellefen.one_day.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ellefen.one_day.R;

public class AddFragment$$ViewBinder<T extends com.ellefen.one_day.ui.fragment.AddFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the handler, so a missing id is reported for
    // either.
    view = finder.findRequiredView(source, R.id.r_search, "field 'rSearch' and method 'onViewClicked'");
    target.rSearch = finder.castView(view, R.id.r_search, "field 'rSearch'");
    // target is final so the anonymous listener can reach it. The clicked view is passed through,
    // and onViewClicked tells the four sources apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ed_circle, r_establish, ed_search_circle, re_circle, swipeLayout and l_search are only
    // bound, with no click handler.
    view = finder.findRequiredView(source, R.id.ed_circle, "field 'edCircle'");
    target.edCircle = finder.castView(view, R.id.ed_circle, "field 'edCircle'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.r_establish, "field 'rEstablish'");
    target.rEstablish = finder.castView(view, R.id.r_establish, "field 'rEstablish'");
    view = finder.findRequiredView(source, R.id.ed_search_circle, "field 'edSearchCircle'");
    target.edSearchCircle = finder.castView(view, R.id.ed_search_circle, "field 'edSearchCircle'");
    view = finder.findRequiredView(source, R.id.im_clean, "field 'imClean' and method 'onViewClicked'");
    target.imClean = finder.castView(view, R.id.im_clean, "field 'imClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound like the others; its current label decides in onViewClicked whether a click searches
    // or cancels.
    view = finder.findRequiredView(source, R.id.tv_cancelOrconfirm, "field 'tvCancelOrconfirm' and method 'onViewClicked'");
    target.tvCancelOrconfirm = finder.castView(view, R.id.tv_cancelOrconfirm, "field 'tvCancelOrconfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.re_circle, "field 'reCircle'");
    target.reCircle = finder.castView(view, R.id.re_circle, "field 'reCircle'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.l_search, "field 'lSearch'");
    target.lSearch = finder.castView(view, R.id.l_search, "field 'lSearch'");
  }

  /**
   * Only the fields are cleared; the views themselves and their listeners are left as they are.
   */
  @Override
  public void unbind(T target) {
    target.rSearch = null;
    target.edCircle = null;
    target.tvConfirm = null;
    target.rEstablish = null;
    target.edSearchCircle = null;
    target.imClean = null;
    target.tvCancelOrconfirm = null;
    target.reCircle = null;
    target.swipeLayout = null;
    target.lSearch = null;
  }
}
