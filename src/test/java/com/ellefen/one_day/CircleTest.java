/*
 * Tests CircleMemberActivity and ChatActivity end to end. Each test seeds users and circles on
 * ApiServer, signs in, launches the screen with the extras it reads, and drives it through clicks
 * while idling the main looper. A circle's chat conversation is addressed as "9000" followed by
 * the group id, which is the same string passed as toChatUsername or userId. The server's
 * clockOffset is shifted while a circle is created to place the start of its day, and idleFor
 * advances the looper clock so the countdown on screen ticks.
 */
package com.ellefen.one_day;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellefen.one_day.bean.UserInfoBean;
import com.ellefen.one_day.event.RefreshImage;
import com.ellefen.one_day.ui.activity.CircleMemberActivity;
import com.ellefen.one_day.ui.activity.MainActivity;
import com.ellefen.one_day.ui.activity.UserInfoActivity;
import com.ellefen.one_day.ui.im.ui.ChatActivity;
import com.google.gson.JsonArray;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's members (join, leave, ban) and its chat. */
public class CircleTest extends AppTestBase {

    /**
     * Counts RefreshImage posts on the default EventBus. The test registers it only around its own
     * steps and unregisters it in finally, so a failed assertion does not leave it subscribed for
     * later tests.
     */
    public static class Reloads {
        int count;

        @Subscribe
        public void onReload(RefreshImage event) {
            count++;
        }
    }

    private Intent members(String group) {
        // CircleMemberActivity reads the group id and the chat user name, which is the group id
        // prefixed with "9000".
        return new Intent(app, CircleMemberActivity.class).putExtra("group_id", group).putExtra("toChatUsername", "9000" + group);
    }

    @Test
    public void membersShowTwentyThenAllAndAUserJoinsAndLeaves() throws Exception {
        UserInfoBean owner = newUser(newPhone(), "123456");
        String group = newCircle(owner.getUid(), "二十人的圈子" + owner.getUid());
        // Twenty members plus the owner give the 21 that the header is expected to show.
        for (int i = 0; i < 20; i++) {
            api("group/addGroup", "uid", newUser(newPhone(), "123456").getUid(), "group_id", group);
        }
        // Signs in only after the circle has been filled, so the signed-in user is not yet a
        // member and the button offers to join.
        signIn();
        // Sends a message so that a conversation exists, which the later leave step must remove.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("大家好", "9000" + group));
        Reloads reloads = new Reloads();
        EventBus.getDefault().register(reloads);
        try {
            CircleMemberActivity screen = launch(CircleMemberActivity.class, members(group));
            RecyclerView list = screen.findViewById(R.id.re_member);
            idleUntil(() -> text(screen, R.id.tv_member_num).equals("共21人"));
            // Before tv_all_member is tapped, the list holds 20 of the 21 members; tapping it
            // shows all of them and hides the button.
            assertEquals(20, list.getAdapter().getItemCount());
            click(screen.findViewById(R.id.tv_all_member));
            assertEquals(21, list.getAdapter().getItemCount());
            assertEquals(View.GONE, screen.findViewById(R.id.tv_all_member).getVisibility());

            assertEquals("加入圈子", text(screen, R.id.tv_member));
            click(screen.findViewById(R.id.tv_member));
            assertEquals("加入成功", awaitTip());
            assertEquals("退出圈子", text(screen, R.id.tv_member));
            // Joining posts exactly one RefreshImage, and leaving posts the second.
            assertEquals(1, reloads.count);

            click(screen.findViewById(R.id.tv_member));
            idleUntil(screen::isFinishing);
            assertEquals("退出成功", awaitToast());
            assertNull(EMClient.getInstance().chatManager().getConversation("9000" + group));
            assertEquals(2, reloads.count);

            // The screen has finished but the activity is still in memory, so its list can still
            // be tapped. Position 0 holds the owner, whose profile opens.
            clickItem(list, 0);
            assertEquals(owner.getUid(), follow(UserInfoActivity.class).getIntent().getStringExtra("follow_id"));
        } finally {
            EventBus.getDefault().unregister(reloads);
        }
    }

    @Test
    public void theOwnerTicksMembersAndConfirmsTheirBan() throws Exception {
        UserInfoBean me = signIn();
        String group = newCircle(me.getUid(), "禁言测试" + me.getUid());
        // The owner plus two members make three rows.
        for (int i = 0; i < 2; i++) {
            api("group/addGroup", "uid", newUser(newPhone(), "123456").getUid(), "group_id", group);
        }
        CircleMemberActivity screen = launch(CircleMemberActivity.class, members(group));
        RecyclerView list = screen.findViewById(R.id.re_member);
        // The owner sees the ban button instead of join or leave; the wait lasts until the members
        // request has set it.
        idleUntil(() -> text(screen, R.id.tv_member).equals("禁言圈成员"));
        click(screen.findViewById(R.id.tv_member));
        assertEquals("确     定", text(screen, R.id.tv_member));
        layout(list);
        // Row 0 is the owner, who has no tick box; members' rows show one.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_select).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.im_select).getVisibility());

        // Tapping row 0 leaves nothing ticked there, so only row 1 should be banned, as the later
        // check of row 2 and the stored flags confirm.
        clickItem(list, 0);
        clickItem(list, 1);
        layout(list);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.im_select).isSelected());
        assertTrue(!list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.im_select).isSelected());
        click(screen.findViewById(R.id.tv_member));
        assertEquals("设置成功", awaitTip());
        assertEquals("禁言圈成员", text(screen, R.id.tv_member));

        JsonArray stored = api("group/getGroupMembers", "uid", me.getUid(), "group_id", group)
                .getAsJsonObject("info").getAsJsonArray("members");
        // The ticked member's flag reads "2", and the other two rows keep "1".
        assertEquals("1", stored.get(0).getAsJsonObject().get("is_banned").getAsString());
        assertEquals("2", stored.get(1).getAsJsonObject().get("is_banned").getAsString());
        assertEquals("1", stored.get(2).getAsJsonObject().get("is_banned").getAsString());
    }

    @Test
    public void theChatShowsTheTimeLeftAndSendsMaskedMessages() throws Exception {
        UserInfoBean me = signIn();
        MainActivity main = launch(MainActivity.class);
        RecyclerView created = main.findViewById(R.id.re_establish);
        // Lets the main screen's first load of circles finish, so that the RefreshImage below
        // causes the reload that picks up the new circle.
        awaitRequests();
        server.clockOffset = 3; // the circle begins 3 s from now, and its chat opens in that first second
        String group = newCircle(me.getUid(), "聊天的圈子" + me.getUid());
        server.clockOffset = 0;
        EventBus.getDefault().post(new RefreshImage());
        // The sensitive-word list must be saved before the chat opens, because the masking checked
        // below depends on it.
        idleUntil(() -> created.getAdapter().getItemCount() == 1 && new com.ellefen.one_day.http.HttpHelp(app).getWord() != null);
        clickItem(created, 0);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // end_time is one day, 24 * 60 * 60 seconds, after the circle's start. The busy wait holds
        // the chat back until the wall clock reaches that start, so the countdown shows its first
        // value.
        long begin = shadowOf(app).peekNextStartedActivity().getLongExtra("end_time", 0) - 24 * 60 * 60;
        while (System.currentTimeMillis() / 1000 < begin) {
            Thread.sleep(1);
        }
        ChatActivity chat = follow(ChatActivity.class);
        assertEquals("聊天的圈子" + me.getUid(), text(chat, R.id.tv_title));
        assertEquals("剩余 23:59:59", text(chat, R.id.tv_time));
        // Advances only the looper's clock by one second, which fires the countdown's next tick.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("剩余 23:59:58", text(chat, R.id.tv_time));

        type(chat, R.id.ed_message, "你是笨蛋吗");
        click(chat.findViewById(R.id.tv_send));
        RecyclerView messages = chat.findViewById(R.id.re_message);
        layout(messages);
        assertEquals(1, messages.getAdapter().getItemCount());
        View row = messages.findViewHolderForAdapterPosition(0).itemView;
        // The masked form of the typed text is checked against the sensitive-word list saved
        // earlier.
        assertEquals("你是**吗", ((android.widget.TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(me.getUnick(), ((android.widget.TextView) row.findViewById(R.id.tv_nick)).getText().toString());

        // The members button passes on the same group id and chat name that the chat was opened
        // with.
        click(chat.findViewById(R.id.tv_members));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(group, next.getStringExtra("group_id"));
        assertEquals("9000" + group, next.getStringExtra("toChatUsername"));
    }

    @Test
    public void whenTheCircleDayEndsTheChatSendsNoMore() throws Exception {
        UserInfoBean me = signIn();
        ChatActivity chat = launch(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("userId", "9000-over" + me.getUid()).putExtra("group_id", "0").putExtra("title", "快结束的圈子")
                .putExtra("end_time", System.currentTimeMillis() / 1000 + 2));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("圈子已解散", text(chat, R.id.tv_time));
        assertEquals("该圈子已经解散", awaitToast());
        type(chat, R.id.ed_message, "还有人吗");
        click(chat.findViewById(R.id.tv_send));
        // After the circle is over, sending creates no conversation for that chat name.
        assertNull(EMClient.getInstance().chatManager().getConversation("9000-over" + me.getUid()));
    }
}
