/*
 * Lets the user add a vehicle, or edit a bound one when the launch extras carry status 200, by
 * choosing a brand, plate, mileage and buy date. initData reads the extras, creates the presenter
 * and, in edit mode, fills the form from the passed bean. The brand comes back from
 * CbzVehicleSelectActivity under request code 400, and the date comes from a picker fragment. On
 * commit the date text becomes a millisecond string, sent through presenter.bindVehicle when
 * editing or presenter.commit when adding. The presenter reports back through
 * onBindVehicleSuccess, which closes the screen or offers to bind a VCI.
 */
package com.jallalor.mds.cbz;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallalor.mds.base.BaseActivity;
import com.jallalor.mds.cbz.mvp.BindVehiclePresenter;
import com.jallalor.mds.cbz.mvp.BindVehicleView;
import com.jallalor.mds.dialog.DatePickerDialogFragment;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.httpbean.BindVehicleBean;
import com.jallalor.mds.sdk.httpbean.CarInfoBeanRsp;
import com.jallalor.mds.sdk.httpbean.VehicleBean;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.callback.CarPlateUtils;
import com.jallalor.mds.sdk.common.AppConfig;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.twoHand.carplate.CarPlate;
import com.jallalor.mds.dialog2.DialogHelper5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.tools.ant.util.DateUtils;

public class CbzBindVehicleActivity extends BaseActivity implements BindVehicleView {

    private CarPlate carPlate;
    private String plateNum;
    private Date selectedDate;
    private TextView brandText, buyDateText;
    private EditText mileageEdit;//里程
    /**
     * 200 selects edit mode in initData, onClick and onBindVehicleSuccess, and any other value
     * means add. It is static and is overwritten by each initData; getInt gives 0 when the extra
     * is absent, which falls into add mode.
     */
    public static int vehicleStatus = 100;
    /**
     * In edit mode this bean supplies the prefilled values, and the same object is changed and
     * sent on commit.
     */
    private BindVehicleBean bindVehicleBean;
    private BindVehiclePresenter presenter;
    /**
     * Stays null until a brand is picked or edit mode rebuilds it, and commit stops with a toast
     * while it is null.
     */
    private VehicleBean selectedVehicle;
    /**
     * Defaults to "" when the extra is missing, and it is sent only on the add path.
     */
    private String vciNumber;

    /**
     * Starts as "" so the field is never null before commit reads the plate view.
     */
    public CbzBindVehicleActivity() {
        plateNum = "";
    }

    /**
     * Seeds the picker with the current time under the "date_picker" key; the chosen date reaches
     * the label only through updateBuyDate.
     */
    private void showDatePickerDialog() {
        long time = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH:MM");
        selectedDate = new Date(time);
        DatePickerDialogFragment datePicker = new DatePickerDialogFragment();
        Bundle data = new Bundle();

        data.putSerializable("date_picker", selectedDate);
        datePicker.setArguments(data);

        datePicker.setDateListener((date) -> {
            updateBuyDate(date);
        });
        datePicker.show(getSupportFragmentManager(), "date_picker");
    }

    /**
     * onClick parses this label back with the pattern "yyyy年MM月dd日", so the two patterns must
     * agree, or the parse fails and no buy time is sent.
     */
    private void updateBuyDate(Date date) {
        SimpleDateFormat sdf2 = new SimpleDateFormat(getString(R.string.str_date_format));
        buyDateText.setText(sdf2.format(date));
    }

    @Override
    public void initData() {
        findViewById(R.id.ll_select_vehicle).setOnClickListener(this);
        findViewById(R.id.ll_select_time).setOnClickListener(this);
        findViewById(R.id.rt_bind_commit).setOnClickListener(this);
        carPlate = (CarPlate) findViewById(R.id.carPlate);
        buyDateText = (TextView) findViewById(R.id.tv_buy_date_time);
        mileageEdit = (EditText) findViewById(R.id.et_mileage);
        brandText = (TextView) findViewById(R.id.tv_car_brand);

        // The launching intent must carry extras: the bean, the status and, optionally, the VCI
        // number.
        Bundle extras = getIntent().getExtras();
        bindVehicleBean = extras.getParcelable("BindVehicleBean");
        vehicleStatus = extras.getInt("vehicle_status");
        vciNumber = extras.getString("vci_number", "");
        presenter = new BindVehiclePresenter(this, this);

        // Tapping the plate opens its input and hides the mileage cursor. Typed text is not
        // tracked here; commit reads it once through getPlateNum.
        carPlate.setOnclickPlate(new CarPlate.OnclickPlate() {
            @Override
            public void showPlate(boolean isOnshowing) {
                CarPlateUtils.setupPlateInput(carPlate);
                mileageEdit.setCursorVisible(false);
            }

            @Override
            public void getPlateContent(String plateText) {

            }
        });
        // Touching mileage restores its cursor and closes the plate input. Returning false lets
        // the EditText still take focus and open its keyboard.
        mileageEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mileageEdit.setCursorVisible(true);
                    carPlate.dismiss();
                }
                return false;
            }
        });


        if (vehicleStatus == 200) {
            //编辑车辆
            carPlate.setCurrentData(bindVehicleBean.getCarNum());
            brandText.setText(bindVehicleBean.getBrandName());
            mileageEdit.setText(bindVehicleBean.getKilometers());
            if (!TextUtils.isEmpty(bindVehicleBean.getBuyTime())) {
                // The stored buy time is a millisecond string to which 86,400,000 ms (one day) is
                // added before formatting. For example, 1600000000000 becomes 1600086400000. A
                // value that is not numeric makes parseLong throw.
                long l = Long.parseLong(bindVehicleBean.getBuyTime()) + 24 * 3600 * 1000;
                buyDateText.setText(DateUtils.format(l, "yyyy年MM月dd日"));
            }
            // Only the brand id is restored, which is all the edit path reads at commit; the label
            // shows the bean's brand name instead.
            selectedVehicle = new VehicleBean();
            selectedVehicle.setId(bindVehicleBean.getBrandId());
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_vehicle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. If the selector returns no data, the exception is caught
        // and printed, so the previous brand and label stay.
        switch (requestCode) {
            //选择车型
            case 400:
                try {
                    selectedVehicle = GsonUtils.fromJson(data.getStringExtra("VehicleBean"), VehicleBean.class);
                    brandText.setText(selectedVehicle.getNameByLanguage(AppConfig.languageId));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String datestr = null;
        switch (v.getId()) {
            case R.id.ll_select_vehicle:
                Intent intent = new Intent(this, CbzVehicleSelectActivity.class);
                startActivityForResult(intent, 400);
                break;
            case R.id.ll_select_time:
                showDatePickerDialog();
                break;
            // A brand is required before anything is sent; the plate, mileage and date may be
            // empty.
            case R.id.rt_bind_commit:
                if (selectedVehicle == null) {
                    ToastUtils.showToast(this, getResources().getString(R.string.maintain_case_detail_brand_choose_title));
                    return;
                }
                plateNum = carPlate.getPlateNum();
                // The label is parsed in the device time zone to midnight milliseconds, so
                // "2020年01月05日" becomes that day's epoch millis as a string. An empty label or a
                // failed parse leaves datestr null.
                if (!TextUtils.isEmpty(buyDateText.getText().toString())) {
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
                    try {
                        datestr = sdf2.parse(buyDateText.getText().toString()).getTime() + "";
                    } catch (Exception e) {
                        datestr = null;
                    }
                }
                // Editing changes the passed bean and sends it whole. Adding sends the fields one
                // by one, plus the VCI number and the vehicle type.
                if (vehicleStatus == 200) {
                    bindVehicleBean.setBrandId(selectedVehicle.getId());
                    bindVehicleBean.setKilometers(mileageEdit.getText().toString());
                    bindVehicleBean.setCarNum(plateNum);
                    bindVehicleBean.setBuyTime(datestr);
                    presenter.bindVehicle(bindVehicleBean);
                } else {
                    presenter.commit(selectedVehicle.getId(), plateNum, mileageEdit.getText().toString(), datestr, vciNumber, selectedVehicle.getType());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set again on every resume.
        mTitleView.setTitle(getString(R.string.str_add_car), 0);
    }

    @Override
    public void showBindVehicleList(int total, List<BindVehicleBean> userCars) {

    }

    @Override
    public void showVehicles(List<VehicleBean> vehicles) {

    }

    @Override
    public void showCarInfoList(List<CarInfoBeanRsp.CarInfoBean> carInfoBeans) {

    }

    /**
     * The presenter calls this after a successful request. An edit just toasts and closes; an add
     * offers VCI binding only when the returned vehicle has no VCI.
     */
    @Override
    public void onBindVehicleSuccess(BindVehicleBean vehicle) {

        if (vehicleStatus == 200) {
            //编辑车辆
            ToastUtils.showToast(this, "修改成功");
            finish();
        } else {
            ToastUtils.showToast(this, getString(R.string.str_bind_vehicle_success));
            if (TextUtils.isEmpty(vehicle.getVci())) {
                showContinueBindDialog(vehicle);
            } else {
                finish();
            }
        }

    }

    @Override
    public void showToastMessage(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public Dialog getHttpRequestProgress() {
        // No progress dialog is provided, and the empty callbacks around it show nothing for
        // errors.
        return null;
    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showRequestError(String message) {

    }


    /**
     * 询问是否继续绑定 VCI
     */
    public void showContinueBindDialog(final BindVehicleBean bean) {
        // The dialog cannot be cancelled by back or an outside tap, so one of its two buttons must
        // close it, and both then finish this activity. The positive button also hands the bound
        // vehicle to CbzBindVciActivity under "BindVehicleBean".
        DialogHelper5.ConfirmDialogBuilder builder = new DialogHelper5.ConfirmDialogBuilder(context);
        builder.setTitle(getResources().getString(R.string.str_alert_info_caption));
        builder.setMessage(context.getString(R.string.str_bind_vci_now));
        builder.setPositiveButton(context.getString(R.string.str_continue_bind_cbz), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), CbzBindVciActivity.class);
                Bundle extras = new Bundle();
                extras.putParcelable("BindVehicleBean", bean);
                intent.putExtras(extras);
                startActivity(intent);
                finish();
            }
        });

        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        questionDlg = builder.create();
        questionDlg.setOwnerActivity(getActivity());
        questionDlg.setCancelable(false);
        questionDlg.setCanceledOnTouchOutside(false);
        questionDlg.show();
    }
}
