/*
 * Lets the user edit their avatar, nickname, signature, gender and area. initView fills the inputs
 * from the user object returned by httpHelp.getUser(). Tapping the avatar opens a bottom sheet
 * offering the camera or the album. The picked image is previewed at once and uploaded as request
 * type 101, and the image address returned is written into the shared user object. Confirm checks
 * each field, copies it into that object and sends all five values as request type 102; on success
 * it posts a RefreshUser event and closes. A new avatar is only sent if its upload finished before
 * confirm is tapped.
 */
package com.ellefen.one_day.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dmcbig.mediapicker.PickerConfig;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.Gson;
import com.ellefen.one_day.R;
import com.ellefen.one_day.base.BaseActivity;
import com.ellefen.one_day.bean.ImageuploadBean;
import com.ellefen.one_day.bean.UserInfoBean;
import com.ellefen.one_day.event.RefreshUser;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;
import com.ellefen.one_day.utile.GlideUtil;
import com.ellefen.one_day.utile.ImagePrickerUtil;
import com.ellefen.one_day.utile.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SetUserInfoActivity extends BaseActivity implements RequestManagerImpl {
    @Bind(R.id.im_head)
    ImageView imHead;
    @Bind(R.id.ed_name)
    EditText edName;
    @Bind(R.id.ed_autograph)
    EditText edAutograph;
    @Bind(R.id.ed_sex)
    EditText edSex;
    @Bind(R.id.ed_city)
    EditText edCity;
    @Bind(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * The picker sheet is rebuilt on every DialogPic call, while mDialogTips and inflateTips are
     * created once and reused.
     */
    private Dialog mDialog;
    private Dialog mDialogTips;
    /**
     * Holds the most recent picker result; only its first item is ever used.
     */
    private ArrayList<Media> select;
    /**
     * One user object lasts for the whole screen and is changed in place by both the upload
     * callback and the confirm handler, so the last change to it is what gets submitted.
     */
    private UserInfoBean user;
    private View inflateTips;

    /**
     * Uses startActivityForResult so that the caller receives requestCode back in its own
     * onActivityResult.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SetUserInfoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_set_user_info, null, false);
    }

    @Override
    protected void initView() {
        user = httpHelp.getUser();
        // Each view is filled only when the stored value is non-empty, so an empty field keeps
        // showing the layout's hint.
        if (!TextUtils.isEmpty(user.getUhead())) {
            GlideUtil.display(mActivity, user.getUhead(), imHead);
        }

        if (!TextUtils.isEmpty(user.getUnick())) {
            edName.setText(user.getUnick());
        }
        if (!TextUtils.isEmpty(user.getSign())) {
            edAutograph.setText(user.getSign());
        }
        if (!TextUtils.isEmpty(user.getGender())) {
            edSex.setText(user.getGender());
        }
        if (!TextUtils.isEmpty(user.getArea())) {
            edCity.setText(user.getArea());
        }
    }

    @Override
    protected void getNewsData() {

    }

    @OnClick({R.id.im_head, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_head:
                DialogPic();
                break;
            case R.id.tv_confirm:
                // Each field is written into user as soon as it passes its check. If a later field
                // is empty, the method returns with the earlier fields already changed in user.
                if (TextUtils.isEmpty(edName.getText().toString().trim())) {
                    DialogTips("请填写昵称");
                    return;
                }
                user.setUnick(edName.getText().toString().trim());
                if (TextUtils.isEmpty(edAutograph.getText().toString().trim())) {
                    DialogTips("请填写你的个性签名");
                    return;
                }
                user.setSign(edAutograph.getText().toString().trim());
                if (TextUtils.isEmpty(edSex.getText().toString().trim())) {
                    DialogTips("请填写你的性别");
                    return;
                }
                user.setGender(edSex.getText().toString().trim());
                if (TextUtils.isEmpty(edCity.getText().toString().trim())) {
                    DialogTips("请填写你的地区");
                    return;
                }
                user.setArea(edCity.getText().toString().trim());


                // The progress indicator is shown only after all four checks pass, so a rejected
                // submit leaves no spinner behind.
                showProgress();

                Map<String, String> map = new HashMap<>();
                // uhead is whatever user holds at this moment: the old address, or the uploaded
                // one if request 101 has already succeeded.
                map.put("uhead", user.getUhead());
                map.put("unick", user.getUnick());
                map.put("sign", user.getSign());
                map.put("gender", user.getGender());
                map.put("area", user.getArea());
                // The same request type 102 is checked in onSuccess to tell the save apart from
                // the image upload.
                httpHelp.SetPersonData(102, map, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 101 and 102 are handled the same way, but only when the picker
        // reports its own result code.
        if (requestCode == 101 || requestCode == 102) {
            if (resultCode == PickerConfig.RESULT_CODE) {

                select = data.getParcelableArrayListExtra(PickerConfig.EXTRA_RESULT);
                // An empty or missing selection is ignored, so cancelling the picker changes
                // nothing.
                if (select != null && select.size() > 0) {
                    showProgress();
                    // The local file is shown straight away, before the upload; if the upload
                    // fails the preview stays but user keeps its old address.
                    GlideUtil.display(mActivity,select.get(0).path,imHead);
                    httpHelp.Imageupload(101, select.get(0).path, this);
                }
            }
        }
    }

    @Override
    public void onSuccess(String response, int requestType) {
        // Loading is hidden for both request types, because each one showed the progress
        // indicator.
        cancleLoading();
        if (requestType == 101) {//图片上传
            ImageuploadBean imageuploadBean = ImageuploadBean.objectFromData(response);
            // user's head address changes only when the reply carries a non-empty image address.
            if (!TextUtils.isEmpty(imageuploadBean.getInfo().getImage())) {
                user.setUhead(imageuploadBean.getInfo().getImage());

            }


        }
        if (requestType == 102) {//设置个人信息

            Gson gson = new Gson();
            // The save reply is read only as a generic status for its message; the success
            // callback alone is taken as a saved profile.
            NetBaseStatus statusMsg = gson.fromJson(response, NetBaseStatus.class);
            ToastUtil.showTip(mActivity, statusMsg.getMsg());
            //修改个人信息
            EventBus.getDefault().post(new RefreshUser());
            finish();

        }
    }

    @Override
    public void onFail(NetBaseStatus errorMsg, int requestType) {
        // Loading is hidden before the error tip is shown, for both uploads and saves.
        cancleLoading();
        DialogTips(errorMsg.getMsg());
    }

    public void DialogPic() {
        // A new dialog and layout are built on every tap, unlike the tip dialog. The sheet sits at
        // the bottom, spans the full width and slides in with the bottom animation.
        mDialog = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_pic_gain, null);
        mDialog.setContentView(inflate);
        Window dialogwindow = mDialog.getWindow();
        dialogwindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogwindow.getAttributes();
        lp.windowAnimations = R.style.PopUpBottomAnimation;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogwindow.setAttributes(lp);
        mDialog.show();
        TextView tv_close = inflate.findViewById(R.id.tv_close);
        TextView photo_select = inflate.findViewById(R.id.photo_select);
        TextView pat_pic = inflate.findViewById(R.id.pat_pic);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        pat_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option first dismisses the sheet and then opens its picker. The picker's
                // result comes back through onActivityResult.
                mDialog.dismiss();
                ImagePrickerUtil.Photograph(mActivity);
            }
        });
        photo_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ImagePrickerUtil.AlbumSelection(mActivity, 1, -1L, 100);
            }
        });

    }

    /**
     * The tip dialog is created once and fills the whole window. Tapping Loose_coat, which covers
     * the tip, dismisses it.
     */
    public void DialogTips(String tips) {
        if (mDialogTips == null) {
            mDialogTips = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
            inflateTips = LayoutInflater.from(mActivity).inflate(R.layout.dialog_black_tips, null);
            mDialogTips.setContentView(inflateTips);
            Window dialogwindow = mDialogTips.getWindow();
            dialogwindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogwindow.getAttributes();
            lp.windowAnimations = R.style.PopUpCenterAnimation;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogwindow.setAttributes(lp);
        }

        TextView tv_Tips = inflateTips.findViewById(R.id.tv_Tips);
        ConstraintLayout Loose_coat = inflateTips.findViewById(R.id.Loose_coat);
        tv_Tips.setText(tips);
        // The same dismiss listener is set again on every call; setting it replaces the previous
        // one, so there is still only one.
        Loose_coat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogTips.dismiss();
            }
        });
        mDialogTips.show();

    }


}
