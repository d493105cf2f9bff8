/*
 * Checks under Robolectric that the string and file helpers give back exactly what went in. Keys
 * are loaded by XMediaCryptoJNI.init before each test, and a failed init stops the test at setup.
 */
package com.alnora.crypto.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

/** The SDK's RSA helpers with the key pair the app loads at start. */
@RunWith(RobolectricTestRunner.class)
public class XMediaCryptoRTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void initKeys() {
		assertTrue(XMediaCryptoJNI.init(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void textOutsideAsciiComesBackWhole() throws Exception {
		// The accented and CJK characters plus 120 filler x's make a long mixed input; equality
		// proves no character is lost or altered on the way through.
		String text = "Café 香港 " + new String(new char[120]).replace('\0', 'x');
		assertEquals(text, XMediaCryptoR.decryptString(XMediaCryptoR.encryptString(text)));
	}

	@Test
	public void aLargeFileEncryptedOverAnOldOneDecryptsToItself() throws Exception {
		byte[] original = new byte[12345];
		// Seed 7 gives the same bytes on every run, so any failure reproduces.
		new Random(7).nextBytes(original);
		File plain = folder.newFile("plain");
		Files.write(plain.toPath(), original);
		File encrypted = folder.newFile("encrypted");
		// The target already holds three stale bytes, so the round trip matches only if
		// encryptFile's output is not added after them.
		Files.write(encrypted.toPath(), new byte[] {1, 2, 3});
		File decrypted = folder.newFile("decrypted");

		assertTrue(XMediaCryptoR.encryptFile(plain, encrypted));
		// Given the plaintext length, 12345, the decrypted file must then match the original byte
		// for byte.
		assertTrue(XMediaCryptoR.decryptFile(encrypted, decrypted, original.length));
		assertArrayEquals(original, Files.readAllBytes(decrypted.toPath()));
	}
}
