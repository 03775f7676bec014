/*
 * Builds the grouped brand list for a vehicle-country picker on a background thread and hands it
 * back through CountryListCallback. The constructor reads the top-level country array, whose
 * entries are themselves array resources. loadCountryGroups turns each country array into route
 * menus through VinUtils and drops OBDII entries and any brand whose icon file is missing. The
 * remaining brands become child items under one group per country. The finished list is posted
 * through a handler, so the callback runs on the handler's thread rather than the worker's.
 */
package com.jallalor.mds.kbb.bind;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.base.WeakRefHandler;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.vehicledata.ColorProvider;
import com.jallalor.mds.sdk.vin.VinUtils;
import com.jallalor.mds.sdk.vin.bean.RouteMenuTable;
import com.jallalor.mds.sdk.vin.bean.VehicleCountryChildBean;
import com.jallalor.mds.sdk.vin.bean.VehicleCountryGroupBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CountryListLoader {

    private final Context context;
    /**
     * Ids of the per-country string arrays, in array order; index i here becomes group item id i.
     */
    private ArrayList<Integer> countryResIds;
    private CountryListCallback callback;
    /**
     * Empty until the first load finishes; the handler reads it when delivering.
     */
    private List<VehicleCountryGroupBean> groups;

    public CountryListLoader(CountryListCallback callback, Context context) {
        this.context = context;
        this.callback = callback;
        countryResIds = loadCountryResIds();
        groups = new ArrayList<>();
    }

    @NonNull
    private ArrayList<Integer> loadCountryResIds() {
        // Each entry is a reference to another array, so getResourceId yields that array's id, or
        // 0 if an entry holds no reference.
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.all_vehicle_country_list);
        ArrayList<Integer> countryList = new ArrayList<>();
        // The loop bound comes from reading the same array as ints, which gives its length.
        for (int i = 0; i < context.getResources().getIntArray(R.array.all_vehicle_country_list).length; i++) {
            countryList.add(typedArray.getResourceId(i, 0));
        }
        typedArray.recycle();
        return countryList;
    }

    /**
     * Any id other than the four known regions gets an empty title.
     */
    private String getCountryTitle(int countryId) {
        switch (countryId) {
            case R.array.china:
                return context.getString(R.string.china_vehicle_country);
            case R.array.europe:
                return context.getString(R.string.europe_vehicle_country);
            case R.array.america:
                return context.getString(R.string.america_vehicle_country);
            case R.array.korea_japan:
                return context.getString(R.string.korea_japan_vehicle_country);
            default:
                return "";
        }
    }

    @NonNull
    private String buildDiagnosisDir(String enCountry, String enBrand) {
        String diagnosisPath;
        // For example, a brand containing OBDII gives menuPath + DIAGNOSIS/OBDII/<country>/, while
        // every other brand shares menuPath + DIAGNOSIS/Function/<country>/.
        if (enBrand.contains("OBDII")) {
             diagnosisPath = StoragePaths.menuPath + "DIAGNOSIS" + File.separator
                    + enBrand + File.separator + enCountry + File.separator;
        } else {
            diagnosisPath = StoragePaths.menuPath + "DIAGNOSIS" + File.separator
                    + "Function" + File.separator + enCountry + File.separator;
        }
        return diagnosisPath;
    }

    /**
     * Looks in <diagnosis dir>/<brand>/ for the first file BrandIconFilter accepts. If the folder
     * exists but nothing matches, it returns <brand>.png in that folder without checking that the
     * file exists. If the folder is missing, it returns an empty path, and the caller's exists()
     * check then drops the brand.
     */
    private String findBrandIconPath(String enCountry, String enBrand) {
        enBrand = enBrand.trim();
        String diagnosisPath = buildDiagnosisDir(enCountry, enBrand) + enBrand + File.separator;
        String iconPath = "";
        File dir = new File(diagnosisPath);
        if (dir.exists()) {
            File[] result = dir.listFiles(new ColorProvider.BrandIconFilter());
            if (result != null && result.length > 0) {
                return result[0].getAbsolutePath();
            }
            return diagnosisPath + enBrand + ".png";
        }
        return iconPath;
    }

    public void loadCountryGroups() {

        // A new single-thread executor per call; shutdown right after execute lets the queued task
        // finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            // A reload builds a fresh list, so a list the callback already received is not changed.
            List<VehicleCountryGroupBean> loaded = new ArrayList<>();
            for (int i = 0; i < countryResIds.size(); i++) {
                int countryId = countryResIds.get(i);

                List<VehicleCountryChildBean> childs = new ArrayList<>();
                VehicleCountryGroupBean group = new VehicleCountryGroupBean();
                // Groups are item type 1 and children item type 2; each child's group id points
                // back to this index.
                group.setItemId(i);
                group.setItemType(1);
                group.setTitle(getCountryTitle(countryId));
                String[] res = context.getResources().getStringArray(countryId);

                List<RouteMenuTable> childTables = VinUtils.getRouteMenusFromCountryList(Arrays.asList(res), null);
                if (childTables != null && childTables.size() > 0) {
                    for (int j = 0; j < childTables.size(); j++) {
                        RouteMenuTable table = childTables.get(j);
                        if (TextUtils.equals(table.getEnBrand(), "OBDII")) {
                            continue;
                        }
                        VehicleCountryChildBean childBean = new VehicleCountryChildBean();
                        File iconFile = new File(findBrandIconPath(table.getEnCountry(), table.getEnBrand()));

                        if (iconFile.exists()) {
                            childBean.setTitle(table.getCnBrand());
                            childBean.setItemType(2);
                            childBean.setGroupId(group.getItemId());
                            // The child id is the route-menu index j, so ids skip numbers wherever
                            // OBDII or icon-less brands were dropped.
                            childBean.setItemId(j);
                            table.setIconPath(iconFile.getAbsolutePath());
                            childBean.setRouteMenu(table);
                            childs.add(childBean);
                        }
                    }
                    // When VinUtils returns null or no menus, setChilds is not called for this
                    // group.
                    group.setChilds(childs);
                }
                loaded.add(group);
            }
            // Assigned before the message is sent, so handleMessage reads the finished list.
            groups = loaded;
            handler.sendEmptyMessage(0);
        });
        executor.shutdown();

    }

    private static class LoaderHandler extends WeakRefHandler<CountryListLoader> {

        private final CountryListLoader loader;

        LoaderHandler(CountryListLoader ref) {
            super(ref);
            loader = getRef();
        }

        @Override
        public void handleMessage(Message msg) {
            loader.callback.onCountryListLoaded(loader.groups,loader.countryResIds);
        }
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before any load
     * can post to it.
     */
    private Handler handler = new LoaderHandler(this);
}
