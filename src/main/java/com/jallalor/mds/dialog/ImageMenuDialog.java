/*
 * Passes the menu's children and an image path to VehicleMenuDialog, and reports a pick as that
 * child's position in menu.getChilds(). indexOf returns the first equal child, or -1 for an item
 * not found in that list.
 */
package com.jallalor.mds.dialog;

import android.content.Context;

import com.jallalor.mds.sdk.a0.b.MenuCallback;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

/**
 * 图片菜单：以图标列出菜单的子项，选中后按子项序号回调
 */
public class ImageMenuDialog extends VehicleMenuDialog {

    public ImageMenuDialog(Context context, final VehicleMenu menu, String imagePath, final MenuCallback callback) {
        super(context, menu.getChilds(), imagePath, new VehicleDialogHelper() {
            @Override
            public void onMenuSelected(VehicleMenu selected) {
                // 取消时不回调
                if (selected != null) {
                    callback.onMenuClick(menu, menu.getChilds().indexOf(selected));
                }
            }
        });
    }
}
