/*
 * Shows the vehicle menu as a five-column grid, reusing VehicleRightActivity's fields and menu
 * handling with its own layout and adapter. Taps are throttled, clear activeMenu2 and hand the
 * tapped menu and position to handleMenuItem.
 */
package com.jallalor.mds.novel;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.recyclerview.RecyclerViewHolder;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.view.EllipSizeTextView;

public class JiaYuanVehicleRightActivity extends VehicleRightActivity {
    @Override
    public void initView(Bundle savedInstanceState) {
        // Binds this layout's views into the inherited fields that initRecyclerView and the path
        // labels use.
        setContentView(R.layout.activity_vehivle_right);
        menuRecycler = (RecyclerView) findViewById(R.id.rvList);
        ellipTextView = (EllipSizeTextView) findViewById(R.id.tvCbPath);
        mTvSecondPath = (TextView) findViewById(R.id.tvSecondPath);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initRecyclerView() {
        menuRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        menuRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets 10 pixels on every side, so neighbouring items sit 20 pixels
                // apart and the outer items 10 from the recycler edge.
                outRect.left = 10;
                outRect.right = 10;
                outRect.top = 10;
                outRect.bottom = 10;
            }
        });
        BaseRecyclerAdapter<VehicleMenu, RecyclerViewHolder> ab = new VehicleMenuAdapter3(context, displayMenus, dataPath, canLoad);
        menuRecycler.setAdapter(ab);
        ab.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Proceeds only when checkClick returns 1 for the 400 ms window passed in; any
                // other result drops the tap.
                if (ClickUtils.checkClick(getActivity(), 400L) != 1) {
                    return;
                }
                if (activeMenu2 != null) {
                    activeMenu2 = null;
                }
                // displayMenus is the list the adapter was built on, so the position picks the
                // same item the user tapped.
                VehicleMenu menu = displayMenus.get(position);
                handleMenuItem(menu, position);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }
}
