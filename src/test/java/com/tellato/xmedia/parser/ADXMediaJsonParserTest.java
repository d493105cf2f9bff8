/*
 * Tests the ad reply parser on an envelope whose body is encrypted with the app's public key. A
 * body that decrypts should give the ad and store its sign as the device sign. A body that is only
 * Base64 should give null and leave the sign empty. initKeys runs the crypto init and clears the
 * sign before each test, so each check sees only its own parse.
 */
package com.tellato.xmedia.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnora.crypto.api.XMediaCryptoJNI;
import com.alnora.crypto.jni.JNICryptoAPI;
import com.tellato.xmedia.elements.ReturnADElement;
import com.tellato.xmedia.requester.ADXMediaApiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class ADXMediaJsonParserTest {

	private static final String AD = "{\"adId\":\"ad-5\",\"scheduleId\":\"sch-2\",\"sign\":\"sign-77\","
			+ "\"materials\":[{\"materialId\":12,\"url\":\"http://127.0.0.1/a.png\",\"linkUrl\":\"http://127.0.0.1/go\"}]}";

	@Before
	public void initKeys() {
		assertTrue(XMediaCryptoJNI.init(RuntimeEnvironment.getApplication()));
		ADXMediaApiUtil.setDeviceSign("");
	}

	private static byte[] envelope(String body) {
		// The body goes between quotes unescaped; Base64 text has no quote or backslash, so the
		// envelope stays valid JSON.
		return ("{\"resultCode\":0,\"description\":\"ok\",\"body\":\"" + body + "\"}").getBytes(StandardCharsets.UTF_8);
	}

	/** JSON -> Base64 -> RSA/ECB/PKCS1Padding in blocks with the public key -> Base64. */
	private static String encryptBody(String json) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.getDecoder().decode(JNICryptoAPI.sRPubKey)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] plain = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each chunk is at most 100 bytes because PKCS1 padding takes 11 bytes of each RSA block;
		// 250 bytes would give blocks from 100, 100 and 50, joined before the last Base64 step.
		for (int i = 0; i < plain.length; i += 100) {
			out.write(cipher.doFinal(plain, i, Math.min(100, plain.length - i)));
		}
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	@Test
	public void encryptedBodyYieldsAdAndStoresSign() throws Exception {
		ReturnADElement re = new ADXMediaJsonParser().parseADReturn(envelope(encryptBody(AD)));

		assertEquals(0, re.resultCode);
		assertEquals("ad-5", re.adDetail.adId);
		assertEquals(12, re.adDetail.materials.get(0).materialId);
		assertEquals("http://127.0.0.1/go", re.adDetail.materials.get(0).linkUrl);
		// Parsing also saves the ad's sign as the device sign.
		assertEquals("sign-77", ADXMediaApiUtil.getDeviceSign());
	}

	@Test
	public void bodyThatFailsToDecryptGivesNull() {
		String unencrypted = Base64.getEncoder().encodeToString(AD.getBytes(StandardCharsets.UTF_8));
		assertNull(new ADXMediaJsonParser().parseADReturn(envelope(unencrypted)));
		// A failed decryption leaves the sign cleared in initKeys untouched.
		assertEquals("", ADXMediaApiUtil.getDeviceSign());
	}
}
