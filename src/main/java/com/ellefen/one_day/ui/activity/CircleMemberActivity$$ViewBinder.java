/*
 * Connects CircleMemberActivity's @Bind fields to views in its layout and routes taps on its two
 * buttons to onViewClicked. bind must run after the layout is set, because each required lookup
 * fails when its id is missing. unbind clears the field references again.
 */
package com.ellefen.one_day.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ellefen.one_day.R;

public class CircleMemberActivity$$ViewBinder<T extends com.ellefen.one_day.ui.activity.CircleMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_member_num, "field 'tvMemberNum'");
    target.tvMemberNum = finder.castView(view, R.id.tv_member_num, "field 'tvMemberNum'");
    view = finder.findRequiredView(source, R.id.re_member, "field 'reMember'");
    target.reMember = finder.castView(view, R.id.re_member, "field 'reMember'");
    view = finder.findRequiredView(source, R.id.tv_all_member, "field 'tvAllMember' and method 'onViewClicked'");
    target.tvAllMember = finder.castView(view, R.id.tv_all_member, "field 'tvAllMember'");
    // DebouncingOnClickListener drops repeat clicks that land before the next main-thread pass, so
    // a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_member, "field 'tvMember' and method 'onViewClicked'");
    target.tvMember = finder.castView(view, R.id.tv_member, "field 'tvMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.tvMemberNum = null;
    target.reMember = null;
    target.tvAllMember = null;
    target.tvMember = null;
  }
}
