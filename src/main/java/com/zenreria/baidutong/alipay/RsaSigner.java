/*
 * Signs and verifies UTF-8 text with SHA1withRSA, taking keys and signatures as Base64 strings
 * through Base64Codec. Both methods swallow every exception: sign then returns null and verify
 * returns false. A malformed key therefore looks the same as a signature mismatch.
 */
package com.zenreria.baidutong.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class RsaSigner {

    public static String sign(String data, String privateKey) {
        String result = null;
        try {
            // The private key must be Base64 of PKCS#8 DER bytes; any other encoding fails in
            // generatePrivate.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(
                Base64Codec.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey rsaPrivateKey = keyFactory
                .generatePrivate(keySpec);

            Signature signature = Signature.getInstance("SHA1WithRSA");

            signature.initSign(rsaPrivateKey);

            signature.update(data.getBytes("utf-8"));

            byte[] sign = signature.sign();

            result = Base64Codec.encode(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean verify(String content, String sign, String key) {
        boolean result = false;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");

            byte[] encodedKey = Base64Codec.decode(key);
            // The public key must be Base64 of X.509 SubjectPublicKeyInfo bytes.
            PublicKey publicKey = keyFactory
                .generatePublic(new X509EncodedKeySpec(encodedKey));

            Signature signature = Signature.getInstance("SHA1WithRSA");

            signature.initVerify(publicKey);
            signature.update(content.getBytes("utf-8"));

            // The signature is Base64-decoded here, mirroring the Base64 encoding at the end of
            // sign().
            result = signature.verify(Base64Codec.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
