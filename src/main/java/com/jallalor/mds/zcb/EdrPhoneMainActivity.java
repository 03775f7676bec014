/*
 * Builds the tab strip and one fragment per tab for a menu that keeps only the vehicle groups
 * whose Chinese caption is "EDR检测". buildFunctionTabs clears and refills the inherited menuGroups,
 * fragments and tabLayout. For each group it works out a menu XML folder and a diagnosis program
 * folder and passes them in a Bundle to either VehicleMenuFragment2 or PhoneMainFragment. It also
 * adds a TextView tab whose id is its index and whose click goes to TabClickListener(i).
 * AppConfig.moduleLabel is overwritten for each kept group, so after the loop it holds the label
 * of the last one.
 */
package com.jallalor.mds.zcb;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallalor.mds.fragment.VehicleMenuFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.novel.PhoneMainFragment;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.io.File;
import java.util.List;

/**
 * EDR检测选择菜单列表界面
 */
public class EdrPhoneMainActivity extends ZcbPhoneMainActivity {

    @Override
    protected void buildFunctionTabs() {
        // Clearing first makes a repeat call rebuild the tabs instead of appending to them.
        menuGroups.clear();
        tabLayout.removeAllViews();

        // Only an exact caption match is kept; a null list from loadVehicleGroups leaves
        // menuGroups empty, so no tabs or fragments are built.
        List<VehicleGroup> allGroups = loadVehicleGroups(StoragePaths.menuPath);
        if (allGroups != null) {
            for (VehicleGroup vehicleGroup : allGroups) {
                if (vehicleGroup.getCaptionStr().getStrChinese().equals("EDR检测")) {
                    menuGroups.add(vehicleGroup);
                }
            }
        }

        fragments.clear();
        // menuGroups.size() is re-read on every pass because groups without sub-groups are removed
        // inside the loop.
        for (int i = 0; i < menuGroups.size(); i++) {
            Bundle bundle = new Bundle();
            String DiagnosisProgramPath;
            // Only the first branch assigns a base diagnosis path; the other branches leave it
            // empty, and the fragment still receives the key.
            String BaseDiagnosisProgramPath = "";
            String LoadMenuXmlPath;
            String FunctionName;
            boolean is_special_vehicle;
            // Single-vehicle IMS_HJG_PHONE groups are resolved one level deeper, through their
            // first sub-group, with the region folder read from disk.
            if (menuGroups.get(i).isSingleVehicleFunction("IMS_HJG_PHONE")) {
                is_special_vehicle = true;
                String xmlPath = StoragePaths.menuPath + menuGroups.get(i).getPath() + File.separator;
                String diagnosisPath = StoragePaths.diagnosisProgramPath + menuGroups.get(i).getPath();
                List<VehicleGroup> vehicleGroups = loadVehicleGroups(xmlPath);
                // A group with no sub-groups is dropped, and i is stepped back so that the element
                // which slid into index i is visited next; the dropped group gets no tab.
                if (vehicleGroups == null || vehicleGroups.isEmpty()) {
                    menuGroups.remove(i);
                    i--;
                    continue;
                }

                // The region folder defaults to China and becomes the first subdirectory returned
                // by listFiles that is not named All; File.listFiles defines no order, so with
                // several candidates the pick depends on the listing.
                String folderPath = xmlPath + vehicleGroups.get(0).getPath();
                String moduleGroup = "China";
                File file = new File(folderPath);
                if (file.exists()) {
                    File[] models = file.listFiles();
                    for (File file2 : models) {
                        if (file2.isDirectory()) {
                            if (!file2.getName().equals("All")) {
                                moduleGroup = file2.getName();
                                break;
                            }
                        }
                    }
                }

                // E.g. menuPath M/, diagnosisProgramPath D/, group EDR, sub-group X and region
                // China give LoadMenuXmlPath M/EDR/X/China/, BaseDiagnosisProgramPath D/EDR/X/ and
                // DiagnosisProgramPath D/EDR/X/China/.
                LoadMenuXmlPath = xmlPath + vehicleGroups.get(0).getPath()
                        + File.separator
                        + moduleGroup
                        + File.separator;
                BaseDiagnosisProgramPath = diagnosisPath
                        + File.separator
                        + vehicleGroups.get(0).getPath()
                        + File.separator;
                DiagnosisProgramPath = diagnosisPath
                        + File.separator
                        + vehicleGroups.get(0).getPath()
                        + File.separator
                        + moduleGroup
                        + File.separator;
                FunctionName = vehicleGroups.get(0).getDisplayStr();
                AppConfig.moduleLabel = vehicleGroups.get(0).getCaptionStr().getStrChinese();
            } else if (menuGroups.get(i).isSpecialFunction(false)) {
                is_special_vehicle = false;
                String xmlPath = StoragePaths.menuPath + menuGroups.get(i).getPath() + File.separator;
                String diagnosisPath = StoragePaths.diagnosisProgramPath + menuGroups.get(i).getPath();
                List<VehicleGroup> vehicleGroups = loadVehicleGroups(xmlPath);
                if (vehicleGroups == null || vehicleGroups.isEmpty()) {
                    menuGroups.remove(i);
                    i--;
                    continue;
                }

                LoadMenuXmlPath = xmlPath + vehicleGroups.get(0).getPath()
                        + File.separator
                        + "China"
                        + File.separator;
                DiagnosisProgramPath = diagnosisPath
                        + File.separator
                        + vehicleGroups.get(0).getPath()
                        + File.separator
                        + "China"
                        + File.separator;
                FunctionName = vehicleGroups.get(0).getDisplayStr();
                AppConfig.moduleLabel = vehicleGroups.get(0).getCaptionStr().getStrChinese();
            } else {
                // Plain groups point straight at their own folders and use their own display and
                // caption strings.
                is_special_vehicle = false;
                LoadMenuXmlPath = StoragePaths.menuPath + menuGroups.get(
                        i).getPath()
                        + File.separator;
                DiagnosisProgramPath = StoragePaths.diagnosisProgramPath + menuGroups.get(i).getPath() + File.separator;
                FunctionName = menuGroups.get(i).getDisplayStr();
                AppConfig.moduleLabel = menuGroups.get(i).getCaptionStr().getStrChinese();
            }
            bundle.putBoolean("is_special_vehicle", is_special_vehicle);
            bundle.putString("LoadMenuXmlPath", LoadMenuXmlPath);
            bundle.putString("DiagnosisProgramPath", DiagnosisProgramPath);
            bundle.putString("FunctionName", FunctionName);
            bundle.putString("BaseDiagnosisProgramPath", BaseDiagnosisProgramPath);

            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // The tab's view id is its loop index; findViewById(0) at the end relies on this to
            // find the first tab.
            textView.setId(i);
            textView.setGravity(Gravity.CENTER);
            textView.setTextAppearance(getActivity(), R.style.text_style);
            textView.setTextColor(getResources().getColor(R.color.master_text_color));

            // Up to four groups (by the current count) use the larger y28 text size; five or more
            // use y25.
            if (menuGroups.size() <= 4) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.y28));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.y25));
            }

            textView.setText(menuGroups.get(i).getDisplayStr());
            textView.setOnClickListener(new TabClickListener(i));
            tabLayout.addView(textView);


            Fragment vehicleMenuFragment;

            // The same two tests as above pick the fragment type, so groups resolved through a
            // sub-group get VehicleMenuFragment2 and plain groups get PhoneMainFragment.
            if (menuGroups.get(i).isSingleVehicleFunction("IMS_HJG_PHONE") ||
                    menuGroups.get(i).isSpecialFunction(false)) {
                vehicleMenuFragment = new VehicleMenuFragment2();
            } else {
                vehicleMenuFragment = new PhoneMainFragment();
            }

            vehicleMenuFragment.setArguments(bundle);
            fragments.add(vehicleMenuFragment);
        }

        // With exactly one tab there is nothing to switch between, so the strip and footer are
        // hidden; zero or several tabs leave them visible.
        if (fragments.size() == 1 && menuGroups.size() == 1) {
            tabLayout.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
        // Tab 0 gets the highlight colour as the initial selection; the null check covers the case
        // where no tab was added.
        TextView textView = (TextView) tabLayout.findViewById(0);
        if (null != textView) {
            textView.setTextColor(getResources().getColor(R.color.jbt_color));
        }
    }
}
