/*
 * Builds a three-wheel province, city and county chooser inside WheelPicker's dialog, where each
 * lower wheel is refilled from the area picked above it. makeCenterView creates the wheels in
 * order, because cities() reads the province wheel and counties() reads both wheels above it. The
 * value-change listeners keep that chain current. onSubmit turns the three wheel positions back
 * into area names for the listener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器：省、市、县三级联动滚轮
 */
public class AddressPicker extends WheelPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);
    }

    /**
     * 地区：编号与名称
     */
    public abstract static class Area {
        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }
    }

    public static class Province extends Area {
        private List<City> cities = new ArrayList<>();

        public List<City> getCities() {
            // A null list reads as empty, so names() and cities() can iterate without a check; the
            // fresh list is not stored, so adding to it changes nothing.
            return cities == null ? new ArrayList<>() : cities;
        }
    }

    public static class City extends Area {
        private List<County> counties = new ArrayList<>();

        public List<County> getCounties() {
            // Same null-as-empty rule as getCities.
            return counties == null ? new ArrayList<>() : counties;
        }
    }

    public static class County extends Area {
    }

    private final List<Province> provinces;
    private OnAddressPickListener listener;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker countyWheel;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps list order, so index i on a wheel is area i in the list it came from.
     */
    private static List<String> names(List<? extends Area> areas) {
        List<String> list = new ArrayList<>();
        for (Area a : areas) list.add(a.getAreaName());
        return list;
    }

    /**
     * Reads provinceWheel, so it must not run before that wheel exists.
     */
    private List<City> cities() {
        return provinces.isEmpty() ? new ArrayList<>() : provinces.get(provinceWheel.getValue()).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        // The city index is clamped to the last city, so a wheel still at index 5 from a longer
        // list reads city 2 when the new province has 3 cities.
        return cities.isEmpty() ? new ArrayList<>() : cities.get(Math.min(cityWheel.getValue(), cities.size() - 1)).getCounties();
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        provinceWheel = makeWheel(names(provinces), 0);
        // cityWheel must exist before counties() reads its value on the next line.
        cityWheel = makeWheel(names(cities()), 0);
        countyWheel = makeWheel(names(counties()), 0);
        provinceWheel.setOnValueChangedListener((p, o, n) -> {
            // The city wheel is refilled first, at index 0, so counties() then reads the new
            // province's first city.
            setItems(cityWheel, names(cities()), 0);
            setItems(countyWheel, names(counties()), 0);
        });
        cityWheel.setOnValueChangedListener((p, o, n) -> setItems(countyWheel, names(counties()), 0));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(provinceWheel, lp);
        layout.addView(cityWheel, new LinearLayout.LayoutParams(lp));
        layout.addView(countyWheel, new LinearLayout.LayoutParams(lp));
        return layout;
    }

    /**
     * 没有下级的地区传 null
     */
    @Override
    protected void onSubmit() {
        // Nothing is reported without a listener or with no provinces; the dialog has already
        // closed by then.
        if (listener == null || provinces.isEmpty()) return;
        String province = provinces.get(provinceWheel.getValue()).getAreaName();
        List<City> cities = cities();
        String city = cities.isEmpty() ? null : cities.get(cityWheel.getValue()).getAreaName();
        List<County> counties = counties();
        String county = counties.isEmpty() ? null : counties.get(countyWheel.getValue()).getAreaName();
        listener.onAddressPicked(province, city, county);
    }
}
