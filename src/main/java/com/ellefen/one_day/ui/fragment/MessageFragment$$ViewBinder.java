/*
 * Binds MessageFragment's view fields to the views of its layout and sends taps on the two section
 * headers to the fragment's onViewClicked. bind must run on an inflated layout before the fragment
 * uses any of these fields, and unbind clears them again afterwards.
 */
package com.ellefen.one_day.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ellefen.one_day.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the layout lacks the id, so binding stops
    // at the first missing view instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.im_down, "field 'imDown'");
    target.imDown = finder.castView(view, R.id.im_down, "field 'imDown'");
    view = finder.findRequiredView(source, R.id.tv_establish, "field 'tvEstablish'");
    target.tvEstablish = finder.castView(view, R.id.tv_establish, "field 'tvEstablish'");
    view = finder.findRequiredView(source, R.id.re_establish, "field 'reEstablish'");
    target.reEstablish = finder.castView(view, R.id.re_establish, "field 'reEstablish'");
    view = finder.findRequiredView(source, R.id.im_add_down, "field 'imAddDown'");
    target.imAddDown = finder.castView(view, R.id.im_add_down, "field 'imAddDown'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.re_add, "field 'reAdd'");
    target.reAdd = finder.castView(view, R.id.re_add, "field 'reAdd'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.chuang, "field 'chuang' and method 'onViewClicked'");
    target.chuang = finder.castView(view, R.id.chuang, "field 'chuang'");
    // The debouncing listener ignores a repeat tap that comes before the previous one has been
    // handled, so a quick double tap toggles the list once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.jia, "field 'jia' and method 'onViewClicked'");
    target.jia = finder.castView(view, R.id.jia, "field 'jia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing every field lets the fragment drop its references to the destroyed view hierarchy;
    // the click listeners stay on the views themselves.
    target.imDown = null;
    target.tvEstablish = null;
    target.reEstablish = null;
    target.imAddDown = null;
    target.tvAdd = null;
    target.reAdd = null;
    target.swipeLayout = null;
    target.chuang = null;
    target.jia = null;
  }
}
