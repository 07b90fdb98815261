/*
 * Drives the profile screens end to end under Robolectric against the test API server, using
 * AppTestBase's helpers such as signIn, api, launch, idleUntil and awaitToast. Each test seeds or
 * reads server data with direct API calls, opens the activities, polls until views show the
 * expected text, and then checks toasts, dialogs and what the server stored. The failure test sets
 * the server's unavailable flag and clears it again in a finally block.
 */
package com.ellefen.one_day;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.dmcbig.mediapicker.TakePhotoActivity;
import com.ellefen.one_day.bean.UserInfoBean;
import com.ellefen.one_day.http.HttpHelp;
import com.ellefen.one_day.http.NetBaseStatus;
import com.ellefen.one_day.http.RequestManagerImpl;
import com.ellefen.one_day.ui.activity.MainActivity;
import com.ellefen.one_day.ui.activity.SetUserInfoActivity;
import com.ellefen.one_day.ui.activity.UserInfoActivity;
import com.ellefen.one_day.ui.im.cache.UserCacheManager;
import com.ellefen.one_day.utile.PhotoShowDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile, my profile with the photo viewer, and editing my profile. */
public class ProfileTest extends AppTestBase {

    @Test
    public void aUsersProfileLoadsIsCachedAndItsAvatarOpensTheViewer() throws Exception {
        // A second account is created and given a profile by direct API call before signing in,
        // with an empty sign so the screen must fall back to the placeholder text checked below.
        UserInfoBean other = newUser(newPhone(), "123456");
        api("user/setPersonData", "uid", other.getUid(), "uhead", "", "unick", "小红", "sign", "", "gender", "女", "area", "上海");
        signIn();
        // The follow_id extra picks whose profile the screen loads, and the name view is polled
        // because that load finishes asynchronously.
        UserInfoActivity screen = launch(UserInfoActivity.class, new Intent(app, UserInfoActivity.class).putExtra("follow_id", other.getUid()));
        idleUntil(() -> text(screen, R.id.tv_name).equals("小红"));
        assertEquals("暂无签名。。。", text(screen, R.id.tv_autograph));
        assertEquals("上海", text(screen, R.id.tv_city));
        // Besides showing the profile, loading it must have stored the nick in UserCacheManager
        // under that user's uid.
        assertEquals("小红", UserCacheManager.getNick(other.getUid()));
        click(screen.findViewById(R.id.im_head));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoShowDialog);
    }

    @Test
    public void aProfileThatFailsToLoadClosesTheLoadingDialogAndSaysWhy() throws Exception {
        signIn();
        // The uid "0" makes the load fail with the server's message, and the loading dialog must
        // be gone afterwards.
        launch(UserInfoActivity.class, new Intent(app, UserInfoActivity.class).putExtra("follow_id", "0"));
        assertEquals("用户不存在", awaitToast());
        assertFalse(loading());

        // With the server marked unavailable, the profile load that opening the mine tab starts
        // fails and must surface as the network-error toast checked below. The finally block
        // resets the flag if launching or clicking throws, so later tests are not left without a
        // server.
        server.unavailable = true;
        try {
            MainActivity main = launch(MainActivity.class);
            awaitRequests();
            click(main.findViewById(R.id.l_mine));
            awaitRequests();
        } finally {
            server.unavailable = false;
        }
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
        assertFalse(loading());
    }

    @Test
    public void myProfileLoadsAndTheAvatarIsSavedFromTheViewer() throws Exception {
        UserInfoBean me = signIn();
        // A 64×64 solid-colour PNG is written to the cache folder to serve as the avatar upload.
        File picture = new File(app.getCacheDir(), "head.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array lets the anonymous callback hand back the image URL taken from the
        // response's info.image. onFail leaves it null, so the wait below keeps polling.
        String[] url = new String[1];
        new HttpHelp(app).Imageupload(1, picture.getPath(), new RequestManagerImpl() {
            @Override
            public void onSuccess(String response, int requestType) {
                url[0] = new com.google.gson.Gson().fromJson(response, JsonObject.class).getAsJsonObject("info").get("image").getAsString();
            }

            @Override
            public void onFail(NetBaseStatus errorMsg, int requestType) {
            }
        });
        idleUntil(() -> url[0] != null);
        // The uploaded URL becomes the user's uhead, so the viewer opened below has a real image
        // to save.
        api("user/setPersonData", "uid", me.getUid(), "uhead", url[0], "unick", "阿明", "sign", "每天一天", "gender", "男", "area", "北京");

        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.l_mine));
        // Waits until the mine page is in place (tv_sign_out exists) and shows the sign set above.
        idleUntil(() -> main.findViewById(R.id.tv_sign_out) != null && text(main, R.id.tv_autograph).equals("每天一天"));
        // After the profile load, HttpHelp.getUser must also report the nick set above.
        assertEquals("阿明", new HttpHelp(app).getUser().getUnick());
        click(main.findViewById(R.id.im_head));
        PhotoShowDialog viewer = (PhotoShowDialog) ShadowDialog.getLatestDialog();
        click(viewer.findViewById(R.id.tv_save));
        // The save toast carries the written file's path after a fixed prefix. The prefix is cut
        // off so the test can check that the file is non-empty.
        String saved = awaitToast();
        assertTrue(saved, saved.startsWith("图片已保存至"));
        assertTrue(new File(saved.substring("图片已保存至".length())).length() > 0);
    }

    @Test
    public void editMyProfileWithACameraPhotoAndTheProfileReloads() throws Exception {
        UserInfoBean me = signIn();
        MainActivity main = launch(MainActivity.class);
        click(main.findViewById(R.id.l_mine));
        // Waits until the mine page shows the signed-in user's nick, so that the edit screen opens
        // with loaded data.
        idleUntil(() -> main.findViewById(R.id.tv_edit) != null && text(main, R.id.tv_name).equals(me.getUnick()));
        click(main.findViewById(R.id.tv_edit));
        SetUserInfoActivity edit = follow(SetUserInfoActivity.class);
        // The edit screen must arrive pre-filled with the current nick.
        assertEquals(me.getUnick(), text(edit, R.id.ed_name));

        // Confirming while the sign field is still empty is refused with a tip instead of saving,
        // and the tip dialog is dismissed before going on.
        click(edit.findViewById(R.id.tv_confirm));
        assertEquals("请填写你的个性签名", awaitTip());
        tipDialog().dismiss();

        // The avatar opens a chooser whose pat_pic entry starts the camera screen for a result
        // with request code 102.
        click(edit.findViewById(R.id.im_head));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pat_pic));
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(102, camera.requestCode);
        // Robolectric only records an activity started for result without running it, so the test
        // launches TakePhotoActivity with the same intent itself.
        TakePhotoActivity photo = launch(TakePhotoActivity.class, camera.intent);
        // The content root's first child is TakePhotoActivity's FrameLayout, and that layout's
        // first child is the 拍照 button. Clicking it saves a picture and finishes the activity with
        // its result.
        click(((ViewGroup) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0));
        // The photo screen's result code and intent are handed back to the edit screen as if the
        // camera had returned.
        shadowOf(edit).receiveResult(camera.intent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        type(edit, R.id.ed_name, "新名字");
        type(edit, R.id.ed_autograph, "签名");
        type(edit, R.id.ed_sex, "男");
        type(edit, R.id.ed_city, "广州");
        // Lets the requests started so far finish before saving.
        awaitRequests();
        click(edit.findViewById(R.id.tv_confirm));
        // Saving must finish the edit screen. The toast and the main page's reloaded name then
        // confirm the round trip.
        idleUntil(edit::isFinishing);
        assertEquals("保存成功", awaitToast());
        idleUntil(() -> text(main, R.id.tv_name).equals("新名字"));
        // Reads the stored profile back from the server: the avatar must now point under the
        // server's uploads path, and the area must be the typed city.
        JsonObject stored = api("user/getPersonData", "uid", me.getUid(), "follow_id", "").getAsJsonObject("info");
        assertTrue(stored.get("uhead").getAsString().startsWith("http://www.api-host.example/uploads/"));
        assertEquals("广州", stored.get("area").getAsString());
    }
}
