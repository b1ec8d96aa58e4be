/*
 * Downloads an installer package and hands it to the system installer. checkUpdateInfo must run on
 * the main thread: it shows a non-cancelable progress dialog, then a worker thread streams apkUrl
 * into agent.apk in the cache directory. Progress and the final result are posted through a
 * main-looper handler, where finish dismisses the dialog and then either shows the error toast or
 * starts the install activity.
 */
package com.android.law.agent.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载新版本安装包并交给系统安装
 */
public class UpdateManager {
    private Context context;
    private String apkUrl;
    private ProgressDialog progressDialog;
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String apkUrl) {
        this.context = context;
        this.apkUrl = apkUrl;
    }

    public void checkUpdateInfo() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The name is fixed, so each download overwrites the previous file.
        final File apkFile = new File(context.getCacheDir(), "agent.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(apkFile);
                    finish(apkFile, null);
                } catch (IOException e) {
                    finish(null, "下载失败");
                }
            }
        }).start();
    }

    private void download(File apkFile) throws IOException {
        // execute blocks until the response arrives, which is acceptable because download runs on
        // the worker thread.
        Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute();
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        // contentLength is -1 when the server sends no length, and progress updates are skipped in
        // that case.
        long total = response.body().contentLength();
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(apkFile);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    // Multiplying as a long before dividing avoids overflow on large files; 4096
                    // bytes of 8192 gives 50.
                    final int progress = (int) (done * 100 / total);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // ProgressDialog's default maximum is 100, so the percentage maps
                            // directly onto the bar.
                            progressDialog.setProgress(progress);
                        }
                    });
                }
            }
        } finally {
            // Runs even when reading or writing fails, so both streams are closed before the
            // exception reaches the caller.
            out.close();
            in.close();
        }
    }

    private void finish(final File apkFile, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (apkFile == null) {
                    ToastUtils.ToastMakeText(context, error);
                    return;
                }
                // Needs a FileProvider declared with this authority whose paths cover the cache
                // directory; otherwise getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK allows starting from a non-activity context, and the read grant lets
                // the installer open the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        });
    }
}
