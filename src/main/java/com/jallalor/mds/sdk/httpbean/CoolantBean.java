/*
 * ORM-mapped row for the coolant_key table, with one field per column: an int id, brand, model and
 * function names, four path strings from pathOne to pathFour, and brandImg. Each @DbColumn name
 * equals its field name, and the class only carries data through getters and setters.
 */
package com.jallalor.mds.sdk.httpbean;

import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbColumn;
import com.jallalor.mds.sdk.LogHelper.orm.annotation.DbTable;

/**
 * No constructor is declared, so Java supplies the public no-argument constructor that a
 * reflective mapper can call before filling in the fields.
 */
@DbTable(name = "coolant_key")
public class CoolantBean {

    /**
     * No column here sets isId, unlike vehicleNum in FunctionDb.
     */
    @DbColumn(name = "id")
    private int id;
    @DbColumn(name = "brandName")
    private String brandName;
    @DbColumn(name = "modelName")
    private String modelName;
    @DbColumn(name = "functionName")
    private String functionName;
    /**
     * The four path columns are independent strings. Nothing here requires them to be filled in
     * order, and any of them may be null.
     */
    @DbColumn(name = "pathOne")
    private String pathOne;
    @DbColumn(name = "pathTwo")
    private String pathTwo;
    @DbColumn(name = "pathThree")
    private String pathThree;
    @DbColumn(name = "pathFour")
    private String pathFour;
    /**
     * brandImg is stored as a plain string, with no check on whether it names a file or a URL.
     */
    @DbColumn(name = "brandImg")
    private String brandImg;

    public String getBrandImg() {
        return this.brandImg;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public String getFunctionName() {
        return this.functionName;
    }

    public int getId() {
        return this.id;
    }

    public String getModelName() {
        return this.modelName;
    }

    public String getPathFour() {
        return this.pathFour;
    }

    public String getPathOne() {
        return this.pathOne;
    }

    public String getPathThree() {
        return this.pathThree;
    }

    public String getPathTwo() {
        return this.pathTwo;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPathFour(String pathFour) {
        this.pathFour = pathFour;
    }

    public void setPathOne(String pathOne) {
        this.pathOne = pathOne;
    }

    public void setPathThree(String pathThree) {
        this.pathThree = pathThree;
    }

    public void setPathTwo(String pathTwo) {
        this.pathTwo = pathTwo;
    }
}
