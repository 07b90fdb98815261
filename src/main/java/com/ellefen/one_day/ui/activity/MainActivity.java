/*
 * Hosts three tab fragments in frameLayout and switches between them with the bottom bar; on start
 * it also fetches the sensitive-word list and checks for an app update. initView runs first,
 * reusing fragments the FragmentManager restored by tag or else adding the message tab.
 * onViewClicked later hides every known fragment in one transaction and shows or lazily adds the
 * selected one, restyling the tab icons and labels. The message, add and mine fields are shared by
 * initView, onViewClicked and hideAllFragment, and null means that tab's fragment has not been
 * added yet. An update reply can open a full-screen dialog whose dismissal closes the activity
 * when the reply's is_force value is "1".
 */
package com.ellefen.one_day.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.SensitiveWordsBean;
import com.ellefen.one_day.R;
import com.ellefen.one_day.base.BaseActivity;
import com.ellefen.one_day.bean.CheckUpdateBean;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;
import com.ellefen.one_day.ui.fragment.AddFragment;
import com.ellefen.one_day.ui.fragment.MessageFragment;
import com.ellefen.one_day.ui.fragment.MineFragment;
import com.ellefen.one_day.utile.AppUtils;

public class MainActivity extends BaseActivity {

    @Bind(R.id.iv_message)
    ImageView ivMessage;
    @Bind(R.id.l_message)
    LinearLayout lMessage;
    @Bind(R.id.iv_add)
    ImageView ivAdd;
    @Bind(R.id.l_add)
    LinearLayout lAdd;
    @Bind(R.id.iv_mine)
    ImageView ivMine;
    @Bind(R.id.l_mine)
    LinearLayout lMine;
    @Bind(R.id.tv_message)
    TextView tvMessage;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.tv_mine)
    TextView tvMine;

    private FragmentManager fragmentManager;
    private Fragment message;
    private Fragment add;
    private Fragment mine;
    /**
     * Started for a result with the caller's request code, the same way the other screens in this
     * package are opened.
     */
    public static void startActivity(Activity mContext, int REQUEST_CODE) {
        mContext.startActivityForResult(new Intent(mContext, MainActivity.class), REQUEST_CODE);
    }


    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_main, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        hideTiele();
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // 页面重建时取回系统已恢复的Fragment
        message = fragmentManager.findFragmentByTag("message");
        // These tags must match the ones used when adding in onViewClicked, otherwise restored
        // fragments would not be found and a second copy would be added.
        add = fragmentManager.findFragmentByTag("add");
        mine = fragmentManager.findFragmentByTag("mine");
        // On a fresh start only the message fragment is added, and the other tabs stay null until
        // first tapped. After recreation, every restored fragment is hidden first and message is
        // shown, so message is the visible tab whichever tab was showing before.
        if (message == null) {
            message = MessageFragment.getInstance();
            fragmentManager.beginTransaction().add(R.id.frameLayout, message, "message").commit();
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            hideAllFragment(fragmentTransaction);
            fragmentTransaction.show(message).commit();
        }
    }

    @Override
    protected void getNewsData() {
        //敏感词
        httpHelp.GetSensitive(1, new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                SensitiveWordsBean sensitiveWordsBean = SensitiveWordsBean.objectFromData(response);
                if(sensitiveWordsBean != null){
                    httpHelp.saveWord(sensitiveWordsBean);
                }

            }

            @Override
            public void onFail(NetBaseStatus errorMsg, int requestType) {

            }
        });
        //检查更新
        int versionCode = AppUtils.getVersionCode(mActivity);
        // A version code of 0 skips the update check; otherwise the code is sent as a decimal
        // string, so 12 becomes "12".
        if(versionCode != 0) {
            httpHelp.CheckUpdate(1, versionCode + "", new RequestManagerImpl() {
                @Override
                public void onSuccess(String response, int requestType) {
                    CheckUpdateBean checkUpdateBean = CheckUpdateBean.objectFromData(response);
                    if(checkUpdateBean != null){
                        // An is_same value of "2" is the only case that shows the dialog, with the
                        // title as its text and is_force as its type; any other value shows
                        // nothing.
                        if(checkUpdateBean.getInfo().getIs_same().equals("2")){
                            DialogTips(checkUpdateBean.getInfo().getTitle(),checkUpdateBean.getInfo().getIs_force());
                        }
                    }
                }

                @Override
                public void onFail(NetBaseStatus errorMsg, int requestType) {

                }
            });
        }
    }

    private Dialog mDialogTips;
    private View inflateTips;

    public void DialogTips(String tips,String type) {
        // The dialog is built once and reused, sitting at the bottom with full width and height.
        // Each later call only resets the text size, the text and both listeners.
        if (mDialogTips == null) {
            mDialogTips = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
            inflateTips = LayoutInflater.from(mActivity).inflate(R.layout.dialog_black_tips, null);
            mDialogTips.setContentView(inflateTips);
            //弹出位置设置为底部
            Window dialogwindow = mDialogTips.getWindow();
            dialogwindow.setGravity(Gravity.BOTTOM);
            // 为弹出的卡片设置动画
            WindowManager.LayoutParams lp = dialogwindow.getAttributes();
            lp.windowAnimations = R.style.PopUpCenterAnimation; // 添加动画
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogwindow.setAttributes(lp);
        }
        TextView tv_Tips = inflateTips.findViewById(R.id.tv_Tips);
        tv_Tips.setTextSize(16);
        ConstraintLayout Loose_coat= inflateTips.findViewById(R.id.Loose_coat);
        tv_Tips.setText(tips);
        // The dismiss listener is replaced on every call, so the type from the latest call
        // decides. A type of "1" finishes the activity on dismissal, and type must be non-null or
        // the comparison throws.
        mDialogTips.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(type.equals("1")){
                    finish();
                }
            }
        });
        // Tapping Loose_coat dismisses the dialog, which runs the dismiss listener above; a
        // back-press dismissal runs it too.
        Loose_coat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogTips.dismiss();
            }
        });
        mDialogTips.show();
    }
    @OnClick({R.id.l_message, R.id.l_add, R.id.l_mine})
    public void onViewClicked(View view) {
        // All existing fragments are hidden first, then exactly one is shown or added, all inside
        // a single transaction committed at the end, so the switch is applied at once.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        switch (view.getId()) {
            case R.id.l_message:
                // message is not null-checked here because initView sets it in both of its
                // branches.
                fragmentTransaction.show(message);
                // Each branch sets all three icons and label colors, marking the chosen tab with
                // its yes icon and colorPrimaryDark, and the others with their no icons and
                // text_color_7.
                ivMessage.setImageResource(R.mipmap.icon_message_yes);
                tvMessage.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                ivAdd.setImageResource(R.mipmap.icon_add_no);
                tvAdd.setTextColor(getResources().getColor(R.color.text_color_7));
                ivMine.setImageResource(R.mipmap.icon_mine_no);
                tvMine.setTextColor(getResources().getColor(R.color.text_color_7));
                break;
            case R.id.l_add:
                // The add tab is created on its first tap and added with tag "add"; a newly added
                // fragment is already visible, so only later taps need show. For example, the
                // first tap on l_add adds AddFragment, and the second tap hides message and mine
                // and shows the existing add.
                if (add == null) {
                    add = AddFragment.getInstance();
                    fragmentTransaction.add(R.id.frameLayout, add, "add");
                } else {
                    fragmentTransaction.show(add);
                }
                ivMessage.setImageResource(R.mipmap.icon_message_no);
                tvMessage.setTextColor(getResources().getColor(R.color.text_color_7));
                ivAdd.setImageResource(R.mipmap.icon_add_yes);
                tvAdd.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                ivMine.setImageResource(R.mipmap.icon_mine_no);
                tvMine.setTextColor(getResources().getColor(R.color.text_color_7));
                break;
            case R.id.l_mine:
                // The mine tab follows the same rule as add: it is created and tagged "mine" on
                // its first tap and only shown afterwards.
                if (mine == null) {
                    mine = MineFragment.getInstance();
                    fragmentTransaction.add(R.id.frameLayout, mine, "mine");
                } else {
                    fragmentTransaction.show(mine);
                }
                ivMessage.setImageResource(R.mipmap.icon_message_no);
                tvMessage.setTextColor(getResources().getColor(R.color.text_color_7));
                ivAdd.setImageResource(R.mipmap.icon_add_no);
                tvAdd.setTextColor(getResources().getColor(R.color.text_color_7));
                ivMine.setImageResource(R.mipmap.icon_mine_yes);
                tvMine.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                break;

        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有Fragment
     *
     * @param fragmentTransaction
     */
    public void hideAllFragment(FragmentTransaction fragmentTransaction) {
        // The null checks are needed because add and mine stay null until their tab is first
        // chosen; every non-null fragment is hidden, including the one about to be shown.
        if (message != null) {
            fragmentTransaction.hide(message);
        }
        if (add != null) {
            fragmentTransaction.hide(add);
        }
        if (mine != null) {
            fragmentTransaction.hide(mine);
        }

    }

}
