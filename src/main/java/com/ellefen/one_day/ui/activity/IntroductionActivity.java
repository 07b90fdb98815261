/*
 * Shows an introduction screen whose only interaction is touching the imRight image: a rightward
 * horizontal swipe, or a tap without movement, opens TheRulesActivity with request code 1.
 * BaseActivity drives setup: it calls setContentLayoutView for the layout and initView, which
 * hides the title, makes the status bar translucent and attaches the touch listener. The four
 * position fields carry the ACTION_DOWN point over to the matching ACTION_UP.
 */
package com.ellefen.one_day.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.ellefen.one_day.R;
import com.ellefen.one_day.base.BaseActivity;

public class IntroductionActivity extends BaseActivity {

    @Bind(R.id.im_right)
    ImageView imRight;

    /**
     * Started for a result, so the caller receives onActivityResult with REQUEST_CODE when this
     * screen finishes.
     */
    public static void startActivity(Activity mContext, int REQUEST_CODE) {
        mContext.startActivityForResult(new Intent(mContext, IntroductionActivity.class), REQUEST_CODE);
    }

    protected static final float FLIP_DISTANCE = 50;

    private float mPosX;
    private float mPosY;
    private float mCurPosX;
    private float mCurPosY;

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_introduction, null);
    }

    @Override
    protected void initView() {
        hideTiele();
        setTranslucentStatus();
        imRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        // Only horizontal distance decides a swipe, and the threshold is a fixed
                        // 35 pixels. For example, down at x=100 and up at x=150 gives +50, which
                        // opens the rules, while up at x=80 (−20) or x=120 (+20) falls through
                        // every branch. A tap opens the rules only if both x and y are exactly
                        // unchanged.
                        if (mCurPosX - mPosX > 0
                                && (Math.abs(mCurPosX - mPosX) > 35)) {
                            //向右
                            TheRulesActivity.startActivity(mActivity, 1);
                        } else if (mCurPosX - mPosX < 0
                                && (Math.abs(mCurPosX - mPosX) > 35)) {
                            //向左滑动
                        } else if (mCurPosX - mPosX == 0
                                && mCurPosY - mPosY == 0) {
                            TheRulesActivity.startActivity(mActivity, 1);
                        }
                        break;
                }
                // Returning true for ACTION_DOWN makes the view keep delivering this gesture's
                // later events, including the ACTION_UP that the comparison needs.
                return true;
            }
        });
    }

    @Override
    protected void getNewsData() {

    }
}
