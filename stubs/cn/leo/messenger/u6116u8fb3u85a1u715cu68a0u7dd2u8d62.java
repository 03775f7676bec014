// Stand-in for a facade class of cn.leo.messenger (Leo's Messenger event bus), under the name its callers use:
// hands its callers' messages on to EventBus.
package cn.leo.messenger;

import android.os.Bundle;

public final class u6116u8fb3u85a1u715cu68a0u7dd2u8d62 {
    private u6116u8fb3u85a1u715cu68a0u7dd2u8d62() {
    }

    public static void 愖辳薡煜梠緒赢(String key, Bundle bundle) {
        EventBus.post(key, bundle);
    }

    public static void 賍螠稺抬郺譈见覿蚞迻鸵沘(String key, EventBus.Callback callback) {
        EventBus.subscribe(key, callback);
    }

    public static void 啎豬镎躚(String key) {
        EventBus.unsubscribe(key);
    }
}
