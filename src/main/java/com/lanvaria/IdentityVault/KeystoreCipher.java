/*
 * Builds AES-GCM Cipher objects around a key kept in the Android Keystore under a caller-supplied
 * alias, and creates that key the first time the alias is used. getEncryptCipher and
 * getDecryptCipher both fetch the key through getOrCreateKey. The authentication rules chosen by
 * securityType are therefore fixed when the key is generated, and they stay until deleteKey
 * removes the alias. For encryption the Keystore picks the IV, and decryption needs that same IV
 * passed back in. Keystore and key failures are turned into vault exceptions; on decrypt, a
 * permanently invalidated key surfaces as a locked vault.
 */
package com.lanvaria.IdentityVault;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.InvalidKeyException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import app.biometric.BiometricHelper;

public abstract class KeystoreCipher {

  private static Cipher getCipher() throws VaultException {
    try {
      // The transformation must match the GCM block mode and no-padding settings given to the key,
      // or init fails.
      return Cipher.getInstance("AES/GCM/NoPadding");
    }
    catch (Exception e) {
      throw new VaultException(e.getLocalizedMessage());
    }
  }

  public static Cipher getDecryptCipher(
    String keyAlias ,
    String securityType,
    byte[] iv,
    Context context
  ) throws VaultException {
    try {
      Cipher cipher = getCipher();
      SecretKey key = getOrCreateKey(keyAlias, securityType, context);
      // Uses a 128-bit tag. The iv must be the one read from the encrypting cipher, or the tag
      // check fails when the data is decrypted.
      GCMParameterSpec spec = new GCMParameterSpec(128, iv);
      cipher.init(Cipher.DECRYPT_MODE, key, spec);
      return cipher;
    }
    catch (KeyPermanentlyInvalidatedException e) {
      // Caught ahead of its superclass InvalidKeyException, so a key invalidated by biometric
      // enrollment or credential changes is reported as a locked vault.
      throw new VaultLockedException();
    }
    catch (InvalidKeyException e) {
      e.printStackTrace();
      throw new InvalidKeyVaultException(e.getLocalizedMessage());
    }
    catch (Exception e) {
      e.printStackTrace();
      // A VaultException from getOrCreateKey is caught here too and re-wrapped, keeping only its
      // message.
      throw new VaultException(e.getLocalizedMessage());
    }
  }

  public static Cipher getEncryptCipher(
    String keyAlias ,
    String securityType,
    Context context
  ) throws VaultException {
    try {
      Cipher cipher = getCipher();
      SecretKey key = getOrCreateKey(keyAlias, securityType, context);
      // No IV is given, so the Keystore generates a random one; the caller must keep it for
      // getDecryptCipher.
      cipher.init(Cipher.ENCRYPT_MODE, key);
      return cipher;
    }
    catch (InvalidKeyException e) {
      // On this path an invalidated key also lands here, since there is no separate
      // KeyPermanentlyInvalidatedException branch.
      e.printStackTrace();
      throw new InvalidKeyVaultException(e.getLocalizedMessage());
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new VaultException(e.getLocalizedMessage());
    }
  }

  private static SecretKey getOrCreateKey(
    String keyAlias,
    String securityType,
    Context context
  ) throws VaultException {
    try {
      KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      // The Android Keystore takes no stream or password to load.
      keyStore.load(null);
      SecretKey secretKey = (SecretKey) keyStore.getKey(keyAlias, null);
      // Null means the alias has no key yet, so one is generated. An existing key is reused with
      // whatever settings it was created with, even if securityType now differs.
      if (secretKey == null) {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(
          KeyProperties.KEY_ALGORITHM_AES,
          "AndroidKeyStore"
        );

        // Configure the key so that it will be authorized after auth:
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
          keyAlias,
          KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT
        )
          .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
          .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
          .setUserAuthenticationRequired(true);

        // Android 11
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          // A timeout of 0 requires authentication for every use. Any securityType string other
          // than the three matched leaves the builder's default authentication parameters.
          if (securityType.equals("SystemPasscode")) {
            builder.setUserAuthenticationParameters(
              0,
              KeyProperties.AUTH_DEVICE_CREDENTIAL
            );
          }
          else if (securityType.equals("Biometrics")) {
            builder.setUserAuthenticationParameters(
              0,
              KeyProperties.AUTH_BIOMETRIC_STRONG
            );
          }
          else if (securityType.equals("Both")) {
            builder.setUserAuthenticationParameters(
              0,
              KeyProperties.AUTH_DEVICE_CREDENTIAL |
              KeyProperties.AUTH_BIOMETRIC_STRONG
            );
          }
        }
        else {
          // -1 indicates that every use of the key requires a fresh authentication, there is no timeout value
          builder.setUserAuthenticationValidityDurationSeconds(-1);
        }

        // Android 7
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          // Adding or removing a fingerprint invalidates the key
          builder.setInvalidatedByBiometricEnrollment(true);
        }

        // Android 9
        boolean isHardwareBackedKeystoreSupported = BiometricHelper
          .getInstance()
          .supportsHardwareKeystore(context);
        // StrongBox is requested only on Android 9+ when the helper reports a hardware keystore
        // and the device declares the StrongBox feature; otherwise the default backing is used.
        if (
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
          isHardwareBackedKeystoreSupported
        ) {
          builder.setIsStrongBoxBacked(
            context
              .getPackageManager()
              .hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)
          );
        }

        // generateKey also stores the key under keyAlias, so later calls take the reuse branch.
        keyGenerator.init(builder.build());
        secretKey = keyGenerator.generateKey();
      }

      return secretKey;
    }
    catch (Exception e) {
      // Any failure, generation included, becomes a plain VaultException that keeps only the
      // message.
      throw new VaultException(e.getLocalizedMessage());
    }
  }

  public static void deleteKey(String keyAlias) throws VaultException {
    try {
      KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      keyStore.load(null);
      // A missing alias is a no-op, and a failed delete is only printed, not thrown; only keystore
      // access failures reach the caller.
      if (keyStore.containsAlias(keyAlias)) {
        try {
          keyStore.deleteEntry(keyAlias);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new VaultException(e.getLocalizedMessage());
    }
  }
}
