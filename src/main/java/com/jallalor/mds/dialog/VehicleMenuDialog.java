/*
 * Lists VehicleMenu entries in a vertical RecyclerView through a BatteryCheckAdapter and returns
 * the chosen entry when the dialog closes. A tap stores the entry and dismisses the dialog. The
 * dismiss listener then passes selectedMenu to the VehicleDialogHelper, so closing without a tap
 * passes null. A long press opens JBTImagePreviewActivity with the entry's icon path under
 * baseImagePath, preferring an English variant when the language is not simplified Chinese.
 */
package com.jallalor.mds.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.JBTImagePreviewActivity;
import com.jallalor.mds.adapter.BatteryCheckAdapter;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.DialogLayoutHelper;
import com.jallalor.mds.sdk.model.AppLanguage;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;

import java.io.File;
import java.util.List;

public class VehicleMenuDialog extends Dialog implements BaseRecyclerAdapter.ItemEventListener {

    private VehicleDialogHelper selectListener; //选择车系监听
    private RecyclerView recyclerView;
    private View rootView;
    private Context context;
    private List<VehicleMenu> menus;
    private BatteryCheckAdapter adapter;
    /**
     * The initial 15 is replaced with 5 in initView before any item is laid out. The decoration
     * reads this field each time it computes offsets.
     */
    private int itemSpacing = 15;
    private String baseImagePath;
    private VehicleMenu selectedMenu;

    public VehicleMenuDialog(final Context context, List<VehicleMenu> menus, String baseImagePath,
                             VehicleDialogHelper selectListener) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.menus = menus;
        this.selectListener = selectListener;
        this.baseImagePath = baseImagePath;
        // Built from the same list that onItemClick and onItemLongClick index into, so adapter
        // positions map directly to menus.
        adapter = new BatteryCheckAdapter(context, menus, baseImagePath);
        adapter.setItemEventListener(this);
    }
    
    /**
     * 初始化界面控件
     */
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.battery_check_interface_dailog,
                null);
        
        setContentView(rootView);
        recyclerView = rootView.findViewById(R.id.rvCheckInterface);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        itemSpacing = 5;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                    @NonNull RecyclerView.State state) {
                // Five pixels on every side means adjacent items end up 10 pixels apart.
                outRect.left = itemSpacing;
                outRect.right = itemSpacing;
                outRect.top = itemSpacing;
                outRect.bottom = itemSpacing;
            }
        });
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double screenPercentWidth = 0.96;
        double screenPercentHeight;

        // Width is always 96% of the screen. Height is 56% for zero or one entry and 80% for two
        // or more.
        if (menus.size() <= 1) {
            screenPercentHeight = 0.56;
        } else {
            screenPercentHeight = 0.8;
        }
        DialogLayoutHelper.applySize(this, context, screenPercentWidth, screenPercentHeight);
        // A back press also dismisses the dialog, so the dismiss listener runs with whatever
        // selectedMenu holds, which is null if nothing was tapped.
        setCancelable(true);
        getWindow().getAttributes().dimAmount = 0.2f;
        // Builds and sets the content view after the window size and dim have been applied.
        initView();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, so selectListener must be non-null; it comes from the
                // constructor.
                selectListener.onMenuSelected(selectedMenu);
            }
        });
    }
    
    @Override
    public void onItemClick(View view, int position) {
        // Stored before dismiss() so the dismiss listener sees the chosen entry.
        selectedMenu = menus.get(position);
        VehicleMenuDialog.this.dismiss();
    }
    
    @Override
    public boolean onItemLongClick(View view, int position) {
        //检测界面长按预览图片
        String[] iconParts = menus.get(position).getIcon().replace("\\", File.separator).split(File.separator);
        // The icon path uses backslashes, which are converted to the platform separator before
        // splitting. The English variant uses only the first two segments.
        String url;
        // When AppConfig.languageId equals the simplified Chinese language id, the icon path is
        // used as is.
        if (AppConfig.languageId == AppLanguage.CHINESE_SIMPLE.getLanguageId()) {
            url = baseImagePath  + File.separator + menus.get(position).getIcon().replace("\\", File.separator
            );
        } else {
            // "cars\a.png" tries base/carsEN/a.png and, if that file is missing, falls back to
            // base/cars/a.png. An icon with no separator skips the English variant.
            url = iconParts.length > 1 ? baseImagePath + File.separator + iconParts[0] + "EN" + File.separator + iconParts[1] : "";
            File file = new File(url);
            if (!file.exists()) {
                url = baseImagePath + File.separator + menus.get(position).getIcon().replace("\\", File.separator);
            }
        }
        // The path is passed under the "imagePath" extra; in the simplified Chinese branch the
        // file is not checked for existence.
        Intent intent = new Intent(context, JBTImagePreviewActivity.class);
        intent.putExtra("imagePath", url);
        context.startActivity(intent);
        return false;
    }
}
