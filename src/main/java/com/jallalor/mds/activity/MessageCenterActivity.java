/*
 * Reads the saved news text stored under "qd_app_news_list" in the "shared_file" preferences and
 * splits it into one message per line. Each line is trimmed, and only non-empty lines are listed.
 * The empty-state view is shown when no line remains.
 */
package com.jallalor.mds.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.hjgc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：显示推送保存下来的资讯消息（每行一条）
 */
public class MessageCenterActivity extends ActivityBase {

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitleText(getString(R.string.str_message_center));
        String saved = getSharedPreferences("shared_file", Context.MODE_PRIVATE).getString("qd_app_news_list", "");
        List<String> messages = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            // Blank and whitespace-only lines are dropped; for example, "a\n\n  b \n" gives ["a",
            // "b"]. A missing key or an empty string gives an empty list.
            for (String line : saved.split("\n")) {
                if (!TextUtils.isEmpty(line.trim())) {
                    messages.add(line.trim());
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.lvMessageCenter);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages));
        findViewById(R.id.tvMessageEmpty).setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
