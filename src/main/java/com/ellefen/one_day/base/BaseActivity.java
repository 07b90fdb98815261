/*
 * Base for every screen. onCreate puts a title bar over a content frame and inserts the subclass's
 * view into that frame. It then binds ButterKnife and calls initView and then getNewsData, in that
 * order. Subclasses share one HttpHelp and the title view. They can show or close one reusable
 * loading dialog, which onDestroy dismisses again.
 */
package com.ellefen.one_day.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ellefen.one_day.R;
import com.ellefen.one_day.http.HttpHelp;

/**
 * 所有界面的基类：标题栏 + 内容区，加载框
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Holds the same object as this, so anonymous listeners in subclasses can pass the activity as
     * a context.
     */
    protected Activity mActivity;
    protected HttpHelp httpHelp;
    protected TextView tvTitle;
    private Dialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        httpHelp = new HttpHelp(this);
        setContentView(R.layout.activity_base);
        tvTitle = findViewById(R.id.tv_title);
        // Starts with the activity's label; subclasses may overwrite it in initView, as
        // ChatActivity does.
        tvTitle.setText(getTitle());
        FrameLayout flContent = findViewById(R.id.fl_content);
        // The subclass view fills the frame, and it must be added before ButterKnife.bind so that
        // the bound views exist.
        flContent.addView(setContentLayoutView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this);
        // initView runs before getNewsData, so data loading can rely on the views and fields set
        // up there.
        initView();
        getNewsData();
    }

    protected abstract View setContentLayoutView();

    protected abstract void initView();

    protected abstract void getNewsData();

    /**
     * 隐藏标题栏
     */
    public void hideTiele() {
        tvTitle.setVisibility(View.GONE);
    }

    /**
     * 透明状态栏
     */
    public void setTranslucentStatus() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 显示加载框
     */
    public void showProgress() {
        // The dialog is created once, on first use, and reused after that.
        if (mLoading == null) {
            mLoading = new Dialog(this, R.style.ActionSheetDialogStyle);
            mLoading.setContentView(R.layout.dialog_loading);
        }
        // Skips showing on a finishing activity, where adding a window can fail, and does not show
        // the dialog a second time while it is already up.
        if (!isFinishing() && !mLoading.isShowing()) {
            mLoading.show();
        }
    }

    /**
     * 关闭加载框
     */
    public void cancleLoading() {
        // Safe to call when the dialog was never created or is already hidden.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before teardown so its window is not left attached to a destroyed
        // activity.
        cancleLoading();
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
