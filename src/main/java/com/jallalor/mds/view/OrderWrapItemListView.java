/*
 * Shows one order or shopping-cart entry as a row with an icon, a title, a formatted price and a
 * brand info block. The constructor inflates the layout and binds the views, so a row can be
 * filled as soon as it is created. setOrderData and setData pick the icon, title and price from
 * their source objects and hand that object to brandInfoLayout. Both then call setItemInfo to fill
 * the views.
 */
package com.jallalor.mds.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.combo.bean.ComboDetailResponseVo;
import com.jallalor.mds.sdk.combo.bean.ComboVo;
import com.jallalor.mds.sdk.function.cache.IconCache;
import com.jallalor.mds.sdk.order.OrderDetailVo;
import com.jallalor.mds.sdk.shopcart.ShopCartVo;
import com.jallalor.mds.sdk.callback.MoneyFormatter;

public class OrderWrapItemListView extends RelativeLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView priceView;
    private final ShopCartBrandInfoLayout brandInfoLayout;

    public OrderWrapItemListView(Context context) {
        this(context, null);
    }

    public OrderWrapItemListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderWrapItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.order_wrap_item_list_view, this);
        iconView = findViewById(R.id.iv_order_icon);
        titleView = findViewById(R.id.tv_order_title);
        priceView = findViewById(R.id.tv_order_price);
        brandInfoLayout = findViewById(R.id.ll_order_item_info);
    }

    /**
     * An empty URL shows car_auto directly without Glide. Otherwise the image loads with request
     * options that use car_auto and corners rounded by dimen x8. A failure to start the load is
     * logged, and the title and price are still set.
     */
    private void setItemInfo(String iconUrl, String title, float price) {
        if (TextUtils.isEmpty(iconUrl)) {
            iconView.setImageResource(R.drawable.car_auto);
        } else {
            try {
                Glide.with(OrderWrapItemListView.this).load(iconUrl)
                        .apply(new RequestOptions()
                                .榢纳碋圾蜩薸蓗眭髑(R.drawable.car_auto)
                                .聡藄泹墻濃坃陋饁(R.drawable.car_auto)
                                .袼燖洳踉颒痛閨虏肮跒(new RoundedCorners(getResources()
                                        .getDimensionPixelOffset(R.dimen.x8)))).into(iconView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        titleView.setText(title);
        // The price passes through MoneyFormatter and is then placed into the format_price string
        // resource.
        priceView.setText(getResources()
                .getString(R.string.format_price,
                        MoneyFormatter.format(price)));
        // The brand info style is reset to cl_6c6c6c on every fill.
        brandInfoLayout.setStyle(R.color.cl_6c6c6c);
    }

    public void setOrderData(OrderDetailVo.OrderChildListVo child) {
        // A null child leaves the row unchanged.
        if (child == null) {
            return;
        }
        String iconUrl = child.imgPath;
        // For functionType 1 the icon comes from IconCache by vehicleNum instead of from imgPath.
        if (child.functionType == 1) {
            iconUrl = IconCache.getInstance().getIconPath(child.vehicleNum);
        }
        brandInfoLayout.setOrderData(child);
        setItemInfo(iconUrl, child.name, child.amount);
    }

    public void setData(ShopCartVo shopCartVo) {
        if (shopCartVo == null) {
            return;
        }
        // When neither a set meal nor a function is present, this load is the only update, and the
        // title and price keep their previous text.
        Glide.with(OrderWrapItemListView.this).load(shopCartVo.getIconUrl())
                .apply(new RequestOptions()
                        .榢纳碋圾蜩薸蓗眭髑(R.drawable.car_auto)
                        .聡藄泹墻濃坃陋饁(R.drawable.car_auto)
                        .袼燖洳踉颒痛閨虏肮跒(new RoundedCorners(getResources()
                                .getDimensionPixelOffset(R.dimen.x8)))).into(iconView);

        ComboDetailResponseVo setmealDetail = shopCartVo.setmealDetail;
        // A set meal takes precedence over a function; in both cases the shown price is
        // discountAmount.
        if (setmealDetail != null && setmealDetail.setmeal != null) {
            ComboVo setmeal = shopCartVo.setmealDetail.setmeal;
            setItemInfo(shopCartVo.getIconUrl(), setmeal.title, setmeal.discountAmount);
        } else if (shopCartVo.function != null) {
            ComboVo function = shopCartVo.function;
            setItemInfo(shopCartVo.getIconUrl(), function.title, function.discountAmount);
        }

        // The brand info is filled whichever branch ran.
        brandInfoLayout.setData(shopCartVo);

    }
}
