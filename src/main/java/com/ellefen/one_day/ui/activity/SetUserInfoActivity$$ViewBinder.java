/*
 * Binds SetUserInfoActivity's avatar image, four text inputs and confirm button to their layout
 * views by id. Taps on the avatar and on the confirm button both go to the activity's
 * onViewClicked, which switches on the view id. Every lookup is required, so binding fails if the
 * layout is missing any of these ids. unbind clears the six fields so the activity stops referring
 * to its views.
 */
package com.ellefen.one_day.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ellefen.one_day.R;

public class SetUserInfoActivity$$ViewBinder<T extends SetUserInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The avatar lookup comes first and also gets a click listener, because tapping it opens
        // the photo source sheet.
        view = finder.findRequiredView(source, R.id.im_head, "field 'imHead' and method 'onViewClicked'");
        target.imHead = finder.castView(view, R.id.im_head, "field 'imHead'");
        // The debouncing wrapper drops a repeat tap that arrives before the previous one was
        // handled, which prevents two picker sheets or two save requests from one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The four text inputs get no listeners; their contents are read only when the confirm
        // button is tapped.
        view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
        target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
        view = finder.findRequiredView(source, R.id.ed_autograph, "field 'edAutograph'");
        target.edAutograph = finder.castView(view, R.id.ed_autograph, "field 'edAutograph'");
        view = finder.findRequiredView(source, R.id.ed_sex, "field 'edSex'");
        target.edSex = finder.castView(view, R.id.ed_sex, "field 'edSex'");
        view = finder.findRequiredView(source, R.id.ed_city, "field 'edCity'");
        target.edCity = finder.castView(view, R.id.ed_city, "field 'edCity'");
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the same six fields that bind assigned.
        target.imHead = null;
        target.edName = null;
        target.edAutograph = null;
        target.edSex = null;
        target.edCity = null;
        target.tvConfirm = null;
    }
}
