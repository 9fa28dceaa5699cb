/*
 * Receives the saved file on success, or a failure text that is an exception message, "fail" or
 * "error".
 */
package com.fenvetro.httpmodule.download;

import java.io.File;

public interface DownloadCallback {
    void onSuccess(File file);
    void onFailure(String msg);
}
