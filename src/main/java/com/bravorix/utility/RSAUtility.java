package com.bravorix.utility;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the payment parameters with the gateway's RSA public key.
 */
public class RSAUtility {

    private static final String TAG = "RSAUtility";

    /**
     * @param plainText the text to encrypt, e.g. "amount=100.00&currency=INR"
     * @param key       the public key as GetRSA.php returns it: Base64 of the X.509 encoded key
     * @return Base64 of the RSA/ECB/PKCS1Padding cipher text on one line, or null if the key
     * cannot be used
     */
    public static String encrypt(String plainText, String key) {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key.trim(), Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding caps the input at the key size minus 11 bytes, e.g. 245 bytes of
            // UTF-8 for a 2048-bit key; longer text fails and returns null. NO_WRAP keeps the
            // result on one line, so it fits in a form field.
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encryption failed", e);
            return null;
        }
    }
}
