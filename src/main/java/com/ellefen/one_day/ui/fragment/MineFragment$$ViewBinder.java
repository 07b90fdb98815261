/*
 * Binds MineFragment's profile views and sends taps on the edit and sign-out labels to its
 * onViewClicked. Fields are filled in bind and cleared in unbind, so they can only be used between
 * the two calls.
 */
package com.ellefen.one_day.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ellefen.one_day.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookups follow the fragment's field order, and a missing id fails at its own lookup with
    // the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.im_head, "field 'imHead'");
    target.imHead = finder.castView(view, R.id.im_head, "field 'imHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_autograph, "field 'tvAutograph'");
    target.tvAutograph = finder.castView(view, R.id.tv_autograph, "field 'tvAutograph'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    // One method handles both labels and tells them apart by view id; the debounce ignores a tap
    // that lands before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_out, "field 'tvSignOut' and method 'onViewClicked'");
    target.tvSignOut = finder.castView(view, R.id.tv_sign_out, "field 'tvSignOut'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the click listeners stay on the views.
    target.imHead = null;
    target.tvName = null;
    target.tvAutograph = null;
    target.tvSex = null;
    target.tvCity = null;
    target.tvEdit = null;
    target.tvSignOut = null;
  }
}
