/*
 * Assigns ForgetPasswordActivity's four input fields and two buttons from its layout, and forwards
 * taps on the code and submit buttons to onViewClicked. Every lookup is required, so a layout that
 * lacks any of these ids fails at bind time with the quoted field name in the message. unbind
 * nulls all six references.
 */
package com.ellefen.one_day.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ellefen.one_day.R;

public class ForgetPasswordActivity$$ViewBinder<T extends com.ellefen.one_day.ui.activity.ForgetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_account, "field 'edAccount'");
    target.edAccount = finder.castView(view, R.id.ed_account, "field 'edAccount'");
    view = finder.findRequiredView(source, R.id.ed_pass, "field 'edPass'");
    target.edPass = finder.castView(view, R.id.ed_pass, "field 'edPass'");
    view = finder.findRequiredView(source, R.id.ed_confirm_pass, "field 'edConfirmPass'");
    target.edConfirmPass = finder.castView(view, R.id.ed_confirm_pass, "field 'edConfirmPass'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = finder.castView(view, R.id.ed_code, "field 'edCode'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    // Debouncing collapses rapid repeated taps, so one burst of taps triggers at most one code
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    // The submit button is wired to the same method, and onViewClicked tells the two buttons apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The listeners stay attached; only the activity's field references are released.
    target.edAccount = null;
    target.edPass = null;
    target.edConfirmPass = null;
    target.edCode = null;
    target.tvCode = null;
    target.tvLogin = null;
  }
}
