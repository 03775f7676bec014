// Stand-in for net.http.request.ApiRequest (an RxHttp-style request library): collects parameters, sends them as a
// form POST (or GET) with okhttp on an io thread and parses the JSON reply with gson; results arrive on the main
// thread. A relative path is joined to the default domain, which (as RxHttp's @DefaultDomain names an app field)
// is the platform address the app sets at start, BaseUrl.PLATFORM_URL.
package net.http.request;

import com.google.gson.Gson;
import com.jallalor.mds.sdk.vin.http.BaseUrl;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private static final Gson GSON = new Gson();

    private final String mUrl;
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private boolean mPost;

    protected ApiRequest(String url, boolean post) {
        mUrl = url.startsWith("http") ? url
                : BaseUrl.PLATFORM_URL.replaceFirst("/$", "") + (url.startsWith("/") ? "" : "/") + url;
        mPost = post;
    }

    /** A form POST request to url. */
    public static ApiRequest updateMode(String url) {
        return new ApiRequest(url, true);
    }

    /** Adds a parameter. */
    public ApiRequest releaseBuild(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    protected void setPost(boolean post) {
        mPost = post;
    }

    /** Sends the request and reads its JSON reply as type. */
    public <T> Call<T> parseAs(Class<T> type) {
        return new Call<>(asObservable(type));
    }

    public <T> Observable<T> asObservable(Class<T> type) {
        return Observable.fromCallable(() -> GSON.fromJson(execute(), type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The reply body; an IOException for a transport failure or a non-2xx status. */
    public String execute() throws IOException {
        Request.Builder rb = new Request.Builder();
        if (mPost) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : mParams.entrySet()) form.add(e.getKey(), String.valueOf(e.getValue()));
            rb.url(mUrl).post(form.build());
        } else {
            HttpUrl url = HttpUrl.get(mUrl);
            HttpUrl.Builder ub = url.newBuilder();
            for (Map.Entry<String, Object> e : mParams.entrySet()) ub.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            rb.url(ub.build()).get();
        }
        try (Response response = CLIENT.newCall(rb.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code() + " for " + mUrl);
            return body.string();
        }
    }

    /** The parsed reply, to be converted (for example bound to a lifecycle) before subscribing. */
    public static final class Call<T> {
        private final Observable<T> mObservable;

        Call(Observable<T> observable) {
            mObservable = observable;
        }

        public <R> R 愖辳薡煜梠緒赢(ObservableConverter<T, ? extends R> converter) {
            return mObservable.as(converter);
        }
    }
}
