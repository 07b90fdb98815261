// Stand-in for OkGo (com.lzy.okgo): the result callback of a request, called on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
