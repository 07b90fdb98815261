// Stand-in for OkGo (com.lzy.okgo): a callback whose body is the response text; errors are ignored unless overridden.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {

    @Override
    public void onError(Response<String> response) {
    }
}
