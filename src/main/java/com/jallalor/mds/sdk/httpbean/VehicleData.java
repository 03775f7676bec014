/*
 * Carries one vehicle's download and version record along three paths: the project's ORM
 * annotations map most fields to columns of the vehicleData table, Parcelable lets it pass between
 * Android components, and clone gives a shallow copy. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because the parcel holds bare values with no
 * names. Six fields are left out of the parcel: task, the two increment-info fields, startTime,
 * lastTime and isNeedUpdate. Everything else is getters and setters with no checks, so any field
 * may be null or zero.
 */
package com.jallalor.mds.sdk.httpbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.arialyy.aria.core.task.DownloadTask;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.vin.bean.SyncVersionProgress;

import java.io.Serializable;
import java.util.List;

@DbTable(name = "vehicleData")
public class VehicleData implements Serializable,Cloneable, Parcelable {
	/**
	 * Marked as the id column with autoGen false, so the stored key is whatever setVehicleid
	 * assigned; an id that was never set stays 0.
	 */
	@DbColumn(autoGen = false, isId = true, name = "vehicleId")
	private int vehicleid;
	@DbColumn(name = "maxVer")
	private String maxver;
	@DbColumn(name = "fileSize")
	private long filesize;
	@DbColumn(name = "describe")
	private String desc;
	@DbColumn(name = "sortLetter")
	private String sortLetter;
	@DbColumn(name = "lifecycle")
	private int lifecycle = 1;
	@DbColumn(name = "smartOrManual")
	private int smartormanual;
	@DbColumn(name = "vehicleNumber")
	private String vehiclenum;
	@DbColumn(name = "hardwareAppVersion")
	private String hardwareAppVersion;
	@DbColumn(name = "cn")
	private String cn;
	@DbColumn(name = "en")
	private String en;
	@DbColumn(name = "clientPath")
	private String clientpath;
	@DbColumn(name = "vehicleBrand")
	private String vehicleBrand;
	@DbColumn(name = "isUpdate")
	private int isupdate;
	@DbColumn(name = "countNewLoad")
	private int countNewLoad;
	@DbColumn(name = "countUpLoad")
	private int countUpLoad;
	@DbColumn(name = "cipherCode")
	private String ciphercode;
	@DbColumn(name = "versionPath")
	private String versionpath;
	@DbColumn(name = "vehicleBrandEn")
	private String vehicleBrandEn;
	private String enBrand;

    private String cnCountry;

    private String enCountry;

    private String iconName;
	@DbColumn(name = "md5")
	private String md5;
	//是否不解压
	private boolean isNotUnzip;
	//图标url
	private String iconUrl;
	//下载文件存放路径
	private String downloadFilePath;
	//车辆所属功能
	private String module;
	/**
	 * Aria download task attached at runtime. It is not parceled, so a copy rebuilt from a Parcel
	 * has a null task, while clone shares the same task object with the original.
	 */
	private DownloadTask task;
	//是否显示说明内容
	private boolean showExplainContent;
	//同步车辆版本进度
	private SyncVersionProgress syncVersionProgress;

	/**
	 * 首字母
	 */
	private String initial;

	/**
	 * 版本更新信息
	 */
	@DbColumn(name = "incrementInfo")
	private String diagnosisVersionIncrementInfoStr;
	/**
	 * Parsed form of the update info whose text form sits in the incrementInfo column. No method
	 * here converts between the two, so each must be set on its own, and neither survives a Parcel
	 * round trip.
	 */
	private List<IncrementInfoBean> diagnosisVersionIncrementInfo;

	/**
	 * 记录开始下载的时间
	 */
	private long startTime;
	/**
	 * 记录最后下载的时间
	 */
	private long lastTime;
	/**
	 * Like startTime and lastTime above, this flag is not parceled and reads back as false after
	 * unparceling; unlike them, it is also left out of toString.
	 */
	private boolean isNeedUpdate;

	/**
	 * Object.clone copies each field value into a new instance, so primitives and strings stand
	 * alone, but task, syncVersionProgress and the increment list are shared with the original.
	 * Because the class implements Cloneable, Object.clone does not throw here, and the branch
	 * that logs and returns null is not reached.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getCipherCode() {
		return ciphercode;
	}

	public String getClientPath() {
		return clientpath;
	}

	public String getCn() {
		return cn;
	}

	public String getCnCountry() {return cnCountry;}

	public int getCountNewLoad() {
		return countNewLoad;
	}

	public int getCountUpLoad() {
		return countUpLoad;
	}

	public String getDesc() {
		return desc;
	}

	public List<IncrementInfoBean> getDiagnosisVersionIncrementInfo() {
		return diagnosisVersionIncrementInfo;
	}

	public String getDiagnosisVersionIncrementInfoStr() {
		return diagnosisVersionIncrementInfoStr;
	}

	public String getDownloadFilePath() {
		return downloadFilePath;
	}

	public String getEn() {
		return en;
	}

	public String getEnBrand() {
		return enBrand;
	}

	public String getEnCountry() {return enCountry;}

	public long getFilesize() {
		return filesize;
	}

	public String getHardwareAppVersion() {
		return hardwareAppVersion;
	}

	public String getIconName() {
		return iconName;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getInitial() {
		return initial;
	}

	public int getIsUpdate() {
		return isupdate;
	}

	public long getLastTime() {
		return lastTime;
	}

	public int getLifecycle() {
		return lifecycle;
	}

	public String getMaxver() {
		return maxver;
	}

	public String getMd5() {
		return md5;
	}

	public String getModule() {
		return module;
	}

	public int getSmartormanual() {
		return smartormanual;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public long getStartTime() {
		return startTime;
	}

	public SyncVersionProgress getSyncVersionProgress() {
		return syncVersionProgress;
	}

	public DownloadTask getTask() {
		return task;
	}

	public String getVehicleBrand() {
		return vehicleBrand;
	}

	public String getVehicleBrandEn() {
		return vehicleBrandEn;
	}

	public int getVehicleid() {
		return vehicleid;
	}

	public String getVehiclenum() {
		return vehiclenum;
	}

	public String getVersionPath() {
		return versionpath;
	}

	public boolean isNeedUpdate() {
		return isNeedUpdate;
	}

	public boolean isNotUnzip() {
		return isNotUnzip;
	}

	public boolean isShowExplainContent() {
		return showExplainContent;
	}

	public void setCipherCode(String ciphercode) {
		this.ciphercode = ciphercode;
	}

	public void setClientPath(String clientpath) {
		this.clientpath = clientpath;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public void setCnCountry(String cnCountry) {this.cnCountry = cnCountry;}

	public void setCountNewLoad(int countNewLoad) {
		this.countNewLoad = countNewLoad;
	}

	public void setCountUpLoad(int countUpLoad) {
		this.countUpLoad = countUpLoad;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes to that list show
	 * through this object and through any clone of it.
	 */
	public void setDiagnosisVersionIncrementInfo(List<IncrementInfoBean> diagnosisVersionIncrementInfo) {
		this.diagnosisVersionIncrementInfo = diagnosisVersionIncrementInfo;
	}

	public void setDiagnosisVersionIncrementInfoStr(String diagnosisVersionIncrementInfoStr) {
		this.diagnosisVersionIncrementInfoStr = diagnosisVersionIncrementInfoStr;
	}

	public void setDownloadFilePath(String downloadFilePath) {
		this.downloadFilePath = downloadFilePath;
	}

	public void setEn(String en) {
		this.en = en;
	}

	public void setEnBrand(String enBrand) {
		this.enBrand = enBrand;
	}

	public void setEnCountry(String enCountry) {this.enCountry = enCountry;}

	public void setFilesize(long filesize) {
		this.filesize = filesize;
	}

	public void setHardwareAppVersion(String hardwareAppVersion) {
		this.hardwareAppVersion = hardwareAppVersion;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setInitial(String initial) {
		this.initial = initial;
	}

	/**
	 * Sets the int isupdate column value, which is separate from the boolean isNeedUpdate set by
	 * setNeedUpdate; nothing in this class keeps the two in step.
	 */
	public void setIsUpdate(int isupdate) {
		this.isupdate = isupdate;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public void setLifecycle(int lifecycle) {
		this.lifecycle = lifecycle;
	}

	public void setMaxver(String maxver) {
		this.maxver = maxver;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setNeedUpdate(boolean needUpdate) {
		isNeedUpdate = needUpdate;
	}

	public void setNotUnzip(boolean notUnzip) {
		isNotUnzip = notUnzip;
	}

	public void setShowExplainContent(boolean showExplainContent) {
		this.showExplainContent = showExplainContent;
	}

	public void setSmartormanual(int smartormanual) {
		this.smartormanual = smartormanual;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setSyncVersionProgress(SyncVersionProgress syncVersionProgress) {
		this.syncVersionProgress = syncVersionProgress;
	}

	public void setTask(DownloadTask task) {
		this.task = task;
	}

	public void setVehicleBrand(String vehicleBrand) {
		this.vehicleBrand = vehicleBrand;
	}

	public void setVehicleBrandEn(String vehicleBrandEn) {
		this.vehicleBrandEn = vehicleBrandEn;
	}

	public void setVehicleid(int vehicleid) {
		this.vehicleid = vehicleid;
	}

	public void setVehiclenum(String vehiclenum) {
		this.vehiclenum = vehiclenum;
	}

	public void setVersionPath(String versionpath) {
		this.versionpath = versionpath;
	}

	/**
	 * Lists every field except the two increment-info fields and isNeedUpdate. task and
	 * syncVersionProgress print through their own toString, or as null.
	 */
	@Override
	public String toString() {
		return "VehicleData{" +
				"vehicleid=" + vehicleid +
				", maxver='" + maxver + '\'' +
				", filesize=" + filesize +
				", desc='" + desc + '\'' +
				", sortLetter='" + sortLetter + '\'' +
				", lifecycle=" + lifecycle +
				", smartormanual=" + smartormanual +
				", vehiclenum='" + vehiclenum + '\'' +
				", hardwareAppVersion='" + hardwareAppVersion + '\'' +
				", cn='" + cn + '\'' +
				", en='" + en + '\'' +
				", clientpath='" + clientpath + '\'' +
				", vehicleBrand='" + vehicleBrand + '\'' +
				", isupdate=" + isupdate +
				", countNewLoad=" + countNewLoad +
				", countUpLoad=" + countUpLoad +
				", ciphercode='" + ciphercode + '\'' +
				", versionpath='" + versionpath + '\'' +
				", vehicleBrandEn='" + vehicleBrandEn + '\'' +
				", enBrand='" + enBrand + '\'' +
				", cnCountry='" + cnCountry + '\'' +
				", enCountry='" + enCountry + '\'' +
				", iconName='" + iconName + '\'' +
				", md5='" + md5 + '\'' +
				", isNotUnzip=" + isNotUnzip +
				", iconUrl='" + iconUrl + '\'' +
				", downloadFilePath='" + downloadFilePath + '\'' +
				", module='" + module + '\'' +
				", task=" + task +
				", showExplainContent=" + showExplainContent +
				", syncVersionProgress=" + syncVersionProgress +
				", initial='" + initial + '\'' +
				", startTime=" + startTime +
				", lastTime=" + lastTime +
				'}';
	}

	/**
	 * Zero means the parcel holds no file descriptors; none of the written fields is one.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 31 values in a fixed order that matches the reads in the Parcel constructor one for
	 * one. Adding, removing or reordering a field here without the same change there shifts every
	 * later read onto the wrong data. Strings may be null, since writeString and readString carry
	 * null through.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.vehicleid);
		dest.writeString(this.maxver);
		dest.writeLong(this.filesize);
		dest.writeString(this.desc);
		dest.writeString(this.sortLetter);
		dest.writeInt(this.lifecycle);
		dest.writeInt(this.smartormanual);
		dest.writeString(this.vehiclenum);
		dest.writeString(this.hardwareAppVersion);
		dest.writeString(this.cn);
		dest.writeString(this.en);
		dest.writeString(this.clientpath);
		dest.writeString(this.vehicleBrand);
		dest.writeInt(this.isupdate);
		dest.writeInt(this.countNewLoad);
		dest.writeInt(this.countUpLoad);
		dest.writeString(this.ciphercode);
		dest.writeString(this.versionpath);
		dest.writeString(this.vehicleBrandEn);
		dest.writeString(this.enBrand);
		dest.writeString(this.cnCountry);
		dest.writeString(this.enCountry);
		dest.writeString(this.iconName);
		dest.writeString(this.md5);
		// A boolean goes as one byte: true becomes 1 and false becomes 0. The reader treats any
		// nonzero byte as true.
		dest.writeByte(this.isNotUnzip ? (byte) 1 : (byte) 0);
		dest.writeString(this.iconUrl);
		dest.writeString(this.downloadFilePath);
		dest.writeString(this.module);
		dest.writeByte(this.showExplainContent ? (byte) 1 : (byte) 0);
		// Writes the progress object's class name and contents with the caller's flags. The reader
		// resolves it with SyncVersionProgress's class loader, and a null progress comes back as
		// null.
		dest.writeParcelable(this.syncVersionProgress, flags);
		dest.writeString(this.initial);
	}

	/**
	 * Declared explicitly because the Parcel constructor below would otherwise remove the implicit
	 * no-arg one. A new instance has lifecycle 1 and every other field at its Java default.
	 */
	public VehicleData() {
	}

	/**
	 * Called by CREATOR; reads fields back in exactly the order they were written. task, the
	 * increment fields, startTime, lastTime and isNeedUpdate are left at null, 0 or false.
	 */
	protected VehicleData(Parcel in) {
		this.vehicleid = in.readInt();
		this.maxver = in.readString();
		this.filesize = in.readLong();
		this.desc = in.readString();
		this.sortLetter = in.readString();
		this.lifecycle = in.readInt();
		this.smartormanual = in.readInt();
		this.vehiclenum = in.readString();
		this.hardwareAppVersion = in.readString();
		this.cn = in.readString();
		this.en = in.readString();
		this.clientpath = in.readString();
		this.vehicleBrand = in.readString();
		this.isupdate = in.readInt();
		this.countNewLoad = in.readInt();
		this.countUpLoad = in.readInt();
		this.ciphercode = in.readString();
		this.versionpath = in.readString();
		this.vehicleBrandEn = in.readString();
		this.enBrand = in.readString();
		this.cnCountry = in.readString();
		this.enCountry = in.readString();
		this.iconName = in.readString();
		this.md5 = in.readString();
		this.isNotUnzip = in.readByte() != 0;
		this.iconUrl = in.readString();
		this.downloadFilePath = in.readString();
		this.module = in.readString();
		this.showExplainContent = in.readByte() != 0;
		this.syncVersionProgress = in.readParcelable(SyncVersionProgress.class.getClassLoader());
		this.initial = in.readString();
	}

	/**
	 * Android's Parcelable contract needs this public static field named CREATOR. createFromParcel
	 * hands the parcel to the Parcel constructor, and newArray returns an array of empty slots;
	 * for example, size 3 gives three nulls.
	 */
	public static final Creator<VehicleData> CREATOR = new Creator<VehicleData>() {
		@Override
		public VehicleData createFromParcel(Parcel source) {
			return new VehicleData(source);
		}

		@Override
		public VehicleData[] newArray(int size) {
			return new VehicleData[size];
		}
	};
}
