/*
 * Base for fragments. onCreateView inflates getLayout without attaching it, binds ButterKnife and
 * builds an HttpHelp for the host activity. onViewCreated then calls initViews, once those are
 * ready. Loading calls are forwarded to the host's dialog when the host is a BaseActivity.
 */
package com.ellefen.one_day.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ellefen.one_day.http.HttpHelp;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected HttpHelp httpHelp;

    public abstract int getLayout();

    public abstract void initViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        httpHelp = new HttpHelp(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding in onCreateView, so bound fields and httpHelp are already set.
        initViews();
    }

    public void showProgress() {
        // Does nothing when the fragment is detached (getActivity() is null) or when the host is
        // not a BaseActivity; the same holds for cancelLoading.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    public void cancelLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).cancleLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds together with the view, since the fragment can outlive its view and later get a
        // new one.
        ButterKnife.unbind(this);
    }
}
