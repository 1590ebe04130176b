/* Replacement for the appbox base-utils library's AesUtils: AES-128/CBC/PKCS5 encryption of
 * business_data. The key is the MD5 of the app's package name, which every request also carries
 * in its Package-Name header (HttpHeaderInterceptor), so the server derives the same key. The
 * output is Base64 (no wrap) of a random 16-byte IV followed by the cipher text. */
package com.appbox.baseutils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    private static final AesUtils instance = new AesUtils();
    private static final SecureRandom random = new SecureRandom();

    private volatile SecretKeySpec key;

    public static AesUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(digest, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String plain) {
        SecretKeySpec secretKey = instance.key;
        if (secretKey == null) {
            throw new IllegalStateException("AesUtils.getInstance().init(context) was not called");
        }
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
