/*
 * Displays a tips text file from the directory passed in the arguments under "BasePath". initView
 * stores the path and the text view. initData then reads the file for the current language,
 * decrypts it when the environment reports encryption, and puts the text in the view.
 */
package com.jallalor.mds.tpms.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ResourceReader;
import com.jallalor.mds.sdk.config.LanguageSetting;
import com.jallalor.mds.sdk.callback.AppEnvironment;
import com.jallalor.mds.sdk.callback.CipherUtils;

public class StudyTipsFragment extends BaseEventFragment {
    private String basePath;

    private TextView tipsView;

    @Override
    public void setListener() {

    }

    // Loads the tips file for the current language, falling back to Tips.txt
    private void loadTips() {
        String file = "";
        byte[] data;
        if (LanguageSetting.language.equals("zh_CN")) {
            data = ResourceReader.readBytes(basePath, "Tips.txt");
        } else if (LanguageSetting.language.equals("ru_RU")) {
            data = ResourceReader.readBytes(basePath, "Tips_RU.txt");
        } else {
            data = ResourceReader.readBytes(basePath, "Tips_EN.txt");
        }

        // A missing language file gives null here and falls back to Tips.txt. For example, ru_RU
        // without Tips_RU.txt shows the content of Tips.txt.
        if (data == null) {
            data = ResourceReader.readBytes(basePath, "Tips.txt");
        }
        // Any failure in decrypting or decoding is only logged and leaves file as "", so the view
        // shows empty text. If Tips.txt is also missing, the plain-text branch throws on the null
        // data and ends up here.
        try {
            if (AppEnvironment.getInstance().isEncrypted()) {
                file = CipherUtils.decrypt(data, AppConfig.aesKey);
            } else {
                file = new String(data, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tipsView.setText(file);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Uses basePath and tipsView, which initView sets, so initView must run before this.
        loadTips();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_tp_phone_study, container, false);
        // getArguments() must be non-null here. A missing "BasePath" key gives a null path, which
        // is then passed to ResourceReader.
        basePath=getArguments().getString("BasePath");
        tipsView = view.findViewById(R.id.tv_study_tips);
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
