/*
 * Lets the user create a group by name or search groups by keyword, switching between a create
 * panel (rEstablish) and a search panel (lSearch). Creating sends request 101 with the trimmed
 * name; searching sends request 102 with the trimmed keyword and page. Both replies come back to
 * onSuccess or onFail, told apart by that id. Search results are paged ten at a time through the
 * adapter's load-more, with page as the shared counter that load-more advances. Messages and
 * errors appear in one reused bottom dialog built by DialogTips.
 */
package com.ellefen.one_day.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ellefen.one_day.R;
import com.ellefen.one_day.adapter.SearchAdapter;
import com.ellefen.one_day.base.BaseFragment;
import com.ellefen.one_day.bean.SearchBean;
import com.ellefen.one_day.event.RefreshImage;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;
import com.ellefen.one_day.ui.activity.CircleMemberActivity;
import com.ellefen.one_day.utile.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddFragment extends BaseFragment implements RequestManagerImpl {

    @Bind(R.id.r_search)
    RelativeLayout rSearch;
    @Bind(R.id.ed_circle)
    EditText edCircle;
    @Bind(R.id.tv_confirm)
    ImageView tvConfirm;
    @Bind(R.id.r_establish)
    LinearLayout rEstablish;
    @Bind(R.id.ed_search_circle)
    EditText edSearchCircle;
    @Bind(R.id.im_clean)
    ImageView imClean;
    @Bind(R.id.tv_cancelOrconfirm)
    TextView tvCancelOrconfirm;
    @Bind(R.id.re_circle)
    RecyclerView reCircle;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.l_search)
    LinearLayout lSearch;
    /**
     * Built on the first DialogTips call and reused after that, with inflateTips holding its
     * layout.
     */
    private Dialog mDialogTips;
    /**
     * Empty view for the list. It stays hidden until a first page comes back with no groups, so
     * nothing shows before a search.
     */
    private View inflate;
    private View inflateTips;

    private SearchAdapter addAdapter;

    /**
     * Starts at 1; refresh, the search key and the search/cancel button reset it to 1, load-more
     * increments it and a failed load-more takes it back.
     */
    private int page = 1;  //请求页
    private List<SearchBean.InfoBean> list = new ArrayList<>();

    public static AddFragment getInstance() {
        return new AddFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_add;
    }

    @Override
    public void initViews() {
        addAdapter = new SearchAdapter();
        reCircle.setLayoutManager(new LinearLayoutManager(mContext));
        // page is raised before the request; onFail lowers it again if the request fails.
        addAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                getNetData();
            }
        }, reCircle);
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.empty_text, null);
        inflate.setVisibility(View.GONE);
        addAdapter.setEmptyView(inflate);
        reCircle.setAdapter(addAdapter);

        addAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the group's member screen with its group id and hx group id, for request
                // code 1.
                CircleMemberActivity.startActivity(getActivity(), addAdapter.getItem(position).getGroup_id(), addAdapter.getItem(position).getHx_group_id(), 1);
            }
        });

        // Pull-to-refresh stays off until the search box holds text; afterTextChanged turns it on
        // and off.
        swipeLayout.setEnabled(false);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getNetData();
            }
        });

        edSearchCircle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action searches. Returning false leaves the editor's
                // own handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //搜索
                    // page is reset even when the box is empty and no request is sent.
                    page = 1;
                    if (edSearchCircle.getText().toString().length() > 0) {
                        getNetData();
                        hideSoftInput(edSearchCircle);
                    } else {
                        ToastUtil.showTip(mContext, "请输入要搜索的内容");
                    }

                }
                return false;
            }
        });
        edSearchCircle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The button label is the search state that onViewClicked reads. Typing "a" gives
                // the search label, shows the clear icon and enables refresh; clearing the box
                // puts back the cancel label and hides the icon.
                if (editable.toString().length() > 0) {
                    swipeLayout.setEnabled(true);
                    tvCancelOrconfirm.setText("搜索");
                    imClean.setVisibility(View.VISIBLE);
                } else {
                    swipeLayout.setEnabled(false);
                    tvCancelOrconfirm.setText("取消");
                    imClean.setVisibility(View.GONE);
                }
            }
        });
    }


    @OnClick({R.id.im_clean, R.id.r_search, R.id.tv_confirm, R.id.tv_cancelOrconfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.r_search:  //切换到搜索状态
                rEstablish.setVisibility(View.GONE);
                lSearch.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(edSearchCircle, true);
                break;
            case R.id.tv_confirm:  //点击创建
                // A blank or spaces-only name shows a tip instead of sending a request.
                if (TextUtils.isEmpty(edCircle.getText().toString().trim())) {
                    DialogTips("请输入关键字");
                } else {
                    String groupName = edCircle.getText().toString().trim();
                    // The name is read before the box is cleared, so the request still carries it.
                    edCircle.getText().clear();
                    httpHelp.CreateGroup(101, groupName, AddFragment.this);
                }
                break;
            case R.id.tv_cancelOrconfirm:  //点击取消
                page = 1;
                // The label set in afterTextChanged chooses the branch. With the cancel label the
                // results are emptied and the create panel returns; otherwise the same keyword is
                // searched from page 1.
                if ("取消".equals(tvCancelOrconfirm.getText().toString().trim())) {
                    // The adapter's list is cleared in place, so notifyDataSetChanged is needed
                    // for the view to drop the rows.
                    addAdapter.getData().clear();
                    addAdapter.notifyDataSetChanged();
                    showSoftInputFromWindow(edSearchCircle, false);
                    rEstablish.setVisibility(View.VISIBLE);
                    lSearch.setVisibility(View.GONE);
                } else {  //点击搜索
                    getNetData();
                    hideSoftInput(edSearchCircle);
                }

                break;
            case R.id.im_clean:
                // Clearing the box fires afterTextChanged, which flips the label back to cancel
                // and disables refresh.
                edSearchCircle.getText().clear();
                break;
        }
    }


    @Override
    public void onSuccess(String result, int requestID) {
        //创建群组
        if (requestID == 101) {
            // The creation reply posts RefreshImage on the default EventBus, and its msg is shown
            // in the tip dialog.
            EventBus.getDefault().post(new RefreshImage());
            NetBaseStatus netBaseStatus = new Gson().fromJson(result, NetBaseStatus.class);
            DialogTips(netBaseStatus.getMsg());
        }
        //搜索群组
        if (requestID == 102) {
            final SearchBean messageBean = SearchBean.objectFromData(result);
            if (messageBean != null && messageBean.getInfo() != null) {
                swipeLayout.setRefreshing(false);
                // list is replaced by this page's groups, not added to.
                list = messageBean.getInfo();

                // A page holding fewer than ten groups is taken as the last. On page 1, seven
                // results call loadMoreEnd(true), which hides the load-more footer, while ten
                // results call loadMoreComplete so the next scroll asks for page 2.
                if (page == 1) {
                    if (list != null && list.size() > 0) {
                        addAdapter.setNewData(list);
                        if (list.size() < 10) {
                            addAdapter.loadMoreEnd(true);
                        } else {
                            addAdapter.loadMoreComplete();
                        }
                    } else {             //空布局
                        // No groups on the first page shows the empty view and hands the adapter
                        // no data.
                        inflate.setVisibility(View.VISIBLE);
                        addAdapter.setNewData(null);
                        addAdapter.loadMoreEnd(true);
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        // Later pages are appended; a short or empty page ends load-more with the
                        // end footer shown.
                        addAdapter.addData(list);
                        if (list.size() < 10) {
                            addAdapter.loadMoreEnd();
                        } else {
                            addAdapter.loadMoreComplete();
                        }
                    } else {
                        addAdapter.loadMoreEnd();
                    }
                }
            }
        }
    }

    @Override
    public void onFail(NetBaseStatus errorMsg, int requestID) {
        // A failed search stops the spinner; a failed load-more takes its page back and lets the
        // next load-more ask for it again.
        if (requestID == 102) {
            swipeLayout.setRefreshing(false);
            if (page > 1) {
                page--;
                addAdapter.loadMoreComplete();
            }
        }
        // The tip dialog shows the error for both request ids.
        DialogTips(errorMsg.getMsg());
    }

    /**
     * Shows Tips in a full-width, full-height dialog placed at the bottom of the window, with the
     * pop-up animation. The dialog and its layout are made once; each call only sets the text and
     * a click listener on Loose_coat that dismisses it.
     */
    public void DialogTips(String Tips) {

        if (mDialogTips == null) {
            mDialogTips = new Dialog(mContext, R.style.ActionSheetDialogStyle);
            //填充对话框的布局
            inflateTips = LayoutInflater.from(mContext).inflate(R.layout.dialog_black_tips, null);
            //将布局设置给Dialog
            mDialogTips.setContentView(inflateTips);
            //获取Dialog所在的窗体
            Window dialogwindow = mDialogTips.getWindow();
            //设置Dialog从窗体底部弹出
            dialogwindow.setGravity(Gravity.BOTTOM);
            //获得窗体的属性
            WindowManager.LayoutParams lp = dialogwindow.getAttributes();
            lp.windowAnimations = R.style.PopUpCenterAnimation;
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            dialogwindow.setAttributes(lp);
        }
        TextView tv_Tips = inflateTips.findViewById(R.id.tv_Tips);
        ConstraintLayout Loose_coat = inflateTips.findViewById(R.id.Loose_coat);

        tv_Tips.setText(Tips);
        Loose_coat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogTips.dismiss();
            }
        });
        mDialogTips.show();

    }

    //搜索群组
    public void getNetData() {
        // The page number is sent as a string, e.g. "2" after one load-more.
        httpHelp.SearchGroup(102, edSearchCircle.getText().toString().trim(), page + "", this);
    }

    /**
     * 隐藏软键盘和输入法
     */
    public void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window the editor is attached to; flag 0 sets no extra hide
        // conditions.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 显示（true）或隐藏（false）软键盘
     */
    public void showSoftInputFromWindow(EditText editText, boolean isShow) {
        if (isShow) {
            // Focus is requested first because the input method shows the keyboard only for a
            // focused view.
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        } else {
            hideSoftInput(editText);
        }
    }

}
