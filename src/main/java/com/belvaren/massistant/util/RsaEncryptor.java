/*
 * Joins text parts into one colon-separated row and encrypts it with an RSA public key supplied as
 * Base64 X.509 data, returning Base64 cipher text.
 */
package com.belvaren.massistant.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import com.common.util.ArrayUtils;

/**
 * Encrypts info using RSA.
 */
public class RsaEncryptor {

    private static final String TAG = RsaEncryptor.class.getSimpleName();

    /**
     * Joins the given parts with ':' and encrypts them with the given public key.
     *
     * @param publicKeyStr Base64 encoded X.509 public key.
     * @param info Parts to be encrypted.
     * @return Base64 encoded cipher text, or null if a part is blank or an exception occurred.
     */
    public static String encrypt(final String publicKeyStr, final String ... info) {
        String encoded = null;
        // A null array also returns null.
        if (info != null) {
            StringBuilder rowBuilder = new StringBuilder();
            for (final String rowInfo : info) {
                if (ArrayUtils.isBlank(rowInfo)) {
                    return encoded;
                }
                rowBuilder.append(rowInfo);
                rowBuilder.append(":");
            }
            // The trailing colon is removed only for two or more parts, so "a", "b" yields "a:b"
            // but a single "a" yields "a:", and no parts at all give an empty row.
            if (info.length > 1) rowBuilder.setLength(rowBuilder.length()-1);
            String row = rowBuilder.toString();
            try {
                // A malformed key string or key spec throws inside the try and leaves the result
                // null.
                byte[] decoded = Base64.decode(publicKeyStr, Base64.DEFAULT);
                KeyFactory pukKeyFactory = KeyFactory.getInstance("RSA");
                PublicKey publicKey = pukKeyFactory.generatePublic(new X509EncodedKeySpec(decoded));

                // With no padding, the row's UTF-8 bytes must fit within the key's modulus,
                // otherwise doFinal fails and null is returned.
                Cipher encryptCipher = Cipher.getInstance("RSA/None/NoPadding");
                encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);

                byte[] cipherText = encryptCipher.doFinal(row.getBytes("utf-8"));
                // Base64.DEFAULT inserts line breaks into longer output.
                encoded = Base64.encodeToString(cipherText, Base64.DEFAULT);

            } catch (Exception e) {
                // encoded stays null
            }
        }

        return encoded;
    }
}
