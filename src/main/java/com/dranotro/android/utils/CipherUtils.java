/*
 * Encrypts and decrypts byte arrays with AES in CBC mode, and both public methods delegate to
 * crypt with their mode.
 */
package com.dranotro.android.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtils {

  private CipherUtils() {
    // no instance
  }

  public static byte[] decrypt(final byte[] encrypted, final byte[] key, final byte[] iv) throws Exception {
    return crypt(Cipher.DECRYPT_MODE, encrypted, key, iv);
  }

  public static byte[] encrypt(final byte[] plainText, final byte[] key, final byte[] iv) throws Exception {
    return crypt(Cipher.ENCRYPT_MODE, plainText, key, iv);
  }

  private static byte[] crypt(int mode, final byte[] input, final byte[] key, final byte[] iv) throws Exception {
    // With NoPadding the input length must be a multiple of the 16-byte block or doFinal throws;
    // init also throws unless the key is 16, 24 or 32 bytes and the IV 16.
    final Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
    final SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
    final IvParameterSpec ivSpec = new IvParameterSpec(iv);
    cipher.init(mode, keySpec, ivSpec);
    return cipher.doFinal(input);
  }
}
