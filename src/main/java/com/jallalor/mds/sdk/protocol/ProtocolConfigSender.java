/*
 * Turns diagnostic configuration held in a VCICfg and in the static FunctionList into
 * length-prefixed text records and hands each record to native code through ProtocolJNI. Each
 * field is written as its length in four uppercase hex digits followed by the text itself, and a
 * null field is written as an empty string, "0000". The resource-map senders emit one message per
 * map entry, while the command, freeze-frame and ECU-information senders pack all entries into one
 * message that starts with a count. sendConfig puts an 8-byte header in front of the payload and
 * makes the native call. In scan mode, the ECU-information path also replaces item maps on group
 * objects it shares with FunctionList.
 */
package com.jallalor.mds.sdk.protocol;

import android.text.TextUtils;

import com.jallalor.mds.sdk.xml.model.Command;
import com.jallalor.mds.sdk.xml.model.ConfigResourceStruct;
import com.jallalor.mds.sdk.xml.model.DataStream;
import com.jallalor.mds.sdk.xml.model.DataStreamGroup;
import com.jallalor.mds.sdk.xml.model.DataStreamParam;
import com.jallalor.mds.sdk.xml.model.EcuInfo;
import com.jallalor.mds.sdk.xml.model.EcuInformationGroup;
import com.jallalor.mds.sdk.xml.model.FunctionList;
import com.jallalor.mds.sdk.xml.model.ReadFunctionDataLib;
import com.jallalor.mds.sdk.xml.model.ReadVehicleDataInfoItem;
import com.jallalor.mds.sdk.xml.model.VCICfg;
import com.jallalor.mds.sdk.xml.model.VCIParam;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class ProtocolConfigSender {
	private static final String FUNCTION_INIT_XMLCONFIG = "init_config_from_xml";

	/**
	 * Type codes passed to sendConfig as its type argument; they are what distinguish messages
	 * whose payload layouts look alike. They are public and not final, so any code can reassign
	 * them before a send.
	 */
	public static int PROTOCOL_TYPE = 0x03;
	public static int IDLE_LINKS_TYPE = 0x01;
	public static int VCI_PARAM_TYPE = 0;
	public static int ACTIVE_PARAM_TYPE = 0x02;
	public static int COMMAND_TYPE = 0x04;
	public static int DTC_CONFIG_TYPE = 0x05;
	public static int FREEZE_DTC_TYPE = 0x06;
	public static int FREEZE_DS_CONFIG_TYPE = 0x07;
	public static int PROCESS_FUN_TYPE = 0x08;
	public static int SECURITY_ACCESS_TYPE = 0x09;
	public static int ECU_INFO_TYPE = 0x0A;
	public static int FREEZE_FRAME_TYPE = 0x0B;

	/**
	 * Sends one message per map entry, with the ID, then the template number, then every string of
	 * the config list, each length-prefixed. For example, ID "12", template "3" and configs
	 * ["A1","B"] give "0002120001300002A10001B". A null or empty map sends nothing.
	 */
	public static void sendIdleLinksConfigs(VCICfg vciCfg) {
		Map<String, ConfigResourceStruct> mapIdleLinksCfgs = vciCfg.getMapIdleLinksCfgs();

		if (null != mapIdleLinksCfgs) {
			Iterator<Entry<String, ConfigResourceStruct>> iter = mapIdleLinksCfgs.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, ConfigResourceStruct> entry = iter.next();

				StringBuffer sbConfig = new StringBuffer();
				ConfigResourceStruct idleLinksCfgs = entry.getValue();

				String ID = idleLinksCfgs.getStrID();
				String strID = null == ID ? "" : ID.toString();
				// The prefix is String.format("%04X") of the char count, so "12" gets "0002" and a
				// 300-char value gets "012C". It stays four characters only while the length is at
				// most 0xFFFF.
				sbConfig.append(String.format("%04X", strID.length()));
				sbConfig.append(strID);

				String strtemplateNumber = null == idleLinksCfgs.getStrTemplateNumber() ? "" : idleLinksCfgs.getStrTemplateNumber();
				sbConfig.append(String.format("%04X", strtemplateNumber.length()));
				sbConfig.append(strtemplateNumber);

				List<String> listIdleLinks = idleLinksCfgs.GetConfigList();

				for (int i = 0; i < listIdleLinks.size(); i++) {

					// A null entry still writes "0000", so the positions of later entries stay the
					// same.
					String strConfig = null == listIdleLinks.get(i) ? "" : listIdleLinks.get(i);

					sbConfig.append(String.format("%04X", strConfig.length()));
					sbConfig.append(strConfig);

				}
				sendConfig(IDLE_LINKS_TYPE, sbConfig.toString());
			}

		}
	}

	/**
	 * Same record layout as sendIdleLinksConfigs, taken from the protocol map and tagged with
	 * PROTOCOL_TYPE. The type code is the only thing that separates these messages from the other
	 * resource-map senders.
	 */
	public static void sendProtocolConfigs(VCICfg vciCfg) {
		Map<String, ConfigResourceStruct> mapProtocols = vciCfg.getMapProtocols();

		if (null != mapProtocols) {
			Iterator<Entry<String, ConfigResourceStruct>> iter = mapProtocols.entrySet().iterator();

			while (iter.hasNext()) {
				Entry<String, ConfigResourceStruct> entry = iter.next();

				StringBuffer sbConfig = new StringBuffer();
				ConfigResourceStruct protocolCfg = entry.getValue();

				String strID = null == protocolCfg.getStrID() ? "" : protocolCfg.getStrID();
				sbConfig.append(String.format("%04X", strID.length()));
				sbConfig.append(strID);
				String strtemplateNumber = null == protocolCfg.getStrTemplateNumber() ? "" : protocolCfg.getStrTemplateNumber();
				sbConfig.append(String.format("%04X", strtemplateNumber.length()));
				sbConfig.append(strtemplateNumber);

				List<String> listProtocolCfg = protocolCfg.GetConfigList();

				for (int i = 0; i < listProtocolCfg.size(); i++) {
					String strConfig = null == listProtocolCfg.get(i) ? "" : listProtocolCfg.get(i);
					sbConfig.append(String.format("%04X", strConfig.length()));
					sbConfig.append(strConfig);

				}
				sendConfig(PROTOCOL_TYPE, sbConfig.toString());
			}

		}
	}

	/**
	 * Same record layout as sendIdleLinksConfigs, taken from the process-function map and tagged
	 * with PROCESS_FUN_TYPE.
	 */
	public static void sendProcessFunConfigs(VCICfg vciCfg) {
		Map<String, ConfigResourceStruct> mapProcessFunCfgs = vciCfg.getMapProcessFunConfigs();

		if (null != mapProcessFunCfgs) {
			Iterator<Entry<String, ConfigResourceStruct>> iter = mapProcessFunCfgs.entrySet().iterator();

			while (iter.hasNext()) {
				Entry<String, ConfigResourceStruct> entry = iter.next();

				StringBuffer sbConfig = new StringBuffer();
				ConfigResourceStruct processFunCfg = entry.getValue();

				String strID = null == processFunCfg.getStrID() ? "" : processFunCfg.getStrID();
				sbConfig.append(String.format("%04X", strID.length()));
				sbConfig.append(strID);
				String strtemplateNumber = null == processFunCfg.getStrTemplateNumber() ? "" : processFunCfg.getStrTemplateNumber();
				sbConfig.append(String.format("%04X", strtemplateNumber.length()));
				sbConfig.append(strtemplateNumber);

				List<String> listProcessFunCfg = processFunCfg.GetConfigList();

				for (int i = 0; i < listProcessFunCfg.size(); i++) {
					String strConfig = null == listProcessFunCfg.get(i) ? "" : listProcessFunCfg.get(i);

					sbConfig.append(String.format("%04X", strConfig.length()));
					sbConfig.append(strConfig);

				}
				sendConfig(PROCESS_FUN_TYPE, sbConfig.toString());
			}

		}
	}

	/**
	 * Same record layout as sendIdleLinksConfigs, taken from the security-access map and tagged
	 * with SECURITY_ACCESS_TYPE.
	 */
	public static void sendSecurityAccessConfigs(VCICfg vciCfg) {
		Map<String, ConfigResourceStruct> mapSecurityAccessCfgs = vciCfg.getMapSecurityAccessConfigs();

		if (null != mapSecurityAccessCfgs) {
			Iterator<Entry<String, ConfigResourceStruct>> iter = mapSecurityAccessCfgs.entrySet().iterator();

			while (iter.hasNext()) {
				Entry<String, ConfigResourceStruct> entry = iter.next();

				StringBuffer sbConfig = new StringBuffer();
				ConfigResourceStruct securityAccessCfg = entry.getValue();

				String strID = null == securityAccessCfg.getStrID() ? "" : securityAccessCfg.getStrID();
				sbConfig.append(String.format("%04X", strID.length()));
				sbConfig.append(strID);
				String strtemplateNumber = null == securityAccessCfg.getStrTemplateNumber() ? "" : securityAccessCfg.getStrTemplateNumber();
				sbConfig.append(String.format("%04X", strtemplateNumber.length()));
				sbConfig.append(strtemplateNumber);

				List<String> listsecurityAccessCfg = securityAccessCfg.GetConfigList();

				for (int i = 0; i < listsecurityAccessCfg.size(); i++) {
					String strConfig = null == listsecurityAccessCfg.get(i) ? "" : listsecurityAccessCfg.get(i);

					sbConfig.append(String.format("%04X", strConfig.length()));
					sbConfig.append(strConfig);

				}
				sendConfig(SECURITY_ACCESS_TYPE, sbConfig.toString());
			}

		}
	}

	/**
	 * Same record layout as sendIdleLinksConfigs, taken from the active-parameter map and tagged
	 * with ACTIVE_PARAM_TYPE.
	 */
	public static void sendActiveParamConfigs(VCICfg vciCfg) {
		Map<String, ConfigResourceStruct> mapActiveParamsCfgs = vciCfg.getMapActiveParams();

		if (null != mapActiveParamsCfgs) {
			Iterator<Entry<String, ConfigResourceStruct>> iter = mapActiveParamsCfgs.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, ConfigResourceStruct> entry = iter.next();

				StringBuffer sbConfig = new StringBuffer();
				ConfigResourceStruct activeParamCfg = entry.getValue();

				String strID = null == activeParamCfg.getStrID() ? "" : activeParamCfg.getStrID();
				sbConfig.append(String.format("%04X", strID.length()));
				sbConfig.append(strID);
				String strtemplateNumber = null == activeParamCfg.getStrTemplateNumber() ? "" : activeParamCfg.getStrTemplateNumber();
				sbConfig.append(String.format("%04X", strtemplateNumber.length()));
				sbConfig.append(strtemplateNumber);

				List<String> listActiveParamCfg = activeParamCfg.GetConfigList();

				for (int i = 0; i < listActiveParamCfg.size(); i++) {
					String strConfig = null == listActiveParamCfg.get(i) ? "" : listActiveParamCfg.get(i);

					sbConfig.append(String.format("%04X", strConfig.length()));
					sbConfig.append(strConfig);
				}

				sendConfig(ACTIVE_PARAM_TYPE, sbConfig.toString());
			}

		}
	}

	/**
	 * Sends one message per VCIParam with fourteen fixed fields, running from id and template
	 * number through to the CAN filter ID. Fields carry no names, only their position, so
	 * reordering, inserting or removing an append here changes the layout the message carries.
	 */
	public static void sendVciParams(VCICfg vciCfg) {
		Map<String, VCIParam> mapVciParam = vciCfg.getMapVCIParam();
		if (null != mapVciParam) {
			Iterator<Entry<String, VCIParam>> iter = mapVciParam.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, VCIParam> entry = iter.next();

				StringBuffer sbConfig = new StringBuffer();
				VCIParam vciParam = entry.getValue();

				String strID = null == vciParam.getId() ? "" : vciParam.getId();
				sbConfig.append(String.format("%04X", strID.length()));
				sbConfig.append(strID);
				String strtemplateNumber = null == vciParam.getStrTemplateNumber() ? "" : vciParam.getStrTemplateNumber();
				sbConfig.append(String.format("%04X", strtemplateNumber.length()));
				sbConfig.append(strtemplateNumber);

				// Every field is written even when null, as "0000", so a missing value never
				// shifts the fields after it.
				String strCommunicationType = null == vciParam.getCommunicationType() ? "" : vciParam.getCommunicationType();
				sbConfig.append(String.format("%04X", strCommunicationType.length()));
				sbConfig.append(strCommunicationType);

				String strVoltage = null == vciParam.getVoltage() ? "" : vciParam.getVoltage();
				sbConfig.append(String.format("%04X", strVoltage.length()));
				sbConfig.append(strVoltage);

				String strLevel = null == vciParam.getLevel() ? "" : vciParam.getLevel();
				sbConfig.append(String.format("%04X", strLevel.length()));
				sbConfig.append(strLevel);

				String strLogic = null == vciParam.getLogic() ? "" : vciParam.getLogic();
				sbConfig.append(String.format("%04X", strLogic.length()));
				sbConfig.append(strLogic);

				String strReceivepin = null == vciParam.getReceivePin() ? "" : vciParam.getReceivePin();
				sbConfig.append(String.format("%04X", strReceivepin.length()));
				sbConfig.append(strReceivepin);

				String strSendpin = null == vciParam.getSendPin() ? "" : vciParam.getSendPin();
				sbConfig.append(String.format("%04X", strSendpin.length()));
				sbConfig.append(strSendpin);

				String strCanFrameMode = null == vciParam.getCanFrameMode() ? "" : vciParam.getCanFrameMode();
				sbConfig.append(String.format("%04X", strCanFrameMode.length()));
				sbConfig.append(strCanFrameMode);

				String strECUBaudRate = null == vciParam.getECUBaudRate() ? "" : vciParam.getECUBaudRate();
				sbConfig.append(String.format("%04X", strECUBaudRate.length()));
				sbConfig.append(strECUBaudRate);

				String strVCIBaudRate = null == vciParam.getVCIBaudRate() ? "" : vciParam.getVCIBaudRate();
				sbConfig.append(String.format("%04X", strVCIBaudRate.length()));
				sbConfig.append(strVCIBaudRate);

				String strCanSamplingArray = null == vciParam.getCanSampling() ? "" : vciParam.getCanSampling();
				sbConfig.append(String.format("%04X", strCanSamplingArray.length()));
				sbConfig.append(strCanSamplingArray);

				String strStrCanFilterIdGroupNum = null == vciParam.getStrCanFilterIdGroupNum() ? "" : vciParam.getStrCanFilterIdGroupNum();
				sbConfig.append(String.format("%04X", strStrCanFilterIdGroupNum.length()));
				sbConfig.append(strStrCanFilterIdGroupNum);

				String strCanFilterID = null == vciParam.getCanFilterID() ? "" : vciParam.getCanFilterID();
				sbConfig.append(String.format("%04X", strCanFilterID.length()));
				sbConfig.append(strCanFilterID);

				sendConfig(VCI_PARAM_TYPE, sbConfig.toString());
			}

		}
	}

	/**
	 * Builds a single message for all commands in FunctionList's index-to-id list: first a count,
	 * then four length-prefixed fields per command. An empty or null list sends nothing.
	 */
	public static void sendCommandConfigs() {
		List<String> listCommand = FunctionList.getArrayCommandIndexToId();

		if (null != listCommand) {
			int count = listCommand.size();
			if (count > 0) {

				StringBuffer sbConfig = new StringBuffer();
				// The count is sent as text in "0x%04X" form, then length-prefixed. For example, 5
				// commands give "0x0005", which is 6 chars, so "00060x0005" is appended.
				String strCount = String.format("0x%04X", count);
				sbConfig.append(String.format("%04X", strCount.length()));
				sbConfig.append(strCount);

				for (int i = 0; i < listCommand.size(); i++) {
					// The count above is the id-list size taken before lookup; an id for which
					// GetCommandById returns null adds no fields.
					Command command = FunctionList.GetCommandById(listCommand.get(i));
					if (null != command) {

						String strBufferOffset = null == command.getStrBufferOffset() ? "" : command.getStrBufferOffset();
						sbConfig.append(String.format("%04X", strBufferOffset.length()));
						sbConfig.append(strBufferOffset);

						String strReserved = null == command.getStrReserved() ? "" : command.getStrReserved();
						sbConfig.append(String.format("%04X", strReserved.length()));
						sbConfig.append(strReserved);

						String strLength = null == command.getStrLength() ? "" : command.getStrLength();
						sbConfig.append(String.format("%04X", strLength.length()));
						sbConfig.append(strLength);

						String strCommand = null == command.getStrCommand() ? "" : command.getStrCommand();
						sbConfig.append(String.format("%04X", strCommand.length()));
						sbConfig.append(strCommand);

					}
				}
				sendConfig(COMMAND_TYPE, sbConfig.toString());

			}

		}

	}

	/**
	 * Same record layout as sendIdleLinksConfigs, one message per entry of FunctionList's DTC
	 * config map, tagged with DTC_CONFIG_TYPE.
	 */
	public static void sendDtcConfigs() {

		Map<String, ConfigResourceStruct> mapDtcConfigs = FunctionList.getMapDTCConfigs();

		if (null != mapDtcConfigs) {
			Iterator<Entry<String, ConfigResourceStruct>> iter = mapDtcConfigs.entrySet().iterator();
			while (iter.hasNext()) {

				Entry<String, ConfigResourceStruct> entry = iter.next();

				StringBuffer sbConfig = new StringBuffer();
				ConfigResourceStruct dtcCfg = entry.getValue();

				String strID = null == dtcCfg.getStrID() ? "" : dtcCfg.getStrID();
				sbConfig.append(String.format("%04X", strID.length()));
				sbConfig.append(strID);
				String strtemplateNumber = null == dtcCfg.getStrTemplateNumber() ? "" : dtcCfg.getStrTemplateNumber();
				sbConfig.append(String.format("%04X", strtemplateNumber.length()));
				sbConfig.append(strtemplateNumber);

				List<String> listDtcCfgs = dtcCfg.GetConfigList();

				for (int i = 0; i < listDtcCfgs.size(); i++) {
					String strConfig = null == listDtcCfgs.get(i) ? "" : listDtcCfgs.get(i);
					sbConfig.append(String.format("%04X", strConfig.length()));
					sbConfig.append(strConfig);
				}
				sendConfig(DTC_CONFIG_TYPE, sbConfig.toString());
			}
		}

	}

	/**
	 * Same record layout as sendIdleLinksConfigs, one message per entry of the freeze-DTC map,
	 * tagged with FREEZE_DTC_TYPE.
	 */
	public static void sendFreezeDtcConfigs() {

		Map<String, ConfigResourceStruct> mapFreezeDtcCfgs = FunctionList.getMapFreezeDTCConfigs();

		if (null != mapFreezeDtcCfgs) {
			Iterator<Entry<String, ConfigResourceStruct>> iter = mapFreezeDtcCfgs.entrySet().iterator();
			while (iter.hasNext()) {

				Entry<String, ConfigResourceStruct> entry = iter.next();

				StringBuffer sbConfig = new StringBuffer();
				ConfigResourceStruct freezeDtcCfg = entry.getValue();

				String strID = null == freezeDtcCfg.getStrID() ? "" : freezeDtcCfg.getStrID();
				sbConfig.append(String.format("%04X", strID.length()));
				sbConfig.append(strID);
				String strtemplateNumber = null == freezeDtcCfg.getStrTemplateNumber() ? "" : freezeDtcCfg.getStrTemplateNumber();
				sbConfig.append(String.format("%04X", strtemplateNumber.length()));
				sbConfig.append(strtemplateNumber);

				List<String> listFreezeDtcCfgs = freezeDtcCfg.GetConfigList();

				for (int i = 0; i < listFreezeDtcCfgs.size(); i++) {
					String strConfig = null == listFreezeDtcCfgs.get(i) ? "" : listFreezeDtcCfgs.get(i);
					sbConfig.append(String.format("%04X", strConfig.length()));
					sbConfig.append(strConfig);
				}
				sendConfig(FREEZE_DTC_TYPE, sbConfig.toString());
			}
		}

	}

	/**
	 * Same record layout as sendIdleLinksConfigs, one message per entry of the freeze data-stream
	 * map, tagged with FREEZE_DS_CONFIG_TYPE.
	 */
	public static void sendFreezeDsConfigs() {

		Map<String, ConfigResourceStruct> mapFreezeDsCfgs = FunctionList.getMapFreezeDSConfigs();

		if (null != mapFreezeDsCfgs) {
			Iterator<Entry<String, ConfigResourceStruct>> iter = mapFreezeDsCfgs.entrySet().iterator();
			while (iter.hasNext()) {

				Entry<String, ConfigResourceStruct> entry = iter.next();

				StringBuffer sbConfig = new StringBuffer();
				ConfigResourceStruct freezeDsCfg = entry.getValue();

				String strID = null == freezeDsCfg.getStrID() ? "" : freezeDsCfg.getStrID();
				sbConfig.append(String.format("%04X", strID.length()));
				sbConfig.append(strID);
				String strtemplateNumber = null == freezeDsCfg.getStrTemplateNumber() ? "" : freezeDsCfg.getStrTemplateNumber();
				sbConfig.append(String.format("%04X", strtemplateNumber.length()));
				sbConfig.append(strtemplateNumber);

				List<String> listFreezeDsCfgs = freezeDsCfg.GetConfigList();

				for (int i = 0; i < listFreezeDsCfgs.size(); i++) {
					String strConfig = null == listFreezeDsCfgs.get(i) ? "" : listFreezeDsCfgs.get(i);
					sbConfig.append(String.format("%04X", strConfig.length()));
					sbConfig.append(strConfig);
				}
				sendConfig(FREEZE_DS_CONFIG_TYPE, sbConfig.toString());
			}
		}

	}

	/*
	 * 冻结帧数据流配置
	 */
	public static void sendFreezeFrameDataStreams() {
		// Packs every freeze-frame data-stream group into one message. It writes the group count,
		// then per group its ID and stream count, then per stream an index and six fields. A null
		// or empty map sends nothing.
		Map<String, DataStreamGroup> mapFreezeFrameDsGroup = FunctionList.getMapFreezeFrameDataStreamGroup();
		if (null != mapFreezeFrameDsGroup) {
			int count = mapFreezeFrameDsGroup.size();

			if (count > 0) {
				StringBuffer sbConfig = new StringBuffer();
				String strCount = String.format("0x%04X", count);
				sbConfig.append(String.format("%04X", strCount.length()));
				sbConfig.append(strCount);

				Iterator<Entry<String, DataStreamGroup>> iter = mapFreezeFrameDsGroup.entrySet().iterator();

				while (iter.hasNext()) {
					Entry<String, DataStreamGroup> entry = iter.next();

					DataStreamGroup dsGroup = entry.getValue();

					String strID = null == dsGroup.getStrID() ? "" : dsGroup.getStrID();
					sbConfig.append(String.format("%04X", strID.length()));
					sbConfig.append(strID);

					Map<String, DataStream> mapDataStream = dsGroup.getMapDataStream();
					// The stream count uses the same "0x%04X" text form as the group count, so a
					// group with 3 streams appends "00060x0003".
					String strNumberOfDataStream = String.format("0x%04X", mapDataStream.size());
					sbConfig.append(String.format("%04X", strNumberOfDataStream.length()));
					sbConfig.append(strNumberOfDataStream);

					Iterator<Entry<String, DataStream>> iterDs = mapDataStream.entrySet().iterator();
					while (iterDs.hasNext()) {
						Entry<String, DataStream> entryDs = iterDs.next();
						DataStream objDataStream = entryDs.getValue();
						DataStreamParam objDataStreamParam = objDataStream.getObjDataStreamParam();

						String strIndex = entryDs.getKey();
						// The map key must parse as a decimal integer; key "12" becomes "0x000C".
						// Otherwise Integer.valueOf throws, and no message is sent for this call.
						String strIndexHex = String.format("0x%04X", Integer.valueOf(strIndex));
						sbConfig.append(String.format("%04X", strIndexHex.length()));
						sbConfig.append(strIndexHex);

						if (null != objDataStreamParam) {
							String strCommand = null == objDataStreamParam.getStrCommand() ? "" : objDataStreamParam.getStrCommand();
							sbConfig.append(String.format("%04X", strCommand.length()));
							sbConfig.append(strCommand);

							String strValidByteOffset = null == objDataStreamParam.getStrValidByteOffset() ? ""
									: objDataStreamParam.getStrValidByteOffset();
							sbConfig.append(String.format("%04X", strValidByteOffset.length()));
							sbConfig.append(strValidByteOffset);

							String strValidByteNumber = null == objDataStreamParam.getStrValidByteNumber() ? ""
									: objDataStreamParam.getStrValidByteNumber();
							sbConfig.append(String.format("%04X", strValidByteNumber.length()));
							sbConfig.append(strValidByteNumber);

							// 计算方式
							String strCaculateType = null == objDataStreamParam.getStrCaculateType() ? ""
									: objDataStreamParam.getStrCaculateType();
							sbConfig.append(String.format("%04X", strCaculateType.length()));
							sbConfig.append(strCaculateType);

							String precondition = null;
							String strFormula = null;

							// The formatted formula is cached on the param. The first send
							// computes it from the raw formula through getFormatSwitch and stores
							// it, and later sends reuse the stored value without recomputing it.
							precondition = objDataStreamParam.getStrFormatFormula();
							if (null == precondition) {
								strFormula = null == objDataStreamParam.getStrFormula() ? ""
										: objDataStreamParam.getStrFormula();
								precondition = FunctionList
										.getFormatSwitch(strFormula);
								objDataStreamParam.setStrFormatFormula(precondition);
							}

							sbConfig.append(String.format("%04X", precondition.length()));
							sbConfig.append(precondition);
							// 格式

							String strFormat = null == objDataStreamParam.getStrFormat() ? "" : objDataStreamParam.getStrFormat();
							sbConfig.append(String.format("%04X", strFormat.length()));
							sbConfig.append(strFormat);
						} else {
							// Stands in for a missing param with six empty fields, 6 × "0000" = 24
							// chars, so that the next index starts where it would have.
							sbConfig.append("000000000000000000000000");
						}
					}
				}
				sendConfig(FREEZE_FRAME_TYPE, sbConfig.toString());

			}
		}
	}

	/**
	 * Sends all ECU-information groups as one message with the same count/ID/index/six-field
	 * layout as the freeze-frame sender. In scan mode, it first narrows each group's items to
	 * those listed by the scan read libraries.
	 */
	public static void sendEcuInformation(boolean isScanMode) {
		String message = "InitECUInformationFormula: isScanMode:" + isScanMode;

		if (null == FunctionList.getMapECUInformation()) {
			return;
		}

		// The copy is shallow: putAll copies references, so the groups here are the same objects
		// held by FunctionList, and changes to them persist after this call.
		HashMap<String, EcuInformationGroup> mapEcuInformation = new HashMap<String, EcuInformationGroup>();
		mapEcuInformation.putAll(FunctionList.getMapECUInformation());

		// Keeps an item only if some ReadFunctionDataLib whose group id equals this group's ID
		// lists a ReadVehicleDataInfoItem whose item id equals the item's nID. The items kept go
		// into a fresh map that replaces the group's map.
		if (isScanMode) {
			Iterator<Entry<String, EcuInformationGroup>> it = mapEcuInformation.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, EcuInformationGroup> entry = it.next();
				EcuInformationGroup ecuInformationGroup = entry.getValue();
				HashMap<String, EcuInfo> tempMapEcuInformationItem = new HashMap<String, EcuInfo>();

				// Groups with no items are left untouched; the filtering runs only when there is
				// something to filter.
				if (ecuInformationGroup.getMapEcuInfo().size() > 0) {
					Iterator<Entry<String, EcuInfo>> iterEcuInforItem = ecuInformationGroup.getMapEcuInfo().entrySet().iterator();
					while (iterEcuInforItem.hasNext()) {
						Entry<String, EcuInfo> entryItem = iterEcuInforItem.next();

						EcuInfo ecuInformationItem = entryItem.getValue();
						String key = entryItem.getKey();

						List<ReadFunctionDataLib> listReadFunctionDataLib = FunctionList.getScanEcuInfoLibs();

						if (null != listReadFunctionDataLib && listReadFunctionDataLib.size() > 0) {

							Iterator<ReadFunctionDataLib> iter_0 = listReadFunctionDataLib.iterator();
							while (iter_0.hasNext()) {
								ReadFunctionDataLib func = iter_0.next();

								// TextUtils.equals treats two nulls as equal, so a lib with no
								// group id matches a group with no ID.
								if (TextUtils.equals(func.getGroupId(), ecuInformationGroup.getID())) {
									List<ReadVehicleDataInfoItem> listReadVehicleDataInfoItem = func.getReadVehicleInfoItemList();

									if (null != listReadVehicleDataInfoItem && listReadVehicleDataInfoItem.size() > 0) {

										Iterator<ReadVehicleDataInfoItem> iter_1 = listReadVehicleDataInfoItem.iterator();

										while (iter_1.hasNext()) {
											ReadVehicleDataInfoItem item = iter_1.next();
											if (null != item && TextUtils.equals(item.getItemId(), ecuInformationItem.getnID())) {
												tempMapEcuInformationItem.put(key, ecuInformationItem);
												// One matching entry is enough to keep the item, so
												// the search stops at the first hit.
												break;

											}
										}

									}

								}
							}

						}

					}
					// Items with no match are dropped for good from the shared group object. A
					// group can end up with zero items and is still sent, with a count of
					// "0x0000".
					ecuInformationGroup.setMapEcuInfo(tempMapEcuInformationItem);
				}

			}
		}

		// Every group is counted, including any that the scan filter left empty.
		int count = mapEcuInformation.size();

		if (count > 0) {
			StringBuffer sbConfig = new StringBuffer();
			String strCount = String.format("0x%04X", count);
			sbConfig.append(String.format("%04X", strCount.length()));
			sbConfig.append(strCount);

			Iterator<Entry<String, EcuInformationGroup>> itEcuInformation = mapEcuInformation.entrySet().iterator();

			while (itEcuInformation.hasNext()) {
				Entry<String, EcuInformationGroup> entryEuInforGrop = itEcuInformation.next();
				EcuInformationGroup ecuInforGroup = entryEuInforGrop.getValue();

				String strID = null == ecuInforGroup.getID() ? "" : ecuInforGroup.getID();
				sbConfig.append(String.format("%04X", strID.length()));
				sbConfig.append(strID);

				Map<String, EcuInformationGroup> mapSubEcuInformationGroup = new TreeMap<String, EcuInformationGroup>();
				mapSubEcuInformationGroup = ecuInforGroup.getMapSubEcuInformationGroup();

				// A TreeMap orders items by key as strings, so "10" is sent before "9". Sub-group
				// items go in first, and the group's own items are added after them, so on a
				// duplicate key the group's own item wins.
				Map<String, EcuInfo> mapEcuInformationItemTemp = new TreeMap<String, EcuInfo>();
				if (null != mapSubEcuInformationGroup)
					mapEcuInformationItemTemp = flattenEcuInfo(mapSubEcuInformationGroup);

				if (null != ecuInforGroup.getMapEcuInfo() && ecuInforGroup.getMapEcuInfo().size() > 0) {
					mapEcuInformationItemTemp.putAll(ecuInforGroup.getMapEcuInfo());
				}
				String strNumberOfDataStream = String.format("0x%04X", mapEcuInformationItemTemp.size());
				sbConfig.append(String.format("%04X", strNumberOfDataStream.length()));
				sbConfig.append(strNumberOfDataStream);

				// A key that is not a number keeps the last value written here
				String strIndexHex = strNumberOfDataStream;

				Iterator<Entry<String, EcuInfo>> iterEuInforItem = mapEcuInformationItemTemp.entrySet().iterator();
				while (iterEuInforItem.hasNext()) {
					Entry<String, EcuInfo> entryEuInforItem = iterEuInforItem.next();
					EcuInfo ecuInforItem = entryEuInforItem.getValue();
					DataStreamParam objEcuInfoParam = ecuInforItem.getObjEcuInfoParam();

					try {
						// For example, key "7" gives "0x0007". If the key does not parse, the
						// exception is only printed and the send goes on with the previous index
						// text.
						strIndexHex = String.format("0x%04X", Integer.valueOf(entryEuInforItem.getKey()));
					} catch (Exception e) {
						e.printStackTrace();
					}

					sbConfig.append(String.format("%04X", strIndexHex.length()));
					sbConfig.append(strIndexHex);

					// Unlike the freeze-frame path, there is no filler here for a missing param
					// object; each EcuInfo is expected to carry one.
					String strCommand = null == objEcuInfoParam.getStrCommand() ? "" : objEcuInfoParam.getStrCommand();
					sbConfig.append(String.format("%04X", strCommand.length()));
					sbConfig.append(strCommand);

					String strValidByteOffset = null == objEcuInfoParam.getStrValidByteOffset() ? "" : objEcuInfoParam.getStrValidByteOffset();
					sbConfig.append(String.format("%04X", strValidByteOffset.length()));
					sbConfig.append(strValidByteOffset);

					String strValidByteNumber = null == objEcuInfoParam.getStrValidByteNumber() ? "" : objEcuInfoParam.getStrValidByteNumber();
					sbConfig.append(String.format("%04X", strValidByteNumber.length()));
					sbConfig.append(strValidByteNumber);

					// 计算方式
					String strCaculateType = null == objEcuInfoParam.getStrCaculateType() ? "" : objEcuInfoParam.getStrCaculateType();
					sbConfig.append(String.format("%04X", strCaculateType.length()));
					sbConfig.append(strCaculateType);

					String precondition = null;
					String strFormula = null;

					// Same caching as the freeze-frame path: the formatted formula is computed
					// once through getFormatSwitch and stored on the param.
					precondition = objEcuInfoParam.getStrFormatFormula();
					if (null == precondition) {
						strFormula = null == objEcuInfoParam.getStrFormula() ? "" : objEcuInfoParam.getStrFormula();
						precondition = FunctionList.getFormatSwitch(strFormula);
						objEcuInfoParam.setStrFormatFormula(precondition);
					}

					sbConfig.append(String.format("%04X", precondition.length()));
					sbConfig.append(precondition);

					// 格式

					String strFormat = null == objEcuInfoParam.getStrFormat() ? "" : objEcuInfoParam.getStrFormat();
					sbConfig.append(String.format("%04X", strFormat.length()));
					sbConfig.append(strFormat);
				}

			}
			sendConfig(ECU_INFO_TYPE, sbConfig.toString());

		}

	}

	/**
	 * Recursively collects the items of every group and nested sub-group into one TreeMap. For
	 * each group, its sub-groups are merged first and its own items after them, so on duplicate
	 * keys its own items override its descendants' items and a later group overrides an earlier
	 * one. A null input gives an empty map.
	 */
	private static Map<String, EcuInfo> flattenEcuInfo(Map<String, EcuInformationGroup> mapEcuInforGroup) {

		Map<String, EcuInfo> mapEcuInformationItem = new TreeMap<String, EcuInfo>();

		if (null == mapEcuInforGroup) {
			return mapEcuInformationItem;
		}
		Set<String> keySet = mapEcuInforGroup.keySet();
		Iterator<String> iter = keySet.iterator();

		while (iter.hasNext()) {
			String key = iter.next();

			EcuInformationGroup ecuInforGroup = mapEcuInforGroup.get(key);

			// The recursion goes as deep as the groups are nested.
			if (null != ecuInforGroup.getMapSubEcuInformationGroup()) {
				Map<String, EcuInfo> mapEcuInformationItemChild = flattenEcuInfo(ecuInforGroup.getMapSubEcuInformationGroup());
				mapEcuInformationItem.putAll(mapEcuInformationItemChild);

			}

			if (null != ecuInforGroup.getMapEcuInfo()) {
				mapEcuInformationItem.putAll(ecuInforGroup.getMapEcuInfo());
			}

		}
		return mapEcuInformationItem;
	}

	private static void sendConfig(int type, String strConfig) {
		// The buffer is an 8-byte header, then the payload, then one trailing byte left at zero.
		// For a 300-char payload, that is 309 bytes.
		int requestSize = 8 + strConfig.length() + 1;
		byte[] configInfo = new byte[requestSize];
		// Byte 0 is set to 1 and bytes 1 to 3 to 0 ahead of the length field.
		configInfo[0] = 1;
		configInfo[1] = 0;
		configInfo[2] = 0;
		configInfo[3] = 0;

		int count = 8 + strConfig.length();
		if (count >= requestSize)
			return;

		// Little-endian length of the payload
		configInfo[4] = (byte) ((strConfig.length() & 0x000000FF) >> 0);
		configInfo[5] = (byte) ((strConfig.length() & 0x0000FF00) >> 8);
		configInfo[6] = (byte) ((strConfig.length() & 0x00FF0000) >> 16);
		configInfo[7] = (byte) ((strConfig.length() & 0xFF000000) >> 24);

		// getBytes uses the platform default charset. Since the copy below takes
		// strConfig.length() bytes, the payload matches the header length only when each char
		// encodes to one byte, as ASCII text does.
		byte[] byteConfigTemp = strConfig.getBytes();

		byte[] byteConfig = null;

		byteConfig = new byte[strConfig.length()];

		System.arraycopy(byteConfigTemp, 0, byteConfig, 0, byteConfig.length);

		System.arraycopy(byteConfig, 0, configInfo, 8, byteConfig.length);
		// Passes the function name constant, the message type and the whole buffer to the native
		// layer in a single call per message.
		ProtocolJNI.initProtocolConfig(FUNCTION_INIT_XMLCONFIG, type, configInfo);

	}
}
