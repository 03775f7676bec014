/*
 * Wraps AlertDialogBuilder with an EditText for a VIN. The caller wires the yes and no listeners
 * and reads the typed text back through getText.
 */
package com.jallalor.mds.builder.vin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.jallalor.mds.dialog2.AlertDialogBuilder;

/**
 * 输入 VIN 的对话框：一个最多 17 位、自动大写的输入框和是/否按钮
 */
public class VinDialogBuilder {
    private final AlertDialogBuilder builder;
    private final EditText vinEdit;

    public VinDialogBuilder(Context context) {
        builder = new AlertDialogBuilder(context);
        vinEdit = new EditText(context);
        vinEdit.setSingleLine(true);
        // These flags only ask the keyboard for capitals; the filters on the next line enforce
        // them.
        vinEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // AllCaps turns typed or pasted text upper-case, and LengthFilter cuts any input past 17
        // characters. getText therefore returns at most 17 upper-case characters.
        vinEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(17)});
        builder.setView(vinEdit);
    }

    public VinDialogBuilder setMessage(int message) {
        builder.setMessage(message);
        return this;
    }

    public VinDialogBuilder setYesButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public VinDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * 输入框当前的内容
     */
    public String getText() {
        // Reads the field as it is now, so calling it inside a button listener gives what had been
        // typed at that moment.
        return vinEdit.getText().toString();
    }

    public Dialog createConfirmDialog() {
        return builder.create();
    }
}
