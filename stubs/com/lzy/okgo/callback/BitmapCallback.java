/*
 * Stand-in for OkGo's com.lzy.okgo.callback.BitmapCallback (not served): the body decoded as a Bitmap.
 */
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;

public abstract class BitmapCallback implements Callback<Bitmap> {
    @Override
    public void onStart(Request<Bitmap, ? extends Request> request) {
    }

    @Override
    public void onError(Response<Bitmap> response) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        byte[] bytes = response.body().bytes();
        // Decodes at full size, where OkGo's BitmapCallback by default scales large images down.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        return bitmap;
    }
}
