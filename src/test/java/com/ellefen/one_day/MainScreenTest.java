/*
 * Covers MainActivity and its three tab fragments, found by the tags "message", "add" and "mine",
 * against ApiServer. Tests that change shared server state (settings, clockOffset, unavailable)
 * restore it in finally blocks so later tests see the defaults. Lists fill after asynchronous
 * requests, so tests wait with idleUntil and read either getItemCount or dataCount. pullToRefresh
 * calls SwipeRefreshLayout's private listener by reflection. loginScreensOnDisplacement ends the
 * chat connection with the signed-in-elsewhere code and counts the login screens that follow.
 */
package com.ellefen.one_day;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ellefen.one_day.bean.UserInfoBean;
import com.ellefen.one_day.event.RefreshImage;
import com.ellefen.one_day.http.HttpHelp;
import com.ellefen.one_day.ui.activity.CircleMemberActivity;
import com.ellefen.one_day.ui.activity.LoginActivity;
import com.ellefen.one_day.ui.activity.MainActivity;
import com.ellefen.one_day.ui.im.ui.ChatActivity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, sensitive words, the update check, my circles, creating and searching circles. */
public class MainScreenTest extends AppTestBase {

    private static int icon(MainActivity main, int id) {
        // Gives the resource id that the icon's drawable was built from, so tab icons can be
        // compared with mipmap ids.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchFragmentsAndTheSensitiveWordsAreSaved() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class);
        // Waits until the sensitive-word list requested at startup has been stored through
        // HttpHelp.
        idleUntil(() -> new HttpHelp(app).getWord() != null);
        assertTrue(new HttpHelp(app).getWord().getInfo().contains("笨蛋"));

        click(main.findViewById(R.id.l_add));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("add").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("message").isHidden());
        assertEquals(R.mipmap.icon_add_yes, icon(main, R.id.iv_add));
        assertEquals(R.mipmap.icon_message_no, icon(main, R.id.iv_message));

        click(main.findViewById(R.id.l_mine));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mine").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("add").isHidden());
        assertEquals(R.mipmap.icon_mine_yes, icon(main, R.id.iv_mine));
        click(main.findViewById(R.id.l_message));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("message").isVisible());
    }

    @Test
    public void recreatingTheMainScreenKeepsOneFragmentATabAndOneChatListener() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class);
        // Measures how many login screens a single displacement opens before recreation, to
        // compare with the count afterwards.
        int before = loginScreensOnDisplacement();
        // Signs in again because the displacement above may have ended the chat session the main
        // screen relies on.
        signIn();
        click(main.findViewById(R.id.l_add));
        awaitRequests();
        main = recreate(main);
        awaitRequests();
        int tabs = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Counts only fragments placed in frameLayout. Two are expected because "message" was
            // shown first and "add" was opened before recreation; a duplicate would raise the
            // count.
            tabs += fragment.getId() == R.id.frameLayout ? 1 : 0;
        }
        assertEquals(2, tabs);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("message").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("add").isHidden());
        // An equal count shows that recreation left a single listener reacting to displacement,
        // not one per instance.
        assertEquals(before, loginScreensOnDisplacement());
    }

    @Test
    public void aNewerVersionShowsTheUpdateTipAndAForcedOneClosesTheApp() throws Exception {
        signIn();
        // A newer version with force set to "1" must show the update tip, and pressing its button
        // closes the app. The finally block restores the values so later launches show no tip.
        server.settings.newestVersion = 2;
        server.settings.force = "1";
        try {
            MainActivity main = launch(MainActivity.class);
            assertEquals(server.settings.updateTitle, awaitTip());
            click(tipDialog().findViewById(R.id.Loose_coat));
            assertTrue(main.isFinishing());
        } finally {
            server.settings.newestVersion = 1;
            server.settings.force = "2";
        }
    }

    @Test
    public void myCirclesListCreatedAndJoinedFoldAndOpenTheChat() throws Exception {
        UserInfoBean me = signIn();
        UserInfoBean other = newUser(newPhone(), "123456");
        newCircle(me.getUid(), "我的圈子" + me.getUid());
        // The joined circle belongs to another user, so it appears only in the added list, once
        // addGroup runs.
        String joined = newCircle(other.getUid(), "别人的圈子" + me.getUid());
        api("group/addGroup", "uid", me.getUid(), "group_id", joined);

        MainActivity main = launch(MainActivity.class);
        RecyclerView created = main.findViewById(R.id.re_establish);
        RecyclerView added = main.findViewById(R.id.re_add);
        idleUntil(() -> created.getAdapter().getItemCount() == 1 && added.getAdapter().getItemCount() == 1);

        // The chuang header folds and unfolds the created list.
        click(main.findViewById(R.id.chuang));
        assertEquals(View.GONE, created.getVisibility());
        click(main.findViewById(R.id.chuang));
        assertEquals(View.VISIBLE, created.getVisibility());

        // pull to refresh and RefreshImage both reload the lists
        newCircle(me.getUid(), "又一个圈子" + me.getUid());
        // The circle was added after the list loaded, so the item count rises only through the
        // reload.
        pullToRefresh(main, "message");
        idleUntil(() -> created.getAdapter().getItemCount() == 2);
        newCircle(me.getUid(), "第三个圈子" + me.getUid());
        EventBus.getDefault().post(new RefreshImage());
        idleUntil(() -> created.getAdapter().getItemCount() == 3);

        clickItem(added, 0);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("9000" + joined, chat.getStringExtra("userId"));
        assertEquals(joined, chat.getStringExtra("group_id"));
        // A joined circle's chat opens with the "9000" chat name, the group id, and chatType 2.
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void aCircleWhoseDayIsOverGivesATipAndTheListReloads() throws Exception {
        UserInfoBean me = signIn();
        newCircle(me.getUid(), "将要结束的圈子" + me.getUid());
        MainActivity main = launch(MainActivity.class);
        RecyclerView created = main.findViewById(R.id.re_establish);
        idleUntil(() -> created.getAdapter().getItemCount() == 1);
        // Moving the server clock a full day ahead makes the circle's day over by the time it is
        // tapped.
        server.clockOffset = 86400;
        try {
            clickItem(created, 0);
            assertEquals("该圈子已经解散", awaitTip());
            idleUntil(() -> created.getAdapter().getItemCount() == 0);
            // No chat is started for a circle that is over.
            assertTrue(shadowOf(app).peekNextStartedActivity() == null);
        } finally {
            server.clockOffset = 0;
        }
    }

    @Test
    public void createACircleAndMyCirclesReload() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class);
        RecyclerView created = main.findViewById(R.id.re_establish);
        click(main.findViewById(R.id.l_add));
        // Confirming with an empty keyword gives a tip instead of sending a request.
        click(main.findViewById(R.id.tv_confirm));
        assertEquals("请输入关键字", awaitTip());
        // The tip is dismissed because awaitTip would otherwise return this dialog again at the
        // next check.
        tipDialog().dismiss();

        type(main, R.id.ed_circle, "今天一起跑步");
        click(main.findViewById(R.id.tv_confirm));
        assertEquals("创建成功", awaitTip());
        idleUntil(() -> created.getAdapter().getItemCount() == 1);
    }

    @Test
    public void searchFindsCirclesAndOpensTheirMembersWhereLeavingDeletesTheChat() throws Exception {
        UserInfoBean me = signIn();
        String group = newCircle(newUser(newPhone(), "123456").getUid(), "周末爬山" + me.getUid());
        api("group/addGroup", "uid", me.getUid(), "group_id", group);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("出发", "9000" + group));
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.l_add));
        click(main.findViewById(R.id.r_search));
        assertEquals(View.VISIBLE, main.findViewById(R.id.l_search).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.r_establish).getVisibility());

        type(main, R.id.ed_search_circle, "爬山" + me.getUid());
        assertEquals("搜索", text(main, R.id.tv_cancelOrconfirm));
        click(main.findViewById(R.id.tv_cancelOrconfirm));
        RecyclerView results = main.findViewById(R.id.re_circle);
        // Counts adapter data rather than rows, since the search list also shows load-more and
        // empty views.
        idleUntil(() -> dataCount(results) == 1);
        clickItem(results, 0);
        CircleMemberActivity members = follow(CircleMemberActivity.class);
        assertEquals(group, members.getIntent().getStringExtra("group_id"));
        idleUntil(() -> text(members, R.id.tv_member).equals("退出圈子"));
        // The signed-in user joined through the API, so the button reads as leave, and leaving
        // finishes the screen.
        click(members.findViewById(R.id.tv_member));
        idleUntil(members::isFinishing);
        assertNull(EMClient.getInstance().chatManager().getConversation("9000" + group));
    }

    @Test
    public void searchPagesByTenShowsTheEmptyViewAndCancelLeavesSearchMode() throws Exception {
        UserInfoBean me = signIn();
        String key = "读书会" + me.getUid();
        // Twelve circles make a first page of ten and a second page of two.
        for (int i = 0; i < 12; i++) {
            newCircle(me.getUid(), key + "第" + i + "期");
        }
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.l_add));
        click(main.findViewById(R.id.r_search));
        RecyclerView results = main.findViewById(R.id.re_circle);
        type(main, R.id.ed_search_circle, key);
        click(main.findViewById(R.id.tv_cancelOrconfirm));
        idleUntil(() -> dataCount(results) == 10);
        // a failed load-more asks for the same page again; a failed refresh stops the spinner
        server.unavailable = true;
        try {
            // Laying out all ten rows brings the load-more view on screen, which requests the next
            // page while the server refuses, so a tip appears.
            layout(results);
            assertEquals("网络异常", awaitTip());
            SwipeRefreshLayout swipe = pullToRefresh(main, "add");
            awaitRequests();
            assertFalse(swipe.isRefreshing());
        } finally {
            server.unavailable = false;
        }
        // With the server back, the old tip is closed, and laying out again retries the same page
        // until all twelve are loaded.
        tipDialog().dismiss();
        layout(results);
        idleUntil(() -> dataCount(results) == 12);
        // A further layout must not fetch another page or repeat rows, so the count stays at
        // twelve.
        layout(results);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(12, dataCount(results));

        type(main, R.id.ed_search_circle, "没有这样的圈子" + me.getUid());
        click(main.findViewById(R.id.tv_cancelOrconfirm));
        idleUntil(() -> dataCount(results) == 0);
        layout(results);
        // With no data, the list holds a single child, the empty view, which is visible.
        assertEquals(1, results.getChildCount());
        assertEquals(View.VISIBLE, results.getChildAt(0).getVisibility());

        // Clearing the field turns the button back to cancel, and tapping it then leaves search
        // mode.
        click(main.findViewById(R.id.im_clean));
        assertEquals("取消", text(main, R.id.tv_cancelOrconfirm));
        click(main.findViewById(R.id.tv_cancelOrconfirm));
        assertEquals(View.GONE, main.findViewById(R.id.l_search).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.r_establish).getVisibility());
    }

    /** Pulls the tab's list down, as a user would, and returns its refresh layout. */
    private static SwipeRefreshLayout pullToRefresh(MainActivity main, String tab) throws Exception {
        // Each tab fragment has its own swipeLayout, so the tag selects which list is refreshed.
        SwipeRefreshLayout swipe = main.getSupportFragmentManager().findFragmentByTag(tab).getView().findViewById(R.id.swipeLayout);
        // setRefreshing only shows the spinner and does not notify the listener. The private
        // listener is therefore called directly, as a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    /** How many login screens the app opens when the chat reports the account signed in elsewhere. */
    private int loginScreensOnDisplacement() {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens started before
        }
        // Ends the chat connection with the signed-in-elsewhere code; the app's connection
        // listeners react on the main looper, so it is idled next.
        EMClient.getInstance().endConnection(EMError.USER_LOGIN_ANOTHER_DEVICE);
        shadowOf(Looper.getMainLooper()).idle();
        int count = 0;
        // Counts only LoginActivity intents among the screens started after the displacement.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            count += LoginActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    private static int dataCount(RecyclerView list) {
        // Returns the adapter's data list size, which leaves out header, footer, empty and
        // load-more rows that getItemCount includes.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }
}
