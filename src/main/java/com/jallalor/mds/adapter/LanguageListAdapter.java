/*
 * Backs a ListView of AppLanguage entries, showing each one's display name and marking the entry
 * whose language id equals selectedId with a visible check icon and jbt_color text. setSelectedId
 * only stores the id, so rows already on screen change only when the list redraws them.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.AppLanguage;

import java.util.List;

public class LanguageListAdapter extends BaseAdapter {
    private List<AppLanguage> languages;
    private LayoutInflater inflater;
    /**
     * Starts at 0, so no row is marked unless a language has id 0 or setSelectedId is called.
     */
    private int selectedId = 0;
    private Context context;

    public LanguageListAdapter(Context context, List<AppLanguage> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.languages = list;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Every position returns null here and 0 from getItemId, so code handling a selection must
        // read the language from its own list by position.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.layout_language_list, null);
        }
        AppLanguage language = languages.get(position);
        TextView tvLanguageName = view.findViewById(R.id.tvLanguageName);
        ImageView ivLanguageCheck = view.findViewById(R.id.ivLanguageCheck);
        tvLanguageName.setText(language.getShowName());
        // Both branches set visibility and color, so a recycled row never keeps the previous
        // language's marking.
        if (selectedId == language.getLanguageId()) {
            ivLanguageCheck.setVisibility(View.VISIBLE);
            tvLanguageName.setTextColor(context.getResources().getColor(R.color.jbt_color));
        } else {
            ivLanguageCheck.setVisibility(View.GONE);
            tvLanguageName.setTextColor(context.getResources().getColor(R.color.master_text_color));
        }
        return view;
    }

    public void setSelectedId(int id) {
        this.selectedId = id;
    }
}
