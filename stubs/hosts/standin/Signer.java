/*
 * Stand-in for the cloud servers' signing key: the private half of the key pair whose public half is
 * com.zalmevik.hitv.hicloud.account.http.HiCloudKey. Signs XML and JSON replies the way HiCloudKey checks
 * them (hex SHA1withRSA; XML: a <signature> element before the closing tag, JSON: a last member
 * "signature") and reads a request's "sign" (RSA of the hex MD5 of the signed parameter text).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

public final class Signer {
    private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAL+jW8K6ktyDgmyI2qzFYHh+8pY4USu5TKsK9vxq1TUrgysf0nq3o/QQzqyqA3CtLT7dlMbmKr4caHJfcL0KkDDSqyEPRHmufOTI15BrwWSBFhbV+MwEN3udsc7XdysCaI6tXXuGjjg3NwYxAqKTFwDs8aOoY7ElA2jrRjwhTYgdAgMBAAECgYAgP0jtl5+m46pKwSyq7fuxywrfJFLkXKX+EjZFe2StMck8tHoilExOgZWFkIZLq5h1f6vNXGXM39LjjBPYe7KPefPP7JV2IEFhJhCE7uyVTN9otCCoyytvF7aTMfFMKg78N4NCqPPiltM9Cl7zmAA2Al5WAf90fLcUPpukYdfrsQJBAOuyMkl92KKl6wyZGNdGBSwhajkp7tUIk9820cXuK087Pk+6EUxW3yCiP+qudWYc2EhpmRs+qBo32GIgmX3ydE8CQQDQJY1b47j2fqNkvH5203x0UvpXsVCbQrk+ZTFtK9EaFGBHXYmzPU0j0SISDUhoCYak/NfwF/peAL97IOxUg+XTAkEApqrIwo06DrGzB6KPHVNHPxCV87xCReSd5D74kbU8bPegtXIG32uitonlFses/rsw+euqN8jTyE5rNeCFiblUIwJBAJgxDPYGQOTC3de3V0StCA/J6FAcT1Lm66mqtgQcCK1n/qnPw/JxvSiWLrJCUhH3/SI/2egssBzxsRBnl0WIl48CQQCz0zpqvEiEsQnn93apGFUslZ/v2Tjj7KDFidYkib0scAlG/DdjC3mPuByKVtiRctwbNMeKuhNObKOh/Qt/pn9O";

    private Signer() {
    }

    private static PrivateKey key() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
    }

    public static String sign(String content) {
        try {
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(key());
            s.update(content.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(s.sign());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The XML with a <signature> element before its last closing tag. */
    public static String signXml(String xml) {
        int end = xml.lastIndexOf("</");
        return xml.substring(0, end) + "<signature>" + sign(xml) + "</signature>" + xml.substring(end);
    }

    /** The JSON object with a last member "signature". */
    public static String signJson(String json) {
        int end = json.lastIndexOf('}');
        return json.substring(0, end) + ",\"signature\":\"" + sign(json) + "\"" + json.substring(end);
    }

    /** True when "sign" signs the other parameters (sorted, non-empty, name=value joined by &). */
    public static boolean checkSign(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null || sign.isEmpty()) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            String md5 = new String(cipher.doFinal(HexFormat.of().parseHex(sign)), StandardCharsets.UTF_8);
            return md5.equals(HexFormat.of().formatHex(MessageDigest.getInstance("MD5")
                    .digest(text.toString().getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            return false;
        }
    }
}
