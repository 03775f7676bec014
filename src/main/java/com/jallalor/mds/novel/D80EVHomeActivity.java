/*
 * Adds a separate "NewEnergy" tile to the pad home screen. After the parent reloads vehicle
 * groups, the group of type "NewEnergy" is obtained through removeGroupByType on vehicleGroups and
 * shown in its own view. Clicking that view passes it to onGroupClicked. Its icon is read from a
 * local file under StoragePaths.menuPath, or fetched with Glide from AppConfig.padImageUrl and
 * saved to that file on success. spanCount is 4, and getSpanSizeForItem picks each item's span
 * from the adapter's item count.
 */
package com.jallalor.mds.novel;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.callback.UrlHelper;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.xml.model.VehicleGroup;

import java.io.File;

public class D80EVHomeActivity extends PadHomeActivity {

    private VehicleGroup vehicleGroup2;
    private TextView tvNewEnergyText;
    private ImageView ivNewEnergyIcon;
    private View viewNewEnergy;

    /**
     * The local path mirrors the remote one: type X and icon a\b.png give menuPath/X/a/b.png,
     * because backslashes become the platform separator.
     */
    private void loadGroupIcon(VehicleGroup vehicleGroup, ImageView icon, TextView text) {
        if (vehicleGroup == null) {
            return;
        }

        try {
            text.setText(vehicleGroup.getDisplayStr());
            String localImagePath = StoragePaths.menuPath + File.separator + vehicleGroup.getType()
                    + File.separator + vehicleGroup.getIcon().replace("\\", File.separator);
            File localImageFile = new File(localImagePath);
            if (localImageFile.exists()) {
                // 图片已存在
                Glide.with(this)
                        .load(localImageFile)
                        .into(icon);
            } else {
                // 图片不存在，加载
                File parentDir = new File(localImageFile.getParent());
                // The folder is created before the download so saveBitmap in the callback can
                // write into it.
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }

                String imageUrl = UrlHelper.formatUrl(AppConfig.padImageUrl + File.separator + vehicleGroup.getType()
                        + File.separator + vehicleGroup.getIcon().replace("\\", File.separator));
                Glide.with(this)
                        .load(imageUrl)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                icon.setImageResource(R.drawable.car_auto);
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                icon.setImageDrawable(resource);
                                Bitmap bitmap = FileUtils.drawableToBitmap(resource);
                                FileUtils.saveBitmap(localImageFile, bitmap);
                            }
                        });
            }
        } catch (Exception e) {
            icon.setImageResource(R.drawable.car_auto);
        }
    }

    private void initNewEnergyViews() {
        ivNewEnergyIcon = findViewById(R.id.ivNewEnergyIcon);
        tvNewEnergyText = findViewById(R.id.tvNewEnergyText);
        viewNewEnergy = findViewById(R.id.viewNewEnergy);
        viewNewEnergy.setOnClickListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_d80_ev_home);
        spanCount = 4;
        initRecyclerView();
        initNewEnergyViews();
    }

    @Override
    public void onClick(View v) {
        // super handles the parent's own views first; this class only adds the new-energy view.
        super.onClick(v);
        if (v.getId() == R.id.viewNewEnergy) {
            onGroupClicked(vehicleGroup2);
        }
    }

    @Override
    protected void reloadVehicleGroups() {
        super.reloadVehicleGroups();

        // Runs after super so the lookup sees the freshly reloaded vehicleGroups.
        vehicleGroup2 = removeGroupByType(vehicleGroups, "NewEnergy");
        loadGroupIcon(vehicleGroup2, ivNewEnergyIcon, tvNewEnergyText);
    }

    @Override
    protected int getSpanSizeForItem(int position) {
        // With 2 or fewer items each spans 4 (one per row at spanCount 4). With 3 or more each
        // spans 2, e.g. 5 items fill rows of 2, 2 and 1.
        return adapter.getItemCount() <= 2 ? 4 : 2;
    }
}
