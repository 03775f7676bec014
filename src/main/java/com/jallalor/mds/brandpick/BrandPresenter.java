/*
 * Builds the brand-picker list for the view and fetches brands, series and models from the API.
 * displayBrands is one flat list: a header row of type 1 followed by the saved used brands, then a
 * header row of type 2 followed by brand rows, which come either from the brand request or from
 * preferences. Used and unused brand lists are kept in preferences as Gson JSON under two keys,
 * read by the load methods and written by the save methods. Requests share one params map and
 * report progress through onStatus, and the view reads results through the getters after
 * notifyDataChanged.
 */
package com.jallalor.mds.brandpick;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jallalor.mds.maintaincase.model.BrandType;
import com.jallalor.mds.sdk.common.api.ApiClient;
import com.jallalor.mds.sdk.common.base.BasePresenter;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.repairdata.model.BaseBrand;
import com.jallalor.mds.sdk.repairdata.model.ChooseBrandResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseSeriesResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseVehicleResponse;
import com.jallalor.mds.sdk.common.view.IChooseBrandView;
import com.jallalor.mds.sdk.common.utils.PreferenceUtils;

import net.rx.RxObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrandPresenter extends BasePresenter<IChooseBrandView> {
    /**
     * Cap on usedBrands checked by insertBrand, which refuses when the list already holds exactly
     * this many.
     */
    private int maxCount = 6;
    /**
     * allBrands holds only the server brand rows of the last response, which saveUnusedBrands
     * persists; usedBrands holds the rows shown under the first header.
     */
    private List<BrandType> displayBrands, usedBrands, allBrands;
    /**
     * When true, handleBrandResponse does not add the second header row.
     */
    private boolean refreshing = false;
    /**
     * series and models stay null until setRefreshing runs, so it must be called before a series
     * or model response arrives.
     */
    private List<BrandType> series;
    private List<BrandType> models;
    /**
     * One map is reused by every request; each request clears it first so keys such as number from
     * an earlier call don't carry over.
     */
    private HashMap<String, Object> params;


    public BrandPresenter(IChooseBrandView view) {
        super(view);
        params = new HashMap<>();
        displayBrands = new ArrayList<>();
        usedBrands = new ArrayList<>();
        allBrands = new ArrayList<>();
    }

    /**
     * Used brands appear at once from preferences; the rest arrive later, when the brand request
     * returns and handleBrandResponse appends them.
     */
    public void loadData() {
        loadUsedBrands();
        requestBrands();
    }

    //加载常用品牌
    private void loadUsedBrands() {
        //加载常用品牌
        BrandType brandType = new BrandType();
        BaseBrand brand = new BaseBrand();
        brand.setName("常用品牌");
        brandType.setBrand(brand);
        brandType.setType(1);
        // The header is added even when nothing is saved.
        displayBrands.add(brandType);
        String used_brands = PreferenceUtils.getString("usedCommonBrand", "");
        if (!TextUtils.isEmpty(used_brands)) {
            // A non-empty value must be a JSON array of BrandType; with two saved entries,
            // displayBrands ends with the header at 0 and the brands at 1 and 2.
            List<BrandType> list = (List<BrandType>) GsonUtils.fromJson(used_brands, new TypeToken<List<BrandType>>() {
            }.getType());
            //插入到常用品牌标题之后
            displayBrands.addAll(1, list);
            usedBrands.addAll(list);
        }
        view.notifyDataChanged();
    }

    /**
     * Rebuilds the second section from the list saved by saveUnusedBrands without a network call,
     * appending after whatever displayBrands already holds.
     */
    private void loadUnusedBrands() {
        BrandType brandType = new BrandType();
        BaseBrand brand = new BaseBrand();
        brand.setName("其他品牌");
        brandType.setBrand(brand);
        brandType.setType(2);
        displayBrands.add(brandType);

        //加载非常用品牌
        String unused_brands = PreferenceUtils.getString("UnUsedCommonBrand", "");
        if (!TextUtils.isEmpty(unused_brands)) {
            List<BrandType> list = (List<BrandType>) GsonUtils.fromJson(unused_brands, new TypeToken<List<BrandType>>() {
            }.getType());
            displayBrands.addAll(list);
        }
        view.notifyDataChanged();
    }

    /**
     * Status 11 is sent whether the call fails or succeeds; nothing else is reported on error.
     */
    public void requestBrands() {
        params.clear();
        params.put("method", "ims.vehicle.brand.get");
        addSubscribe(ApiClient.getApiService()
                        .getVehicleBrands(params),
                new RxObserver.ResponseCallback() {
                    @Override
                    public void onError(Throwable e) {
                        view.onStatus(11);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast assumes the brand call emits a ChooseBrandResponse.
                        handleBrandResponse((ChooseBrandResponse) o);
                        view.onStatus(11);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Example: after two used brands, a response of three brands appends the header at 3 and brand
     * rows at 4, 5 and 6. A null response or null brand list leaves everything unchanged and skips
     * saving.
     */
    private void handleBrandResponse(ChooseBrandResponse response) {
        if (response != null) {
            List<BaseBrand> brands = response.getBrands();
            if (brands == null) return;
            int size = brands.size();
            // allBrands is rebuilt on each response, while displayBrands is only appended to.
            allBrands.clear();
            if (!refreshing) {
                BrandType brandType = new BrandType();
                BaseBrand brand = new BaseBrand();
                brand.setName("其他品牌");
                brandType.setBrand(brand);
                brandType.setType(2);
                displayBrands.add(brandType);
            }
            for (int i = 0; i < size; i++) {
                BrandType brandType = new BrandType();
                brandType.setBrand(brands.get(i));
                // Server brands get type 4, which sets them apart from the header types 1 and 2.
                brandType.setType(4);
                displayBrands.add(brandType);
                allBrands.add(brandType);
            }
            view.notifyDataChanged();
            //保存未使用的品牌
            saveUnusedBrands();
        }
    }

    /**
     * 加载列表
     */
    public void loadBrandLists() {
        // The used section must load first so its header sits ahead of the second header.
        loadUsedBrands();
        loadUnusedBrands();
    }

    /**
     * An index at or past the end is ignored; only usedBrands changes, so removeDisplayBrand is
     * needed to drop the row from the shown list.
     */
    public void removeUsedBrand(int position) {
        if (usedBrands != null && usedBrands.size() > position) {
            usedBrands.remove(position);
        }
    }

    public void removeDisplayBrand(int position) {
        if (displayBrands != null && displayBrands.size() > position) {
            displayBrands.remove(position);
        }
    }

    /**
     * 保存未使用到的品牌
     */
    public void saveUnusedBrands() {
        // Overwrites the stored list with the brands from the latest response.
        PreferenceUtils.putString("UnUsedCommonBrand",
                GsonUtils.toJsonStr(allBrands));
    }

    /**
     * Duplicates are found by brand name and reported as status 0; a full list is reported as
     * status 2. On success only displayBrands gains the row at position, so callers add it to
     * usedBrands separately, for example with addUsedBrand. The name check needs a non-null brand
     * and name on every entry and on the argument.
     */
    public boolean insertBrand(int position, BrandType brand) {
        if (brand == null) return false;
        if (usedBrands != null) {
            int size = usedBrands.size();
            for (int i = 0; i < size; i++) {
                if (usedBrands.get(i).getBrand().getName().equals(brand.getBrand().getName())) {
                    view.onStatus(0);
                    return false;
                }
            }
            if (size == maxCount) {
                view.onStatus(2);
                return false;
            }

            if (displayBrands != null) {
                displayBrands.add(position, brand);
                return true;
            }
        }
        return false;
    }

    /**
     * 保存常用品牌
     */
    public void saveUsedBrands() {
        // Writes under the key loadUsedBrands reads, so changes from the insert and remove calls
        // survive only after this runs.
        PreferenceUtils.putString("usedCommonBrand",
                GsonUtils.toJsonStr(usedBrands));

    }

    /**
     * Status 10 is sent before the call and 11 after it ends either way.
     */
    public void requestModels(String brand) {
        view.onStatus(10);
        params.clear();
        params.put("method", "ims.vehicle.model.get");
        params.put("number", brand);
        addSubscribe(ApiClient.getApiService()
                        .getVehicleModels(params),
                new RxObserver.ResponseCallback() {
                    @Override
                    public void onError(Throwable e) {
                        view.onStatus(11);
                    }

                    @Override
                    public void onNext(Object o) {
                        ChooseVehicleResponse response = (ChooseVehicleResponse) o;
                        if (response != null) {
                            // Only result 10000 fills models; 24001 shows the server message, and
                            // any other result changes nothing but the status. getResult must not
                            // be null here.
                            if (response.getResult().equals("10000")) {
                                handleModelResponse(response);
                            } else if (response.getResult().equals("24001")) {
                                view.showMessage(response.getMessage());
                            }
                        }
                        view.onStatus(11);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Same flow as requestModels, but the response is handled without checking a result code.
     */
    public void requestSeries(String brand) {
        view.onStatus(10);
        params.clear();
        params.put("method", "ims.vehicle.series.get");
        params.put("number", brand);
        addSubscribe(ApiClient.getApiService()
                        .getVehicleSeries(params),
                new RxObserver.ResponseCallback() {
                    @Override
                    public void onError(Throwable e) {
                        view.onStatus(11);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSeriesResponse((ChooseSeriesResponse) o);
                        view.onStatus(11);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handleSeriesResponse(ChooseSeriesResponse response) {
        if (response != null) {
            List<BaseBrand> seriess = response.getSeriess();
            if (seriess == null) return;
            // Entries are replaced in the same list object, so a list returned earlier by
            // getSeries sees the new rows.
            series.clear();
            int size = seriess.size();
            for (int i = 0; i < size; i++) {
                BrandType brandType = new BrandType();
                brandType.setBrand(seriess.get(i));
                series.add(brandType);
            }
            view.notifyDataChanged();
        }
    }


    private void handleModelResponse(ChooseVehicleResponse response) {
        if (response != null) {
            List<BaseBrand> models = response.getModels();
            if (models == null) return;
            // this.models is the field, shadowed inside this method by the local list from the
            // response.
            this.models.clear();
            int size = models.size();
            for (int i = 0; i < size; i++) {
                BrandType brandType = new BrandType();
                brandType.setBrand(models.get(i));
                this.models.add(brandType);
            }
            view.notifyDataChanged();
        }
    }


    /**
     * Duplicates are judged by BrandType.equals, unlike the name check in insertBrand;
     * displayBrands is not touched.
     */
    public void addUsedBrand(BrandType item) {
        if (usedBrands != null) {
            if (!usedBrands.contains(item)) {
                usedBrands.add(item);
            }
        }
    }

    /**
     * Also replaces series and models with new empty lists, so lists obtained earlier from the
     * getters no longer receive updates.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        series = new ArrayList<>();
        models = new ArrayList<>();
    }

    public List<BrandType> getSeries() {
        return series;
    }

    public List<BrandType> getModels() {
        return models;
    }

    /**
     * Returns the field itself, not a copy, so the view sees every later change made here.
     */
    public List<BrandType> getDisplayBrands() {
        return displayBrands;
    }
}
