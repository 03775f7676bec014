/*
 * Holds one demo binary entry as five plain strings: an id, a section, a type, a name and a path.
 * Each is set and read through its own accessor, with no checks or conversion.
 */
package com.jallalor.mds.sdk.xml.model;

public class AppDemoBin {

    private String id;
    private String section;
    /**
     * Name and path start as empty strings, so their getters return "" rather than null until a
     * setter stores something else; id, section and type start null.
     */
    private String mAppDemoBinName = "";
    private String mAppDemoBinPath = "";

    private String type;


    public String getAppDemoBinName() {
        return mAppDemoBinName;
    }

    public String getAppDemoBinPath() {
        return mAppDemoBinPath;
    }

    public String getId() {
        return id;
    }

    public String getSection() {
        return section;
    }

    public String getType() {
        return type;
    }

    public void setAppDemoBinName(String AppDemoBinName) {
        mAppDemoBinName = AppDemoBinName;
    }

    public void setAppDemoBinPath(String AppDemoBinPath) {
        mAppDemoBinPath = AppDemoBinPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setType(String type) {
        this.type = type;
    }
}
