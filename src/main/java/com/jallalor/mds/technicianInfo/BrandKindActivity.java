/*
 * Lets a technician or store pick one to five brands from a server-provided list and posts the
 * chosen names back over EventBus. initData requests the list for the stored tech id, and the
 * presenter's onSuccess converts the beans and hands them to BrandListBinder. The binder sorts the
 * brands by pinyin initial, fills the ListView and side index, and restores the preselection from
 * the "brand_data" extra. List clicks and the restore both write selectedBrands, checkedStates and
 * selectedCount, which the title bar's save action reads to build a comma-separated string. The
 * "brand_flag" extra decides which event type carries the result.
 */
package com.jallalor.mds.technicianInfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.util.AppLog;
import com.jallalor.mds.sdk.pinyin.PinyinHelper;
import com.jallalor.mds.sdk.technicalbean.BrandInfo;
import com.jallalor.mds.sdk.technicalbean.BrandInfoBean;
import com.jallalor.mds.sdk.technicalbean.BrandInfoListBean;
import com.jallalor.mds.sdk.technicalbean.Event;
import com.jallalor.mds.sdk.technicalbean.IMvpView;
import com.jallalor.mds.sdk.technicalbean.MessageEvent;
import com.jallalor.mds.sdk.technicalbean.StoreMessage;
import com.jallalor.mds.sdk.technicalbean.StoreMessageInfo;
import com.jallalor.mds.sdk.technicalbean.TechnicanInfoPresenter;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.view.TitleBar;
import com.lidroid.xutils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class BrandKindActivity extends ActivityBase implements IMvpView, View.OnClickListener {

    /**
     * Maps list position to brand name; unchecking stores "" instead of removing the key, and the
     * save action skips empty names.
     */
    private HashMap<Integer, String> selectedBrands;
    /**
     * Position-to-checked map, handed to BrandKindAdapter through its static setter during the
     * restore.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private String brandFlag;
    /**
     * Number of checked rows, raised and lowered by clicks and raised by the restore; the save
     * action accepts only 1 to 5.
     */
    private int selectedCount;
    private TechnicanInfoPresenter presenter;
    private String[] brandValues;


    private void initData() {

        selectedBrands = new HashMap<>();

        checkedStates = new HashMap<>();

        Bundle bundle = getIntent().getExtras();
        // Without extras this line throws; onCreate's catch prints the exception, and neither the
        // brand request nor the title bar listener is set up.
        brandFlag = bundle.getString("brand_flag");

        String techId = mSharedFileUtils.getTechId();
        // The reply arrives in onSuccess or onError.
        presenter.getBrandList(techId);

        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                onBackPressed();
            }

            @Override
            public void onTitleBarRightViewClickListener() {

                // Both out-of-range cases show the same message; nothing is posted and the screen
                // stays open.
                if (selectedCount > 5) {
                    ToastUtils.showToast(getActivity(), R.string.beyoung_select_brand);
                } else if (selectedCount <= 0) {
                    ToastUtils.showToast(getActivity(), R.string.beyoung_select_brand);
                } else {

                    String brandString = "";

                    // Joins names in the HashMap's iteration order, prefixing each with a comma;
                    // for the names A, empty and C this builds ",A,C".
                    for (Integer seq : selectedBrands.keySet()) {

                        if (!selectedBrands.get(seq).equals("")) {
                            brandString += "," + selectedBrands.get(seq);

                            AppLog.log("brandkind", "==brand="+ selectedBrands.get(seq));
                        }
                    }

                    // Cuts the leading comma, so ",A,C" becomes "A,C".
                    brandString = brandString.substring(1);

                    StoreMessageInfo info = new StoreMessageInfo();
                    info.setMessage(brandString);

                    // Any flag other than "store" or "tech" posts nothing, but the screen still
                    // closes.
                    if (brandFlag.equals("store")) {

                        EventBus.getDefault().post(new StoreMessage(info, Event.STORE_BRAND_KIND_CONFIRM));
                    } else if (brandFlag.equals("tech")) {

                        EventBus.getDefault().post(new MessageEvent(brandString, Event.BRAND_KIND_CONFIRM));
                    }

                    finish();
                    overridePendingTransition(R.anim.anim_slide_in_left,
                            R.anim.anim_slide_out_left);
                }
            }

            @Override
            public void onTitleBarTitleTextClickListener() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        mTitleBar.setTitleText(getString(R.string.editinfo_brand));
        mTitleBar.setLeftIcon(R.drawable.icon_goback);
        mTitleBar.setRightText(R.string.save);
        mLead.setVisibility(View.GONE);

        presenter = new TechnicanInfoPresenter(context, this);

        // Exceptions from initData are printed and swallowed, so the screen still opens.
        try {

            initData();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand_kind;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSuccess(Object result) {

        // Stays null unless result is a BrandInfoListBean; each BrandInfoBean's number becomes the
        // brand id and its name is kept.
        ArrayList<BrandInfo.DataBean> brandList = null;

        if (result instanceof BrandInfoListBean) {

            BrandInfoListBean brands = (BrandInfoListBean) result;

            brandList = new ArrayList<>();

            if (brands != null && brands.getBrands() != null) {

                for (BrandInfoBean brandInfoBean : brands.getBrands()) {

                    BrandInfo.DataBean dataBean = new BrandInfo.DataBean();
                    dataBean.setBrand_id(brandInfoBean.getNumber());
                    dataBean.setName(brandInfoBean.getName());
                    brandList.add(dataBean);
                }
            }
        }

        // A new binder is built each time a result arrives.
        new BrandListBinder(context, brandList).bindView();
    }

    /**
     * 绑定品牌列表
     *
     */
    public class BrandListBinder {

        private ListView listView;
        private ASideBar sideBar;
        private PinyinHelper pinyinHelper;
        /**
         * Brands in sorted display order; list positions and the keys of selectedBrands and
         * checkedStates all refer to this order.
         */
        private ArrayList<BrandSortItem> indexedItems;
        private BrandKindAdapter adapter;
        private ArrayList<BrandInfo.DataBean> brands;
        private Context context;

        public BrandListBinder(Context context,
                               ArrayList<BrandInfo.DataBean> brands) {
            this.context = context;
            this.brands = brands;
        }

        /**
         * Marks every position unchecked, then for each comma-separated name in "brand_data"
         * checks the first row with exactly that name. The checked-state guard keeps a name listed
         * twice from being counted twice. It needs indexedItems already built and sorted, as
         * bindView arranges.
         */
        private void restoreSelection() {

            for (int i = 0; i < indexedItems.size(); i++) {

                checkedStates.put(i, false);
            }


            String values = getIntent().getExtras().getString("brand_data");

            // An empty string leaves every row unchecked and the adapter's states untouched.
            if (!values.equals("")) {

                brandValues = values.split(",");

                for (int i = 0; i < brandValues.length; i++) {

                    for (int j = 0; j < indexedItems.size(); j++) {

                        if (brandValues[i].equals(indexedItems.get(j).getName())) {

                            selectedBrands.put(j, indexedItems.get(j).getName());
                            if (!checkedStates.get(j)) {
                                selectedCount++;
                            }
                            checkedStates.put(j, true);
                            break;
                        }
                    }
                }

                BrandKindAdapter.setCheckedStates(checkedStates);
            }
        }

        /**
         * Gives each brand a sort letter from the upper-cased first letter of its pinyin, or "#"
         * when that letter is not A to Z: pinyin starting with "b" gives "B", and one starting
         * with a digit gives "#". An empty pinyin leaves the sort letter unset.
         */
        private ArrayList<BrandSortItem> buildItems(ArrayList<BrandInfo.DataBean> brands) {
            ArrayList<BrandSortItem> items = new ArrayList<>();
            BrandSortItem indexedItem;
            for (int i = 0; i < brands.size(); i++) {
                indexedItem = new BrandSortItem();
                indexedItem.setName(brands.get(i).getName());
                String pinyin = pinyinHelper.toPinyin(brands.get(i).getName());
                if (!"".equals(pinyin)) {
                    String firstLetter = pinyin.substring(0, 1).toUpperCase();
                    if (firstLetter.matches("[A-Z]")) {
                        indexedItem.setSortLetter(firstLetter.toUpperCase());
                    } else {
                        indexedItem.setSortLetter("#");
                    }
                }
                items.add(indexedItem);
            }
            return items;
        }

        /**
         * The listeners are registered first but read indexedItems and the adapter only when an
         * event fires, after this method has set both; the adapter exists before restoreSelection
         * so the restored states can reach it.
         */
        public void bindView() {
            pinyinHelper = PinyinHelper.getInstance();
            listView = (ListView) findViewById(R.id.list_view);
            sideBar = (ASideBar) findViewById(R.id.side_bar);
            sideBar.setOnSelectIndexItemListener(new ASideBar.OnSelectIndexItemListener() {
                @Override
                public void onSelectIndexItem(String letter, boolean touch) {
                    // Collections.sort is stable, so re-sorting an already sorted list leaves
                    // every row where it was, and the position-keyed selections stay aligned.
                    Collections.sort(indexedItems, new SortLetterComparator());
                    adapter.notifyDataSetChanged();
                    // -1 means no row carries that letter, so the list does not scroll.
                    int position = adapter.getPositionForLetter(letter.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                    // Toggles the row's own checkbox and records the new state, keeping the
                    // adapter's map, selectedBrands and selectedCount in step; the stored name is
                    // the one shown in the row.
                    BrandKindAdapter.ViewHolder viewHolder = (BrandKindAdapter.ViewHolder) view.getTag();
                    viewHolder.checkBox.toggle(); // reverse
                    BrandKindAdapter.getCheckedStates().put(position, viewHolder.checkBox.isChecked());
                    if (viewHolder.checkBox.isChecked()) {

                        selectedBrands.put(position, viewHolder.nameText.getText().toString());
                        selectedCount++;
                    } else {

                        selectedBrands.put(position, "");
                        selectedCount--;
                    }
                }
            });
            indexedItems = buildItems(brands);
            Collections.sort(indexedItems, new SortLetterComparator());
            sideBar.requestLayout();
            AppLog.log("brandkindfragment", "==sorcelist=" + indexedItems.size());

            adapter = new BrandKindAdapter(indexedItems, context);
            listView.setAdapter(adapter);

            restoreSelection();
        }

    }

    @Override
    public void onError(String msg, int code) {
        ToastUtils.showToast(getActivity(), R.string.data_get_failed);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showDialog(context,
                getString(R.string.downloading), true, false, null);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.closeDialog();
    }

}
