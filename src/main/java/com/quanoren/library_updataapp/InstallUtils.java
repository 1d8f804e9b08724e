/*
 * Offers three separate flows: downloading an APK into a file, checking or requesting the
 * unknown-apps install permission, and handing a saved APK to the system installer. The download
 * runs on its own thread. It reports onStart synchronously, then posts progress, completion or
 * failure to a main-looper Handler. The permission request uses a headless fragment to receive the
 * settings screen's result, then reads the permission again. A usual order is download, then check
 * or request the permission, then installAPK with the path from onComplete.
 */
package com.quanoren.library_updataapp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.quanoren.library_updataapp.utils.ActForResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an update APK on a background thread (callbacks come back on the main thread) and
 * hands it to the system installer through MNUpdateApkFileProvider.
 */
public class InstallUtils {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String apkUrl;
    private String apkPath;
    private DownloadCallBack callBack;

    private InstallUtils(Context context) {
        // Only the application context is kept, so a download thread that outlives the calling
        // activity does not hold it.
        this.context = context.getApplicationContext();
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Without a path the APK goes to the app's external cache folder as update.apk.
     */
    public void startDownload() {
        // onStart runs on the calling thread before the worker starts; every later callback
        // arrives through post.
        final File file = apkPath != null ? new File(apkPath) : new File(context.getExternalCacheDir(), "update.apk");
        if (callBack != null) {
            callBack.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(file);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onComplete(file.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFail(e);
                        }
                    });
                }
            }
        }).start();
    }

    private void download(File file) throws Exception {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute();
        // A non-2xx status closes the response and becomes an IllegalStateException carrying the
        // code, which reaches onFail.
        if (!response.isSuccessful()) {
            response.close();
            throw new IllegalStateException("HTTP " + response.code());
        }
        // OkHttp gives -1 when the length is unknown, and that value goes as total to every
        // onLoading.
        final long total = response.body().contentLength();
        file.getParentFile().mkdirs();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long current = 0;
            // One progress post per read: a 10 MiB file read in full 8192-byte chunks posts 1280
            // updates.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                current += n;
                final long done = current;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(total, done);
                    }
                });
            }
        }
    }

    private void post(Runnable runnable) {
        // With no callback nothing is posted, so the posted Runnables never dereference a null
        // callBack.
        if (callBack != null) {
            handler.post(runnable);
        }
    }

    /**
     * From Android 8 the user must allow this app to install unknown apps.
     */
    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
        // Calls exactly one of onGranted and onDenied, synchronously; below Android 8 there is no
        // per-app setting to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls()) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    /**
     * Opens the "install unknown apps" setting and reports the choice when the user comes back.
     */
    public static void openInstallPermissionSetting(final Activity activity, final InstallPermissionCallBack callBack) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            callBack.onGranted();
            return;
        }
        // The fields are set before the fragment is added, because its onCreate starts the intent.
        ResultFragment fragment = new ResultFragment();
        fragment.intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
        fragment.callback = new ActForResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // The result code is ignored; the permission is read again, so the callback
                // reflects the actual setting.
                checkInstallPermission(activity, callBack);
            }
        };
        activity.getFragmentManager().beginTransaction().add(fragment, "InstallUtils").commitAllowingStateLoss();
    }

    public static void installAPK(Activity activity, String path, InstallCallBack callBack) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".updateFileProvider", new File(path));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(new File(path));
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // Success means the installer screen was started, not that the APK was installed.
            callBack.onSuccess();
        } catch (Exception e) {
            callBack.onFail(e);
        }
    }

    /**
     * Headless fragment, kept across configuration changes, that starts one intent for a result and
     * removes itself afterwards.
     */
    public static class ResultFragment extends Fragment {
        Intent intent;
        ActForResultCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained, so a configuration change keeps intent and callback.
            setRetainInstance(true);
            // A fragment rebuilt by the framework after its process was killed has lost these
            // plain fields, so it removes itself instead of starting anything.
            if (intent == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(intent, 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Removes itself before reporting, so it handles a single result.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onActivityResult(resultCode, data);
            }
        }
    }

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        /**
         * total may be -1 when the server sent no length; current counts the bytes written so far.
         */
        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }

    public interface InstallPermissionCallBack {
        void onGranted();

        void onDenied();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }
}
