/*
 * Binds VehicleMenu entries into a brand list: each row shows a caption, an icon, a sort-letter
 * index header, a version label and an update marker. Icons come from a file under rootPath built
 * from the item's path and icon name; when that file is missing the icon is fetched from a URL and
 * saved back to that file on success. The index header shows a letter only on the first row of
 * each run of equal sort letters. As a SectionIndexer it maps a letter to the first matching
 * position and a position to its letter's char code, reading the same list the base adapter holds.
 */
package com.jallalor.mds.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SectionIndexer;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter2;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.xml.model.StrTable;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class VehicleMenuAdapter2 extends BaseRecyclerAdapter2<VehicleMenu> implements SectionIndexer {

    /**
     * Same list object handed to the base adapter; used for looking at the previous row and for
     * section lookups.
     */
    private List<VehicleMenu> menus;
    private String rootPath;
    private Context context;
    /**
     * When true, no row shows its index letter.
     */
    private boolean isDefault = false;
    private boolean showIcon = false;
    private boolean newStyle = false;

    /**
     * @param rootPath     品牌图片根目录
     * @param increaseFlag true 使用 bg_brand_list_item_new 背景
     */
    public VehicleMenuAdapter2(Context context, List<VehicleMenu> list, String rootPath, int res, boolean showIcon, boolean increaseFlag) {
        super(context, list, res);
        menus = list;
        this.context = context;
        this.rootPath = rootPath;
        this.showIcon = showIcon;
        this.newStyle = increaseFlag;
        LayoutInflater.from(context);
        // Drops the last four characters, e.g. "/sdcard/brand/All/" becomes "/sdcard/brand/"; this
        // assumes the path ends with "All/".
        if (this.rootPath != null && this.rootPath.contains("All/")) {
            this.rootPath = this.rootPath.substring(0, this.rootPath.length() - 4);
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void bindViewHolder(final RecyclerViewHolder holder, final VehicleMenu item, final int position) {
        // INVISIBLE keeps the empty item's space in the grid, so the other rows keep their
        // positions.
        if(item.isEmpty()){
            holder.getView(R.id.rlItem).setVisibility(View.INVISIBLE);
        }else{
            holder.getView(R.id.rlItem).setVisibility(View.VISIBLE);
        }
        if (newStyle) {
            holder.getView(R.id.rlItem).setBackground(context.getResources().getDrawable(R.drawable.bg_brand_list_item_new));
        } else {
            holder.getView(R.id.rlItem).setBackground(context.getResources().getDrawable(R.drawable.novel_home_list_item_bg));
        }
        // A caption matching either the Chinese or the English name is replaced by a StrTable
        // built from string resources, so the displayed name comes from those resources.
        if(TextUtils.equals("安车检测",item.getCaption())|| TextUtils.equals("ANCHE",item.getCaption())){
            StrTable strTable=new StrTable();
            strTable.setStrEnglish(context.getString(R.string.str_obd_check_scan_menu_title_en));
            strTable.setStrChinese(context.getString(R.string.str_obd_check_scan_menu_title));
            item.setCaptionStrTable(strTable);
        }
        String dialogName = item.getDisplayStr();
        // The suffix is three characters, so e.g. a name ending in "新能源" loses exactly that suffix
        // and nothing more.
        if (dialogName.endsWith("新能源")) {
            dialogName = dialogName.substring(0, dialogName.length() - 3);
        }
        holder.getTextView(R.id.tvCBName).setText(dialogName);
        // With showIcon set and AppConfig.languageId not equal to the simplified Chinese id, every
        // row shows the shared brand_bg image instead of its own icon.
        if (showIcon && AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            holder.getImageView(R.id.ivCBMenu).setVisibility(View.VISIBLE);
            Picasso.with(context).load(R.drawable.brand_bg).placeholder(R.drawable.brand_bg).into(holder.getImageView(R.id.ivCBMenu));
        } else {

            holder.getImageView(R.id.ivCBMenu).setVisibility(View.VISIBLE);
            // With a null rootPath no icon is loaded, so the view keeps whatever the recycled
            // holder last showed.
            if (rootPath != null) {
                // Backslashes in the icon name become slashes, e.g. rootPath "/r/", path "Audi"
                // and icon "img\a.png" give "/r/Audi/img/a.png".
                String path = rootPath + item.getPath() + "/" + item.getIcon().replace("\\", "/");
                final File iconFile = new File(path);
                if (iconFile.exists()) {
                    Picasso.with(context).load(iconFile).placeholder(R.drawable.car_auto).error(R.drawable.car_auto).into(holder.getImageView(R.id.ivCBMenu));
                } else {
                    // The item's directory is created first so the bitmap saved after a download
                    // has a folder to go into.
                    File file = new File(rootPath + item.getPath());
                    if (!file.exists() || !file.isDirectory()) {
                        file.mkdirs();
                    }
                    // 本地没有图标时从网络加载，成功后保存到本地
                    String cpath = (!TextUtils.isEmpty(item.getIcon()) && item.getIcon().length() > 5 && item.getIcon().startsWith("http")) ? item.getIcon() : AppConfig.brandImageUrl + item.getIcon();
                    // An icon longer than five characters that starts with "http" is used as the
                    // URL itself; any other icon name is appended to AppConfig.brandImageUrl.
                    Picasso.with(context).load(cpath).placeholder(R.drawable.car_auto).error(R.drawable.car_auto).into(holder.getImageView(R.id.ivCBMenu), new Callback() {
                        @Override
                        public void onSuccess() {
                            // The loaded bitmap is read back from the image view and written to
                            // iconFile, so the next bind takes the local file branch.
                            Bitmap bitmap = ((BitmapDrawable) holder.getImageView(R.id.ivCBMenu).getDrawable()).getBitmap();
                            FileUtils.saveBitmap(iconFile, bitmap);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }
        }
        // A row repeats its previous row's sort letter, e.g. letters A, A, B give a blank header
        // at position 1 and "B" at position 2; blank headers are hidden outside simplified Chinese
        // and kept as empty space in it.
        if (isDefault || (position > 0 && item.getSortLetter().equals(menus.get(position - 1).getSortLetter()))) {
            holder.getTextView(R.id.tvCBIndex).setText("");
            if (AppConfig.languageId != AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
                holder.getTextView(R.id.tvCBIndex).setVisibility(View.GONE);
            } else {
                holder.getTextView(R.id.tvCBIndex).setVisibility(View.VISIBLE);
            }
        } else {
            holder.getTextView(R.id.tvCBIndex).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tvCBIndex).setText(item.getSortLetter());
        }
        // Reset on each bind because recycled holders may still show values from another row.
        holder.getTextView(R.id.tvNoPermission).setVisibility(View.GONE);
        holder.getTextView(R.id.tvNoPermission).setText("");
        holder.getTextView(R.id.tvCBVersion).setVisibility(View.VISIBLE);
        String version = item.getVersion();
        // LifeCycle 0 marks a test build: test_version is appended to the version, or used alone
        // when the version is empty; for other values an empty version shows the not-downloaded
        // text.
        if (item.getLifeCycle() == 0) {
            if (TextUtils.isEmpty(version)) {
                version = context.getString(R.string.test_version);
            } else {
                version += context.getString(R.string.test_version);
            }
            holder.getTextView(R.id.tvCBVersion).setText(version);
        } else {
            if (TextUtils.isEmpty(version))
                holder.getTextView(R.id.tvCBVersion).setText(R.string.str_brand_list_undownload);
            else
                holder.getTextView(R.id.tvCBVersion).setText(version);
        }
        // For lifeCycle 0 the version already holds the test_version text here, so the
        // new-download flag decides the marker.
        if (item.isNewDownLoad() && !TextUtils.isEmpty(version)) {
            holder.getImageView(R.id.ivCBMenuNew).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tvHaveUpdate).setVisibility(View.VISIBLE);
            holder.getTextView(R.id.tvHaveUpdate).setText(context.getString(R.string.version_have_update));
        } else {
            holder.getImageView(R.id.ivCBMenuNew).setVisibility(View.GONE);
            holder.getTextView(R.id.tvHaveUpdate).setVisibility(View.GONE);
        }
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = menus.get(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort char as stored, without upper-casing.
        return menus.get(position).getSortLetter().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Stores the path as given; the "All/" trimming done in the constructor is not applied here.
     */
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setSelection(int i) {

    }
}
