// Stand-in for com.bumptech.glide.RequestBuilder (image loading library): decodes the model on a worker thread,
// applies the options (images shown while loading and on failure, corner rounding, memory cache) and delivers the
// drawable on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<T> {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    /**
     * The cache holds at most 32 bitmaps whatever their size, whereas Glide sizes its memory cache
     * in bytes.
     */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<>(32);
    private static OkHttpClient client;
    /** The last request started into each view: an older one that ends later shows nothing. */
    private static final Map<ImageView, Object> CURRENT = new WeakHashMap<>();

    private final Context context;
    private final Object model;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<T> apply(RequestOptions requestOptions) {
        options = requestOptions;
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        options.榢纳碋圾蜩薸蓗眭髑(resourceId);
        return this;
    }

    public RequestBuilder<T> error(int resourceId) {
        options.聡藄泹墻濃坃陋饁(resourceId);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void into(final ImageView view) {
        CURRENT.put(view, this);
        into((Target<T>) (Target<?>) new Target<Drawable>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                if (placeholder != null) {
                    view.setImageDrawable(placeholder);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (errorDrawable != null && CURRENT.get(view) == RequestBuilder.this) {
                    view.setImageDrawable(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                if (CURRENT.get(view) == RequestBuilder.this) {
                    view.setImageDrawable(resource);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <Y extends Target<T>> Y into(final Y target) {
        final Target<Drawable> drawableTarget = (Target<Drawable>) target;
        if (model == null) {
            drawableTarget.onLoadFailed(drawable(options.getFallbackId() != 0 ? options.getFallbackId() : options.getErrorId()));
            return target;
        }
        drawableTarget.onLoadStarted(drawable(options.getPlaceholderId()));
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = decode();
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
            final Bitmap result = bitmap;
            main.post(() -> {
                if (result == null) {
                    drawableTarget.onLoadFailed(drawable(options.getErrorId()));
                } else {
                    drawableTarget.onResourceReady(new BitmapDrawable(context.getResources(), result), null);
                }
            });
        });
        return target;
    }

    static void clear(android.view.View view) {
        CURRENT.remove(view);
    }

    /** Loads the model into the memory cache without showing it. */
    public void 蜧汗陨染跴瑩謘矙趉() {
        if (model != null) {
            EXECUTOR.execute(() -> {
                try {
                    decode();
                } catch (IOException | RuntimeException ignored) {
                    // nothing to show: a later request loads it again
                }
            });
        }
    }

    private Drawable drawable(int resourceId) {
        return resourceId == 0 ? null : context.getResources().getDrawable(resourceId, context.getTheme());
    }

    private Bitmap decode() throws IOException {
        // The key is only the model's text, so one model loaded with and without a transformation
        // shares a single entry; Glide also keys on the transformation and target size.
        String key = String.valueOf(model);
        Bitmap bitmap = options.isSkipMemoryCache() ? null : MEMORY.get(key);
        if (bitmap == null) {
            // This decodes at the source's full size, while Glide downsamples to the target's
            // size.
            bitmap = decodeModel();
            if (bitmap != null && options.getTransformation() != null) {
                bitmap = options.getTransformation().transform(bitmap);
            }
            if (bitmap != null && !options.isSkipMemoryCache()) {
                MEMORY.put(key, bitmap);
            }
        }
        return bitmap;
    }

    private Bitmap decodeModel() throws IOException {
        if (model instanceof Integer) {
            Drawable d = drawable((Integer) model);
            if (d instanceof BitmapDrawable) {
                return ((BitmapDrawable) d).getBitmap();
            }
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        }
        if (model instanceof Drawable) {
            return model instanceof BitmapDrawable ? ((BitmapDrawable) model).getBitmap() : null;
        }
        if (model instanceof Bitmap) {
            return (Bitmap) model;
        }
        if (model instanceof File) {
            return ((File) model).isFile() ? BitmapFactory.decodeFile(((File) model).getPath()) : null;
        }
        String text = String.valueOf(model);
        if (text.startsWith("http://") || text.startsWith("https://")) {
            synchronized (RequestBuilder.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
            }
            try (Response response = client.newCall(new Request.Builder().url(text).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                byte[] bytes = response.body().bytes();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return new File(text).isFile() ? BitmapFactory.decodeFile(text) : null;
    }
}
