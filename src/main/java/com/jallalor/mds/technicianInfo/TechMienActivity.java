/*
 * Holds five parallel arrays indexed the same way: KEYS, LABELS, paths and imageViews, plus the
 * order of the styleList getters. Each slot is built in code and filled at once from the passed
 * bean. Picking a new image in edit mode replaces that slot's path with a saved local copy and
 * reloads its view. Save gathers only the slots that are filled.
 */
package com.jallalor.mds.technicianInfo;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.jallalor.mds.R;
import com.jallalor.mds.base.ActivityBase;
import com.jallalor.mds.sdk.technicianinformation.bean.TechStyleListBean;
import com.jallalor.mds.view.TitleBar;

/**
 * 技师风采：正面照与四张工作照。从编辑页进入（FROM_EDIT）时可点选相册图片替换，
 * 保存后以 "picInfoList"（JSON，键为 frontView、workPhotoOne~Four）返回
 */
public class TechMienActivity extends ActivityBase {

    public static final String FORM_TYPE = "TechnicianInfoActivity";
    /**
     * Compared with the "form_type" extra. Any other value, or no extras at all, leaves the screen
     * read-only.
     */
    public static final String FROM_EDIT = "EditTechActivity";

    /**
     * The order matters: index i in KEYS matches LABELS[i], paths[i], the i-th getter in onCreate
     * and request code i.
     */
    private static final String[] KEYS = {"frontView", "workPhotoOne", "workPhotoTwo", "workPhotoThree", "workPhotoFour"};
    private static final String[] LABELS = {"正面照", "工作照一", "工作照二", "工作照三", "工作照四"};

    /**
     * Holds either values from the passed bean or local paths of picked copies; a null or empty
     * entry shows no image.
     */
    private final String[] paths = new String[KEYS.length];
    private final ImageView[] imageViews = new ImageView[KEYS.length];
    /**
     * Decides whether slots are tappable, whether the save text is shown, and whether the right
     * title-bar action does anything.
     */
    private boolean editable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitleText("技师风采");
        mTitleBar.setLeftIcon(R.drawable.icon_goback);
        mLead.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // Without extras, or without "styleList", every slot starts empty.
        TechStyleListBean styleList = bundle == null ? null : (TechStyleListBean) bundle.getSerializable("styleList");
        editable = bundle != null && FROM_EDIT.equals(bundle.getString("form_type"));
        if (styleList != null) {
            paths[0] = styleList.getFrontView();
            paths[1] = styleList.getWorkPhotoOne();
            paths[2] = styleList.getWorkPhotoTwo();
            paths[3] = styleList.getWorkPhotoThree();
            paths[4] = styleList.getWorkPhotoFour();
        }
        LinearLayout content = findViewById(R.id.account_form_content);
        int height = (int) (180 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < KEYS.length; i++) {
            TextView label = new TextView(this);
            label.setText(LABELS[i]);
            content.addView(label);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageViews[i] = imageView;
            final int index = i;
            // Click listeners are only attached in edit mode, so tapping in read-only mode does
            // nothing.
            if (editable) {
                imageView.setOnClickListener(v -> startActivityForResult(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), index));
            }
            showImage(i);
        }
        if (editable) {
            mTitleBar.setRightText(R.string.save);
        }
        mTitleBar.setOnTitleBarViewClickListener(new TitleBar.TitleBarViewClickListener() {
            @Override
            public void onTitleBarLeftViewClickListener() {
                onBackPressed();
            }

            @Override
            public void onTitleBarTitleTextClickListener() {
            }

            @Override
            public void onTitleBarRightViewClickListener() {
                // The title-bar listener is set in both modes, so the right action has to check
                // editable again.
                if (editable) {
                    Intent data = new Intent();
                    data.putExtra("picInfoList", buildPicInfo());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /**
     * 只含有图片的键，例如 {"frontView":"a.jpg"}
     */
    String buildPicInfo() {
        // Empty slots are left out. For example, if only slots 0 and 2 are filled, the result is
        // {"frontView":…,"workPhotoTwo":…}, and with nothing filled it is "{}".
        JsonObject json = new JsonObject();
        for (int i = 0; i < KEYS.length; i++) {
            if (!TextUtils.isEmpty(paths[i])) {
                json.addProperty(KEYS[i], paths[i]);
            }
        }
        return json.toString();
    }

    private void showImage(int index) {
        if (!TextUtils.isEmpty(paths[index])) {
            Glide.with(this).load(paths[index]).into(imageViews[index]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode >= 0 && requestCode < KEYS.length) {
            // The saved copy is named after the slot's key, for example "workPhotoOne" for request
            // code 1.
            String path = PickedImages.save(this, data.getData(), KEYS[requestCode]);
            if (path != null) {
                paths[requestCode] = path;
                showImage(requestCode);
            }
        }
    }
}
