package com.jallalor.mds.novel;

import android.os.Message;

import com.jallalor.mds.base.AnalyseActivity;
import com.jallalor.mds.dialog.VehicleDialogHelper;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.account.view.VciRegisterView;
import com.jallalor.mds.sdk.base.WeakRefHandler;
import com.jallalor.mds.sdk.common.helper.ToastUtils;
import com.jallalor.mds.sdk.config.callback.BaseFragmentInterface;
import com.jallalor.mds.sdk.config.callback.IVciConfigCallback;
import com.jallalor.mds.sdk.config.loader.AnalysePresenter;
import com.jallalor.mds.sdk.crypto.DeviceState;
import com.jallalor.mds.sdk.dialog.DialogCallback;
import com.jallalor.mds.sdk.dialog.DialogHelper;
import com.jallalor.mds.sdk.callback2.PermissionCallback;
import com.jallalor.mds.sdk.scan.presenter.IReadVinInfoCallback;
import com.jallalor.mds.sdk.update.VciUpdater;
import com.jallalor.mds.sdk.update.firmware.BaseCallback;
import com.jallalor.mds.sdk.vehicledata.DataResultListener;
import com.jallalor.mds.sdk.view.MenuView;
import com.jallalor.mds.sdk.widget.LoadingDialog;
import com.jallalor.mds.sdk.xml.model.AppDemoBin;
import com.jallalor.mds.sdk.xml.model.VehicleMenu;
import com.jallalor.mds.view.popup.ViewPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class VehicleRightActivity extends AnalyseActivity implements MenuView, RightMenuListener, ScanActiveInfo, BaseFragmentInterface, IVciConfigCallback,
		DialogHelper, BaseCallback, IReadVinInfoCallback, DataResultListener, DialogCallback,
		VciRegisterView, VehicleDialogHelper, ViewPopupWindow.PopupCallback, PermissionCallback
{
	private AnalysePresenter presenter;
	private List<AppDemoBin> appDemoBinList;
	private boolean forceRefresh = false;
	/**
	 * Static, so it is shared by every instance of this activity. It is only cleared after the
	 * last demo bin is written.
	 */
	private static boolean firstLoad = true;

	protected ArrayList<VehicleMenu> menuHistory = new ArrayList<>();

	private static class MessageHandler extends WeakRefHandler<VehicleRightActivity>
	{
		private final VehicleRightActivity activity;

		MessageHandler(VehicleRightActivity thisActivity)
		{
			super(thisActivity);
			activity = getRef();
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 15: // write timed out
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_time_out));
					break;
				}

				// Codes 0 and 239 are handled the same, as a successful write.
				case 0: // app demo bin written
				case 239:
				{
					LoadingDialog.dismiss();
					// Each success message writes the next bin while any remain. Only once the
					// list is empty does analysis start and firstLoad get cleared.
					if (activity.appDemoBinList.size() > 0)
					{
						ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_app_demo_bin_success));
						activity.writeNextBin();
					}
					else
					{
						firstLoad = false;
						activity.startAnalyse();
					}
					break;
				}

				case 5:
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_temp_file_failure));
					break;
				}

				case 7:
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_error));
					break;
				}

				case 13: // VCI restarted
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.restart_vci_success));
					break;
				}

				// Unlike the other cases, the loading dialog is not dismissed here, so progress
				// text keeps showing while the next bin is written or analysis starts.
				case 17: // temp file written
				{
					if (activity.appDemoBinList.size() > 0)
					{
						activity.showMessage(activity.getString(R.string.write_temp_file_success));
						activity.writeNextBin();
					}
					else
					{
						firstLoad = false;
						activity.showMessage(activity.getString(R.string.write_temp_file_success));
						activity.startAnalyse();
					}
					break;
				}

				case 9:
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_temp_file_failure));
					break;
				}

				case 10:
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.write_bin_file_not_found));
					break;
				}

				case 11:
				{
					LoadingDialog.dismiss();
					ToastUtils.showToast(activity.getActivity(), activity.getString(R.string.bluetooth_disconnected));
					break;
				}
				case 10000: // write progress
				{
					DeviceState deviceState = (DeviceState) msg.obj;
					if (deviceState.getStatus() == 0)
					{
						activity.showMessage(deviceState.getSn());
					}
					else
					{
						// Status acts as the total and count as the amount done, so 30 of 120
						// shows 25%. Integer division truncates, and a status of 0 is handled
						// above to avoid dividing by zero.
						int i = deviceState.getCount() * 100 / deviceState.getStatus();
						activity.showMessage(activity.context.getResources().getString(R.string.ecu_brush_write_finish_schedule) + i + "%");
					}
					break;
				}
				case 1122: // dispatch history menu
				{
					activity.dispatchMenuList(activity.menuHistory);
					break;
				}
				case 1124:
				{
					activity.handleActiveNote();
					break;
				}
				case 1123: // VCI update check finished
				{
					LoadingDialog.dismiss();
					String message = "";
					message += "VCI_CHECK_UPDATE_FINISH: ";
					message += "VciUpdate.getInstance().isUpdating():" + VciUpdater.getInstance().isUpdating();

					// If an update is still running when the check reports finished, the VCI is
					// treated as failed to initialise, and onUpdateFinished is not called.
					if (VciUpdater.getInstance().isUpdating())
					{
						ToastUtils.showToastRes(activity.getActivity(), R.string.vci_init_failed);
					}
					else
					{
						activity.onUpdateFinished();
					}
					break;
				}
				// Any unlisted code only dismisses the loading dialog.
				default:
				{
					LoadingDialog.dismiss();
					break;
				}
			}
		}
	}
}
