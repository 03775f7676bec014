package com.jallalor.mds.sdk.vin.network.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TokenInterceptorTest {
    private Request seen;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new TokenInterceptor())
            .addInterceptor(chain -> {
                seen = chain.request();
                return new Response.Builder().request(seen).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(null, "")).build();
            }).build();

    private String tokenSent(Request.Builder request) throws Exception {
        client.newCall(request.url("http://platform.invalid/api").build()).execute().close();
        return seen.header(TokenInterceptor.HEADER_TOKEN);
    }

    @After
    public void clear() {
        TokenInterceptor.clearToken();
    }

    @Test
    public void tokenIsAddedOnlyWhileSetAndNeverOverridesCallersHeader() throws Exception {
        assertNull(tokenSent(new Request.Builder()));
        TokenInterceptor.setToken("abc");
        assertEquals("abc", tokenSent(new Request.Builder()));
        assertEquals("own", tokenSent(new Request.Builder().header(TokenInterceptor.HEADER_TOKEN, "own")));
        TokenInterceptor.setToken("");
        assertNull(tokenSent(new Request.Builder()));
        TokenInterceptor.setToken("abc");
        TokenInterceptor.clearToken();
        assertNull(tokenSent(new Request.Builder()));
    }
}
