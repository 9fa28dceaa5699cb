/*
 * Downloads an APK with OkDownload into the app cache directory, shows progress on a ProgressBar,
 * and checks the finished file's MD5 against a fixed digest. download builds the task and a
 * listener, and OkDownload then calls the listener as the transfer runs. The start callbacks reset
 * the byte counters, fetchProgress adds to them and redraws the bar, and taskEnd hashes the file
 * through fileToMD5 and deletes it when the digest differs. Both counters are static fields, so
 * every call to download shares them.
 */
package com.fenvetro.httpmodule.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ProgressBar;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

public class ApkUpdateOkDownload {

    /**
     * Bytes fetched in the current run, summed over all blocks.
     */
    private static long currentLength = 0;
    /**
     * Total file size taken from the breakpoint info, used as the divisor in calcProgressToView.
     */
    private static long  contentLength = 0;

    public static void download(final ProgressBar mProgressBar, final Context context) {
        final String url = "";
        // Writes hefu.apk into the directory from getParentFile and reports progress at most every
        // 30 ms. With pass-if-completed off, a file that is already complete is fetched again
        // instead of the task ending at once.
        final DownloadTask task = new DownloadTask.Builder(url, getParentFile(context))
                .setFilename("hefu.apk")
                .setMinIntervalMillisCallbackProcess(30)
                .setPassIfAlreadyCompleted(false)
                .build();
        // Most callbacks only log; the two start callbacks, fetchProgress and taskEnd are the ones
        // that change state.
        DownloadListener listener = new DownloadListener(){

            @Override
            public void taskStart(DownloadTask task) {
                Log.d("OKDOWNLOAD","taskStart");
            }

            @Override
            public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
                Log.d("OKDOWNLOAD","connectTrialStart");
            }

            @Override
            public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
                Log.d("OKDOWNLOAD","connectTrialEnd");
            }

            @Override
            public void downloadFromBeginning(DownloadTask task, BreakpointInfo info, ResumeFailedCause cause) {
                Log.d("OKDOWNLOAD","downloadFromBeginning"+info.getTotalLength());
                // Set here, before any fetchProgress call, so the progress ratio has a divisor.
                contentLength = info.getTotalLength();
                currentLength = 0;
            }

            @Override
            public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo info) {

                Log.d("OKDOWNLOAD","downloadFromBreakpoint"+info.getTotalLength());
                // When resuming, both the counter and the bar still restart at zero, so the bar
                // counts only bytes fetched in this run against the full length.
                contentLength = info.getTotalLength();
                mProgressBar.setProgress(0);
                currentLength = 0;
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                Log.d("OKDOWNLOAD","connectStart");
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
                Log.d("OKDOWNLOAD","connectEnd");

            }

            @Override
            public void fetchStart(DownloadTask task, int blockIndex, long contentLength) {
                Log.d("OKDOWNLOAD","fetchStart"+contentLength);
            }

            @Override
            public void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes) {
                Log.d("OKDOWNLOAD","fetchProgress"+blockIndex+"haha"+increaseBytes);
                // increaseBytes is the growth of one block since its last callback, so summing it
                // over every block gives the total fetched.
                currentLength += increaseBytes;
                calcProgressToView(mProgressBar,currentLength);
            }

            @Override
            public void fetchEnd(DownloadTask task, int blockIndex, long contentLength) {
                Log.d("OKDOWNLOAD","fetchEnd");
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                Log.d("OKDOWNLOAD","taskEnd");
                task.setTag(null);
                // The digest check runs only on COMPLETED; any other end cause leaves the file as
                // it is.
                if (cause == EndCause.COMPLETED) {
                    File apkFile = task.getFile();
                    // Returns uppercase hex, or null if the file can't be read. A null result
                    // takes the mismatch branch.
                    String md5 = fileToMD5(apkFile.getAbsolutePath());
                    // verify the downloaded package against the expected md5 and discard it on mismatch
                    if (md5 == null || !md5.equalsIgnoreCase("f836a37a5eee5dec0611ce15a76e8fd5")) {
                        Log.e("OKDOWNLOAD","file is wrong because of md5 is wrong "+md5);
                        if (apkFile.exists() && !apkFile.delete()) {
                            Log.e("OKDOWNLOAD","failed to delete wrong file "+apkFile.getAbsolutePath());
                        }
                    }
                }
            }

        };

        task.enqueue(listener);
    }

    public static void calcProgressToView(ProgressBar mProgressBar,long currentLength) {
        // Example: 2,500,000 of 10,000,000 bytes gives a rate of 0.25 and a progress of 25. The
        // value is a percentage, so the bar reads full only when its max is 100.
        float rate = (float) currentLength / (float) contentLength;
        mProgressBar.setProgress((int)(rate*100));
        Log.d("OKDOWNLOAD","progressBar"+String.valueOf(rate)+" MAX"+mProgressBar.getMax()+" contentLength:"+contentLength+" currentLength:"+currentLength);
    }

    /**
     * Streams the file through an MD5 digest in 1024-byte chunks. Any exception, such as a missing
     * file, returns null, and the stream is closed in finally.
     */
    public static String fileToMD5(String filePath) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // read returns -1 at end of file, and the check below skips reads that return no
            // bytes.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0)
                    digest.update(buffer, 0, numRead);
            }
            byte[] md5Bytes = digest.digest();
            return convertHashToString(md5Bytes);
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static File getParentFile(Context context) {
        //default is sdcard
        File parentFile = context.getExternalCacheDir();
        //if not exists, use application cache dir
        if (parentFile == null) {
            parentFile = context.getCacheDir();
        }
        return parentFile;
    }


    private static String convertHashToString(byte[] md5Bytes) {
        String returnVal = "";
        for (int i = 0; i < md5Bytes.length; i++) {
            // Adding 0x100 turns every byte into three hex digits, and substring(1) drops the
            // leading 1 so each byte keeps two digits. Example: 0x0a becomes 0x10a, written "10a",
            // which leaves "0a".
            returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
        }
        // The result is uppercased, and taskEnd compares it without regard to case.
        return returnVal.toUpperCase();
    }



}
