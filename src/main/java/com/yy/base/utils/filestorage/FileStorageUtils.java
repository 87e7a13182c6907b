package com.yy.base.utils.filestorage;

import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text files of the app: in its private files dir (inner) or in its external files dir, which
 * falls back to the private one when there is no external storage.
 */
public class FileStorageUtils {
    private static final String TAG = "FileStorageUtils";
    private static final FileStorageUtils INSTANCE = new FileStorageUtils();

    public static FileStorageUtils getInstance() {
        return INSTANCE;
    }

    private File file(boolean inner, String fileName) {
        File dir = inner ? null : RuntimeContext.sApplicationContext.getExternalFilesDir(null);
        return new File(dir != null ? dir : RuntimeContext.sApplicationContext.getFilesDir(), fileName);
    }

    /** The file's text, or null when it cannot be read. */
    public String getStrFromFile(boolean inner, String fileName) {
        File f = file(inner, fileName);
        if (!f.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            MLog.error(TAG, e);
            return null;
        }
    }

    public void saveToFile(boolean inner, String content, String fileName) {
        try {
            Files.write(file(inner, fileName).toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            MLog.error(TAG, e);
        }
    }
}
