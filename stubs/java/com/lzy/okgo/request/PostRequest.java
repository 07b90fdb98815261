// Stand-in for OkGo (com.lzy.okgo): a POST request sent as a form (or multipart when files are added) through OkHttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private final String url;
    private Object tag;
    private final HttpParams params = new HttpParams();
    private final List<String> fileKeys = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> params(HttpParams httpParams) {
        if (httpParams != null) {
            for (Map.Entry<String, String> e : httpParams.entries()) {
                params.put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> fileList) {
        if (fileList != null) {
            for (File f : fileList) {
                fileKeys.add(key);
                files.add(f);
            }
        }
        return this;
    }

    public void execute(final Callback<T> callback) {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder(Charset.forName("UTF-8"));
            for (Map.Entry<String, String> e : params.entries()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entries()) {
                multi.addFormDataPart(e.getKey(), e.getValue());
            }
            // Every file part goes out as application/octet-stream, whereas OkGo guesses each
            // file's media type from its name.
            MediaType octet = MediaType.parse("application/octet-stream");
            for (int i = 0; i < files.size(); i++) {
                File f = files.get(i);
                multi.addFormDataPart(fileKeys.get(i), f.getName(), RequestBody.create(octet, f));
            }
            body = multi.build();
        }
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (tag != null) {
            builder.tag(tag);
        }
        OkGo.getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String text = null;
                boolean ok = response.isSuccessful();
                try {
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    ok = false;
                } finally {
                    response.close();
                }
                deliver(callback, text, ok);
            }
        });
    }

    private void deliver(final Callback<T> callback, final String text, final boolean ok) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                // The raw text is cast to T whatever T is, where OkGo converts the response
                // through the callback; a failed status still hands its text to onError here,
                // where OkGo's error response has no body.
                Response<T> r = new Response<T>((T) text);
                if (ok) {
                    callback.onSuccess(r);
                } else {
                    callback.onError(r);
                }
            }
        });
    }
}
