/*
 * Holds the attributes of one vehicle record: inspection, station and scene identifiers, plate and
 * VIN, dates, engine and fuel details, masses, seats, mileage, and codes such as DPF, SCR, HasCCA
 * and HasOBD. Unlike the two classes beside it, no field here has an initializer. Unset String
 * fields therefore read as null, and unset int and float fields read as 0. Each field has one
 * getter and one setter that pass the value through unchanged, with no checks and no link between
 * fields.
 */
package com.jallalor.mds.sdk.obdproject.anche;

public class LiuZhouWaitData {
    /**
     * String fields default to null here, not "". Callers that compare, trim or concatenate them
     * must handle null whenever a field was never set.
     */
    private String AcceptanceDate;
    /**
     * BenchmarkMass and KerbMass are strings and keep whatever text they were given. VML and
     * RatedSeats are ints, so they can hold only whole numbers.
     */
    private String BenchmarkMass;
    private String DPF;
    /**
     * EDSPL is a float, and 0.0f is both its default and a value that can be set. An unset EDSPL
     * therefore cannot be told apart from one set to zero.
     */
    private float EDSPL;
    private String EngineNum;
    /**
     * EnginePower and EngineRatedSpeed are ints that default to 0. The same ambiguity between
     * unset and zero applies to them.
     */
    private int EnginePower;
    private int EngineRatedSpeed;
    private String FuelType;
    private String GAVType;
    /**
     * HasCCA is an int while HasOBD is a String, so the two are set and compared differently.
     * HasCCA defaults to 0 and HasOBD to null.
     */
    private int HasCCA;
    private String HasOBD;
    private String IUETYPE;
    private String IUVTYPE;
    private String InspectionMethod;
    private String InspectionNature;
    private String InspectionNum;
    private String InspectionWay;
    private String IntakeWay;
    private String KerbMass;
    /**
     * Mileage is a float, which holds only about seven significant digits. For example, a value of
     * 123456789 is stored as 123456792.0, so large readings lose their last digits.
     */
    private float Mileage;
    private String OilSupplyWay;
    private String Operator;
    private String ProductDate;
    private int RatedSeats;
    private String SCR;
    private String SceneCode;
    private String StationCode;
    private String VIN;
    private String VLPN;
    private String VLPNColor;
    private int VML;
    /**
     * VRDATE, AcceptanceDate and ProductDate are plain strings with no date format enforced, and
     * no order between them is checked.
     */
    private String VRDATE;

    public String getAcceptanceDate() {
        return AcceptanceDate;
    }

    public String getBenchmarkMass() {
        return BenchmarkMass;
    }

    public String getDPF() {
        return DPF;
    }

    public float getEDSPL() {
        return EDSPL;
    }

    public String getEngineNum() {
        return EngineNum;
    }

    public int getEnginePower() {
        return EnginePower;
    }

    public int getEngineRatedSpeed() {
        return EngineRatedSpeed;
    }

    public String getFuelType() {
        return FuelType;
    }

    public String getGAVType() {
        return GAVType;
    }

    public int getHasCCA() {
        return HasCCA;
    }

    public String getHasOBD() {
        return HasOBD;
    }

    public String getIUETYPE() {
        return IUETYPE;
    }

    public String getIUVTYPE() {
        return IUVTYPE;
    }

    public String getInspectionMethod() {
        return InspectionMethod;
    }

    public String getInspectionNature() {
        return InspectionNature;
    }

    public String getInspectionNum() {
        return InspectionNum;
    }

    public String getInspectionWay() {
        return InspectionWay;
    }

    public String getIntakeWay() {
        return IntakeWay;
    }

    public String getKerbMass() {
        return KerbMass;
    }

    public float getMileage() {
        return Mileage;
    }

    public String getOilSupplyWay() {
        return OilSupplyWay;
    }

    public String getOperator() {
        return Operator;
    }

    public String getProductDate() {
        return ProductDate;
    }

    public int getRatedSeats() {
        return RatedSeats;
    }

    public String getSCR() {
        return SCR;
    }

    public String getSceneCode() {
        return SceneCode;
    }

    public String getStationCode() {
        return StationCode;
    }

    public String getVIN() {
        return VIN;
    }

    public String getVLPN() {
        return VLPN;
    }

    public String getVLPNColor() {
        return VLPNColor;
    }

    public int getVML() {
        return VML;
    }

    public String getVRDATE() {
        return VRDATE;
    }

    public void setAcceptanceDate(String acceptanceDate) {
        AcceptanceDate = acceptanceDate;
    }

    public void setBenchmarkMass(String benchmarkMass) {
        BenchmarkMass = benchmarkMass;
    }

    public void setDPF(String DPF) {
        this.DPF = DPF;
    }

    /**
     * setEDSPL and setMileage take a primitive float. A caller passing a null Float fails with a
     * NullPointerException during unboxing, before the setter body runs.
     */
    public void setEDSPL(float EDSPL) {
        this.EDSPL = EDSPL;
    }

    public void setEngineNum(String engineNum) {
        EngineNum = engineNum;
    }

    /**
     * The int setters accept any int value, including negatives. No range is checked, and the int
     * getters never fail.
     */
    public void setEnginePower(int enginePower) {
        EnginePower = enginePower;
    }

    public void setEngineRatedSpeed(int engineRatedSpeed) {
        EngineRatedSpeed = engineRatedSpeed;
    }

    public void setFuelType(String fuelType) {
        FuelType = fuelType;
    }

    public void setGAVType(String GAVType) {
        this.GAVType = GAVType;
    }

    public void setHasCCA(int hasCCA) {
        HasCCA = hasCCA;
    }

    public void setHasOBD(String hasOBD) {
        HasOBD = hasOBD;
    }

    public void setIUETYPE(String IUETYPE) {
        this.IUETYPE = IUETYPE;
    }

    public void setIUVTYPE(String IUVTYPE) {
        this.IUVTYPE = IUVTYPE;
    }

    public void setInspectionMethod(String inspectionMethod) {
        InspectionMethod = inspectionMethod;
    }

    public void setInspectionNature(String inspectionNature) {
        InspectionNature = inspectionNature;
    }

    public void setInspectionNum(String inspectionNum) {
        InspectionNum = inspectionNum;
    }

    public void setInspectionWay(String inspectionWay) {
        InspectionWay = inspectionWay;
    }

    public void setIntakeWay(String intakeWay) {
        IntakeWay = intakeWay;
    }

    public void setKerbMass(String kerbMass) {
        KerbMass = kerbMass;
    }

    public void setMileage(float mileage) {
        Mileage = mileage;
    }

    public void setOilSupplyWay(String oilSupplyWay) {
        OilSupplyWay = oilSupplyWay;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public void setProductDate(String productDate) {
        ProductDate = productDate;
    }

    public void setRatedSeats(int ratedSeats) {
        RatedSeats = ratedSeats;
    }

    public void setSCR(String SCR) {
        this.SCR = SCR;
    }

    public void setSceneCode(String sceneCode) {
        SceneCode = sceneCode;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public void setVLPN(String VLPN) {
        this.VLPN = VLPN;
    }

    public void setVLPNColor(String VLPNColor) {
        this.VLPNColor = VLPNColor;
    }

    public void setVML(int VML) {
        this.VML = VML;
    }

    public void setVRDATE(String VRDATE) {
        this.VRDATE = VRDATE;
    }
}
