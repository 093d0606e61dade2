/*
 * Encrypts and decrypts strings with a key derived from a passphrase. Each encrypt draws a fresh
 * random salt and IV, runs AES-CBC, and packs ciphertext, IV and salt into JSON through
 * EncryptedVaultData. Decrypt rebuilds the same key from the stored salt. Both directions go
 * through crypt, so the iteration count and algorithm names must stay unchanged for stored data to
 * remain readable.
 */
package com.lanvaria.IdentityVault;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

abstract class PassphraseCipher {

  /**
   * The iteration count is not stored with the data, so changing it makes existing ciphertexts
   * undecryptable.
   */
  static int iterations = 1000;
  static int saltLength = 16;
  /**
   * 16 bytes matches the AES block size that CBC requires for its IV.
   */
  static int ivLength = 16;
  static String keyAlgorithm = "PBEwithSHA256and128BITAES-CBC-BC";
  static String cipherTransformation = "AES/CBC/PKCS5Padding";

  public static String decrypt(String passphrase, EncryptedVaultData data)
    throws VaultException {
    try {
      byte[] bytes = PassphraseCipher.crypt(
        Cipher.DECRYPT_MODE,
        passphrase,
        data.data,
        data.salt,
        data.iv
      );
      // The plaintext bytes are read back as UTF-8, matching how encrypt turned the string into
      // bytes.
      String value = new String(bytes, StandardCharsets.UTF_8);
      return value;
    }
    catch (BadPaddingException e) {
      // A wrong passphrase derives a different key, which usually fails the final padding check
      // and is reported as a bad passcode.
      throw new BadPasscodeError();
    }
    catch (Exception e) {
      throw new VaultException(e.getLocalizedMessage());
    }
  }

  public static String encrypt(String passphrase, String value)
    throws VaultException {
    try {
      byte[] salt = new byte[saltLength];
      byte[] iv = new byte[ivLength];

      SecureRandom random = new SecureRandom();
      random.nextBytes(salt);
      random.nextBytes(iv);

      byte[] bytes = PassphraseCipher.crypt(
        Cipher.ENCRYPT_MODE,
        passphrase,
        value.getBytes(StandardCharsets.UTF_8),
        salt,
        iv
      );
      // Argument order is ciphertext, IV, salt.
      return EncryptedVaultData.create(bytes, iv, salt).toJson();
    }
    catch (Exception e) {
      throw new VaultException(e.getLocalizedMessage());
    }
  }

  private static byte[] crypt(
    int mode,
    String passphrase,
    byte[] data,
    byte[] salt,
    byte[] iv
  ) throws InvalidAlgorithmParameterException,
    InvalidKeyException,
    NoSuchAlgorithmException,
    InvalidKeySpecException,
    BadPaddingException,
    IllegalBlockSizeException,
    NoSuchPaddingException {
    // Salt and iteration count together determine the key, so decrypt must pass back exactly the
    // salt used by encrypt.
    KeySpec spec = new PBEKeySpec(passphrase.toCharArray(), salt, iterations);
    SecretKey key = SecretKeyFactory.getInstance(keyAlgorithm)
      .generateSecret(spec);
    IvParameterSpec ivSpec = new IvParameterSpec(iv);

    Cipher cipher = Cipher.getInstance(cipherTransformation);
    cipher.init(mode, key, ivSpec);

    return cipher.doFinal(data);
  }
}
