/*
 * Shows one user's profile, fetched by the id passed in as the "follow_id" extra. initView reads
 * that id and makes the head image open a full-screen viewer. getNewsData sends request 101
 * through httpHelp, with this activity as the callback. onSuccess fills the head, nickname,
 * signature, gender and area views, keeps the head URL in list for the viewer, and stores uid,
 * nickname and head in UserCacheManager. onFail shows the error text.
 */
package com.ellefen.one_day.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.ellefen.one_day.R;
import com.ellefen.one_day.base.BaseActivity;
import com.ellefen.one_day.bean.UserBean;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;
import com.ellefen.one_day.ui.im.cache.UserCacheManager;
import com.ellefen.one_day.utile.GlideUtil;
import com.ellefen.one_day.utile.PhotoShowDialog;
import com.ellefen.one_day.utile.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料
 */
public class UserInfoActivity extends BaseActivity implements RequestManagerImpl {

    @Bind(R.id.im_head)
    ImageView imHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_autograph)
    TextView tvAutograph;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_city)
    TextView tvCity;

    private String follow_id;
    /**
     * Holds at most the one head URL. It stays empty until a profile arrives, so tapping the head
     * before then does nothing.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Started for a result, so the caller gets requestCode back in onActivityResult when this
     * screen closes.
     */
    public static void startActivity(Activity activity, String follow_id, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UserInfoActivity.class).putExtra("follow_id", follow_id), requestCode);
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_user_info, null);
    }

    @Override
    protected void initView() {
        tvTitle.setVisibility(View.GONE);
        follow_id = getIntent().getStringExtra("follow_id");

        imHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.size() > 0) {
                    // Opens the viewer at index 0, the single head image in list.
                    PhotoShowDialog photoShowDialog = new PhotoShowDialog(mActivity, list, 0);
                    photoShowDialog.show();
                }
            }
        });

    }

    @Override
    protected void getNewsData() {
        showProgress();
        httpHelp.PersonData(101, follow_id, this);
    }


    @Override
    public void onSuccess(String result, int requestID) {
        // Loading ends for any reply, before the request id is checked.
        cancleLoading();
        if (requestID == 101) {
            final UserBean userBean = UserBean.objectFromData(result);
            // A reply with no info leaves the views, list and cache as they were.
            if (userBean.getInfo() != null) {
                GlideUtil.display(mActivity, userBean.getInfo().getUhead(), imHead);

                // Cleared first so that a repeated load still leaves exactly one entry.
                list.clear();
                list.add(userBean.getInfo().getUhead());

                tvName.setText(userBean.getInfo().getUnick());

                // A null or empty signature shows placeholder text instead.
                if (TextUtils.isEmpty(userBean.getInfo().getSign())) {
                    tvAutograph.setText("暂无签名。。。");
                } else {
                    tvAutograph.setText(userBean.getInfo().getSign() + "");
                }

                tvSex.setText(userBean.getInfo().getGender());
                tvCity.setText(userBean.getInfo().getArea());

                UserCacheManager.save(userBean.getInfo().getUid(), userBean.getInfo().getUnick(), userBean.getInfo().getUhead());
            }

        }
    }

    @Override
    public void onFail(NetBaseStatus errorMsg, int requestID) {
        cancleLoading();
        ToastUtil.showTip(mActivity, errorMsg.getMsg());
    }

}
