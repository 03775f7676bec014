/*
 * Binds each VehicleMenu into a list row showing its name, icon, version label and update label.
 * In caption mode, icons come only from local files under the constructor's root path, and
 * anything missing falls back to the bundled car_auto drawable. Otherwise, two captions take their
 * icon path from StoragePaths.menuPath and fall back to a fixed remote image. Every other entry
 * uses the root path, with a remote URL built from its own path and icon. When a remote image
 * loads, it is written back to the expected local file, so later binds find it on disk.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Adapter for function list
 *
 */
public class FuncListAdapter extends BaseRecyclerAdapter2<VehicleMenu> {
    /**
     * Base icon directory with one trailing separator removed; it stays null if the constructor
     * receives a null path.
     */
    private String rootPath;
    /**
     * Chooses between the caption-mode branch and the per-caption branches in bindViewHolder.
     */
    private boolean useCaptionMode;

    public FuncListAdapter(Context context, List<VehicleMenu> datas, String path, boolean useCaptionMode) {
        super(context, datas, R.layout.specil_func_list_item_view);
        this.useCaptionMode = useCaptionMode;
        if (path == null) return;
        // Strips a single trailing separator, e.g. "/sdcard/menu/" becomes "/sdcard/menu", so that
        // adding File.separator when building icon paths gives no doubled separator.
        if (path.substring(path.length() - 1, path.length()).equals(File.separator)) {
            rootPath = (path.substring(0, path.length() - 1));
        } else {
            rootPath = path;
        }
    }

    @Override
    public void bindViewHolder(final RecyclerViewHolder holder, VehicleMenu vehicleMenu, int position) {
        if (useCaptionMode) {
            // A non-empty caption gets a file icon and a version label; an empty caption gets only
            // the name and the default icon.
            if (!vehicleMenu.getCaption().isEmpty()) {
                // For these two captions, the menu's own caption string table is overwritten with
                // resource strings before the caption is read. This changes the shared VehicleMenu
                // object, not just the row.
                if (TextUtils.equals("安车检测",vehicleMenu.getCaption())||TextUtils.equals("ANCHE",vehicleMenu.getCaption())){
                    vehicleMenu.getCaptionStrTable().setStrChinese(mContext.getString(R.string.str_obd_check_scan_menu_title));
                    vehicleMenu.getCaptionStrTable().setStrEnglish(mContext.getString(R.string.str_obd_check_scan_menu_title_en));
                }
                holder.getTextView(R.id.tvFuncName).setText(vehicleMenu.getCaption());
                // Unlike the non-caption branches, backslashes in the icon name are not converted
                // to the platform separator here.
                String iconPath = rootPath + File.separator + vehicleMenu.getPath() + File.separator + vehicleMenu.getIcon();
                final File iconFile = new File(iconPath);
                // Picasso loads asynchronously, showing car_auto while loading and on failure; a
                // missing file sets car_auto directly with no load.
                if (iconFile.exists()) {
                    Picasso.with(mContext)
                            .load(iconFile)
                            .placeholder(R.drawable.car_auto)
                            .error(R.drawable.car_auto)
                            .into(holder.getImageView(R.id.ivFuncIcon));
                } else {
                    holder.getImageView(R.id.ivFuncIcon).setImageResource(R.drawable.car_auto);
                }
                // A non-empty version is shown as is; otherwise the not-downloaded text is visible
                // only when the menu is marked as a new download.
                if (!TextUtils.isEmpty(vehicleMenu.getVersion())) {
                    holder.getTextView(R.id.tvMenuVersion).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tvMenuVersion).setText(vehicleMenu.getVersion());
                } else {
                    if (vehicleMenu.isNewDownLoad()) {
                        holder.getTextView(R.id.tvMenuVersion).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.tvMenuVersion).setText(mContext.getString(R.string.str_brand_list_undownload));
                    } else {
                        holder.getTextView(R.id.tvMenuVersion).setVisibility(View.GONE);
                        holder.getTextView(R.id.tvMenuVersion).setText(mContext.getString(R.string.str_brand_list_undownload));
                    }
                }
            } else {
                if (TextUtils.equals("安车检测",vehicleMenu.getCaption())||TextUtils.equals("ANCHE",vehicleMenu.getCaption())){
                    vehicleMenu.getCaptionStrTable().setStrChinese(mContext.getString(R.string.str_obd_check_scan_menu_title));
                    vehicleMenu.getCaptionStrTable().setStrEnglish(mContext.getString(R.string.str_obd_check_scan_menu_title));
                }
                holder.getTextView(R.id.tvFuncName).setText(vehicleMenu.getCaption());
                holder.getImageView(R.id.ivFuncIcon).setImageResource(R.drawable.car_auto);
            }
        } else {
            // Matching uses the Chinese entry of the caption string table rather than the
            // displayed caption.
            if ("升级管理".equals(vehicleMenu.getCaptionStrTable().getStrChinese())) {
                holder.getTextView(R.id.tvFuncName).setText(vehicleMenu.getCaption());
                // Rooted at StoragePaths.menuPath instead of rootPath; backslashes in the icon
                // name become the platform separator, e.g. "img\\a.png" becomes "img/a.png" on
                // Android.
                String iconPath = StoragePaths.menuPath + File.separator + vehicleMenu.getPath() + File.separator + vehicleMenu.getIcon().replace("\\", File.separator);
                final File iconFile = new File(iconPath);
                if (iconFile.exists()) {
                    Picasso.with(mContext)
                            .load(iconFile)
                            .placeholder(R.drawable.car_auto)
                            .error(R.drawable.car_auto)
                            .into(holder.getImageView(R.id.ivFuncIcon));
                } else {
                    // Creates the icon's directory first, so the save in the load callback has
                    // somewhere to write.
                    File parentFile = new File(iconFile.getParent());
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    // The same fixed remote image is used whatever icon name the entry carries.
                    String url = AppConfig.functionImageUrl + "PAD/upgrade/upgrade.png";
                    Picasso.with(mContext)
                            .load(url)
                            .placeholder(R.drawable.car_auto)
                            .error(R.drawable.car_auto)
                            .into(holder.getImageView(R.id.ivFuncIcon), new Callback() {
                                @Override
                                public void onSuccess() {
                                    // Reads the loaded bitmap back from the ImageView and saves it
                                    // to the expected local path, so the next bind takes the
                                    // local-file branch. onError writes nothing, so a later bind
                                    // tries the download again.
                                    Bitmap bitmap = ((BitmapDrawable) holder.getImageView(R.id.ivFuncIcon).getDrawable()).getBitmap();
                                    FileUtils.saveBitmap(iconFile, bitmap);
                                }

                                @Override
                                public void onError() {
                                }
                            });
                }
            } else if ("智能识别".equals(vehicleMenu.getCaptionStrTable().getStrChinese())) {
                holder.getTextView(R.id.tvFuncName).setText(vehicleMenu.getCaption());
                String iconPath = StoragePaths.menuPath + File.separator + vehicleMenu.getPath() + File.separator + vehicleMenu.getIcon().replace("\\", File.separator);
                final File iconFile = new File(iconPath);
                if (iconFile.exists()) {
                    Picasso.with(mContext)
                            .load(iconFile)
                            .placeholder(R.drawable.car_auto)
                            .error(R.drawable.car_auto)
                            .into(holder.getImageView(R.id.ivFuncIcon));
                } else {
                    File parentFile = new File(iconFile.getParent());
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    String url = AppConfig.functionImageUrl + "PAD/ZNZD/ZNZD.png";
                    Picasso.with(mContext)
                            .load(url)
                            .placeholder(R.drawable.car_auto)
                            .error(R.drawable.car_auto)
                            .into(holder.getImageView(R.id.ivFuncIcon), new Callback() {
                                @Override
                                public void onSuccess() {
                                    Bitmap bitmap = ((BitmapDrawable) holder.getImageView(R.id.ivFuncIcon).getDrawable()).getBitmap();
                                    FileUtils.saveBitmap(iconFile, bitmap);
                                }

                                @Override
                                public void onError() {
                                }
                            });
                }
            } else {
                // Any exception while building paths or starting loads falls back to the default
                // icon. For example, a null icon name makes replace throw, and the catch sets
                // car_auto.
                try {
                    if (TextUtils.equals("安车检测",vehicleMenu.getCaption())||TextUtils.equals("ANCHE",vehicleMenu.getCaption())){
                        vehicleMenu.getCaptionStrTable().setStrChinese(mContext.getString(R.string.str_obd_check_scan_menu_title));
                        vehicleMenu.getCaptionStrTable().setStrEnglish(mContext.getString(R.string.str_obd_check_scan_menu_title_en));
                    }
                    holder.getTextView(R.id.tvFuncName).setText(vehicleMenu.getCaption());
                    String iconPath = rootPath + File.separator + vehicleMenu.getPath() + File.separator + vehicleMenu.getIcon().replace("\\", File.separator);
                    final File iconFile = new File(iconPath);
                    if (iconFile.exists()) {
                        Picasso.with(mContext)
                                .load(iconFile)
                                .placeholder(R.drawable.car_auto)
                                .error(R.drawable.car_auto)
                                .into(holder.getImageView(R.id.ivFuncIcon));
                    } else {
                        File parentFile = new File(iconFile.getParent());
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        // The remote URL mirrors the local layout under "MOBILE". For example,
                        // path "X" and icon "a\\b.png" give functionImageUrl + "MOBILE/X/a/b.png"
                        // on Android.
                        String url = AppConfig.functionImageUrl + "MOBILE" + File.separator + vehicleMenu.getPath() + File.separator + vehicleMenu.getIcon().replace("\\", File.separator);
                        Picasso.with(mContext)
                                .load(url)
                                .placeholder(R.drawable.car_auto)
                                .error(R.drawable.car_auto)
                                .into(holder.getImageView(R.id.ivFuncIcon), new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        Bitmap bitmap = ((BitmapDrawable) holder.getImageView(R.id.ivFuncIcon).getDrawable()).getBitmap();
                                        FileUtils.saveBitmap(iconFile, bitmap);
                                    }

                                    @Override
                                    public void onError() {
                                    }
                                });
                    }
                } catch (Exception e) {
                    holder.getImageView(R.id.ivFuncIcon).setImageResource(R.drawable.car_auto);
                }
            }
        }
        // Runs after every branch: a new download shows the update text, and in every other case
        // the label is hidden.
        if (vehicleMenu.isNewDownLoad()) {
            holder.getTextView(R.id.tvFunctionPermission).setText(R.string.version_have_update);
            holder.getTextView(R.id.tvFunctionPermission).setVisibility(View.VISIBLE);
        } else if (vehicleMenu.isHavePermission()) {
            holder.getTextView(R.id.tvFunctionPermission).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.tvFunctionPermission).setVisibility(View.GONE);
        }
    }


}
