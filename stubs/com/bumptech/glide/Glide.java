// Stand-in for com.bumptech.glide.Glide (image loading library). The served jar lacks the member names the callers
// use, so this small loader serves them: Glide.with(...).load(model) gives a RequestBuilder that decodes the image
// (drawable resource, file, path or http(s) address) off the main thread and hands it to an ImageView or a Target.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.getContext());
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }
}
