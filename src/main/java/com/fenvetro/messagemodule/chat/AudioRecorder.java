/*
 * Records microphone voice notes to AMR narrowband files through one shared instance.
 * startRecording creates the speech-audio folder if needed, names the file after the current UTC
 * time and starts a new MediaRecorder. stopRecording stops and releases the recorder and returns
 * the path, or null if recording failed. getAmplitudeLevel needs a live recorder, so it belongs
 * between those two calls.
 */
package com.fenvetro.messagemodule.chat;

import android.content.Context;
import android.media.MediaRecorder;

import com.fenvetro.basemodule.log.LogUtil;
import com.fenvetro.commonmodule.util.DateUtils;
import com.fenvetro.databasemodule.fileutils.FileManage;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private static AudioRecorder instance;
    private MediaRecorder recorder;
    public String filePath;//文件存储的全路径
    public String dirPath;//文件夹路径

    private AudioRecorder() {

    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites dirPath and filePath on every call, so only the latest recording's path is kept.
     */
    public void startRecording(Context context) {
        //给dirPath 和filePath赋值
        dirPath = FileManage.getInstance().getSpeechAudioPath(context);
        File dir = new File(dirPath);
        if (!dir.exists()) {//文件夹不存在创建么
            dir.mkdirs();
            LogUtil.logDebug("AudioManage", "prepareAudio: " + "文件夹" + dir.getAbsolutePath());
        }
        //生成文件的名字
        String fileName = DateUtils.getUtcTime() + ".amr";
        //包含文件夹的全路径
        filePath = dir.getAbsolutePath() + "/" + fileName;
        LogUtil.logDebug("AudioManage", "prepareAudio: " + filePath);
        // A new recorder is created on each call.
        recorder = new MediaRecorder();
        //设置音频保存路径
        recorder.setOutputFile(filePath);
        // The encoder must be set after the output format, and all setters must come before
        // prepare. A failed prepare or start releases the recorder and clears filePath, so
        // stopRecording returns null and nothing is sent.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        //设置音频格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //设置音频编码方式(AMR_NB 窄带)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            filePath = null;
        }
    }

    //停止录音并返回文件路径，失败时返回null
    public String stopRecording() {
        try {
            // With no recorder present, the current filePath is returned as is. After a failed
            // start that is null, and after a completed stop it is the same path as before.
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            filePath = null;
        }
        return filePath;
    }

    //根据最大振幅返回1~6的音量等级
    public int getAmplitudeLevel() {
        // getMaxAmplitude gives the peak since the previous call. For example, 950 is at least 700
        // and below 1200, so it returns level 4, and 2000 or more returns 6.
        int value = recorder.getMaxAmplitude();
        if (value < 200) {
            return 1;
        } else if (value < 400) {
            return 2;
        } else if (value < 700) {
            return 3;
        } else if (value < 1200) {
            return 4;
        } else if (value < 2000) {
            return 5;
        } else return 6;

    }
}
