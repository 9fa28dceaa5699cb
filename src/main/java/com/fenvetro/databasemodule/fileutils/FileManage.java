/*
 * Creates per-user storage folders and copies files into them. initFilePath builds an internal
 * root under the app's files folder and an external root under its external files folder, each
 * with the user id and "/_data" appended, and creates their subfolders. The roots are static,
 * shared by the eagerly made singleton, and keep their value until initFilePath runs again; the
 * path getters call it only while their root is null and a context is given.
 */
package com.fenvetro.databasemodule.fileutils;

import android.content.Context;
import android.text.TextUtils;

import com.fenvetro.basemodule.activity.UserAppParams;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManage {

    //文件分类常量
    public static final String FileClassify_ContactImage = "ContactImage";  //联系人图片
    public static final String FileClassify_ChatImage = "ChatImage";        //聊天图片
    public static final String FileClassify_VOICE = "VOICE";
    public static final String FileClassify_File = "FILE";

    private static FileManage instance;

    //文件存储
    private static Context mContext;
    private static String mFileDirPath;
    public static String mExternalFileDirpath;

    private FileManage() {
    }

    public static FileManage getInstance() {
        return instance;
    }

    static {
        instance = new FileManage();
    }

    /**
     * 初始化文件存储路径
     * @param context
     */
    public void initFilePath(Context context) {
        mContext = context;
        // The user folder is appended straight to the root string, e.g. root R and user id 42 give
        // R42/_data.
        String userFolder = UserAppParams.getUserInfo().getUserId() + "/_data";
//        存储内部文件
        mFileDirPath = FilePathUtils.getFileDir(context);
        mFileDirPath = mFileDirPath + userFolder;
        // mkdirs also makes missing parent folders and leaves existing folders as they are.
        createFiles(mFileDirPath);
        createFiles(mFileDirPath + "/headPortraits");
        createFiles(mFileDirPath +"/userFiles");
//        存储外部文件
        mExternalFileDirpath = FilePathUtils.getExternalFileDir(context);
        mExternalFileDirpath = mExternalFileDirpath + userFolder;
        createFiles(mExternalFileDirpath);
        createFiles(mExternalFileDirpath +"/files");
        createFiles(mExternalFileDirpath +"/speechs");
        createFiles(mExternalFileDirpath +"/images");
    }

    /**
     *  复制文件（图片类）到外部存储的 image 目录
     * @return
     */
    public File copyExternalImageFile(String originalPath) throws IOException {
        // Returns null for an empty path, a missing source or an unset external root; otherwise
        // copies into the "/image" folder under the external root, creating it if absent and
        // keeping the source file name.
        if (TextUtils.isEmpty(originalPath))
            return null;
        File originalFile = new File(originalPath);
        if (!originalFile.exists())
            return null;
        if (TextUtils.isEmpty(mExternalFileDirpath))
            return null;
        String savePathString = mExternalFileDirpath + "/image";
        createFiles(savePathString);
        File saveFile = new File(savePathString + "/" + originalFile.getName());
        if (!saveFile.exists())
        saveFile.createNewFile();
        // A file of the same name already there is overwritten by the copy.
        bufferedStreamCopy(originalFile,saveFile);
        return saveFile;
    }

    /**
     * 复制文件（文件类）到内部存储的 userFiles 目录
     * @param originalPath
     * @return
     * @throws IOException
     */
    public File copyExternalFile(String originalPath) throws IOException {
        // Same checks and copy as copyExternalImageFile, but into userFiles under the internal
        // root, so it depends on mFileDirPath instead of the external root.
        if (TextUtils.isEmpty(originalPath))
            return null;
        File originalFile = new File(originalPath);
        if (!originalFile.exists())
            return null;
        if (TextUtils.isEmpty(mFileDirPath))
            return null;
        String savePathString = mFileDirPath + "/userFiles";
        createFiles(savePathString);
        File saveFile = new File(savePathString + "/" + originalFile.getName());
        if (!saveFile.exists())
            saveFile.createNewFile();
        bufferedStreamCopy(originalFile,saveFile);
        return saveFile;
    }


    /**
     *  文件复制
     * @param originalFile 原文件
     * @param saveFile     保存的文件
     */
    private void bufferedStreamCopy(File originalFile, File saveFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(originalFile));
            out = new BufferedOutputStream(new FileOutputStream(saveFile));
            // Copies in 4096-byte chunks, writing only as many bytes as each read returned, so the
            // last partial chunk is not padded.
            byte[] buffer = new byte[1024 * 4];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            // Failures are printed and rethrown to the caller, while finally still closes both
            // streams.
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null)
                in.close();
            // Closing out flushes its buffer; without it the tail of the copy could stay
            // unwritten.
            if (out != null)
                out.close();
        }
    }


    /**
     *   创建文件夹，并创建多级目录
     * @param path
     */
    public void createFiles(String path) {
        File dir = new File(path);
        if (!dir.exists()) {//如果文件夹不存在
            dir.mkdirs();//创建文件夹
        }
    }

    /**
     *  获取头像文件夹
     * @param context
     */
    public String getHeadPortraitPath(Context context) {
        if (mFileDirPath == null && context !=null) {
            initFilePath(context);
        }
        // With a null context before any init, this returns "null/headPortraits".
        return mFileDirPath + "/headPortraits";
    }

    /**
     *  获取联系人用户文件文件夹
     * @param context
     * @return
     */
    public String getUserFilePath(Context context) {
        if (mFileDirPath == null && context != null){
            initFilePath(context);
        }
        return mFileDirPath + "/userFiles";
    }

    /**
     *  获取语音数据储存文件夹
     * @param context
     * @return
     */
    public String getSpeechAudioPath(Context context) {
        // The external getters check only the external root, which initFilePath sets along with
        // the internal one.
        if (mExternalFileDirpath == null && context != null) {
            initFilePath(context);
        }
        return mExternalFileDirpath + "/speechs";
    }

    /**
     *  获取聊天文件储存文件夹
     * @param context
     * @return
     */
    public String getChatFilePath(Context context) {
        if (mExternalFileDirpath == null && context != null) {
            initFilePath(context);
        }
        return mExternalFileDirpath + "/files";
    }

    /**
     * 获取图片储存文件（聊天图片）
     * @param context
     * @return
     */
    public String getChatImagePath(Context context) {
        if (mExternalFileDirpath == null && context != null) {
            initFilePath(context);
        }
        return mExternalFileDirpath + "/images";
    }

}
