/*
 * Callback for a loaded config string, or for the exception when loading fails.
 */
package com.ly.updatechecker;

public interface OnConfigLoadListener {
    void onConfigLoad(String config);

    void onFailure(Exception e);
}
