/*
 * Shows a one-line summary of a clear-codes run and a list of systems with their codes, built from
 * the intent extras dtc_count and clear_dtc_json. initData parses the clearCodeInfo object and
 * reads the two counts. It then appends the cleared systems, followed by the not-cleared ones, to
 * lines before the list adapter is created.
 */
package com.jallalor.mds.cbz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.hjgc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键清码结果：清码前的故障码总数，已清除与未清除的系统及其故障码
 */
public class ClearDtcResultActivity extends BaseActivity {
    private final List<String> lines = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clear_dtc_result);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // Missing extras give a count of 0 and no JSON, so the page shows zeros and an empty list.
        int dtcCount = extras == null ? 0 : extras.getInt("dtc_count");
        String json = extras == null ? null : extras.getString("clear_dtc_json");
        int cleared = 0;
        int notCleared = 0;
        if (!TextUtils.isEmpty(json)) {
            // Malformed JSON or a root that is not an object throws from initData. A missing
            // clearCodeInfo gives null, and the counts stay 0.
            JsonObject info = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("clearCodeInfo");
            if (info != null) {
                // The counts come from the JSON, not from the list lengths, so they can differ
                // from the rows shown.
                cleared = info.has("clearedCount") ? info.get("clearedCount").getAsInt() : 0;
                notCleared = info.has("notClearCount") ? info.get("notClearCount").getAsInt() : 0;
                addSystems(info.getAsJsonArray("clearedSysList"), "已清除");
                addSystems(info.getAsJsonArray("notClearSysList"), "未清除");
            }
        }
        ((TextView) findViewById(R.id.tv_clear_dtc_summary)).setText(
                "清码前故障码：" + dtcCount + "    已清除：" + cleared + "    未清除：" + notCleared);
        ((ListView) findViewById(R.id.lv_clear_dtc_result)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }

    /**
     * 每个系统一行，后面跟该系统的故障码
     */
    private void addSystems(JsonArray systems, String state) {
        if (systems == null) {
            return;
        }
        for (JsonElement element : systems) {
            JsonObject system = element.getAsJsonObject();
            String name = system.has("systemName") ? system.get("systemName").getAsString() : "";
            JsonArray codes = system.getAsJsonArray("clearCodeList");
            // Example: a system named Engine with two codes adds 已清除  Engine  (2), followed by one
            // line per code indented four spaces.
            lines.add(state + "  " + name + "  (" + (codes == null ? 0 : codes.size()) + ")");
            if (codes == null) {
                continue;
            }
            for (JsonElement code : codes) {
                JsonObject dtc = code.getAsJsonObject();
                String text = dtc.has("code") ? dtc.get("code").getAsString() : "";
                // A description that is missing or JSON null is left out, leaving just the code. A
                // missing code gives an empty string.
                if (dtc.has("description") && !dtc.get("description").isJsonNull()) {
                    text += "  " + dtc.get("description").getAsString();
                }
                lines.add("    " + text);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleView.setTitle(getString(R.string.string_clear_dtc_sucess), View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
    }
}
