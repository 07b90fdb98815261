/*
 * Wraps the app's server calls and the local storage of the logged-in user and the sensitive-word
 * list. Each request method fills OkGo HttpParams, posts them to an endpoint URL and hands the raw
 * reply to analysis. analysis then calls onSuccess or onFail on the caller's RequestManagerImpl,
 * passing back the caller's requestType so one manager can tell replies apart. Many requests add a
 * uid read back through getUserID, so saveUser must have stored the user before those calls carry
 * an id. A reply flagged black clears the stored user, signs out of the chat client and opens the
 * login screen.
 */
package com.ellefen.one_day.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.LocalDao;
import com.hyphenate.easeui.utils.SensitiveWordsBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.nanchen.compresshelper.CompressHelper;
import com.ellefen.one_day.bean.UserInfoBean;
import com.ellefen.one_day.ui.activity.LoginActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements IUrl, which is where the unqualified Url_ endpoint constants used by every request
 * method come from.
 */
public class HttpHelp implements IUrl {

    /**
     * Used to compress images for upload and to start the login activity when a reply is flagged
     * black.
     */
    private Context mContext;
    /**
     * Local store for the user JSON and the word JSON, built once per HttpHelp from the
     * constructor's context.
     */
    private final LocalDao localDao;

    public HttpHelp(Context context) {
        this.mContext = context;
        localDao = new LocalDao(context);
    }

    /**
     * 保存用户信息
     *
     * @param userBean
     */
    public void saveUser(UserInfoBean userBean) {
        // Serializes the whole bean with Gson. Passing null stores Gson's JSON for null, which
        // analysis relies on to drop the logged-in user.
        String str = new Gson().toJson(userBean);
        localDao.saveUser(str);
    }

    /**
     * 获取用户信息
     */
    public UserInfoBean getUser() {
        // Deserializes whatever user text localDao holds. Gson returns null when that text is null
        // or empty.
        return new Gson().fromJson(localDao.getUser(), UserInfoBean.class);
    }

    /**
     * 保存敏感词汇信息
     *
     * @param wordsBean
     */
    public void saveWord(SensitiveWordsBean wordsBean) {
        // Stores the sensitive-word bean as JSON for getWord to read back.
        String str = new Gson().toJson(wordsBean);
        localDao.saveWord(str);
    }

    /**
     * 获取敏感词汇信息
     */
    public SensitiveWordsBean getWord() {
        // Reads the word JSON back and yields null when none is saved, as getUser does.
        return new Gson().fromJson(localDao.getWord(), SensitiveWordsBean.class);
    }

    /**
     * 快速获取UserID
     */
    public String getUserID() {
        // Parses the stored user again instead of going through getUser and returns null when none
        // is saved. Request methods called before login therefore put a null uid into their
        // params.
        UserInfoBean userBean = new Gson().fromJson(localDao.getUser(), UserInfoBean.class);
        return userBean == null ? null : userBean.getUid();
    }

    public void LogIn(final int requestType, String phone, String password, final RequestManagerImpl requestManager) {
        // Login sends only phone and password and reads nothing from the stored user.
        HttpParams mapData = new HttpParams();
        mapData.put("phone", phone);
        mapData.put("password", password);
        // tag(this) marks the request with this HttpHelp instance, so OkGo can cancel all of this
        // instance's pending calls by that tag. Every request method here does the same.
        OkGo.<String>post(Url_LogIn)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // onSuccess only means an HTTP reply arrived. analysis still decides from
                        // the body whether the call succeeded.
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport failures skip analysis: the caller gets a new NetBaseStatus
                        // built from the network-error text, together with the same requestType.
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void SendMail(final int requestType, String phone, String type, final RequestManagerImpl requestManager) {
        // Posts phone together with a caller-supplied type string, which is passed on unchanged.
        HttpParams mapData = new HttpParams();
        mapData.put("phone", phone);
        mapData.put("type", type);
        OkGo.<String>post(Url_SendMail)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void Register(final int requestType, String phone, String password, String code, final RequestManagerImpl requestManager) {
        // Sends phone, password and code as given. Like every call here, the reply goes through
        // analysis.
        HttpParams mapData = new HttpParams();
        mapData.put("phone", phone);
        mapData.put("password", password);
        mapData.put("code", code);
        OkGo.<String>post(Url_Register)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void Rule(final int requestType, final RequestManagerImpl requestManager) {
        // Sends an empty HttpParams, so this call neither reads the stored user nor sends a uid.
        HttpParams mapData = new HttpParams();
        OkGo.<String>post(Url_Rule)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void ForgetPassword(final int requestType, String phone, String password, String repassword, String code, final RequestManagerImpl requestManager) {
        // password and repassword are both sent exactly as given. This method never compares them.
        HttpParams mapData = new HttpParams();
        mapData.put("phone", phone);
        mapData.put("password", password);
        mapData.put("repassword", repassword);
        mapData.put("code", code);
        OkGo.<String>post(Url_ForgetPassword)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void PersonData(final int requestType, String follow_id, final RequestManagerImpl requestManager) {
        // follow_id is passed as given, alongside the stored uid.
        HttpParams mapData = new HttpParams();
        mapData.put("uid", getUserID());
        mapData.put("follow_id", follow_id);
        OkGo.<String>post(Url_PersonData)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void SetPersonData(final int requestType, Map<String, String> map, final RequestManagerImpl requestManager) {
        // Copies exactly five keys from the map and ignores any other entries. A key missing from
        // the map yields null from map.get and is put as null.
        HttpParams mapData = new HttpParams();
        mapData.put("uid", getUserID());
        mapData.put("uhead", map.get("uhead"));
        mapData.put("unick", map.get("unick"));
        mapData.put("sign", map.get("sign"));
        mapData.put("gender", map.get("gender"));
        mapData.put("area", map.get("area"));
        OkGo.<String>post(Url_SetPersonData)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void CreateGroup(final int requestType, String introduce, final RequestManagerImpl requestManager) {
        // Sends the stored uid with the introduce text.
        HttpParams mapData = new HttpParams();
        mapData.put("uid", getUserID());
        mapData.put("introduce", introduce);
        OkGo.<String>post(Url_CreateGroup)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void SearchGroup(final int requestType, String keywords, String p, final RequestManagerImpl requestManager) {
        // keywords and p are forwarded as strings. This method keeps no state between calls, so
        // the caller tracks p from one call to the next.
        HttpParams mapData = new HttpParams();
        mapData.put("uid", getUserID());
        mapData.put("keywords", keywords);
        mapData.put("p", p);
        OkGo.<String>post(Url_SearchGroup)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void MyGroup(final int requestType, final RequestManagerImpl requestManager) {
        // Sends only the stored uid.
        HttpParams mapData = new HttpParams();
        mapData.put("uid", getUserID());
        OkGo.<String>post(Url_MyGroup)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void isDissolution(final int requestType, String group_id, final RequestManagerImpl requestManager) {
        // Sends group_id alone. Unlike the other group calls, it sends no uid.
        HttpParams mapData = new HttpParams();
        mapData.put("group_id", group_id);
        OkGo.<String>post(Url_isDissolution)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void GroupMembers(final int requestType, String group_id, final RequestManagerImpl requestManager) {
        // Sends uid and group_id together. The reply reaches onSuccess as a raw JSON string for
        // the caller to parse.
        HttpParams mapData = new HttpParams();
        mapData.put("uid", getUserID());
        mapData.put("group_id", group_id);
        OkGo.<String>post(Url_GroupMembers)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void AddGroup(final int requestType, String group_id, final RequestManagerImpl requestManager) {
        // Sends the stored uid and the target group_id.
        HttpParams mapData = new HttpParams();
        mapData.put("uid", getUserID());
        mapData.put("group_id", group_id);
        OkGo.<String>post(Url_AddGroup)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void ExitGroup(final int requestType, String group_id, final RequestManagerImpl requestManager) {
        // Sends the same uid and group_id pair as AddGroup, but to the exit endpoint.
        HttpParams mapData = new HttpParams();
        mapData.put("uid", getUserID());
        mapData.put("group_id", group_id);
        OkGo.<String>post(Url_ExitGroup)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void Logout(final int requestType, final RequestManagerImpl requestManager) {
        // Ends the session only on the server side. It neither clears the stored user nor signs
        // out of the chat client; in this class those two steps happen only in analysis on a black
        // flag.
        HttpParams mapData = new HttpParams();
        mapData.put("uid", getUserID());
        OkGo.<String>post(Url_Logout)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void BanMembers(final int requestType, String ban_type, String group_id, final RequestManagerImpl requestManager) {
        // ban_type goes through as a plain string together with uid and group_id.
        HttpParams mapData = new HttpParams();
        mapData.put("uid", getUserID());
        mapData.put("ban_type", ban_type);
        mapData.put("group_id", group_id);
        OkGo.<String>post(Url_BanMembers)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void CheckUpdate(final int requestType, String app_version, final RequestManagerImpl requestManager) {
        // Sends only app_version, with no uid.
        HttpParams mapData = new HttpParams();
        mapData.put("app_version", app_version);
        OkGo.<String>post(Url_CheckUpdate)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void GetSensitive(final int requestType, final RequestManagerImpl requestManager) {
        // Sends empty params, like Rule.
        HttpParams mapData = new HttpParams();
        OkGo.<String>post(Url_GetSensitive)
                .tag(this)
                .params(mapData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }

    public void Imageupload(final int requestType, String image, final RequestManagerImpl requestManager) {
        // Uploads one image file with the stored uid.
        HttpParams mapData = new HttpParams();
        mapData.put("uid", getUserID());
        List<File> files = new ArrayList<>();
        // Compresses the file at the given path on the calling thread before the request is
        // queued, and uploads the compressed copy in place of the original.
        File file = CompressHelper.getDefault(mContext).compressToFile(new File(image));
        files.add(file);
        // addFileParams sends the single compressed file under the field name image as a multipart
        // upload.
        OkGo.<String>post(Url_Imageupload)
                .tag(this)
                .params(mapData)
                .addFileParams("image", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        analysis(requestType, requestManager, response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        requestManager.onFail(new NetBaseStatus("网络异常"), requestType);
                    }
                });
    }


    /**
     * Turns every HTTP reply into exactly one outcome for the caller, except on a black flag. For
     * example, a body whose result is "succ" gives onSuccess with the whole body text. A body
     * whose result is "fail" gives onFail with the parsed NetBaseStatus so the caller can read its
     * fields. An empty body gives the data-error status.
     */
    private void analysis(int requestType, RequestManagerImpl requestManager, Response<String> response) {
        try {
            // TextUtils.isEmpty treats a null body and an empty body alike.
            if (TextUtils.isEmpty(response.body())) {
                requestManager.onFail(new NetBaseStatus("数据异常"), requestType);
            } else {
                // Parses only the status fields into NetBaseStatus. The full body is still passed
                // on as text.
                NetBaseStatus netBaseStatus = new Gson().fromJson(response.body().toString(), NetBaseStatus.class);
                // A black value of "1" wins over result. On this branch the caller's manager gets
                // neither onSuccess nor onFail.
                if ("1".equals(netBaseStatus.getBlack())) {
                    // The stored user is cleared first, so getUserID returns null for any later
                    // request. Then the chat session ends and the login activity starts.
                    saveUser(null);
                    logout();
                    LoginActivity.startActivity(mContext);
                } else {
                    if ("succ".equals(netBaseStatus.getResult())) {
                        requestManager.onSuccess(response.body().toString(), requestType);
                    } else {
                        requestManager.onFail(netBaseStatus, requestType);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception inside the try ends here, including a parse failure and a null parse
            // result whose getBlack call throws. This also covers an exception thrown by the
            // manager's own onSuccess, so such a caller then receives onFail as well.
            e.printStackTrace();
            requestManager.onFail(new NetBaseStatus("数据异常"), requestType);
        }

    }


    private void logout() {
        // Signs out of the EMClient chat client with false as the first argument. The result is
        // only logged, and nothing waits for it.
        EMClient.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d("TAG", "环信退出登录成功");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.d("TAG", code + "环信退出登录失败=" + message);
            }
        });
    }
}
