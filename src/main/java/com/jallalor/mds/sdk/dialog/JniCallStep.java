/*
 * Runs a native function for a step: process reads a folder, a library name and a hex-encoded
 * argument from the parameter list, and decodes the argument. It then has ThirdJni check the
 * library file, calls the function and stores the returned string as the step's result.
 * setParamInfo must be called before process, which reads the list without a null check.
 */
package com.jallalor.mds.sdk.dialog;

import android.content.Context;
import android.os.Handler;

import com.jallalor.mds.sdk.protocol.HexConverter;
import com.jallalor.mds.sdk.protocol.ProcessStep;
import com.jallalor.mds.sdk.thirdapi.ThirdJni;
import com.jallalor.mds.sdk.callback.FileUtils;
import com.jallalor.mds.sdk.xml.model.ParamInfo;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class JniCallStep extends BaseStep implements StepHandler {

    private List<ParamInfo> params;

    /**
     * Yields an empty string when checkFile returns a negative value, so a failed check and an
     * empty return look the same to the caller.
     */
    private String runJni(Context context, String null_path, String null_lib, String function) {
        int fd = ThirdJni.getInstance(context).checkFile(
                null_path + File.separator + null_lib);
        String result = "";
        if (fd >= 0) {
            result = ThirdJni.callThirdJniFunction(function);
        }
        return result;
    }

    @Override
    public int process(Handler handler, ProcessStep step, Context context) {
        int size = params.size();
        String path = "";
        String name = "";
        String parameter = "";
        // Keys that are not found stay empty, and a repeated key keeps its last value; for
        // example, path entries "a" then "b" give "b".
        for (int i = 0; i < size; i++) {

            if ("path".equals(params.get(i).getStrKey())) {
                path = params.get(i).getValue();
            }

            if ("name".equals(params.get(i).getStrKey())) {
                name = params.get(i).getValue();
            }

            if ("parameter".equals(params.get(i).getStrKey())) {
                parameter = params.get(i).getValue();


                // The raw value is passed through HexConverter.hexToBytes and then setBytes, and
                // the bytes are read back as a String before use.
                String inputString1 = parameter;
                Vector<Byte> outputData = HexConverter.hexToBytes(inputString1);
                byte[] test = setBytes(outputData);
                String result = new String(test);
                parameter = result;
            }
        }

        // The step path and the path parameter are joined with no separator before FileUtils
        // resolves them.
        String result = runJni(context, FileUtils.getFullPath(step.getPath() + path), name, parameter);
        step.setResult(result);

        return 0;
    }


    public void setFunction(String strValue1) {
        if (strValue1 != null) {
            strValue1.trim();
        }
    }


    public void setParamInfo(List<ParamInfo> params) {
        this.params = params;
    }

}
