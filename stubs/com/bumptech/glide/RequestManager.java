// Stand-in for com.bumptech.glide.RequestManager (image loading library): starts a request for one model.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(context, model);
    }

    /** Cancels the load still running into the view, so that it shows nothing more. */
    public void clear(View view) {
        RequestBuilder.clear(view);
    }
}
