/*
 * Shows a circle's member list and lets the user join, leave, or switch members' ban flags.
 * getNewsData requests the members with code 101. onSuccess fills the grid and picks the bottom
 * button's label from the returned type, and that label text then decides what onViewClicked and
 * the item click listener do. Codes 102, 103 and 104 are join, ban and exit, and each reports the
 * server message. Every failure goes to DialogTips.
 */
package com.ellefen.one_day.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.ellefen.one_day.R;
import com.ellefen.one_day.adapter.CircleMemberAdapter;
import com.ellefen.one_day.base.BaseActivity;
import com.ellefen.one_day.bean.CircleMemberBean;
import com.ellefen.one_day.event.RefreshImage;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;
import com.ellefen.one_day.utile.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CircleMemberActivity extends BaseActivity implements RequestManagerImpl {

    @Bind(R.id.tv_member_num)
    TextView tvMemberNum;
    @Bind(R.id.re_member)
    RecyclerView reMember;
    @Bind(R.id.tv_all_member)
    TextView tvAllMember;
    @Bind(R.id.tv_member)
    TextView tvMember;

    /**
     * Both values are read from the launching intent in initView.
     */
    private String group_id;
    private String toChatUsername;
    private CircleMemberAdapter adapter;
    /**
     * Becomes true once the full list is in the adapter, so entering ban mode need not reload it.
     */
    private boolean isAll = false;
    /**
     * Holds the full member list from the last 101 response; the adapter may hold only its first
     * 20 entries.
     */
    private List<CircleMemberBean.InfoBean.MembersBean> list = new ArrayList<>();
    private Dialog mDialogTips;
    private View inflateTips;

    /**
     * The extra keys must match the ones read in initView.
     */
    public static void startActivity(Activity activity, String group_id, String toChatUsername, int requestCode) {
        activity.startActivityForResult(
                new Intent(activity, CircleMemberActivity.class)
                        .putExtra("group_id", group_id)
                        .putExtra("toChatUsername", toChatUsername),
                requestCode);
    }

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_circle_member, null);
    }


    @Override
    protected void initView() {
        group_id = getIntent().getStringExtra("group_id");
        toChatUsername = getIntent().getStringExtra("toChatUsername");

        adapter = new CircleMemberAdapter();
        reMember.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        reMember.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The label with inner spaces marks ban mode, and trim only strips the ends, so
                // the spaces must match exactly. In ban mode a tap flips that member's is_banned
                // value: "1" becomes "2" and any other value becomes "1". Outside ban mode the tap
                // opens that user's profile.
                if (tvMember.getText().toString().trim().equals("确     定")) {
                    //---我不给自己禁言
                    if (!httpHelp.getUserID().equals(((CircleMemberAdapter) adapter).getItem(position).getUid())) {
                        ((CircleMemberAdapter) adapter).getItem(position).setIs_banned(((CircleMemberAdapter) adapter).getItem(position).getIs_banned().equals("1") ? "2" : "1");
                        // The change is only local; it reaches the server when the confirm tap
                        // sends the whole list.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    //进入用户信息个人界面
                    UserInfoActivity.startActivity(mActivity, ((CircleMemberAdapter) adapter).getItem(position).getUid(), 1);
                }
            }
        });
    }

    @Override
    protected void getNewsData() {
        httpHelp.GroupMembers(101, group_id, this);
    }


    @Override
    public void onSuccess(String response, int requestType) {
        if (requestType == 101) {
            CircleMemberBean bean = CircleMemberBean.objectFromData(response);
            if (bean == null)
                return;
            // With more than 20 members only the first 20 are shown and the all-members link
            // appears; for example, 35 members show 20 until tv_all_member is tapped. subList is a
            // view of list, so items toggled while it is shown are the same objects the confirm
            // step serializes.
            tvMemberNum.setText("共" + bean.getInfo().getMember_count() + "人");
            list = bean.getInfo().getMembers();
            if (list.size() > 20) {
                List<CircleMemberBean.InfoBean.MembersBean> circleMemberBeans = list.subList(0, 20);
                adapter.setNewData(circleMemberBeans);
                tvAllMember.setVisibility(View.VISIBLE);
            } else {
                adapter.setNewData(list);
                tvAllMember.setVisibility(View.GONE);
            }

            // Marks loading as finished with the end view hidden, since one reply carries the
            // whole list.
            adapter.loadMoreEnd(true);
            // Type 1 offers joining, 2 leaving, and 3 the ban action. Any other value keeps the
            // previous label, and onViewClicked's tv_member branch then acts on that label.
            switch (bean.getInfo().getType()) {
                case 1://非圈子成员
                    tvMember.setText("加入圈子");
                    tvMember.setBackgroundResource(R.mipmap.icon_bg_blue);
                    break;
                case 2:
                    tvMember.setText("退出圈子");
                    tvMember.setBackgroundResource(R.mipmap.icon_bg_gules);
                    break;
                case 3:
                    tvMember.setText("禁言圈成员");
                    tvMember.setBackgroundResource(R.mipmap.icon_bg_gules);
                    break;
                default:
                    break;
            }
        }
        if (requestType == 102) {//加入圈子
            // After joining, a RefreshImage event is posted and the button switches to the leave
            // label without refetching the members.
            EventBus.getDefault().post(new RefreshImage());
            tvMember.setText("退出圈子");
            tvMember.setBackgroundResource(R.mipmap.icon_bg_gules);
            NetBaseStatus statusMsg = new Gson().fromJson(response, NetBaseStatus.class);
            DialogTips(statusMsg.getMsg());
        }
        if (requestType == 103) {//禁言圈成员
            // Leaves ban mode and restores the ban label so that a later tap can start another
            // round.
            adapter.setBanMode(false, httpHelp.getUserID());
            adapter.notifyDataSetChanged();
            tvMember.setText("禁言圈成员");
            NetBaseStatus statusMsg = new Gson().fromJson(response, NetBaseStatus.class);
            DialogTips(statusMsg.getMsg());
        }
        if (requestType == 104) {//退出圈子
            NetBaseStatus statusMsg = new Gson().fromJson(response, NetBaseStatus.class);
            ToastUtil.showTip(mActivity, statusMsg.getMsg());
            // Leaving also deletes the local chat conversation for toChatUsername, passing true.
            // The event is then posted and the screen closes.
            boolean b = EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
            Log.i("XXX", "---b " + b);
            EventBus.getDefault().post(new RefreshImage());
            finish();
        }
    }

    @Override
    public void onFail(NetBaseStatus errorMsg, int requestType) {
        // Every failed request, whatever its code, shows the server message in the bottom dialog.
        DialogTips(errorMsg.getMsg());
    }


    @OnClick({R.id.tv_all_member, R.id.tv_member})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all_member:
                // isAll records that the adapter now holds every member.
                adapter.setNewData(list);
                isAll = true;
                tvAllMember.setVisibility(View.GONE);
                break;
            case R.id.tv_member:
                if (tvMember.getText().toString().trim().equals("禁言圈成员")) {
                    // Ban mode needs every member visible, so when only 20 are shown the full list
                    // is loaded as well.
                    if (isAll) {
                        adapter.setBanMode(true, httpHelp.getUserID());
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setBanMode(true, httpHelp.getUserID());
                        adapter.setNewData(list);
                        tvAllMember.setVisibility(View.GONE);
                    }

                    tvMember.setText("确     定");
                } else if (tvMember.getText().toString().trim().equals("确     定")) {
                    // 格式: uid-禁言状态,uid-禁言状态
                    String uid_banned = "";
                    // Builds the string from list rather than the adapter, so every member is
                    // sent; for example, uids 7 and 9 with values "1" and "2" give "7-1,9-2".
                    for (CircleMemberBean.InfoBean.MembersBean membersBean : list) {
                        uid_banned += membersBean.getUid() + "-" + membersBean.getIs_banned() + ",";
                    }
                    Log.i("XXX", "--" + uid_banned);
                    // Drops the trailing comma; an empty list sends an empty string.
                    if (uid_banned.endsWith(",")) {
                        uid_banned = uid_banned.substring(0, uid_banned.length() - 1);
                    }
                    httpHelp.BanMembers(103, uid_banned, group_id, this);
                } else if (tvMember.getText().toString().trim().equals("加入圈子")) {
                    httpHelp.AddGroup(102, group_id, this);
                } else if (tvMember.getText().toString().trim().equals("退出圈子")) {
                    httpHelp.ExitGroup(104, group_id, this);
                }
                break;
        }
    }

    public void DialogTips(String tips) {
        // The dialog and its view are built once and reused; later calls only change the text and
        // show it again.
        if (mDialogTips == null) {
            mDialogTips = new Dialog(mActivity, R.style.ActionSheetDialogStyle);
            inflateTips = LayoutInflater.from(mActivity).inflate(R.layout.dialog_black_tips, null);
            mDialogTips.setContentView(inflateTips);
            Window dialogwindow = mDialogTips.getWindow();
            dialogwindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogwindow.getAttributes(); // 获取对话框当前的参数值
            lp.windowAnimations = R.style.PopUpCenterAnimation; //设置弹出动画
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
            dialogwindow.setAttributes(lp);
        }
        TextView tv_Tips = inflateTips.findViewById(R.id.tv_Tips);
        ConstraintLayout Loose_coat = inflateTips.findViewById(R.id.Loose_coat);
        tv_Tips.setText(tips);
        // Tapping the root layout dismisses the dialog; the listener is set again on each call.
        Loose_coat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogTips.dismiss();
            }
        });
        mDialogTips.show();
    }
}
