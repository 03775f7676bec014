/*
 * Holds a list of binding records together with an integer times value. Each record, a nested
 * ListDTO, names a brand, a function, a user, a vehicle number and a vci value, along with a
 * creation time and an id. Both levels are plain getter and setter holders with no validation.
 */
package com.jallalor.mds.sdk.httpbean;

import java.util.List;

public class KbbBindFunctionBean {

    private int times;
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public int getTimes() {
        return times;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * Each ListDTO is one record in the list; because it is a static nested class, it can be
     * created without an outer KbbBindFunctionBean instance.
     */
    public static class ListDTO {

        private String brandEn;
        /**
         * Kept as a long with no conversion applied by this class.
         */
        private long creatTime;
        private String functionEn;
        private String functionName;
        private int id;
        private int userId;
        private String userName;
        private String vehicleNum;
        private String vci;

        public String getBrandEn() {
            return brandEn;
        }

        public String getBrandName() {
            return brandName;
        }

        public long getCreatTime() {
            return creatTime;
        }

        public String getFunctionEn() {
            return functionEn;
        }

        public String getFunctionName() {
            return functionName;
        }

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getVci() {
            return vci;
        }

        public String getVehicleNum() {
            return vehicleNum;
        }

        public void setBrandEn(String brandEn) {
            this.brandEn = brandEn;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        /**
         * Declared after its getter and setter, which Java allows; it is an ordinary instance
         * field like the ones above and starts as null.
         */
        private String brandName;

        public void setCreatTime(long creatTime) {
            this.creatTime = creatTime;
        }

        public void setFunctionEn(String functionEn) {
            this.functionEn = functionEn;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setVci(String vci) {
            this.vci = vci;
        }

        public void setVehicleNum(String vehicleNum) {
            this.vehicleNum = vehicleNum;
        }
    }
}
