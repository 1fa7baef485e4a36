/*
 * Exposes the system clipboard to the assistant: writing the "text" property copies a string to
 * it, and invoking "getText" copies its text into a named variable. The ClipboardManager is
 * fetched on the main handler's thread when the service starts. Every access first waits on
 * readyLatch, so no access runs before that fetch has completed.
 */
package com.belvaren.massistant.service;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;

import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.action.VariableAssignException;
import com.belvaren.massistant.action.VariableScope;

import java.util.concurrent.CountDownLatch;

public class ClipboardService extends ServiceBase {

    private static final String TAG = ClipboardService.class.getSimpleName();
    /**
     * Written on the main handler's thread; the latch's countDown/await pair makes that write
     * visible to callers on other threads.
     */
    ClipboardManager clipboardManager;
    /**
     * Opened once in onStart(). Until the handler runs, every clipboard access blocks, so calling
     * this before onStart() blocks forever.
     */
    final CountDownLatch readyLatch = new CountDownLatch(1);

    public ClipboardService(MAssistantService service) {
        super(service);
    }

    @Override
    public final void onStart() {
        super.onStart();
        assistantService.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Obtained on the handler's thread; callers wait on readyLatch until it is set
                clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                readyLatch.countDown();
            }
        });
    }

    /**
     * Blocks until the latch opens. An interrupt ends the wait early, so this reports false if the
     * handler has not run yet, or true if the system returned no manager is false.
     */
    private boolean isClipboardReady(){
        try {
            readyLatch.await();
        } catch (InterruptedException e) {
        }
        return clipboardManager != null;
    }

    @Override
    public final void setProperty(String fieldName, Object value) {
        // Non-String values are logged and ignored; no conversion is attempted.
        if("text".equals(fieldName)){
            if(value instanceof String){
                String text = (String)value;
                if(isClipboardReady()){
                    clipboardManager.setText(text);
                    Log.d(TAG, "Copied to clipboard: " + text);
                }else{
                    Log.d(TAG, "Could not set text: NOT READY");
                }
            }else
                Log.d(TAG, "String value required");
        }else
            super.setProperty(fieldName, value);
    }

    @Override
    public final Object invoke(String command, Object asyncCookie) {
        // asyncCookie carries the target variable name. The result is false for a non-String
        // cookie, an unready clipboard, no text, null text or a failed assignment, and true only
        // after the text is assigned.
        if("getText".equals(command)){
            if(asyncCookie instanceof String){
                String variable = (String)asyncCookie;
                if(!isClipboardReady()){
                    Log.w(TAG, "Clipboard not ready");
                    return false;
                }else{
                    if(!clipboardManager.hasText()){
                        Log.d(TAG, "No text in clipboard");
                        return false;
                    } else {
                        CharSequence clipText = clipboardManager.getText();
                        if(clipText == null){
                            Log.d(TAG, "Can't get clipboard text");
                            return false;
                        }else{
                            String text = clipText.toString();
                            VariableScope scope = new VariableScope(assistantService, null);
                            try {
                                scope.setVariable(variable, text);
                            } catch (VariableAssignException e) {
                                Log.e(TAG, "can't assign value to variable " + variable);
                                return false;
                            }
                            Log.d(TAG, text + " assigned to variable: " + variable);
                            return true;
                        }
                    }
                }
            }else
                return false;
        }
        // All other commands, and "getText" never falls through here, go to the base class.
        return super.invoke(command, asyncCookie);
    }

    @Override
    public final String getModuleName() {
        return "clipboard";
    }
}
