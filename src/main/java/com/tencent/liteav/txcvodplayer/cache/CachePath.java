/*
 * Holds a cached file's directory, name and extension. The full path joins directory and name, and
 * each format getter returns that path only on an exact, case-sensitive extension match, otherwise
 * null.
 */
package com.tencent.liteav.txcvodplayer.cache;

public class CachePath {
    String directory;

    String fileName;

    String extension;

    CachePath(String fileName, String directory, String extension) {
        this.directory = directory;
        this.fileName = fileName;
        this.extension = extension;
    }

    public String getMp4Path() {
        return "mp4".equals(extension) ? getFullPath() : null;
    }

    public String getM3u8Path() {
        return "m3u8".equals(extension) ? getFullPath() : null;
    }

    public String getFullPath() {
        // The extension is not appended here; it only decides which format getter answers.
        return directory + "/" + fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
