/*
 * Declares a static upload method taking a file path and a file name.
 */
package com.fenvetro.httpmodule.httpclient;

public class HttpClientUploadUtil{
    public static void upload(String filePath,String fileName) {

        StringBuilder resultBuffer = new StringBuilder();
    }
}
