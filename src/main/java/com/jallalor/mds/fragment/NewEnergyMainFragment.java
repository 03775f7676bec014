/*
 * Lets the user pick a new-energy vehicle through NewEnergyBrandPopupWindow and then opens
 * ObdDataStreamFragment for it. The select button opens the popup with this fragment as its
 * listener. The selection callback shows the brand and model and passes the program path, vehicle
 * menu and group number on as arguments.
 */
package com.jallalor.mds.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jallalor.mds.base.BaseFragment2;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.obdpopupwindow.NewEnergyBrandPopupWindow;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

/**
 * 安检新能源检测首页：在品牌弹窗中选定新能源车型后，用所选车型的程序目录进入读数据流页面
 */
public class NewEnergyMainFragment extends BaseFragment2 implements NewEnergyBrandPopupWindow.OnVehicleSelectListener {
    private TextView vehicleText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_energy_main;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vehicleText = (TextView) view.findViewById(R.id.tvNewEnergyVehicle);
        view.findViewById(R.id.btNewEnergySelect).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btNewEnergySelect) {
            // Passes this fragment as the OnVehicleSelectListener, so onVehicleSelected below
            // receives the choice.
            NewEnergyBrandPopupWindow popup = new NewEnergyBrandPopupWindow(getContext(), "", true, null,
                    sharedFileUtils, this);
            popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onVehicleSelected(VehicleMenu selectedMenu, String brandName, String modelName,
                                  String resultPath, String selectedGroupNum) {
        vehicleText.setText(brandName + " " + modelName);
        Bundle bundle = new Bundle();
        // Both path keys get the same value; ObdDataStreamFragment reads "DiagnosisProgramPath" to
        // find Menu.xml and to hand the path to the list screen.
        bundle.putString("DiagnosisProgramPath", resultPath);
        bundle.putString("BaseDiagnosisProgramPath", resultPath);
        bundle.putSerializable("vehicle_menu", selectedMenu);
        bundle.putString("GroupNum", selectedGroupNum);
        startFragment(createFragment(ObdDataStreamFragment.class, bundle), false);
    }
}
