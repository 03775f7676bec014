/*
 * Runs a diagnostic screen built from a serialized UiShowData passed in the launching intent: rows
 * of text labels, one row of function buttons, and a table of live data-stream values. initView
 * reads the intent, splits the row groups into labelRows and dataItems, then builds the
 * data-stream table and its DiagnosisRequest from the function found among those rows.
 * handleResult then receives messages and dispatches on their type: type 0 renames labels or
 * buttons, type 1 enables or disables buttons, and type 2 fills in values. Every message ends with
 * both list adapters being refreshed.
 */
package com.jallalor.mds.novel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.mds.activity.diagnosis.MDSListDlgNew;
import com.jallalor.mds.adapter.DataStreamAdapter3;
import com.jallalor.mds.dialog2.ImageDialog;
import com.jallalor.mds.hjgc.R;
import com.jallalor.mds.sdk.model.DataStreamInfo;
import com.jallalor.mds.sdk.protocol.DataFrame;
import com.jallalor.mds.sdk.protocol.DiagnosisRequest;
import com.jallalor.mds.sdk.protocol.FrameItem;
import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ItemRegistry;
import com.jallalor.mds.sdk.ui.model.ControlBase;
import com.jallalor.mds.sdk.ui.model.ControlGroup;
import com.jallalor.mds.sdk.ui.model.TextAreaControl;
import com.jallalor.mds.sdk.ui.model.DataStreamInfo2;
import com.jallalor.mds.sdk.ui.model.RowGroup;
import com.jallalor.mds.sdk.ui.model.FunctionButton;
import com.jallalor.mds.sdk.ui.model.SelectionState;
import com.jallalor.mds.sdk.cache.DatabaseManager;
import com.jallalor.mds.sdk.menu.datastream.DataStreamFunction;
import com.jallalor.mds.sdk.utils.datastream.DataStreamItemUtil;
import com.jallalor.mds.sdk.callback.AttributeParser;
import com.jallalor.mds.sdk.recyclerview.BaseRecyclerAdapter;
import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.utils.UiHelper;
import com.jallalor.mds.view.EllipSizeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;

public class ShowAcDataActivity extends MDSListDlgNew {
	private static final String logTag = ShowAcDataActivity.class.getSimpleName();

	/**
	 * Index 0 always holds the header row, so lookups of real data streams start at 1.
	 */
	protected List<DataStreamInfo> dataStreamInfos;
	private DataStreamAdapter3 infoAdapter;
	private GroupedMenuAdapter rowAdapter;
	private FunctionButtonAdapter dataStreamAdapter;
	private RecyclerView dataStreamRecyclerView;
	private View vinLayout;
	private TextView vehicleInfoView;
	private RecyclerView labelRecyclerView;
	private RecyclerView btRecyclerView;
	private EllipSizeTextView cbPathView;
	private UiShowData showData;
	/**
	 * One entry per displayed label row; its index (0 title, 1 two-column pair, 2 single cell) is
	 * set by buildLabelRows and selects the row's look in GroupedMenuAdapter.
	 */
	private List<SelectionState> labelRows = new ArrayList<>();
	/**
	 * Function buttons taken from the last row group; they are captioned and enabled by ID and
	 * clicked by grid position.
	 */
	private List<FunctionButton> dataItems = new ArrayList<>();

	/**
	 * Set by buildLabelRows; if no row supplies it, initDataStreamList builds only the header and
	 * infoAdapter stays null.
	 */
	private DataStreamInfo2 currentFunction = null;

	/**
	 * The image name is relative to the diagnosis program folder read from the intent.
	 */
	private void showPicDialog(FunctionButton item){
		String imagePath = mDiagnosisProgramPath + File.separator + item.getImage();
		ImageDialog imageDialog = new ImageDialog(this,imagePath,item.getNote());
		imageDialog.show();
	}

	/**
	 * Within each row the secondary control is checked before the primary, and the first match
	 * wins. False tells the caller to try the buttons instead.
	 */
	private boolean updateItemCaption(String id, String caption) {
		for (int i = 0; i < labelRows.size(); i++) {
			if (labelRows.get(i).getSecondaryControl() != null && labelRows.get(i).getSecondaryControl().getID().equals(id)) {
				labelRows.get(i).getSecondaryControl().setCaption(caption);
				return true;
			}else if (labelRows.get(i).getPrimaryControl() != null && labelRows.get(i).getPrimaryControl().getID().equals(id)){
				labelRows.get(i).getPrimaryControl().setCaption(caption);
				return true;
			}
		}
		return false;
	}

	/**
	 * Every group except the last becomes a label row, and the last group supplies the buttons.
	 * For example, with 3 groups, groups 0 and 1 are labels and group 2 holds the buttons. An
	 * empty list throws at the final get, and a single group yields buttons only.
	 */
	private void buildLabelRows(List<RowGroup> rowGroups) {
		for (int i = 0; i < rowGroups.size() - 1; i++) {
			RowGroup rowGroup = rowGroups.get(i);
			SelectionState selectionState = new SelectionState();
			// 设置控件
			List columnInfos = rowGroup.getColumnInfoList();
			// A single-column row is kept as a title only when it is the first group, otherwise as
			// a data cell. Text areas without an ID are dropped.
			if (columnInfos.size() == 1) {
				// 只有一个控件
				ControlGroup controlGroup = (ControlGroup) columnInfos.get(0);
				ControlBase control = (ControlBase) controlGroup.getVectorCtrl().get(0);
				if (control instanceof TextAreaControl && !TextUtils.isEmpty(control.getID())) {
					// 字符串
					if (i == 0) {
						// 第一行，标题
						selectionState.setIndex(0);
						selectionState.setPrimaryControl((TextAreaControl) control);
						labelRows.add(selectionState);
					} else {
						// 数据单元
						selectionState.setIndex(2);
						selectionState.setPrimaryControl((TextAreaControl) control);
						labelRows.add(selectionState);
					}
				} else if (control.getCtrlType() == 4) {
					currentFunction = (DataStreamInfo2) control;
				}
			} else if (columnInfos.size() == 2) {
				// 有两个控件
				ControlGroup controlGroupLeft = (ControlGroup) columnInfos.get(0);
				ControlBase controlLeft = (ControlBase) controlGroupLeft.getVectorCtrl().get(0);
				ControlGroup controlGroupRight = (ControlGroup) columnInfos.get(1);
				ControlBase controlRight = (ControlBase) controlGroupRight.getVectorCtrl().get(0);
				// A two-column row is shown only if both sides are text areas with IDs; any other
				// pair is dropped.
				if (controlLeft instanceof TextAreaControl && !TextUtils.isEmpty(controlLeft.getID())
						&& controlRight instanceof TextAreaControl && !TextUtils.isEmpty(controlRight.getID())) {
					selectionState.setIndex(1);
					selectionState.setPrimaryControl((TextAreaControl)controlLeft);
					selectionState.setSecondaryControl((TextAreaControl)controlRight);
					labelRows.add(selectionState);
				}
			}
		}

		// 数据项
		RowGroup dataRowGroup = rowGroups.get(rowGroups.size() - 1);
		// Unlike the label rows, every control in every column is scanned here, not just the
		// first.
		for (int j = 0; j < dataRowGroup.getColumnInfoList().size(); j++) {
			ControlGroup controlGroup = (ControlGroup) dataRowGroup.getColumnInfoList().get(j);
			for (int k = 0; k < controlGroup.getVectorCtrl().size(); k++) {
				ControlBase controlBase = (ControlBase) controlGroup.getVectorCtrl().get(k);
				if (controlBase instanceof FunctionButton && !TextUtils.isEmpty(controlBase.getID())) {
					dataItems.add((FunctionButton) controlBase);
				}
			}
		}
	}

	/**
	 * Only the first button with this ID is renamed.
	 */
	private boolean updateDataItemCaption(String id, String caption) {
		for (int i = 0; i < dataItems.size(); i++) {
			if (id.equals(dataItems.get(i).getID())) {
				dataItems.get(i).setCaption(caption);
				return true;
			}
		}
		return false;
	}

	private void initDataStreamList(){
		dataStreamInfos = new ArrayList<>();

		DataStreamInfo dataStreamTitle = new DataStreamInfo();
		dataStreamTitle.setStrID(getString(R.string.str_header_serial_number));
		dataStreamTitle.setStrGroup(getString(R.string.str_header_group_id));
		dataStreamTitle.setStrCaption(getString(R.string.str_header_datastream_name));
		dataStreamTitle.setStrValue(getString(R.string.str_header_value));
		dataStreamTitle.setValueRange(getString(R.string.str_header_value_range));
		dataStreamTitle.setStrUnit(getResources().getString(R.string.str_header_value_unit));
		dataStreamTitle.setStrMaxValue(getString(R.string.str_header_max));
		dataStreamInfos.add(dataStreamTitle);

		// Without a data-stream function no request is built and no adapter is attached.
		if (currentFunction != null){
			functionUnit = FunctionList.GetFunctionUnitById(currentFunction.getFunctionID());

			String id = currentFunction.getDataStreamID();
			// The function lists its data-stream IDs as one comma-separated string.
			String[] strIDArray = id.split(",");

			Map<String, DataStreamGroup> groups;

			// When the database is not ready the cached group map is used; otherwise the groups
			// are loaded fresh and written back to that cache.
			if (!DatabaseManager.getInstance().isReady()){
				groups = FunctionList.getMapDataStreamGroup();
			}else {
				DataStreamFunction dataStreamFunction = new DataStreamFunction(null);
				dataStreamFunction.open(true);
				groups = dataStreamFunction.loadDataStreamGroups(null, false, false);
				FunctionList.setMapDataStreamGroup(groups);
			}


			diagnosisRequest = new DiagnosisRequest();
			diagnosisRequest.setType(2);
			diagnosisRequest.setLabel(currentFunction.getUIDataBufferLabel());
			Vector<String> value = new Vector<>();
			for (int n = 0; n < strIDArray.length; n++) {
				// 不足四位时补零
				if (strIDArray[n].length() == 1) {
					strIDArray[n] = "000" + strIDArray[n];
				} else if (strIDArray[n].length() == 2) {
					strIDArray[n] = "00" + strIDArray[n];
				} else if (strIDArray[n].length() == 3) {
					strIDArray[n] = "0" + strIDArray[n];
				}

				DataStream data = DataStreamItemUtil.DataStreamLookup(groups, strIDArray[n]);
				if (data != null) {
					String logMessage = "initViewTwo: DataStream  data.getCaption:" + data.getCaption() + " strIDArray[n]" + strIDArray[n];
					DataStreamInfo info = new DataStreamInfo();
					info.setStrID(strIDArray[n]);
					info.setStrCaption(data.getCaption());
					info.setStrUnit(data.getUnit());
					info.setStrMaxValue(data.getMaxValue());
					info.setStrMinValue(data.getMinValue());
					// The shown number is the position in the original ID list, so IDs that are
					// not found leave gaps. For "1,99,3" with 99 unknown, the rows are numbered 1
					// and 3.
					info.setIntShowNum(n + 1);
					dataStreamInfos.add(info);
					value.add(strIDArray[n]);
				}
			}
			// The request carries only the IDs that were found, in list order.
			diagnosisRequest.setValues(value);
			infoAdapter = new DataStreamAdapter3(this, dataStreamInfos);
			// The table's own vertical scrolling is turned off.
			dataStreamRecyclerView.setLayoutManager(new LinearLayoutManager(this){
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			});
			dataStreamRecyclerView.setAdapter(infoAdapter);
			infoAdapter.notifyDataSetChanged();
			updateDataStreamView();
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.layout_ac_data_test);
		cbPathView = (EllipSizeTextView) findViewById(R.id.tvCbPath);
		mTvSecondPath = (TextView) findViewById(R.id.tvSecondPath);
		vehicleInfoView = (TextView) findViewById(R.id.vehicle_info);
		vinLayout = findViewById(R.id.linear_vin);
		labelRecyclerView = (RecyclerView) findViewById(R.id.labelDataView);
		btRecyclerView = (RecyclerView) findViewById(R.id.btView);
		dataStreamRecyclerView = (RecyclerView)findViewById(R.id.lv_dataStream);

		// The timer runs on a daemon thread.
		timer = new Timer(true);
		Intent intent = getIntent();
		// The screen requires this extra; if it is missing, the VIN read below throws.
		showData = (UiShowData) intent.getSerializableExtra("UIShowData");
		mDiagnosisProgramPath = intent.getStringExtra("ProgramPath");
		// Any failure while showing the path is ignored, so setup continues without it.
		try{
			UiHelper.showSplitEntries(showData.getTitleLeader().getMapLeader(), context, cbPathView, mTvSecondPath);
		} catch (Exception ex){
		}

		String vin = showData.getVehicle_info();
		if (TextUtils.isEmpty(vin) || vin.length() == 0) {
			vinLayout.setVisibility(View.GONE);
		} else{
			vehicleInfoView.setText(vin);
		}

		// This order matters: buildLabelRows sets currentFunction, which initDataStreamList needs.
		buildLabelRows(showData.getRowInfo());
		initDataStreamList();
		// The three layouts are given in the same order as the row indices 0, 1 and 2.
		rowAdapter = new GroupedMenuAdapter(this, labelRows, new int[] {R.layout.ac_data_title_item, R.layout.ac_data_label_item, R.layout.ac_data_desc_item});
		labelRecyclerView.setLayoutManager(new LinearLayoutManager(this){
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		});
		labelRecyclerView.setAdapter(rowAdapter);
		dataStreamAdapter = new FunctionButtonAdapter(getActivity(), dataItems);
		// The span count equals the number of buttons (at least one), so all buttons sit in one row.
		btRecyclerView.setLayoutManager(new GridLayoutManager(this, Math.max(1, dataItems.size())));
		btRecyclerView.setAdapter(dataStreamAdapter);

		dataStreamAdapter.setItemEventListener(new BaseRecyclerAdapter.ItemEventListener() {
			@Override
			public void onItemClick(View view, int position) {
				//动态测试界面点击事件
				if (TextUtils.isEmpty(dataItems.get(position).getFunctionID()) && !TextUtils.isEmpty(dataItems.get(position).getImage())){
					showPicDialog(dataItems.get(position));
				}else {
					handleControlClick(dataItems.get(position));
				}
			}

			@Override
			public boolean onItemLongClick(View view, int position) {
				// Long clicks are not consumed.
				return false;
			}
		});
	}

	/**
	 * All setup happens in initView.
	 */
	@Override
	public void initData() {
		
	}

	@Override
	protected void setItemsEnabled(String enableIDs,boolean enable) {
		if (enableIDs.isEmpty()) {
			return;
		}
		String[] strIDArray = enableIDs.split(",");
		for (int i = 0; i < strIDArray.length; i++) {
			String id = strIDArray[i];
			for (int j = 0; j < dataItems.size(); j++) {
				if (id.equals(dataItems.get(j).getID())) {
					dataItems.get(j).setEnable(enable);
				}
			}
		}
	}

	@Override
	public void showDataStreamState(UiShowData streamValueList) {
		if (streamValueList != null) {
			for (int m = 0; m < streamValueList.getVectorValue().size(); m++) {
				String vecHex = streamValueList.getVectorValue().get(m);

				Vector<Byte> vector1 = HexConverter.hexToBytes(vecHex);
				DataFrame dataFrame = new DataFrame();
				Vector<FrameItem> vecFrameItem = new Vector<FrameItem>();
				boolean isSuccess = AttributeParser.parseFrame(vector1, dataFrame, vecFrameItem);

				if (isSuccess) {
					int count = vecFrameItem.size();
					for (int n = 0; n < count; n++) {
						FrameItem frameItem = vecFrameItem.get(n);

						ItemRegistry inputRegistry = frameItem.getRegistry();
						String strID = AttributeParser.normalizeId(inputRegistry.getId());

						ItemRegistry unitRegistry = frameItem.getSecondRegistry();
						// The value is shown as text looked up from the string table, not as a raw
						// number.
						String unitID = AttributeParser.normalizeId(unitRegistry.getId());
						String unit = AttributeParser.lookupText(unitID, FunctionList.getMapStrTable());

						String logMessage = "showDataStreamState:  strID:" + strID;

						// 第0项为表头，从1开始查找
						for (int k = 1; k < dataStreamInfos.size(); k++) {
							DataStreamInfo info = dataStreamInfos.get(k);
							// Only the first row with a matching ID is updated.
							if (info != null && info.getStrID().equals(strID)) {
								info.setStrValue(unit);
								break;
							}
						}
					}
				}
			}
			// Callers must make sure infoAdapter exists; handleResult checks this before calling.
			infoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setDataStreamCaption(String id, String caption) {
		if (id.isEmpty()) {
			return;
		}
		String[] strIDArray = id.split(",");
		try {
			for (int i = 0; i < strIDArray.length; i++) {
				// 首先在label中查找
				boolean ret = updateItemCaption(strIDArray[i], caption);
				if (!ret) {
					// 未找到，在功能调用中查找
					updateDataItemCaption(strIDArray[i], caption);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleResult(UiShowData msg) {
		if (msg != null) {
			if (msg.getType() == 0) {
				Vector<Byte> vector1 = HexConverter.hexToBytes(msg.getVectorValue().get(0));
				DataFrame dataFrame = new DataFrame();
				Vector<FrameItem> vecFrameItem = new Vector<FrameItem>();

				boolean isSuccess = AttributeParser.parseFrame(vector1, dataFrame, vecFrameItem);

				if (isSuccess) {
					int count = vecFrameItem.size();
					for (int i = 0; i < count; i++) {
						ItemRegistry inputRegistry = vecFrameItem.get(i).getRegistry();
						ItemRegistry unitRegistry = vecFrameItem.get(i).getSecondRegistry();
						// 数据流名称
						String strName = AttributeParser.lookupText(AttributeParser.normalizeId(inputRegistry.getId()),
								FunctionList.getMapStrTable());
						setDataStreamCaption(AttributeParser.normalizeId(unitRegistry.getId()), strName);
					}
				}
			} else if (msg.getType() == 1) {
				List<String> ids = msg.getVectorValue();
				if (ids.size() == 2) {
					setItemsEnabled(ids.get(0), true);
					setItemsEnabled(ids.get(1), false);
				}
			} else if (msg.getType() == 2) {
				if (dataStreamInfos != null && infoAdapter != null) {
					showDataStreamState(msg);
				}
				// dataLoaded is set even when the table could not be updated.
				dataLoaded = true;
			}
		}
		// Both adapters are refreshed on every call, even for a null message, so initView must
		// have run first.
		dataStreamAdapter.notifyDataSetChanged();
		rowAdapter.notifyDataSetChanged();
	}
}
