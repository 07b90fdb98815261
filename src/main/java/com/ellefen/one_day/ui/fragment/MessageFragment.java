/*
 * Shows the user's circles in two collapsible lists, the ones they created and the ones they
 * joined, and opens the group chat for a tapped circle. initViews wires the adapters,
 * pull-to-refresh and the chat connection listener, then loads through getNewData, whose request
 * 101 reports back to this fragment's onSuccess or onFail. A tap first asks the server with
 * request 102 whether the circle is dissolved, through its own callback, and then either opens
 * ChatActivity or shows a tip and reloads. A RefreshImage event on the bus also reloads both
 * lists.
 */
package com.ellefen.one_day.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.ellefen.one_day.R;
import com.ellefen.one_day.adapter.MessageAddAdapter;
import com.ellefen.one_day.adapter.MessageEstablishAdapter;
import com.ellefen.one_day.base.BaseFragment;
import com.ellefen.one_day.bean.IsDissolutionBean;
import com.ellefen.one_day.bean.MessageBean;
import com.ellefen.one_day.event.RefreshImage;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;
import com.ellefen.one_day.ui.im.ui.ChatActivity;
import com.ellefen.one_day.ui.im.utils.MyConnectionListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment itself is the callback for request 101 only; request 102 goes to anonymous
 * callbacks, so its replies never reach onSuccess or onFail below.
 */
public class MessageFragment extends BaseFragment implements RequestManagerImpl {

    private List<MessageBean> establishlist = new ArrayList<>();
    private List<MessageBean> addlist = new ArrayList<>();
    @Bind(R.id.im_down)
    ImageView imDown;
    @Bind(R.id.tv_establish)
    TextView tvEstablish;
    @Bind(R.id.re_establish)
    RecyclerView reEstablish;
    @Bind(R.id.im_add_down)
    ImageView imAddDown;
    @Bind(R.id.tv_add)
    TextView tvAdd;
    @Bind(R.id.re_add)
    RecyclerView reAdd;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.chuang)
    RelativeLayout chuang;
    @Bind(R.id.jia)
    RelativeLayout jia;

    /**
     * Created in initViews; every successful load replaces their whole data.
     */
    private MessageEstablishAdapter establishAdapter;
    private MessageAddAdapter addAdapter;
    /**
     * inflateTips and mDialogTips are built together on the first DialogTips call and reused by
     * every later call.
     */
    private View inflateTips;
    private Dialog mDialogTips;
    /**
     * Held so that onDestroyView removes the same instance that initViews added.
     */
    private MyConnectionListener connectionListener;

    public static MessageFragment getInstance() {
        return new MessageFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it onMainEventBus would never receive
        // RefreshImage events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图销毁时移除本次添加的连接监听
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void initViews() {

        // 添加全局的连接监听
        connectionListener = new MyConnectionListener(getActivity());
        // The client keeps this listener until onDestroyView removes it, so each created view adds
        // one listener and each destroyed view removes it.
        EMClient.getInstance().addConnectionListener(connectionListener);

        establishAdapter = new MessageEstablishAdapter();
        reEstablish.setLayoutManager(new LinearLayoutManager(mContext));
        reEstablish.setAdapter(establishAdapter);

        addAdapter = new MessageAddAdapter();
        reAdd.setLayoutManager(new LinearLayoutManager(mContext));
        reAdd.setAdapter(addAdapter);

        establishAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The item is kept at the tap, so a list replaced before the reply still opens it.
                final MessageBean.InfoBean.CreateListBean item = establishAdapter.getItem(position);
                // Request code 102 marks the dissolution check, and its reply goes to this
                // callback only, not to the fragment's own onSuccess.
                httpHelp.isDissolution(102, item.getGroup_id(), new RequestManagerImpl() {
                    @Override
                    public void onSuccess(String response, int requestType) {

                        IsDissolutionBean idb = IsDissolutionBean.objectFromData(response);

                        if (null != idb) {
                            // Status 2 takes the dissolved branch: the tip is shown and the lists
                            // reload so the stale entry goes away; any other value opens the chat.
                            if (idb.getInfo().getIs_disso() == 2) {

                                DialogTips("该圈子已经解散");
                                getNewData();

                            } else {

                                // The hx group id goes under the userId key, while group_id
                                // carries the server's id for the same circle, together with its
                                // title and end time.
                                startActivity(new Intent(getActivity(), ChatActivity.class)
                                        .putExtra("chatType", 2)
                                        .putExtra("userId", item.getHx_group_id())
                                        .putExtra("title", item.getIntroduce())
                                        .putExtra("uid", httpHelp.getUserID())
                                        .putExtra("group_id", item.getGroup_id())
                                        .putExtra("end_time", item.getEnd_time()));

                            }

                        }

                    }

                    // A failed check shows its message in the tip dialog.
                    @Override
                    public void onFail(NetBaseStatus errorMsg, int requestType) {
                        DialogTips(errorMsg.getMsg());
                    }
                });

            }
        });

        addAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Same flow as the created list, for joined circles: the item is read at tap time,
                // and the reply decides between tip-and-reload and opening the chat.
                final MessageBean.InfoBean.AddListBean item = addAdapter.getItem(position);
                httpHelp.isDissolution(102, item.getGroup_id(), new RequestManagerImpl() {
                    @Override
                    public void onSuccess(String response, int requestType) {

                        IsDissolutionBean idb = IsDissolutionBean.objectFromData(response);

                        if (null != idb) {
                            if (idb.getInfo().getIs_disso() == 2) {
                                DialogTips("该圈子已经解散");
                                getNewData();
                            } else {
                                startActivity(new Intent(getActivity(), ChatActivity.class)
                                        .putExtra("chatType", 2)
                                        .putExtra("userId", item.getHx_group_id())
                                        .putExtra("title", item.getIntroduce())
                                        .putExtra("uid", httpHelp.getUserID())
                                        .putExtra("group_id", item.getGroup_id())
                                        .putExtra("end_time", item.getEnd_time()));
                            }

                        }
                    }

                    @Override
                    public void onFail(NetBaseStatus errorMsg, int requestType) {
                        DialogTips(errorMsg.getMsg());
                    }
                });

            }
        });

        // Pulling down reloads both lists; onSuccess or onFail turns the spinner off again.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getNewData();

            }
        });
        // The first load runs only after the adapters above exist, because its reply fills them.
        getNewData();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible again only logs; the lists are not reloaded here.
            Log.i("XXX", "TODO now visible to user");
        }
    }

    public void getNewData() {

        // showProgress opens the loading dialog that onSuccess or onFail closes through
        // cancelLoading, whichever reply comes back.
        showProgress();
        httpHelp.MyGroup(101, this);
    }

    @Override
    public void onSuccess(String response, int requestType) {
        // Only request 101 is sent with this callback, and the check keeps any other code from
        // stopping the spinner or replacing the lists.
        if (requestType == 101) {
            // Closed before parsing, so the dialog and the spinner go away even when the response
            // does not parse.
            cancelLoading();
            swipeLayout.setRefreshing(false);

            MessageBean messageBean = MessageBean.objectFromData(response);
            if (null != messageBean) {
                // Both adapters take their lists from the same response, so the two sections show
                // data from the same load.
                establishAdapter.setNewData(messageBean.getInfo().getCreate_list());
                addAdapter.setNewData(messageBean.getInfo().getAdd_list());
                // Each list arrives complete in one response, so load-more is marked finished with
                // its end footer hidden.
                establishAdapter.loadMoreEnd(true);
                addAdapter.loadMoreEnd(true);

            }
        }
    }

    @Override
    public void onFail(NetBaseStatus errorMsg, int requestType) {

        // A failed load keeps the lists from the last success and only closes the dialog, stops
        // the spinner and ends the load-more state.
        cancelLoading();
        swipeLayout.setRefreshing(false);

        establishAdapter.loadMoreEnd(true);
        addAdapter.loadMoreEnd(true);
    }

    /**
     * The tip dialog fills the screen, anchored at the bottom, with its popup animation, and a tap
     * on the Loose_coat layout dismisses it. A call made while it is already showing only replaces
     * the text.
     */
    public void DialogTips(String tips) {
        if (null == mDialogTips) {
            mDialogTips = new Dialog(mContext, R.style.ActionSheetDialogStyle);
            inflateTips = LayoutInflater.from(mContext).inflate(R.layout.dialog_black_tips, null);
            mDialogTips.setContentView(inflateTips);
            Window dialogwindow = mDialogTips.getWindow();
            dialogwindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogwindow.getAttributes();
            lp.windowAnimations = R.style.PopUpCenterAnimation;
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            lp.height = WindowManager.LayoutParams.FILL_PARENT;
            dialogwindow.setAttributes(lp);
        }

        // The views are looked up and the dismiss listener set again on each call; they are the
        // same views every time because inflateTips is reused.
        TextView tv_Tips = inflateTips.findViewById(R.id.tv_Tips);
        ConstraintLayout Loose_coat = inflateTips.findViewById(R.id.Loose_coat);
        tv_Tips.setText(tips);

        Loose_coat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogTips.dismiss();
            }
        });

        mDialogTips.show();
    }

    @OnClick({R.id.chuang, R.id.jia})
    public void onViewClicked(View view) {
        // Each header toggles its own list between shown and gone and swaps its arrow to match.
        // For example, tapping chuang while the created list is visible hides it and sets imDown
        // to icon_down; a second tap shows it again with icon_up.
        switch (view.getId()) {
            case R.id.chuang:
                if (reEstablish.getVisibility() == View.VISIBLE) {
                    reEstablish.setVisibility(View.GONE);
                    imDown.setImageResource(R.mipmap.icon_down);
                } else {
                    reEstablish.setVisibility(View.VISIBLE);
                    imDown.setImageResource(R.mipmap.icon_up);
                }
                break;
            case R.id.jia:
                if (reAdd.getVisibility() == View.VISIBLE) {
                    reAdd.setVisibility(View.GONE);
                    imAddDown.setImageResource(R.mipmap.icon_down);
                } else {
                    reAdd.setVisibility(View.VISIBLE);
                    imAddDown.setImageResource(R.mipmap.icon_up);
                }
                break;
        }
    }

    /**
     * Delivered on the main thread, so getNewData can show the loading dialog from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEventBus(RefreshImage msg) {
      getNewData();
    }
}
