/*
 * Binds MainActivity's three bottom tabs, each made of a LinearLayout, an ImageView and a
 * TextView, to their views by id. Only the three layouts l_message, l_add and l_mine get click
 * listeners, and all of them forward to onViewClicked, which uses the view id to pick the tab. The
 * icons and labels are bound as plain fields so that onViewClicked can restyle them.
 */
package com.ellefen.one_day.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ellefen.one_day.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id throws with the quoted description, and castView
    // fails if the view's type doesn't match the field.
    view = finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage'");
    target.ivMessage = finder.castView(view, R.id.iv_message, "field 'ivMessage'");
    view = finder.findRequiredView(source, R.id.l_message, "field 'lMessage' and method 'onViewClicked'");
    target.lMessage = finder.castView(view, R.id.l_message, "field 'lMessage'");
    // Clicks pass through a debouncing listener that drops repeated clicks in quick succession,
    // then call onViewClicked with the tapped layout. The add and mine layouts are wired the same
    // way below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
    view = finder.findRequiredView(source, R.id.l_add, "field 'lAdd' and method 'onViewClicked'");
    target.lAdd = finder.castView(view, R.id.l_add, "field 'lAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_mine, "field 'ivMine'");
    target.ivMine = finder.castView(view, R.id.iv_mine, "field 'ivMine'");
    view = finder.findRequiredView(source, R.id.l_mine, "field 'lMine' and method 'onViewClicked'");
    target.lMine = finder.castView(view, R.id.l_mine, "field 'lMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three labels are bound without listeners; they are only recolored when a tab is chosen.
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tv_add, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
  }

  /**
   * Clears all nine fields set in bind, in the same order, so the activity keeps no view
   * references after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivMessage = null;
    target.lMessage = null;
    target.ivAdd = null;
    target.lAdd = null;
    target.ivMine = null;
    target.lMine = null;
    target.tvMessage = null;
    target.tvAdd = null;
    target.tvMine = null;
  }
}
