/*
 * Shows a dialog holding one text field that is capped at maxlength characters. When OK is
 * pressed, the location tag and the typed text are sent as JSON to the Lua global
 * inputBoxCallback. The dialog is built on the thread that runs the task, so the task must run on
 * the Android UI thread. Only the finished result crosses over to the GL thread, where Lua runs.
 */
package org.cocos2dx.lua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

class ShowInputBoxTask implements Runnable {
    private final int inputType;
    private final String location;
    private final int maxlength;

    ShowInputBoxTask(int inputType, String location, int maxlength) {
        this.inputType = inputType;
        this.location = location;
        this.maxlength = maxlength;
    }

    public void run() {
        // The cast is needed because runOnGLThread belongs to the Cocos2dx activity; a context of
        // any other class would throw ClassCastException here.
        final MyAppActivity activity = (MyAppActivity) InputBox.context;
        final EditText edit = new EditText(activity);
        edit.setInputType(inputType);
        // LengthFilter truncates text longer than maxlength as it is entered, so seven typed
        // digits with maxlength 5 come back as 12345.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        // The dialog has no cancel button, and dismissing it by any other means never calls Lua.
        new AlertDialog.Builder(activity)
                .setView(edit)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The JSON is built on the UI thread, where the EditText may be read, and
                        // the GL thread receives only the finished string.
                        final JSONObject result = new JSONObject();
                        result.put("location", location);
                        result.put("text", edit.getText().toString());
                        // 输入结果在GL线程交给Lua
                        activity.runOnGLThread(new Runnable() {
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("inputBoxCallback", result.toJSONString());
                            }
                        });
                    }
                })
                .show();
    }
}
