// Stand-in for qrcode.content.creator.result.DiagnoseResultBean (a QR content library): the inspection result fields
// a result QR code carries.
package qrcode.content.creator.result;

import java.util.ArrayList;
import java.util.List;

public class DiagnoseResultBean {
    private long time;
    private String vin;
    private int fuelType;
    private int malfunctionIndicator;
    private int communicate;
    private int errorLightUp;
    private int gasReadyStatus;
    private int dieselReadyStatus;
    private int mileage;
    private int checkResult;
    private int needReCheck;
    private int recheckResult;
    private int recheckContent;
    private String vciSn;
    private String countryAndActivatePath;
    private String licensePlate;
    private List<String> dtcCode = new ArrayList<>();

    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getVin() { return vin; }
    public void setVin(String vin) { this.vin = vin; }
    public int getFuelType() { return fuelType; }
    public void setFuelType(int fuelType) { this.fuelType = fuelType; }
    public int getMalfunctionIndicator() { return malfunctionIndicator; }
    public void setMalfunctionIndicator(int v) { this.malfunctionIndicator = v; }
    public int getCommunicate() { return communicate; }
    public void setCommunicate(int communicate) { this.communicate = communicate; }
    public int getErrorLightUp() { return errorLightUp; }
    public void setErrorLightUp(int errorLightUp) { this.errorLightUp = errorLightUp; }
    public int getGasReadyStatus() { return gasReadyStatus; }
    public void setGasReadyStatus(int v) { this.gasReadyStatus = v; }
    public int getDieselReadyStatus() { return dieselReadyStatus; }
    public void setDieselReadyStatus(int v) { this.dieselReadyStatus = v; }
    public int getMileage() { return mileage; }
    public void setMileage(int mileage) { this.mileage = mileage; }
    public int getCheckResult() { return checkResult; }
    public void setCheckResult(int checkResult) { this.checkResult = checkResult; }
    public int getNeedReCheck() { return needReCheck; }
    public void setNeedReCheck(int needReCheck) { this.needReCheck = needReCheck; }
    public int getRecheckResult() { return recheckResult; }
    public void setRecheckResult(int recheckResult) { this.recheckResult = recheckResult; }
    public int getRecheckContent() { return recheckContent; }
    public void setRecheckContent(int recheckContent) { this.recheckContent = recheckContent; }
    public String getVciSn() { return vciSn; }
    public void setVciSn(String vciSn) { this.vciSn = vciSn; }
    public String getCountryAndActivatePath() { return countryAndActivatePath; }
    public void setCountryAndActivatePath(String v) { this.countryAndActivatePath = v; }
    public String getLicensePlate() { return licensePlate; }
    public void setLicensePlate(String licensePlate) { this.licensePlate = licensePlate; }
    public List<String> getDtcCode() { return dtcCode; }
    public void setDtcCode(List<String> dtcCode) { this.dtcCode = dtcCode; }

    @Override
    public String toString() {
        return QrCodeContentCreator.createQrcodeContent(this);
    }
}
