/*
 * Dialog fragment that builds its list in code from a MatchPathInfo in its arguments and reports
 * the user's pick through a PathSelectListener. Options come from the country and brand list when
 * it is non-empty, and otherwise from the path strings. A brand pick queries route menus for the
 * VIN and returns a new MatchPathInfo holding those paths. A path pick is wrapped in an
 * ActivatePathList. setListener and setPathName only set plain fields read later, so they must be
 * called before the view is created, and they are not kept in the arguments.
 */
package com.jallalor.mds.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.MatchVin.CountryBrandInfo;
import com.jallalor.mds.sdk.vin.bean.MatchVin.MatchPathInfo;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.vin.PathDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * VIN 匹配到多条路径时让用户选择。参数 "path_info" 为 MatchPathInfo，"can_back" 为能否取消。
 * 有国家/品牌可选时，选中一项后以列出该品牌路由路径的 MatchPathInfo 回调 chooseMatchInfo；
 * 有路径可选时，选中一项后以该路径（setPathName 给出的目录下）组成的 ActivatePathList 回调
 * onPathListSelected；没有可选项时回调 onEmptyPath。
 */
public class PathSelectDialog extends DialogFragment {
    private String pathName;
    private PathSelectListener listener;
    private MatchPathInfo pathInfo;

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setListener(PathSelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments at all canBack is false, so back and outside touches cannot dismiss
        // the dialog and no cancel button is added. With arguments, the default is true.
        boolean canBack = args != null && args.getBoolean("can_back", true);
        // Stored in a field because onOptionSelected needs it after the view exists.
        pathInfo = args == null ? null : (MatchPathInfo) args.getParcelable("path_info");
        setCancelable(canBack);

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        // The VIN is used as the title; a null info or an empty VIN leaves the title blank.
        title.setText(pathInfo != null && !TextUtils.isEmpty(pathInfo.getVin()) ? pathInfo.getVin() : "");
        root.addView(title);
        ListView listView = new ListView(inflater.getContext());
        // Row positions follow the order of getOptions, and onOptionSelected depends on that order
        // to map a position back to a brand or a path.
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, getOptions(pathInfo)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOptionSelected(position);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (canBack) {
            Button cancel = new Button(inflater.getContext());
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener is told, so onCancel runs while
                    // the dialog is already closing.
                    dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            root.addView(cancel);
        }
        // The options are built a second time here. An empty list triggers onEmptyPath from inside
        // view creation, and the dialog is not dismissed.
        if (getOptions(pathInfo).isEmpty() && listener != null) {
            listener.onEmptyPath();
        }
        return root;
    }

    /**
     * 对话框列出的选项：先看国家/品牌，没有时看路径
     */
    static List<String> getOptions(MatchPathInfo info) {
        // A null info gives an empty list, which shows an empty dialog and leads to onEmptyPath.
        List<String> options = new ArrayList<>();
        if (info == null) {
            return options;
        }
        if (hasBrands(info)) {
            for (CountryBrandInfo brand : info.getCountryAndBrandInfoList()) {
                // The Chinese brand name is preferred, with the plain brand as fallback. A
                // non-empty country is prefixed with a space, so country "A" and brand "B" show as
                // "A B".
                String name = TextUtils.isEmpty(brand.getCnBrand()) ? brand.getBrand() : brand.getCnBrand();
                options.add(TextUtils.isEmpty(brand.getCountry()) ? name : brand.getCountry() + " " + name);
            }
        } else if (info.getSelectInfoList() != null) {
            for (String path : info.getSelectInfoList()) {
                // Null paths are skipped, so positions count only non-null entries.
                // onOptionSelected rebuilds this same list to resolve a position.
                if (path != null) {
                    options.add(path);
                }
            }
        }
        return options;
    }

    private static boolean hasBrands(MatchPathInfo info) {
        // A null brand list and an empty one both count as no brands, so the path list is used
        // instead.
        return info.getCountryAndBrandInfoList() != null && !info.getCountryAndBrandInfoList().isEmpty();
    }

    void onOptionSelected(int position) {
        // Without a listener or info the click is ignored and the dialog stays open.
        if (listener == null || pathInfo == null) {
            return;
        }
        if (hasBrands(pathInfo)) {
            // 选中品牌后改为列出该品牌在路由表里的路径
            CountryBrandInfo brand = pathInfo.getCountryAndBrandInfoList().get(position);
            List<String> paths = new ArrayList<>();
            // A route is kept when its English brand equals the chosen entry's brand field, its
            // path is non-empty and it is not listed yet. Order follows the route list, and a
            // linear contains check drops duplicates.
            for (RouteMenuTable route : PathDBManager.getRouteMenusByVin(pathInfo.getVin())) {
                if (TextUtils.equals(route.getEnBrand(), brand.getBrand()) && !TextUtils.isEmpty(route.getPath())
                        && !paths.contains(route.getPath())) {
                    paths.add(route.getPath());
                }
            }
            // The new info carries over the VIN and select type but has no brand list, so
            // getOptions on it yields the collected paths.
            MatchPathInfo chosen = new MatchPathInfo();
            chosen.setVin(pathInfo.getVin());
            chosen.setSelectType(pathInfo.getSelectType());
            chosen.setSelectInfoList(paths);
            // Only this branch dismisses; the path branch below notifies the listener and leaves
            // the dialog open.
            dismiss();
            listener.chooseMatchInfo(chosen);
        } else {
            // The selected text comes from rebuilding the options, so it matches the row the user
            // tapped.
            listener.onPathListSelected(toPathList(pathName, getOptions(pathInfo).get(position)));
        }
    }

    /**
     * 选中的路径；pathName 不为空时路径放在该目录下
     */
    static ActivatePathList toPathList(String pathName, String selected) {
        // Always returns a one-element list. Example: pathName "root" and selection "A/B" give
        // action path "root/A/B" with caption "A/B". A null or empty pathName uses the selection
        // alone.
        ActivatePathList list = new ActivatePathList();
        ActivateFunctionPath path = new ActivateFunctionPath();
        path.setActionPath(TextUtils.isEmpty(pathName) ? selected : pathName + "/" + selected);
        path.setCaptionStr(selected);
        list.add(path);
        return list;
    }

    /**
     * onEmptyPath is called from onCreateView, chooseMatchInfo and onCancel after dismiss, and
     * onPathListSelected without any dismiss.
     */
    public interface PathSelectListener {
        void onPathListSelected(ActivatePathList activat);

        void onEmptyPath();

        void chooseMatchInfo(MatchPathInfo matchPath);

        void onCancel();
    }
}
