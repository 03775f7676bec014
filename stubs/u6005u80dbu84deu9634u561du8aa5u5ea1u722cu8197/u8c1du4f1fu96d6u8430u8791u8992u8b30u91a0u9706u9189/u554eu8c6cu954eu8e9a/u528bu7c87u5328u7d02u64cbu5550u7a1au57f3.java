// Stand-in for a request class of an RxHttp-style library under the names its callers use: a form POST whose JSON
// reply is parsed into the given type; the work is done by net.http.request.ApiRequest.
package u6005u80dbu84deu9634u561du8aa5u5ea1u722cu8197.u8c1du4f1fu96d6u8430u8791u8992u8b30u91a0u9706u9189.u554eu8c6cu954eu8e9a;

import net.http.request.ApiRequest;

public class u528bu7c87u5328u7d02u64cbu5550u7a1au57f3 {
    private final ApiRequest mRequest;

    private u528bu7c87u5328u7d02u64cbu5550u7a1au57f3(String url) {
        mRequest = ApiRequest.updateMode(url);
    }

    public static u528bu7c87u5328u7d02u64cbu5550u7a1au57f3 怅胛蓞阴嘝誥庡爬膗(String url) {
        return new u528bu7c87u5328u7d02u64cbu5550u7a1au57f3(url);
    }

    public u528bu7c87u5328u7d02u64cbu5550u7a1au57f3 捁媎誨藍卬奾纜摻撃罜璺狻(String key, Object value) {
        mRequest.releaseBuild(key, value);
        return this;
    }

    public <T> ApiRequest.Call<T> 滀皥椋嬴姷饭阽哏貊冲(Class<T> type) {
        return mRequest.parseAs(type);
    }
}
