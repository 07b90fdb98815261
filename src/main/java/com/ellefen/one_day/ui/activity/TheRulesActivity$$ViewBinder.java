/*
 * Binds TheRulesActivity's rules text view and its gesture image to their layout views by id. Both
 * lookups are required, and there are no click listeners; unbind clears both fields.
 */
package com.ellefen.one_day.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ellefen.one_day.R;

public class TheRulesActivity$$ViewBinder<T extends TheRulesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view id is content, while the field it fills is tvContent.
        view = finder.findRequiredView(source, R.id.content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.im_right, "field 'imRight'");
        target.imRight = finder.castView(view, R.id.im_right, "field 'imRight'");
    }

    @Override
    public void unbind(T target) {
        target.tvContent = null;
        target.imRight = null;
    }
}
