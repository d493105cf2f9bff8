// Stand-in for the ad server (ads are not rebuilt): signs devices, hands out the catalogue's ad for an adsense with its
// body encrypted the way ADXMediaJsonParser decodes it, and records the ad-show reports it receives.
package stubserver;

import com.alnora.crypto.jni.JNICryptoAPI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

class AdApi {
    /** Plain bytes per RSA block for a 1024-bit key with PKCS#1 padding; the client decrypts 128-byte blocks. */
    private static final int PLAIN_CHUNK = 117;

    private final StubServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    /** Device sign -> the MAC it was issued to. */
    private final Map<String, String> mSigns = new HashMap<String, String>();
    private final List<JsonObject> mShowReports = new ArrayList<JsonObject>();

    AdApi(StubServer server) {
        mServer = server;
    }

    synchronized JsonObject handle(String path, String body, String sign) {
        JsonObject in;
        try {
            in = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
        } catch (RuntimeException e) {
            return MainApi.fail(1, "illegal parameter");
        }
        try {
            if ("device/sign".equals(path)) {
                return signDevice(in);
            }
            if (!"ad/content".equals(path) && !"ad/show".equals(path)) {
                return null;
            }
            if (!mSigns.containsKey(sign)) {
                return MainApi.fail(1001, "device not signed");
            }
            return "ad/content".equals(path) ? content(in) : show(in, sign);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return MainApi.fail(3000, "server error");
        }
    }

    private JsonObject signDevice(JsonObject in) throws GeneralSecurityException {
        String mac = MainApi.str(in, "mac");
        if (mac.isEmpty()) {
            return MainApi.fail(1, "mac is needed");
        }
        byte[] random = new byte[16];
        mRandom.nextBytes(random);
        String sign = Base64.getUrlEncoder().withoutPadding().encodeToString(random);
        mSigns.put(sign, mac);
        JsonObject detail = new JsonObject();
        detail.addProperty("sign", sign);
        return withBody(MainApi.ok(), detail);
    }

    private JsonObject content(JsonObject in) throws GeneralSecurityException {
        JsonObject ad = ad("adsense", MainApi.str(in, "adsense"));
        if (ad == null) {
            return MainApi.fail(0, "no ad for this adsense");
        }
        JsonObject detail = ad.deepCopy();
        detail.remove("adsense");
        for (JsonElement element : detail.getAsJsonArray("materials")) {
            JsonObject material = element.getAsJsonObject();
            material.addProperty("url", mServer.url(MainApi.str(material, "url")));
            material.addProperty("linkUrl", mServer.url(MainApi.str(material, "linkUrl")));
        }
        return withBody(MainApi.ok(), detail);
    }

    private JsonObject show(JsonObject in, String sign) {
        if (ad("adId", MainApi.str(in, "adId")) == null) {
            return MainApi.fail(1, "no such ad");
        }
        JsonObject report = in.deepCopy();
        report.addProperty("mac", mSigns.get(sign));
        report.addProperty("time", System.currentTimeMillis());
        mShowReports.add(report);
        System.out.println("stubserver: ad show report " + report);
        return MainApi.ok();
    }

    synchronized List<String> showReports() {
        List<String> reports = new ArrayList<String>();
        for (JsonObject report : mShowReports) {
            reports.add(report.toString());
        }
        return reports;
    }

    private JsonObject ad(String key, String value) {
        for (JsonElement element : mServer.catalogue().getAsJsonArray("ads")) {
            if (MainApi.str(element.getAsJsonObject(), key).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** body = Base64(RSA blocks of Base64(JSON)), with the public key the client's private key matches. */
    private static JsonObject withBody(JsonObject reply, JsonObject detail) throws GeneralSecurityException {
        byte[] plain = Base64.getEncoder().encode(detail.toString().getBytes(StubServer.UTF8));
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getMimeDecoder().decode(JNICryptoAPI.sRPubKey)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        for (int i = 0; i < plain.length; i += PLAIN_CHUNK) {
            byte[] block = cipher.doFinal(plain, i, Math.min(PLAIN_CHUNK, plain.length - i));
            encrypted.write(block, 0, block.length);
        }
        reply.addProperty("body", Base64.getEncoder().encodeToString(encrypted.toByteArray()));
        return reply;
    }
}
