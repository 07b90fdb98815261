/*
 * Runs a 60-second countdown on a code button. startCountDown disables the button and shows the
 * seconds left each second. When time is up, it restores the original label and enables the button
 * again.
 */
package com.ellefen.one_day.utile;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的60秒倒计时
 */
public class CountDownUtil {

    private TextView textView;
    private String text;

    public CountDownUtil(TextView textView) {
        this.textView = textView;
        // Captured at construction, so the label restored later is whatever the view showed at
        // that point.
        this.text = textView.getText().toString();
    }

    public void startCountDown() {
        setUsable(false);
        // 60000 ms in total with a tick every 1000 ms; each call makes a new timer, and the
        // disabled button keeps clicks from starting a second one.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, e.g. 59400 ms shows "59s".
                textView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                textView.setText(text);
                setUsable(true);
            }
        }.start();
    }

    private void setUsable(boolean usable) {
        textView.setEnabled(usable);
        textView.setClickable(usable);
    }
}
