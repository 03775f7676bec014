/*
 * Response body carrying vehicle entries in two lists, dtoList and content, along with a count and
 * an md5 string. buildIncrementStr serializes each dtoList entry's increment list to JSON and
 * stores the result on that entry.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;

import java.util.List;

public class NetVehicleDataBean extends BaseHttpRespond {
    private List<VehicleData> dtoList;
    private List<VehicleData> content;
    private int count;

    private String md5;

    /**
     * Only dtoList is processed, not content. Entries whose increment list is null are left
     * unchanged, and a null or empty dtoList makes this a no-op. It must run after dtoList is
     * filled, because entries added later are not converted.
     */
    public void buildIncrementStr(){
        if(dtoList != null && dtoList.size()>0){
            for(VehicleData vehicleData : dtoList){
                List<IncrementInfoBean> info = vehicleData.getDiagnosisVersionIncrementInfo();
                if(info != null){
                    vehicleData.setDiagnosisVersionIncrementInfoStr(GsonUtils.toJsonStr(info));
                }
            }
        }
    }

    public List<VehicleData> getContent() {
        return content;
    }

    public int getCount() {
        return count;
    }

    public List<VehicleData> getDtoList() {
        return dtoList;
    }

    public String getMd5() {
        return md5;
    }

    public void setContent(List<VehicleData> content) {
        this.content = content;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDtoList(List<VehicleData> dtoList) {
        this.dtoList = dtoList;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
