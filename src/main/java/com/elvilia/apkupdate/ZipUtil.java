/*
 * Extracts zip archives entry by entry into a destination directory, either from an app asset or
 * from a file on disk. Both methods stream each entry through a ZipInputStream, create parent
 * directories as needed, overwrite existing files, and abort with IllegalStateException at an
 * entry whose canonical path leaves the destination.
 */
package com.elvilia.apkupdate;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class ZipUtil {
    /**
     * dstLocalFile is compared as passed, without canonicalizing, so it must already be in
     * canonical form or every entry fails the prefix test.
     */
    static void UnZipAssetsFolder(Context context, String AssetsFilePath, String dstLocalFile) throws Exception {
        InputStream inputStream = context.getAssets().open(AssetsFilePath);
        ZipInputStream zipin = new ZipInputStream(inputStream);
        ZipEntry entry;//每个zip条目的实例
        while ((entry = zipin.getNextEntry()) != null) {
            File file = new File(dstLocalFile + File.separator + entry.getName());
            String canonicalizedDestinationPath = file.getCanonicalPath();
            // Entries whose canonical path does not begin with dstLocalFile, such as names with
            // "../", abort extraction. Files written before that entry stay.
            if (!canonicalizedDestinationPath.startsWith(dstLocalFile)) {
                throw new IllegalStateException("File is outside extraction target directory.");
            }
            if (entry.isDirectory()) {
                file.mkdirs();
            } else {
                LogUtil.log(dstLocalFile + File.separator + entry.getName());
                if (!file.exists()) {
                    LogUtil.log("Create the file:" + dstLocalFile + File.separator + entry.getName());
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so re-extraction replaces content
                // rather than appending; read returns -1 at the end of the current entry, not of
                // the archive.
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = zipin.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        zipin.close();
    }

    static void UnZipFolder(String zipFilePath, String dstLocalFile) throws Exception {
        File file = new File(zipFilePath);
        // A missing archive is only logged and the method returns normally, so callers see no
        // exception.
        if (!file.exists()) {
            LogUtil.log("文件不存在：" + zipFilePath);
            return;
        }
        // Canonicalizing the destination once lets it be compared with each entry's canonical path
        // even if dstLocalFile contains ".." or symlinks.
        String canonicalDestinationDir = new File(dstLocalFile).getCanonicalPath();
        InputStream inputStream = new FileInputStream(zipFilePath);
        ZipInputStream zipin = new ZipInputStream(inputStream);
        try {
            ZipEntry entry;//每个zip条目的实例
            while ((entry = zipin.getNextEntry()) != null) {
                File file1 = new File(dstLocalFile + File.separator + entry.getName());
                String canonicalizedDestinationPath = file1.getCanonicalPath();

                // Accepts the destination itself or paths under it plus a separator: with
                // destination /d/game, entry "../x" resolves to /d/x and is refused, and
                // "../game2/x" resolving to /d/game2/x is refused too because it lacks the
                // "/d/game/" prefix.
                if (!canonicalizedDestinationPath.equals(canonicalDestinationDir)
                        && !canonicalizedDestinationPath.startsWith(canonicalDestinationDir + File.separator)) {
                    throw new IllegalStateException("File is outside extraction target directory.");
                }
                if (entry.isDirectory()) {
                    file1.mkdirs();
                } else {
                    if (!file1.exists()) {
                        File parent = file1.getParentFile();
                        if (parent != null) {
                            parent.mkdirs();
                        }
                        file1.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(file1);
                    // This finally closes each output file even when a read or write throws; the
                    // outer finally then closes the zip streams before the exception leaves.
                    try {
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = zipin.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            zipin.close();
            inputStream.close();
        }
    }
}
