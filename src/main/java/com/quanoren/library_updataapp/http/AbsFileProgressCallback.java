/*
 * Abstract file-transfer listener for start, byte progress with a done flag, success path,
 * cancellation and failure message.
 */
package com.quanoren.library_updataapp.http;

public abstract class AbsFileProgressCallback {
    public abstract void onStart();

    public abstract void onSuccess(String path);

    public abstract void onProgress(long currentBytes, long totalBytes, boolean done);

    public abstract void onCancle();

    public abstract void onFailed(String errorMsg);
}
