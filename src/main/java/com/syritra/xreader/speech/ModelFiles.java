/*
 * Copies four speech-synthesis model files from the app's assets into a "baiduTTS" directory on
 * external storage and gives out their full paths. prepareModels must run before the getters,
 * which return null until it does. Files that already exist are not copied again, so one copy
 * serves all later runs.
 */
package com.syritra.xreader.speech;

import android.os.Environment;

import com.telrenex.xlib.util.BaseApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 模型文件需要从assets拷贝一次到APP工作目录（ExternalStorageDirectory()+"/baiduTTS", 读写权限)。
 */
public class ModelFiles {

    private static final String TTS_DIR_NAME = "baiduTTS"; //放置正式离线合成的资源的工作目录
    /**
     * Each name is both the asset name and the target file name, so it must match the bundled
     * asset exactly.
     */
    private static final String F7_MODEL_FILE = "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";
    private static final String M15_MODEL_FILE = "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";
    private static final String YYJW_MODEL_FILE = "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat";
    private static final String TEXT_MODEL_FILE = "bd_etts_text.dat";


    /**
     * Worked out on the first prepareModels call and reused on later calls.
     */
    private String baseDir;
    private String f7ModelPath;
    private String m15ModelPath;
    private String textModelPath;
    private String yyjwModelPath;

    public String getYyjwModelPath() {
        return yyjwModelPath;
    }

    public String getF7ModelPath() {
        return f7ModelPath;
    }

    public String getM15ModelPath() {
        return m15ModelPath;
    }

    public String getTextModelPath() {
        return textModelPath;
    }

    /**
     * Can be called more than once: the paths are set to the same values again, and files already
     * present are skipped.
     */
    public void prepareModels() {
        if (baseDir == null) {
            baseDir = Environment.getExternalStorageDirectory().toString() + "/" + TTS_DIR_NAME;
        }

        // The directory must exist before FileOutputStream can create files inside it.
        ensureDir(baseDir);

        f7ModelPath = baseDir + "/" + F7_MODEL_FILE;
        m15ModelPath = baseDir + "/" + M15_MODEL_FILE;
        yyjwModelPath = baseDir + "/" + YYJW_MODEL_FILE;
        textModelPath = baseDir + "/" + TEXT_MODEL_FILE;

        // With false, a file already at the target path is kept even if it differs from the asset.
        copyAsset(false, F7_MODEL_FILE, f7ModelPath);
        copyAsset(false, M15_MODEL_FILE, m15ModelPath);
        copyAsset(false, TEXT_MODEL_FILE, textModelPath);
        copyAsset(false, YYJW_MODEL_FILE, yyjwModelPath);
    }


    /**
     * <p>
     * 检查下dir 目录是否存在，如果不存在，则创建
     *
     * @param dir dir
     */
    private void ensureDir(String dir) {
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
    }

    /**
     * 将assets中的文件写入应用目录。
     *
     * @param isCover      目标文件如果存在 是否覆盖
     * @param sourceFile   文件(assets目录)
     * @param destFilePath 应用目录文件
     */
    private void copyAsset(boolean isCover, String sourceFile, String destFilePath) {
        File file = new File(destFilePath);
        if (!isCover && file.exists()) {
        } else {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = BaseApp.context.getResources().getAssets().open(sourceFile);
                fos = new FileOutputStream(destFilePath);

                // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
                byte[] buffer = new byte[1024];
                int size = 0;
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }

            } catch (FileNotFoundException e) {
                // Raised when the asset or the target cannot be opened, before anything is
                // written, so there is nothing to clean up.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A part-written copy would be kept for good, since existing files are not recopied.
                file.delete();
            } finally {
                // Both streams are closed separately, so a failure closing one still lets the
                // other close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
