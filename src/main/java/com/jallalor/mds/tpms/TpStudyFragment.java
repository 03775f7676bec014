/*
 * Shows tips text read from a file under the base path passed in the arguments, with the file
 * chosen by the current language. initView must run before initData, because loadTips needs the
 * base path and text view that initView sets. The bytes are then either decrypted or decoded as
 * UTF-8, depending on AppEnvironment's getAddress().
 */
package com.jallalor.mds.tpms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.CipherUtils;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.common.AppConfig;

public class TpStudyFragment extends BaseFragment {
    private String basePath;
    private TextView tipsView;

    private void loadTips() throws Exception {
        byte[] bytes;
        String str = "";
        // zh_CN reads Tips.txt, ru_RU reads Tips_RU.txt, and any other language reads Tips_EN.txt.
        if (LanguageSetting.language.equals("zh_CN")) {
            bytes = ResourceReader.readFileBytes(basePath,
                    "Tips.txt");
        } else {
            if (LanguageSetting.language.equals("ru_RU")) {
                bytes = ResourceReader.readFileBytes(basePath,
                        "Tips_RU.txt");
            } else {
                bytes = ResourceReader.readFileBytes(basePath,
                        "Tips_EN.txt");
            }
        }
        // If the language file yields no bytes, Tips.txt is read instead.
        if (bytes == null) {
            bytes = ResourceReader.readFileBytes(basePath,
                    "Tips.txt");
        }
        try {
            if (AppEnvironment.getConfig().getAddress()) {
                str = CipherUtils.decrypt(bytes, AppConfig.aesKey);
            } else {
                str = new String(bytes, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tipsView.setText(str);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData(Bundle arguments) throws Exception {
        loadTips();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tp_study, container, false);
        basePath = getArguments().getString("BasePath");
        tipsView = view.findViewById(R.id.tv_study_tips);
        return view;
    }
}
