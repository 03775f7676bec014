// Stand-in for httpapi.client.request.ApiRequest (an RxHttp-style request library): a GET (or, after post(), a form
// POST) whose JSON reply is parsed into the given type; the work is done by net.http.request.ApiRequest.
package httpapi.client.request;

import io.reactivex.Observable;

public class ApiRequest extends net.http.request.ApiRequest {
    private boolean mLoading = true;

    private ApiRequest(String url) {
        super(url, false);
    }

    public static ApiRequest create(String url) {
        return new ApiRequest(url);
    }

    public ApiRequest post() {
        setPost(true);
        return this;
    }

    public ApiRequest addParam(String key, Object value) {
        releaseBuild(key, value);
        return this;
    }

    /** Whether a loading indicator should accompany the request (none is shown here). */
    public ApiRequest setLoading(boolean loading) {
        mLoading = loading;
        return this;
    }

    public <T> Observable<T> responseAs(Class<T> type) {
        return asObservable(type);
    }
}
