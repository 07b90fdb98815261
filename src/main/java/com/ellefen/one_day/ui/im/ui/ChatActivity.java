/*
 * Group chat screen for one circle. initView reads the chat id, circle id, title and end time from
 * the intent, shows the time left and binds CodeTimerService. That service's callbacks keep the
 * display current and mark the circle as over. getNewsData reloads the list from the local
 * conversation, both at start and whenever a message arrives. Sending filters sensitive words and
 * attaches the sender's nick and head so that receivers can cache them. onDestroy removes the
 * listener and unbinds the service.
 */
package com.ellefen.one_day.ui.im.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ellefen.one_day.R;
import com.ellefen.one_day.base.BaseActivity;
import com.ellefen.one_day.bean.UserInfoBean;
import com.ellefen.one_day.ui.activity.CircleMemberActivity;
import com.ellefen.one_day.ui.im.cache.UserCacheManager;
import com.ellefen.one_day.utile.GlideUtil;
import com.ellefen.one_day.utile.ToastUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.CodeTimerService;
import com.hyphenate.easeui.utils.SensitiveWordsBean;

import java.util.List;

/**
 * 圈子群聊：标题、圈子剩余时间、文字消息（屏蔽敏感词）、圈子成员入口
 */
public class ChatActivity extends BaseActivity implements EMMessageListener {

    /**
     * One day in seconds: 24 × 60 × 60 = 86400.
     */
    private static final long DAY = 24 * 60 * 60;

    private TextView tvTime;
    private RecyclerView reMessage;
    private EditText edMessage;
    private String toChatUsername;
    private String group_id;
    /**
     * Set by the timer's stopTime; once it is true, sendMessage refuses every message.
     */
    private boolean isOver = false;
    private BaseQuickAdapter<EMMessage, BaseViewHolder> adapter;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((CodeTimerService.TimeBinder) service).getService().setUpdatePb(new CodeTimerService.UpdateData() {
                @Override
                public void update(long countTime) {
                    // countTime counts the seconds already passed, so the display shows the rest
                    // of the day, e.g. countTime 82800 shows "剩余 01:00:00".
                    tvTime.setText(formatTime(DAY - countTime));
                }

                @Override
                public void stopTime() {
                    isOver = true;
                    tvTime.setText("圈子已解散");
                    ToastUtil.showTip(mActivity, "该圈子已经解散");
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected View setContentLayoutView() {
        return getLayoutInflater().inflate(R.layout.activity_chat, null);
    }

    @Override
    protected void initView() {
        // "userId" is the chat target passed to the chat SDK, while group_id is only forwarded to
        // the member list.
        toChatUsername = getIntent().getStringExtra("userId");
        group_id = getIntent().getStringExtra("group_id");
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTime = findViewById(R.id.tv_time);
        reMessage = findViewById(R.id.re_message);
        edMessage = findViewById(R.id.ed_message);

        // 圈子已经过去的秒数，CodeTimerService每秒加一，到一天时结束；它只在不为0时计时，创建的那一秒按1秒算
        long countTime = DAY - (getIntent().getLongExtra("end_time", 0) - System.currentTimeMillis() / 1000);
        // Example: an end_time one hour after now gives countTime = 86400 − 3600 = 82800, and an
        // end_time exactly one day ahead gives 0, which is raised to 1 here.
        if (countTime == 0) {
            countTime = 1;
        }
        // Shows the time left before the service's first update arrives.
        tvTime.setText(formatTime(DAY - countTime));
        // The passed seconds go to the service as the "countTime" extra; BIND_AUTO_CREATE creates
        // the service if it is not already running.
        bindService(new Intent(this, CodeTimerService.class).putExtra("countTime", countTime), connection, BIND_AUTO_CREATE);

        // Starts with no data; getNewsData fills it.
        adapter = new BaseQuickAdapter<EMMessage, BaseViewHolder>(R.layout.item_chat_message, null) {
            @Override
            protected void convert(BaseViewHolder helper, EMMessage message) {
                helper.setText(R.id.tv_nick, UserCacheManager.getNick(message.getFrom()));
                // The cast requires every message in the conversation to carry a text body.
                helper.setText(R.id.tv_content, ((EMTextMessageBody) message.getBody()).getMessage());
                // mContext is the adapter's own context field; when no head was cached, Glide is
                // given null.
                GlideUtil.display(mContext, UserCacheManager.getHead(message.getFrom()), helper.getView(R.id.im_head));
            }
        };
        reMessage.setLayoutManager(new LinearLayoutManager(this));
        reMessage.setAdapter(adapter);
        // Registered here and removed in onDestroy, so messages reach this screen only while it
        // exists.
        EMClient.getInstance().chatManager().addMessageListener(this);

        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input made only of whitespace is dropped by sendMessage.
                sendMessage(edMessage.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_members).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, CircleMemberActivity.class)
                        .putExtra("group_id", group_id)
                        .putExtra("toChatUsername", toChatUsername));
            }
        });
    }

    @Override
    protected void getNewsData() {
        // Reloads the whole conversation each time instead of appending, then scrolls to the
        // newest message.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            adapter.setNewData(conversation.getAllMessages());
            reMessage.scrollToPosition(adapter.getData().size() - 1);
        }
    }

    private void sendMessage(String content) {
        // Checked before the empty test, so after dissolution even an empty send shows the notice.
        if (isOver) {
            ToastUtil.showTip(mActivity, "该圈子已经解散");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The filtered text is what gets sent; the unfiltered input is not sent.
        EMMessage message = EMMessage.createTxtSendMessage(filterWords(content), toChatUsername);
        // Marks the message as a group chat, so toChatUsername is treated as a group id.
        message.setChatType(EMMessage.ChatType.GroupChat);
        UserInfoBean user = httpHelp.getUser();
        // These attributes are what DemoHelper on receiving devices reads into UserCacheManager.
        message.setAttribute("nick", user.getUnick());
        message.setAttribute("head", user.getUhead());
        EMClient.getInstance().chatManager().sendMessage(message);
        // The input is cleared only after a message is handed to the SDK; the early returns keep
        // the text in place.
        edMessage.setText("");
    }

    /**
     * 敏感词替换为同样长度的*
     */
    private String filterWords(String content) {
        // With no word list, or a list without info, the text passes through unchanged.
        SensitiveWordsBean wordsBean = httpHelp.getWord();
        if (wordsBean != null && wordsBean.getInfo() != null) {
            for (String word : wordsBean.getInfo()) {
                // Skips null and empty entries; replace with a null target would throw.
                if (!TextUtils.isEmpty(word)) {
                    // new char[n] holds n '\0' characters, and each becomes '*', so "abc" turns
                    // into "***" wherever it occurs; words are applied in list order.
                    content = content.replace(word, new String(new char[word.length()]).replace('\0', '*'));
                }
            }
        }
        return content;
    }

    private static String formatTime(long seconds) {
        // Example: 3725 seconds gives 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 = 5, so it shows
        // "剩余 01:02:05".
        return String.format("剩余 %02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // The chat SDK may call this off the main thread, so the adapter is touched only on the UI
        // thread; any incoming message reloads this whole conversation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getNewsData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first so no callback lands on a destroyed screen; the service
        // connection bound in initView is released next.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        unbindService(connection);
        super.onDestroy();
    }
}
