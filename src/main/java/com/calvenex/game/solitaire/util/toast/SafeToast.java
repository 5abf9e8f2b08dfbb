/*
 * Creates toasts whose internal handler, on API 24 and 25 only, is swapped by reflection for a
 * wrapper that catches exceptions thrown while a message is dispatched. The reflected fields are
 * looked up once in a static block. On those versions, each toast built by the constructor or by
 * makeText is hooked before the caller gets it.
 */
package com.calvenex.game.solitaire.util.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafeToast {

    private Toast mToast;

    public SafeToast(Context context){
        mToast = new Toast(context);
        setHook(mToast);
    }

    public Toast getToast() {
        return mToast;
    }

    // Wraps the toast's internal handler so exceptions thrown while showing it are swallowed

    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        // Above M and up to N_MR1 means API 24 and 25; on other versions the fields stay null and
        // setHook never calls hook.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            try {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            }catch (Exception e){

            }
        }
    }

    /**
     * Any failure, including fields left null by a failed lookup, is ignored and the toast keeps
     * its original handler.
     */
    private static void hook(Toast toast){
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        }catch (Exception e){

        }
    }

    private static void setHook(Toast toast){
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            hook(toast);
        }
    }

    /**
     * dispatchMessage still routes to handleMessage, which forwards to the toast's original
     * handler, so only the exception handling differs; the no-argument Handler constructor binds
     * the wrapper to the calling thread's looper.
     */
    public static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl){
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            }catch (Exception e){

            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }

    public static Toast makeText(Context context, CharSequence text, int duration){
        Toast toast = Toast.makeText(context, text, duration);
        setHook(toast);
        return toast;
    }

    public static Toast makeText(Context context, int resId, int duration){
        Toast toast = Toast.makeText(context, resId, duration);
        setHook(toast);
        return toast;
    }
}
