/*
 * Lists every AppLanguage value in a ListView, marks the stored language through the adapter, and
 * on tap stores the picked id in the "shared_file" preferences. RESULT_OK is set only when the id
 * differs from the stored one. Picking the current language finishes with the default canceled
 * result, so the caller can tell whether anything changed.
 */
package com.jallalor.mds.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallalor.mds.adapter.LanguageListAdapter;
import com.jallalor.mds.sdk.common.helper.AppPreferences;
import com.jallalor.mds.sdk.model.AppLanguage;

import java.util.Arrays;
import java.util.List;

/**
 * 选择应用语言（以对话框样式显示的页面）：当前语言打勾；选了另一种语言时保存并以 RESULT_OK 关闭
 * （设置页随后重启应用），选当前语言则直接关闭。
 */
public class SelectLanguageDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final AppPreferences settings = AppPreferences.getInstance(this, "shared_file");
        // List order follows the enum's declaration order, so a clicked position indexes the same
        // entry the adapter shows.
        final List<AppLanguage> languages = Arrays.asList(AppLanguage.values());
        LanguageListAdapter adapter = new LanguageListAdapter(this, languages);
        adapter.setSelectedId(settings.getAppLanguage());
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int languageId = languages.get(position).getLanguageId();
                // Compares against the value stored at click time, not the value read when the
                // page opened.
                if (languageId != settings.getAppLanguage()) {
                    settings.setAppLanguage(languageId);
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
        setContentView(listView);
    }
}
