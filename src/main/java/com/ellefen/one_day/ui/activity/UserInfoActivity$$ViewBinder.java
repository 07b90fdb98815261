/*
 * Copies the five profile views of a UserInfoActivity layout into the activity's fields by id, and
 * unbinds them by setting all five back to null. bind looks each id up in source, so that layout
 * must already be in place. The quoted text names the field in the error raised when an id is
 * missing or the view has the wrong type.
 */
package com.ellefen.one_day.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ellefen.one_day.R;

public class UserInfoActivity$$ViewBinder<T extends com.ellefen.one_day.ui.activity.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
  }

  @Override
  public void unbind(T target) {
    target.imHead = null;
    target.tvName = null;
    target.tvAutograph = null;
    target.tvSex = null;
    target.tvCity = null;
  }
}
