/*
 * Lets the user pick the interface language from every AppLanguage constant in a single-choice
 * list. initData shows each constant's display name and checks the one whose id matches the stored
 * language. Tapping a different language stores its id, reapplies resources through
 * LanguageSelectPresenterImpl and recreates the host activity.
 */
package com.jallalor.mds.activity.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallalor.mds.base.BaseFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.language.presenter.LanguageSelectPresenterImpl;
import com.jallalor.mds.sdk.model.AppLanguage;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择界面语言：保存所选语言，更新资源后重建页面
 */
public class SelectLanguageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    /**
     * List rows follow the declaration order of AppLanguage, so a list position indexes straight
     * into this array.
     */
    private final AppLanguage[] languages = AppLanguage.values();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        listView = (ListView) view.findViewById(R.id.lvSimpleList);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) throws Exception {
        List<String> names = new ArrayList<>();
        // Falls back to the first row when no constant's id matches the stored value; if several
        // match, the last one wins.
        int checked = 0;
        int current = mSharedFileUtils.getAppLanguage();
        for (int i = 0; i < languages.length; i++) {
            names.add(languages[i].getShowName());
            if (languages[i].getLanguageId() == current) {
                checked = i;
            }
        }
        listView.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_single_choice, names));
        listView.setItemChecked(checked, true);
    }

    @Override
    public void setListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLanguage language = languages[position];
        // Tapping the current language returns early, so the activity is not rebuilt for nothing.
        if (language.getLanguageId() == mSharedFileUtils.getAppLanguage()) {
            return;
        }
        mSharedFileUtils.setAppLanguage(language.getLanguageId());
        new LanguageSelectPresenterImpl(getHostActivity()).init(mSharedFileUtils, true);
        // Runs only after the new id is stored and resources are reinitialised, so the rebuild
        // happens with the new language already applied.
        getHostActivity().recreate();
    }
}
