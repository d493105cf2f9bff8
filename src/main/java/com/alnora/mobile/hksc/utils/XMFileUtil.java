/*
 * Static helpers for path checks, name and size formatting, copying, deleting, recursive listing
 * and zip extraction, plus one per-instance accumulator. init must run before getAppFolerPath or
 * getDefaultFilePath, because both read sLocalSavePath, which stays empty until then. The three
 * getFileList methods walk a directory tree depth-first and append what they find to the
 * instance's mListFile without clearing it, so repeated walks on one instance pile up results.
 * getFileListByExtension filters on getFileExtension's output, which keeps the leading dot.
 */
package com.alnora.mobile.hksc.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class XMFileUtil {

    private static final String TAG = "FileUtil";


    /**
     * Base folder ending in '/', set by init; while it is still empty, getDefaultFilePath returns
     * the bare name unchanged.
     */
    private static String sLocalSavePath = "";

    /**
     * Filled by the getFileList methods in visit order and never cleared by this class, so one
     * instance collects the results of every walk run on it.
     */
    public ArrayList<String> mListFile = new ArrayList<String>();

    /**
     * 檢查是否存在指定文件
     *
     * @param pathname 文件路徑
     * @return 是否存在
     */
    public static boolean checkFileExits(String pathname) {
        File kkFile = new File(pathname);
        if (kkFile.exists()) {
            // A directory at the path counts as not existing.
            return kkFile.isFile();
        }
        return false;
    }

    public static boolean checkDirectExits(String pathName) {
        File kkFile = new File(pathName);
        if (kkFile.exists()) {
            return kkFile.isDirectory();
        }
        return false;
    }

    /**
     * Returns the text after the last separator, e.g. "a/b/c.txt" with "/" gives "c.txt"; a path
     * with no separator gives "" rather than the whole path.
     */
    public static String getFileName(String strPath, String strSeparator) {
        if (strPath.lastIndexOf(strSeparator) < 0) {
            return "";
        }
        return strPath.substring(strPath.lastIndexOf(strSeparator) + 1);
    }

    /**
     * Returns the suffix from the last '.' with the dot included, e.g. "clip.mp4" gives ".mp4"; no
     * dot, null or empty input gives "".
     */
    public static String getFileExtension(String strPath) {
        if (strPath == null || strPath.isEmpty()) {
            return "";
        }

        int index = strPath.lastIndexOf(".");
        if (index < 0) {
            return "";
        }
        return strPath.substring(index);
    }

    public static String getFileNameNoExtenxion(String strPath, String strSeparator) {
        // As in getFileName, a path without the separator yields "" even when it holds a name.
        if (strPath.lastIndexOf(strSeparator) < 0) {
            return "";
        }
        // For example, "dir/clip.mp4" with "/" gives "clip"; "dir.v2/clip" gives "clip" whole.
        int start = strPath.lastIndexOf(strSeparator) + 1;
        return strPath.substring(start, strPath.lastIndexOf(".") < start ? strPath.length() : strPath.lastIndexOf("."));
    }

    /**
     * Maps a 0–100 score string to a 1–5 mark in steps of 20, upper bound inclusive: "45" gives 3,
     * "20" gives 1, "100" gives 5. Zero, negatives, values above 100 and "" give 0, and
     * non-numeric text throws NumberFormatException from Float.parseFloat.
     */
    public static float getMark(String strMark) {
        if (strMark.isEmpty()) {
            return 0;
        }
        float num = Float.parseFloat(strMark);
        if (num > 0 && num <= 20) {
            return 1;
        } else if (num > 20 && num <= 40) {
            return 2;
        } else if (num > 40 && num <= 60) {
            return 3;
        } else if (num > 60 && num <= 80) {
            return 4;
        } else if (num > 80 && num <= 100) {
            return 5;
        } else {
            return 0;
        }
    }


    public static String getAppFolerPath() {
        return sLocalSavePath;
    }

    public static String getDefaultFilePath(String strName) {
        LogUtil.d("vivi", "file==>" + sLocalSavePath + strName);
        return sLocalSavePath + strName;
    }

    /**
     * Picks the base folder. It is either a fixed subfolder of external storage, created if
     * missing and marked readable, writable and executable, or the app's private files directory.
     * Both end in '/' so names can be appended directly.
     */
    public static void init(Context ctx, boolean isExternal) {
        if (isExternal) {
            sLocalSavePath = Environment.getExternalStorageDirectory().getPath() + "/LeSports" + "/";

            File file = new File(sLocalSavePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            file.setReadable(true);
            file.setWritable(true);
            file.setExecutable(true);

        } else {
            sLocalSavePath = ctx.getFilesDir().getPath() + "/";
        }
    }

    /**
     * 檢查指定目錄中是否存在指定文件，目錄不存在時先建立
     */
    public static boolean checkFileExits(String strFileName, String strFolder) {
        File kkFile = new File(strFolder);
        if (!kkFile.exists()) {
            createDirect(strFolder);
            kkFile.setReadable(true);
            kkFile.setWritable(true);
        }

        String[] fileNames = kkFile.list();
        for (String name : fileNames) {
            if (name.equals(strFileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Divides by powers of 1024 and uses the largest unit that fits, dropping the decimal above
     * 100 MB or 100 KB: 1536 gives "1.5 KB", 157286400 gives "150 MB", 500 gives "500 B".
     * String.format uses the default locale, so the decimal mark follows it.
     */
    public static String convertFileSize(long nSize) {
        long nGB = 1024 * 1024 * 1024;
        long nMB = 1024 * 1024;
        long nKB = 1024;
        if (nSize >= nGB) {
            return String.format("%.1f GB", (float) nSize / nGB);
        } else if (nSize >= nMB) {
            float flMB = (float) nSize / nMB;
            return String.format(flMB > 100 ? "%.0f MB" : "%.1f MB", flMB);
        } else if (nSize >= nKB) {
            float flKB = (float) nSize / nKB;
            return String.format(flKB > 100 ? "%.0f KB" : "%.1f KB", flKB);
        } else {
            return String.format("%d B", nSize);
        }
    }

    /**
     * Copies srcFile over destFile in 1 MB chunks, creating destFile if needed, and succeeds only
     * when the result's length equals the source length read before copying. The source is deleted
     * only after that check passes and bIsDeleteOld is set, and that delete's result is not
     * reported. A missing source, a failed create or any I/O error returns false.
     */
    public static boolean copyFile(File srcFile, File destFile, boolean bIsDeleteOld) {
        long size;

        if (!srcFile.exists()) {
            LogUtil.e(TAG, srcFile.getAbsolutePath() + " is not exist.");
            return false;
        } else {
            size = srcFile.length();
            LogUtil.d(TAG, "copy size(src):" + Long.toString(size));
        }

        if (!destFile.exists()) {
            try {
                destFile.createNewFile();
            } catch (IOException e) {
                LogUtil.e(TAG, "create " + destFile.getAbsolutePath() + "fail.");
                return false;
            }
        }

        try {
            RandomAccessFile in = new RandomAccessFile(srcFile, "r");
            RandomAccessFile out = new RandomAccessFile(destFile, "rw");
            // A longer destination that already existed loses its old tail.
            out.setLength(0);
            byte[] buf = new byte[1024 * 1024];
            int byteRead = 0;
            while ((byteRead = in.read(buf)) > 0) {
                out.write(buf, 0, byteRead);
            }
            in.close();
            out.close();

            // Catches short copies.
            if (destFile.length() != size) {
                return false;
            } else {
                LogUtil.d(TAG, "-->copy file " + srcFile.getAbsolutePath() + " success.");
                if (bIsDeleteOld) {
                    LogUtil.d(TAG, "-->delete file " + srcFile.getAbsolutePath());
                    srcFile.delete();
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * mkdirs reports false when the directory already exists, so false here does not always mean
     * failure.
     */
    public static boolean createDirect(String strPath) {
        File kkFile = new File(strPath);
        return kkFile.mkdirs();
    }

    /**
     * Removes only regular files; a directory or a missing path returns false.
     */
    public static boolean deleteFile(String strPathname) {
        File kkFile = new File(strPathname);
        if (kkFile.exists()) {
            if (kkFile.isFile()) {
                return kkFile.delete();
            }
        }
        return false;
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete. The first child that
     * fails stops the walk with false, and whatever was already removed stays removed. A plain
     * file is simply deleted.
     */
    public static boolean deleteDirector(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirector(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Adds every regular file under strPath to mListFile as an absolute path, recursing into
     * subdirectories; a non-directory path is added as given, without checking that it exists.
     */
    public void getFileList(String strPath) {
        File file = new File(strPath);
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            for (File f : fileList) {
                if (f.isDirectory()) {
                    getFileList(f.getAbsolutePath());
                } else {
                    mListFile.add(f.getAbsolutePath());
                }
            }
        } else {
            mListFile.add(file.getPath());
        }
    }

    /**
     * Same walk as getFileList, keeping only files whose name equals strName exactly, with case
     * counting.
     */
    public void getFileListByName(String strPath, String strName) {
        File file = new File(strPath);
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            for (File f : fileList) {
                if (f.isDirectory()) {
                    getFileListByName(f.getAbsolutePath(), strName);
                } else {
                    if (f.getName().equals(strName)) {
                        mListFile.add(f.getAbsolutePath());
                    }
                }
            }
        } else {
            if (file.getName().equals(strName)) {
                mListFile.add(file.getPath());
            }
        }
    }


    /**
     * Same walk, keeping files whose getFileExtension result matches strExtension, so strExtension
     * needs its leading dot, e.g. ".mp4". Inside a directory the match ignores case; for a single
     * file path given directly it is case-sensitive.
     */
    public void getFileListByExtension(String strPath, String strExtension) {
        File file = new File(strPath);
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            for (File f : fileList) {
                if (f.isDirectory()) {
                    getFileListByExtension(f.getAbsolutePath(), strExtension);
                } else {
                    if (getFileExtension(f.getAbsolutePath()).equalsIgnoreCase(strExtension)) {
                        mListFile.add(f.getAbsolutePath());
                    }
                }
            }
        } else {
            if (getFileExtension(file.getAbsolutePath()).equals(strExtension)) {
                mListFile.add(file.getAbsolutePath());
            }
        }
    }


    /**
     * Creates the directory chain and opens read and write to all users (ownerOnly false), but
     * only when the path did not exist; an existing directory keeps its permissions.
     */
    public static void mkDir(String strDir) {
        File fileTemp = new File(strDir);

        if (!fileTemp.exists()) {
            fileTemp.mkdirs();
            fileTemp.setWritable(true, false);
            fileTemp.setReadable(true, false);
        }
    }

    /**
     * Extracts every entry of zipFile under dirSrc. The whole call fails with IOException as soon
     * as one entry's canonical path falls outside the target directory, e.g. "../x". Files written
     * before that point stay on disk.
     */
    public static void unZipFiles(File zipFile, String dirSrc) throws IOException {
        File dirPath = new File(dirSrc);
        if (!dirPath.exists())
            dirPath.mkdirs();// 解压目录不存在,则创建它
        ZipFile zf = new ZipFile(zipFile);
        String dirCanonical = dirPath.getCanonicalPath() + File.separator;
        InputStream in = null;
        OutputStream out = null;
        for (Enumeration enums = zf.entries(); enums.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) enums.nextElement();
            String fileName = entry.getName();
            // '*' in entry names becomes '/' before resolving, the same change applied to the
            // output path below, so the check and the write resolve the same name.
            String entryPath = new File(dirPath, fileName.replaceAll("\\*", "/")).getCanonicalPath();
            if (!entryPath.startsWith(dirCanonical)) {
                zf.close();
                throw new IOException("Entry is outside of the target dir: " + fileName);
            }
            in = zf.getInputStream(entry);
            // The output path is plain concatenation, so dirSrc needs its trailing separator for
            // files to land inside dirPath as checked above.
            String str = dirSrc + fileName;
            str = str.replaceAll("\\*", "/");//函数路径分隔符为"/"
            String str2 = str.substring(0, str.lastIndexOf('/')); // 得到地址，不带文件名
            File f2 = new File(str2);
            if (!f2.exists())
                f2.mkdirs();// 地址不存在就创建它
            File file = new File(str);
            // A directory entry such as "sub/" gives str "dir/sub/", whose parent "dir/sub" was
            // just created, so it is skipped here instead of being opened as a file.
            if (file.isDirectory()) {
                in.close();
                continue;// 判断是不是目录,是目录不执行创建
            }
            out = new FileOutputStream(str);
            byte buff[] = new byte[1024];
            int len;
            while ((len = in.read(buff)) > 0)
                out.write(buff, 0, len);
            in.close();
            out.close();
        }
        zf.close();
    }
}
