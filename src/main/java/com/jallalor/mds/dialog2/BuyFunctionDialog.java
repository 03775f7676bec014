/*
 * Bottom-anchored purchase dialog for one function: it shows the name, discounted price,
 * struck-through original price, description and icon, and reports "add to cart" or "buy now" taps
 * to a listener. newInstance packs the function, menu path and free-open flag into arguments, and
 * onCreate unpacks them and derives basePath. onViewCreated fills the views and loads the icon
 * from a local file when it exists. Otherwise it downloads the icon from a URL built on
 * AppConfig.functionImageUrl and saves the bitmap to that local file. In free-open mode the prices
 * are hidden and both buttons get different labels.
 */
package com.jallalor.mds.dialog2;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.StoragePaths;
import com.jallalor.mds.sdk.function.FunctionVo;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class BuyFunctionDialog extends DialogFragment {
    private TextView nameView, priceView, srcPriceView, descView;
    private ImageView iconView;
    private TextView addCartView,buyNowView;

    private FunctionVo function;
    private String menuXmlPath;
    private OnFunctionItemClickListener listener;
    /**
     * Set from the "isFreeOpen" argument; getBoolean yields false when the key is absent.
     */
    private boolean freeOpen=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        final Bundle bd = getArguments();

        if (bd != null) {
            function = bd.getParcelable("function");
            menuXmlPath = bd.getString("menuXmlPath");
            freeOpen=bd.getBoolean("isFreeOpen");
            // Removes the last four characters when the path contains "All/", so "/m/All/" becomes
            // "/m/"; any other path, including null, is used unchanged.
            if(menuXmlPath!=null&&menuXmlPath.contains("All/")){
                basePath=menuXmlPath.substring(0, menuXmlPath.length()-4);
            }else {
                basePath=menuXmlPath;
            }

        }
    }
    /**
     * Prefix for the local icon file path; it stays null when no arguments were supplied.
     */
    private String basePath;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 获取自定义View的布局文件
        return inflater.inflate(R.layout.dialog_eobd_buy_function, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Skips window setup while the fragment is detached from an activity.
            if (getActivity() == null) return;
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // 设置弹窗在底部
            dialog.setCanceledOnTouchOutside(true);
            // A transparent window background lets the layout's own background define the visible
            // shape.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = width;
            p.height = height;
            // With full width, wrap-content height and bottom gravity, the dialog sits on the
            // screen's bottom edge like a sheet.
            p.gravity = Gravity.BOTTOM;

            dialog.getWindow().setAttributes(p);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        srcPriceView = (TextView) view.findViewById(R.id.tv_src_price);
        descView = (TextView) view.findViewById(R.id.tv_menu_brand_info);
        addCartView = (TextView) view.findViewById(R.id.tv_add_shop_cart);
        buyNowView = (TextView) view.findViewById(R.id.tv_buy_now);

        addCartView.setOnClickListener(v -> onAddToCartClick(v));
        buyNowView.setOnClickListener(v -> onBuyNowClick(v));

        // function comes from the arguments and is dereferenced without a null check, so a bundle
        // without "function" fails here.
        if (freeOpen){
            nameView.setText(function.name);
            priceView.setVisibility(View.GONE);
            srcPriceView.setVisibility(View.GONE);
            descView.setText(function.description);
            addCartView.setText(R.string.think_again);
            buyNowView.setText(R.string.free_open);
            buyNowView.setBackground(getResources().getDrawable(R.drawable.bg_free_open_now));
        }else {
            nameView.setText(function.name);
            priceView.setText(getString(R.string.format_price, function.discountAmount));
            // Draws the original price with a strike-through so the discounted price reads as the
            // current one.
            srcPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            srcPriceView.setText(getString(R.string.format_price, function.amount));
            descView.setText(function.description);
        }


        // Assigned only in the download branch, where the URL is built.
        final String imageUrl;
        // With no menu path the icon keeps whatever the layout sets.
        if (menuXmlPath != null) {
            // Backslashes in the icon name become forward slashes, so "img\\a.png" under path
            // "/f1" gives basePath + "/f1/img/a.png".
            String iconPath = basePath + function.path + "/" + function.icon.replace("\\", "/");
            File fe = new File(iconPath);
            if(fe.exists()){
                Picasso.with(getContext()).load(fe).placeholder(R.drawable.car_auto).error(R.drawable.car_auto).into(iconView);
            }else {
                // Creates the folder under menuXmlPath (not basePath) before the download.
                File file = new File(menuXmlPath + function.path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Strips the StoragePaths.menuPath prefix from basePath to get the relative part
                // of the URL; with menuPath "/m/" and basePath "/m/x/" this yields "x/". basePath
                // must be at least as long as that prefix.
                String sub = basePath.substring(StoragePaths.menuPath.length(), basePath.length());
                imageUrl = sub + function.path + "/" + function.icon.replace("\\", "/");

                // Both caches are bypassed, so every open that reaches this branch fetches from
                // the network.
                Picasso.with(getContext())
                        .load(AppConfig.functionImageUrl + imageUrl)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.car_auto)
                        .error(R.drawable.car_auto)
                        .into(iconView, new Callback() {
                            @Override
                            public void onSuccess() {
                                // Writes the loaded bitmap to the same local path checked above,
                                // so later opens take the file branch.
                                Bitmap newBitmap = ((BitmapDrawable) iconView.getDrawable()).getBitmap();
                                FileUtils.saveBitmap(fe, newBitmap);
                            }

                            // Download failures are ignored; Picasso already shows the error
                            // drawable.
                            @Override
                            public void onError() {

                            }
                        });
            }

        }
    }

    private void onAddToCartClick(View v) {
        if (listener != null) {
            listener.onAddToCart(function);
        }
    }
    private void onBuyNowClick(View v) {
        if (listener != null) {
            listener.onBuyNow(function);
        }
    }

    /**
     * The listener lives only in this field, not in the arguments, so it must be set again after
     * the fragment is recreated.
     */
    public void setOnOptITemClickListener(OnFunctionItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnFunctionItemClickListener {
        void onBuyNow(FunctionVo function);
        void onAddToCart(FunctionVo function);
    }

    /**
     * Convenience overload with free-open mode off.
     */
    public static BuyFunctionDialog newInstance(FunctionVo function, String menuXmlPath) {
        return newInstance(function, menuXmlPath, false);
    }

    public static BuyFunctionDialog newInstance( FunctionVo function,String menuXmlPath, boolean freeOpen) {
        BuyFunctionDialog dialog = new BuyFunctionDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("function", function);
        bundle.putString("menuXmlPath", menuXmlPath);
        bundle.putBoolean("isFreeOpen", freeOpen);
        dialog.setArguments(bundle);
        return dialog;
    }

}
