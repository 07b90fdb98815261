/*
 * Wires LoginActivity's two input fields and three text buttons to their layout views. Clicks on
 * the forget-password, register and login views all go to the single onViewClicked method, which
 * tells them apart by view id. unbind nulls the same five fields so the activity holds no view
 * references afterwards.
 */
package com.ellefen.one_day.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ellefen.one_day.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is missing from the inflated layout, naming the quoted
    // description, so the layout must contain all five ids; castView also fails if a view's type
    // doesn't match its field.
    view = finder.findRequiredView(source, R.id.ed_account, "field 'edAccount'");
    target.edAccount = finder.castView(view, R.id.ed_account, "field 'edAccount'");
    view = finder.findRequiredView(source, R.id.ed_pass, "field 'edPass'");
    target.edPass = finder.castView(view, R.id.ed_pass, "field 'edPass'");
    view = finder.findRequiredView(source, R.id.tv_forget_pass, "field 'tvForgetPass' and method 'onViewClicked'");
    target.tvForgetPass = finder.castView(view, R.id.tv_forget_pass, "field 'tvForgetPass'");
    // The debouncing listener filters out repeated clicks arriving in quick succession, then
    // forwards the clicked view to onViewClicked; the login and register views below use the same
    // pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the fields set in bind; click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.edAccount = null;
    target.edPass = null;
    target.tvForgetPass = null;
    target.tvRegister = null;
    target.tvLogin = null;
  }
}
