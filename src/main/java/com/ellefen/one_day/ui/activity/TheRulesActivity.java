/*
 * Shows a rules text fetched from the server and rendered as HTML. The imRight image acts as a
 * gesture area. A touch listener records where the finger goes down and compares that with where
 * it lifts. A tap with no movement, or a rightward swipe of more than 35 pixels, restarts
 * MainActivity in a fresh task and closes this screen with a custom animation.
 */
package com.ellefen.one_day.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ellefen.one_day.R;
import com.ellefen.one_day.base.BaseActivity;
import com.ellefen.one_day.bean.RuleBean;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;

public class TheRulesActivity extends BaseActivity {
    @Bind(R.id.content)
    TextView tvContent;

    @Bind(R.id.im_right)
    ImageView imRight;

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TheRulesActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * The ACTION_DOWN case writes the starting point, and ACTION_UP reads it back to measure the
     * gesture.
     */
    private float mPosX, mPosY, mCurPosX, mCurPosY;

    @Override
    protected View setContentLayoutView() {

        return getLayoutInflater().inflate(R.layout.activity_the_rules, null);
    }

    @Override
    protected void initView() {
        hideTiele();
        setTranslucentStatus();
        imRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {// MotionEvent对象封装了用户的动作
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;   //触摸事件开始，记录起始点的（x,y）坐标
                    case MotionEvent.ACTION_UP:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();

                        // Example: down at x=100 and up at x=140 gives a difference of 40, which
                        // is more than 35, so MainActivity opens; lifting at x=130 gives 30 and
                        // does nothing.
                        if (mCurPosX - mPosX > 0// 当前位置的x坐标大于起始点的x坐标，手势从左到右
                                && (Math.abs(mCurPosX - mPosX) > 35)) {// 横向移动大于35

                            Intent intent = new Intent(TheRulesActivity.this, MainActivity.class);
                            // Clearing the task means that pressing back in MainActivity does not
                            // return to this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            // Called right after finish so the custom enter and exit animations
                            // replace the default transition.
                            overridePendingTransition(R.anim.act_enter, R.anim.act_exit);

                        } else if (mCurPosX - mPosX < 0// 当前位置的x坐标小于起始点的x坐标，手势从右到左
                                && (Math.abs(mCurPosX - mPosX) > 35)) {

                        } else if (mCurPosX - mPosX == 0// 位置没有变化，视为点击
                                && mCurPosY - mPosY == 0) {

                            Intent intent = new Intent(TheRulesActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.act_enter, R.anim.act_exit);

                        } else {
                            break;
                        }
                        break;
                }
                // Returning true for ACTION_DOWN is what keeps the later ACTION_UP of the same
                // gesture coming to this listener.
                return true;
            }
        });
    }

    @Override
    protected void getNewsData() {
        // Fetches the rules with an anonymous callback as request type 101. A failure is ignored,
        // so the text view keeps its layout content.
        httpHelp.Rule(101, new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                RuleBean ruleBean = RuleBean.objectFromData(response);
                // The text is replaced only when the reply has non-empty content. Html.fromHtml
                // turns the markup into styled text instead of showing the tags.
                if(!TextUtils.isEmpty(ruleBean.getInfo().getContent())){
                    tvContent.setText( Html.fromHtml( ruleBean.getInfo().getContent()));
                }
            }

            @Override
            public void onFail(NetBaseStatus errorMsg, int requestType) {

            }
        });
    }
}
