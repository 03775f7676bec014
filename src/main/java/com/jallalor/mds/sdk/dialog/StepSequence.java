/*
 * Holds step handlers keyed by integer in a TreeMap and walks them with an index cursor. firstStep
 * reads the lowest key, and nextStep returns the step keyed index+1 and advances. isFinished
 * compares the cursor to the step count, while seekToLabel or setIndex moves the cursor. It also
 * parses a comma-separated parameter spec that getParamValue searches.
 */
package com.jallalor.mds.sdk.dialog;

import androidx.annotation.NonNull;

import com.jallalor.mds.sdk.util.ParamType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class StepSequence implements Cloneable, com.jallalor.mds.sdk.function.model.FunctionUnit {

    private String name = "";

    private RunConfig listener;

    /**
     * Cursor one below the key of the next step; with steps keyed 1 to 3 and index 0, nextStep
     * returns keys 1, 2, 3 and then null.
     */
    private int index;

    private int type;

    private TreeMap<Integer, StepHandler> stepMap;

    private List<ListItem> paramList;

    public List<ListItem> getParamList() {
        return paramList;
    }

    public void setStepMap(TreeMap<Integer, StepHandler> stepMap) {
        this.stepMap = stepMap;
    }

    /**
     * False when no map is set; true once index reaches the step count, for example 3 with three
     * steps.
     */
    public boolean isFinished() {
        if (stepMap != null) {
            int size = stepMap.size();
            if (index > size - 1) {
                return true;
            }
        }

        return false;
    }

    public String getParamValue(String value) {
        String result = "";

        // paramList must have been filled by parseParams; matching ignores case and returns the
        // first matching item's title, or an empty string.
        for (int i = 0; i < paramList.size(); i++) {
            ListItem item = paramList.get(i);
            if (item.getValue().equalsIgnoreCase(value)) {
                result = item.getTitle();
                break;
            }
        }

        return result;
    }

    /**
     * Each comma-separated entry needs a type word, one space and a value, so "INT 5,STRING abc"
     * gives two items; a null or empty input leaves paramList as it was.
     */
    public void parseParams(String params) {
        if (params != null && !"".equals(params)) {
            paramList = new ArrayList<ListItem>();
            String[] paramSTRs = params.split(",");
            for (int i = 0; i < paramSTRs.length; i++) {
                String param = paramSTRs[i];
                String[] param1 = param.split(" ");
                ListItem item = new ListItem();
                item.setOrder(parseType(param1[0]));
                item.setValue(param1[1]);
                paramList.add(item);
            }
        }
    }

    public void setListener(RunConfig listener) {
        this.listener = listener;
    }


    public void seekToLabel(String physicLabel) {
        if (stepMap != null) {
            Set<Integer> keys = stepMap.keySet();
            for (Integer key : keys) {
                // Every handler must be a BaseStep for this cast; setting index to key-1 makes the
                // next nextStep call return the matching step, and no match leaves index
                // unchanged.
                if (physicLabel.equals(((BaseStep) stepMap.get(key)).getStepLabel())) {
                    index = key - 1;
                    break;
                }

            }
        }
    }

    public Map<Integer, StepHandler> getStepMap() {
        return stepMap;
    }

    public void setName(String name) {
        this.name = name;
        if (name != null) this.name = name.trim();

    }

    public StepHandler firstStep() {

        StepHandler handler = null;
        if (stepMap != null) {
            Set<Integer> keys = stepMap.keySet();
            // TreeMap iterates keys in ascending order, so this takes the lowest key without
            // moving the cursor.
            for (Integer key : keys) {
                handler = stepMap.get(key);
                break;
            }
        }

        return handler;

    }

    public StepHandler nextStep() {

        StepHandler handler = null;
        if (stepMap != null) {
            int size = stepMap.size();
            if (index > size - 1) {
                return null;
            } else {
                handler = stepMap.get(index + 1);
                index++;
            }
        }

        return handler;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int parseType(String typeStr) {
        if (typeStr == null)
            return -1;
        int result = -1;
        if (typeStr.equalsIgnoreCase("INT")) {
            result = ParamType.INT;
        } else if (typeStr.equalsIgnoreCase("STRING")) {
            result = ParamType.STRING;
        } else if (typeStr.equalsIgnoreCase("COMMAND")) {
            result = ParamType.COMMAND;
        }

        return result;
    }

    @Override
    @NonNull
    public StepSequence clone() throws CloneNotSupportedException{
        // Object.clone copies fields shallowly, so the clone shares stepMap, paramList and
        // listener but keeps its own index.
        return (StepSequence) super.clone();
    }

    public RunConfig getListener() {
        return listener;

    }

    public void setIndex(int index) {
        this.index = index;
    }
}
