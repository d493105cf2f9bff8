/*
 * Checks XMFileUtil's extension stripping and that copyFile overwrites a destination, using files
 * in a JUnit temporary folder that is new for each test.
 */
package com.alnora.mobile.hksc.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class XMFileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileNamesLoseTheirExtension() {
        assertEquals("clip", XMFileUtil.getFileNameNoExtenxion("dir/clip.mp4", "/"));
        assertEquals("clip", XMFileUtil.getFileNameNoExtenxion("dir/clip", "/"));
        // Only the last path segment is searched for an extension, so the dot in the directory
        // name is left alone.
        assertEquals("clip", XMFileUtil.getFileNameNoExtenxion("dir.v2/clip", "/"));
    }

    @Test
    public void copyReplacesALongerFileThatWasThere() throws Exception {
        File src = folder.newFile("new.bin");
        File dest = folder.newFile("old.bin");
        Files.write(src.toPath(), "short".getBytes(StandardCharsets.UTF_8));
        Files.write(dest.toPath(), "a much longer old file".getBytes(StandardCharsets.UTF_8));
        assertTrue(XMFileUtil.copyFile(src, dest, false));
        // The destination held 22 bytes and the source 5; equal contents show the copy truncates
        // the old file rather than writing over its start.
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(dest.toPath()));
    }
}
