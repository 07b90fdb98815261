/*
 * Binds circle member rows: the avatar through GlideUtil, the nickname, and an im_select marker.
 * setBanMode decides whether the marker shows and which member never gets one, and is_banned
 * decides whether the marker is selected. setBanMode notifies nothing, so rows already on screen
 * change only when they are bound again.
 */
package com.ellefen.one_day.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellefen.one_day.R;
import com.ellefen.one_day.bean.CircleMemberBean;
import com.ellefen.one_day.utile.GlideUtil;

public class CircleMemberAdapter extends BaseQuickAdapter<CircleMemberBean.InfoBean.MembersBean, BaseViewHolder> {

    /**
     * Off by default, so the marker stays hidden until setBanMode is called with true.
     */
    private boolean isBanMode = false;
    private String uid = "";

    public CircleMemberAdapter() {
        super(R.layout.item_circle_member, null);
    }

    public void setBanMode(boolean isBanMode,String uid) {
        this.isBanMode = isBanMode;
        this.uid=uid;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleMemberBean.InfoBean.MembersBean bean) {
        GlideUtil.display(mContext, bean.getUhead(), helper.getView(R.id.im_member));
        helper.setText(R.id.tv_name, bean.getUnick());
        ImageView im_select = helper.getView(R.id.im_select);
        if (!isBanMode) {
            im_select.setVisibility(View.GONE);
        } else {
            // The member whose uid equals the stored uid keeps the marker hidden even in ban mode.
            if (bean.getUid().equals(uid)) {
                im_select.setVisibility(View.GONE);
            } else {
                im_select.setVisibility(View.VISIBLE);
            }

        }
        // Selected state is set in every mode, even while the marker is hidden: "1" gives
        // unselected, and any other value, null included, gives selected.
        if ("1".equals(bean.getIs_banned())) {
            helper.getView(R.id.im_select).setSelected(false);
        } else {
            helper.getView(R.id.im_select).setSelected(true);
        }
    }
}
