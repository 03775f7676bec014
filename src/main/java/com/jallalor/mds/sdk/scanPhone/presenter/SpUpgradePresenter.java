/*
 * Runs the brand lookup for the progress view in two steps. It requests the brand record first and
 * asks for the program path only after that succeeds. Each result goes through its mapper, and the
 * view is then shown the values held in the two static fields. A failure at either step goes to
 * showResourceError.
 */
package com.jallalor.mds.sdk.scanPhone.presenter;

import com.jallalor.mds.sdk.scanPhone.bean.DiagnoseBrand;
import com.jallalor.mds.sdk.scanPhone.bean.DiagnosePathBrandDto;
import com.jallalor.mds.sdk.scanPhone.model.SpUpgradeModel;

/**
 * 品牌资源：先取品牌资源信息，再取其诊断程序路径，最近一次结果保存在静态字段供下载使用
 */
public class SpUpgradePresenter {
    /**
     * Static and volatile, so the latest values are shared across presenter instances and visible
     * to any thread that reads them.
     */
    private static volatile DiagnoseBrand currentBrand;
    private static volatile DiagnosePathBrandDto currentPath;
    private final ISpProgressView view;
    private final SpUpgradeModel model;

    public SpUpgradePresenter(ISpProgressView view) {
        this.view = view;
        this.model = new SpUpgradeModel(view.getViewLifecycleOwner());
    }

    public static void handleDiagnoseBrand(DiagnoseBrand brand) {
        currentBrand = brand;
    }

    public static void handleDiagnosePathBrandDto(DiagnosePathBrandDto dto) {
        currentPath = dto;
    }

    public static DiagnoseBrand getCurrentBrand() {
        return currentBrand;
    }

    public static DiagnosePathBrandDto getCurrentPath() {
        return currentPath;
    }

    public void loadResourceBrandInfo(String brand) {
        model.loadBrand(brand, b -> {
            DiagnoseBrandMapper.INSTANCE.apply(b);
            // Issued only from the brand success callback, so a failed brand request means no path
            // request.
            model.loadBrandPath(brand, p -> {
                DiagnosePathBrandDtoMapper.INSTANCE.apply(p);
                // Shows the static fields, not b and p directly, so the view gets whatever those
                // fields hold at this point.
                view.showResourceBrandInfo(currentBrand, currentPath);
            }, e -> view.showResourceError(e.getMessage()));
        }, e -> view.showResourceError(e.getMessage()));
    }
}
