/*
 * Callback that receives the new progress value as an int.
 */
package com.telvovia.stbemu.interfaces;

public interface ProgressListener {
    void onProgress(int newProgress);
}
