/*
 * A dialog fragment that shows a fixed set of six pictures as a horizontal thumbnail strip above
 * one large image of the selected entry. onCreateView inflates the layout and hands it to
 * initView, which builds the list and adapter, shows entry 0, registers the click handlers and
 * starts a 30-second countdown. Arrow and thumbnail clicks change currentIndex, and
 * showCurrentPicture then updates the highlighted thumbnail, the large image and the strip's
 * scroll together. The dialog dismisses itself when the countdown ends, when close is clicked, or
 * when the not-found area is clicked, and it reports 0 or 2 to the DismissListener. The countdown
 * is paused and resumed with the fragment's lifecycle.
 */
package com.jallalor.mds.dialog;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallalor.mds.ui.adapter.PictureAdapter;
import com.jallalor.mds.dialog2.BaseDialogFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.scan.bean.FindObdPictureBean;
import com.jallalor.mds.sdk.common.helper.ClickUtils;
import com.jallalor.mds.sdk.widget.DsCountdownProgressbar;

import java.util.ArrayList;
import java.util.List;

public class FindObdPictureDialog extends BaseDialogFragment implements BaseRecyclerAdapter.ItemEventListener, View.OnClickListener {
    private ImageView closeDialog;
    private View rootView;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private LinearLayout layoutNotFindObd;
    /**
     * These labels are public and are read only when createPictureList runs inside initView, so a
     * change affects the entries only if it is made before the view is created.
     */
    public String allLabel = "ALL";
    public String labelA = "A";
    public String labelB = "B";
    public String labelC = "C";
    public String labelD = "D";
    public String labelE = "E";

    /**
     * The same list instance is passed to PictureAdapter, so its order defines the positions used
     * by both currentIndex and the adapter.
     */
    private List<FindObdPictureBean> pictureBeans = new ArrayList<>();
    /**
     * Index into pictureBeans of the picture shown large; the arrow handlers keep it between 0 and
     * size-1, and a thumbnail click sets it to the clicked adapter position.
     */
    private int currentIndex = 0;
    private PictureAdapter adapter;
    private RecyclerView smallPictureRecycler;
    private ImageView bigImageView;
    private DsCountdownProgressbar countdownProgressbar;
    /**
     * Optional callback that receives 0 on timeout or the close button and 2 on the not-found
     * area.
     */
    private DismissListener dismissListener2;

    @SuppressLint("ResourceType")
    private void initView(View view) {
        // Each time the view is built, it starts again at the first entry.
        currentIndex = 0;
        countdownProgressbar = view.findViewById(R.id.btn_jump_over);
        smallPictureRecycler = view.findViewById(R.id.small_picture_recycler);
        bigImageView = view.findViewById(R.id.img_find_obd_big);
        closeDialog = view.findViewById(R.id.image_close);
        leftArrow = view.findViewById(R.id.img_find_obd_left_arrow);
        rightArrow = view.findViewById(R.id.img_find_obd_right_arrow);
        layoutNotFindObd = view.findViewById(R.id.layout_not_find_obd);

        // The list has to be filled before the adapter is created and before showCurrentPicture
        // reads index 0.
        createPictureList();

        adapter = new PictureAdapter(context, pictureBeans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置为水平方向
        smallPictureRecycler.setLayoutManager(linearLayoutManager);
        smallPictureRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves a 15-pixel gap to the right of every thumbnail; item offsets are raw
                // pixels, not dp.
                outRect.right = 15;
            }
        });
        smallPictureRecycler.setAdapter(adapter);
        // The countdown is started last, after the views, the first picture and the listeners are
        // in place.
        showCurrentPicture();
        setListener();
        setupCountdown();
    }


    private void setListener() {
        adapter.setItemEventListener(this);
        closeDialog.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        layoutNotFindObd.setOnClickListener(this);
    }

    /**
     * Reads the layout positions of the first and last attached children. A target outside that
     * range is brought into view with smoothScrollToPosition. A visible target is scrolled so that
     * its left edge lines up with the strip's left edge. For example, with positions 2 to 4
     * visible and a target of 3, the offset is 1, child 1's left edge is at 180 px, and the strip
     * scrolls 180 px horizontally.
     */
    private void scrollToItem(RecyclerView recyclerView, int targetPosition) {
        int firstVisibleItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisibleItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (targetPosition < firstVisibleItem) {
            // 如果目标位置在可见部分的前面，则平滑滚动到目标位置
            recyclerView.smoothScrollToPosition(targetPosition);
        } else if (targetPosition > lastVisibleItem) {
            // 如果目标位置在可见部分的后面，则平滑滚动到目标位置
            recyclerView.smoothScrollToPosition(targetPosition);
        } else {
            // 如果目标位置在可见部分范围内，则按该子View的左侧偏移滚动
            int offset = targetPosition - firstVisibleItem;
            // Guards the child index so getChildAt always refers to an attached view.
            if (offset >= 0 && offset < recyclerView.getChildCount()) {
                View view = recyclerView.getChildAt(offset); // 获取需要滚动到的子View
                int scrollX = view.getLeft(); // 滚动的距离为该子View左侧距离 RecyclerView 左侧的距离
                recyclerView.smoothScrollBy(scrollX, 0); // 滚动到该位置
            }
        }
    }


    /**
     * The order is ALL, then A to E. Each entry holds a label, a thumbnail drawable and a large
     * drawable, so index 0 is the ALL picture shown first.
     */
    private void createPictureList() {
        pictureBeans.add(new FindObdPictureBean(allLabel, R.drawable.icon_ds_find_obd_small_picture_all, R.drawable.icon_ds_dialog_find_obd_all));
        pictureBeans.add(new FindObdPictureBean(labelA, R.drawable.icon_ds_find_obd_small_picture_a, R.drawable.icon_ds_dialog_find_obd_a));
        pictureBeans.add(new FindObdPictureBean(labelB, R.drawable.icon_ds_find_obd_small_picture_b, R.drawable.icon_ds_dialog_find_obd_b));
        pictureBeans.add(new FindObdPictureBean(labelC, R.drawable.icon_ds_find_obd_small_picture_c, R.drawable.icon_ds_dialog_find_obd_c));
        pictureBeans.add(new FindObdPictureBean(labelD, R.drawable.icon_ds_find_obd_samll_picture_d, R.drawable.icon_ds_dialog_find_obd_d));
        pictureBeans.add(new FindObdPictureBean(labelE, R.drawable.icon_ds_find_obd_samll_picture_e, R.drawable.icon_ds_dialog_find_obd_e));
    }


    /**
     * Keeps the adapter highlight, the Glide-loaded large image and the strip position in step for
     * currentIndex.
     */
    private void showCurrentPicture() {
        adapter.setSelectedPosition(currentIndex);
        Glide.with(context).load(pictureBeans.get(currentIndex).getBigPictureId()).into(bigImageView);
        scrollToItem(smallPictureRecycler, currentIndex);
    }

    private void setupCountdown() {
        // 30000 ms gives a 30-second countdown before the dialog closes itself.
        countdownProgressbar.setTimeMillis(30000L);
        countdownProgressbar.setProgressColor(getResources().getColor(R.color.jbt_new_color));
        countdownProgressbar.setOutLineColor(getResources().getColor(com.google.zxing.R.color.white));
        countdownProgressbar.setCircleTextColor(getResources().getColor(R.color.color_3A3A3A));
        countdownProgressbar.startCountdown(0, new DsCountdownProgressbar.CountdownListener() {
            @Override
            public void onProgress(float timeMillis) {
            }

            @Override
            public void onFinish() {
                // A timeout is reported with the same code 0 as the close button.
                if (dismissListener2 != null) {
                    dismissListener2.onDismiss(0);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 1 表示本次点击有效（未被防抖拦截）
        switch (ClickUtils.checkClickInterval(v, 400L)) {
            // Only an accepted click is handled; any other result from checkClickInterval drops
            // the click.
            case 1:
                switch (v.getId()) {
                    case R.id.image_close:
                        if (dismissListener2 != null) {
                            dismissListener2.onDismiss(0);
                        }
                        dismiss();
                        break;
                    case R.id.img_find_obd_left_arrow:
                        // Decrements only above 0, so clicking left on the first picture leaves
                        // index 0 and just redraws it.
                        if (currentIndex > 0 && currentIndex < pictureBeans.size()) {
                            currentIndex--;
                        } else if (currentIndex == 0) {
                            currentIndex = 0;
                        }
                        showCurrentPicture();
                        break;
                    case R.id.img_find_obd_right_arrow:
                        // With six entries, the index stops at 5; clicking right on the last
                        // picture redraws it without moving.
                        if (currentIndex < pictureBeans.size() - 1) {
                            currentIndex++;
                        } else if (currentIndex == pictureBeans.size() - 1) {
                            currentIndex = pictureBeans.size() - 1;
                        }
                        showCurrentPicture();
                        break;
                    // Reports code 2 so the listener can tell this exit apart from close or
                    // timeout (0).
                    case R.id.layout_not_find_obd:
                        if (dismissListener2 != null) {
                            dismissListener2.onDismiss(2);
                        }
                        dismiss();
                        break;
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The attachToRoot argument is taken from getAllowEnterTransitionOverlap().
        rootView = inflater.inflate(R.layout.dialog_ds_find_obd, container, getAllowEnterTransitionOverlap());
        initView(rootView);
        return rootView;
    }

    @Override
    public boolean onItemLongClick(View v, int position) {
        // Returning false leaves long presses on thumbnails unconsumed.
        return false;
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (ClickUtils.checkClickInterval(v, 400L)) {
            case 1:
                // Only a thumbnail click calls reset on the countdown; arrow clicks leave it
                // running.
                countdownProgressbar.reset();
                currentIndex = position;
                showCurrentPicture();
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        countdownProgressbar.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume checks for null, but onPause calls pause directly, so onPause relies on
        // initView having already run.
        if (countdownProgressbar != null) {
            countdownProgressbar.resume();
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setDismissListener(DismissListener dismissListener) {
        dismissListener2 = dismissListener;
    }

}
