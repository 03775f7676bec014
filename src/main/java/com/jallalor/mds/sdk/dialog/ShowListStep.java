/*
 * A step that packs its row groups, list id and three display values into a UiShowData, along with
 * the title leader, function id and vehicle info taken from the ProcessStep. It posts that data to
 * the handler and returns 0 without waiting for the UI.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jallalor.mds.sdk.LogUtils.UiShowData;
import com.jallalor.mds.sdk.protocol.ProcessStep;
import com.jallalor.mds.sdk.ui.model.RowGroup;

import java.util.List;
import java.util.Vector;

/**
 * 显示步骤
 */
public class ShowListStep extends BaseStep implements StepHandler {


	/**
	 * 显示项目
	 */
	private List<RowGroup> rowInfo;
	private int showListId;
	/**
	 * 显示的值
	 */
	private String firstValue = "";
	private String secondValue = "";
	private String thirdValue = "";

	@Override
	public int process(Handler h, ProcessStep step, Context ctx) {
		UiShowData showData = new UiShowData();
		showData.setType(nStepType);
		showData.setLabel(strLabel);

		showData.setRowInfo(rowInfo);
		showData.setShowListId(showListId);
		showData.setTitleLeader(step.getTitleLeader());

		// The values go in a fixed order, first at index 0 to third at index 2; any that were
		// never set stay as empty strings.
		Vector<String> vector = new Vector<String>();
		vector.add(firstValue);
		vector.add(secondValue);
		vector.add(thirdValue);

		showData.setVectorValue(vector);

		showData.setFunctionID(step.getFunctionId());
		showData.setVehicle_info(step.getVehicleInfo());

		Message msg = Message.obtain();
		// The receiving handler tells messages apart by what; this one carries the UiShowData in
		// obj.
		msg.what = 4;
		msg.obj = showData;
		h.sendMessage(msg);
		return 0;
	}

	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}

	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public void setShowListId(int showListId) {
		this.showListId = showListId;
	}

	public void setRowInfo(List<RowGroup> rowInfo) {
		this.rowInfo = rowInfo;
	}

	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}

}
