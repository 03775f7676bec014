package com.jallalor.mds.sdk.okhttp.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GsonUtilsTest {

    @Test
    public void listsRoundTripThroughJson() {
        ArrayList<BaseHttpRespond> list = GsonUtils.jsonToArrayList(
                "[{\"result\":\"10000\",\"message\":\"a\"},{\"result\":\"24001\"}]", BaseHttpRespond.class);
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).getMessage());
        assertEquals(true, list.get(1).isInvalidParam());

        List<String> names = GsonUtils.fromJson(GsonUtils.toJsonStr(new String[]{"x", "y"}),
                new TypeToken<List<String>>() { }.getType());
        assertEquals("[x, y]", names.toString());
    }
}
