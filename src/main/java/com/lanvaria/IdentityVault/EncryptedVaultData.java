/*
 * Encrypts and decrypts vault strings in up to two layers: an optional passphrase layer from
 * PassphraseCipher, then AES in CBC mode with PKCS7 padding under an Android Keystore key whose
 * alias is the location argument. The outer result is stored as a JSON envelope of Base64 data, iv
 * and salt, built by toJson and read by fromJson, and decrypt reads the inner passphrase layer the
 * same way. encrypt applies the passphrase first and the keystore layer last, and decrypt undoes
 * them in reverse. getOrCreateKey makes the key on first use and reuses it after.
 */
package com.lanvaria.IdentityVault;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

import app.biometric.BiometricHelper;

public class EncryptedVaultData {
  public byte[] data;
  public byte[] iv;
  public byte[] salt;

  private EncryptedVaultData() {
  }

  /**
   * A missing key throws JSONException, which decrypt passes on unchanged.
   */
  public static EncryptedVaultData fromJson(String jsonString) throws JSONException {
    JSONObject json = new JSONObject(jsonString);
    EncryptedVaultData encryptedData = new EncryptedVaultData();
    encryptedData.data = Base64.decode(json.getString("data").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    encryptedData.iv = Base64.decode(json.getString("iv").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    encryptedData.salt = Base64.decode(json.getString("salt").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    return encryptedData;
  }

  /**
   * The second argument becomes iv and the third salt.
   */
  public static EncryptedVaultData create(
    byte[] data,
    byte[] data2,
    byte[] data3
  ) {
    EncryptedVaultData encryptedData = new EncryptedVaultData();
    encryptedData.data = data;
    encryptedData.iv = data2;
    encryptedData.salt = data3;
    return encryptedData;
  }

  public static String decrypt(String location,
                               String jsonEncoded,
                               String optPassword,
                               Context context)
    throws VaultException, JSONException {
    try {
      EncryptedVaultData vault = fromJson(jsonEncoded);
      SecretKey key = getOrCreateKey(location, context);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      // Reuses the IV saved at encryption; with another IV the first block would not decrypt
      // correctly.
      IvParameterSpec iv = new IvParameterSpec(vault.iv);
      cipher.init(Cipher.DECRYPT_MODE, key, iv);
      String data = new String(cipher.doFinal(vault.data), StandardCharsets.UTF_8);
      // A non-null password means the outer plaintext is itself an envelope from the passphrase
      // layer.
      if (optPassword != null) {
        EncryptedVaultData vaultData = fromJson(data);
        data = PassphraseCipher.decrypt(optPassword, vaultData);
      }
      return data;
    } catch (InvalidKeyException ike) {
      ike.printStackTrace();
      throw new InvalidKeyVaultException(ike.getLocalizedMessage());
    } catch (JSONException jsonException) {
      jsonException.printStackTrace();
      throw jsonException;
    } catch (Exception e) {
      throw new VaultException(e.getLocalizedMessage());
    }

  }

  public static String encrypt(String location,
                               String rawData,
                               String optPassword,
                               Context context)
    throws VaultException {

    try {
      if (optPassword != null) {
        rawData = PassphraseCipher.encrypt(optPassword, rawData);
      }
      SecretKey key = getOrCreateKey(location, context);
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      // No IV is given, so the cipher makes a random one, read back next and stored beside the
      // ciphertext.
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte[] iv = cipher.getIV();
      byte[] data =
        cipher.doFinal(rawData.getBytes(StandardCharsets.UTF_8));
      // The keystore layer uses no salt, so its envelope holds an empty one.
      byte[] salt = new byte[]{};
      EncryptedVaultData vault = EncryptedVaultData.create(data, iv, salt);
      return vault.toJson();
    } catch (InvalidKeyException ike) {
      ike.printStackTrace();
      throw new InvalidKeyVaultException((ike.getLocalizedMessage()));
    } catch (Exception e) {
      throw new VaultException(e.getLocalizedMessage());
    }
  }

  private static SecretKey getOrCreateKey(String location,
                                          Context context) throws VaultException {
    try {
      KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      keyStore.load(null);
      // Keyed by location, so each data preferences name has its own key, which wipe deletes by
      // the same name.
      SecretKey key = (SecretKey) keyStore.getKey(location, null);
      if (key == null) {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
          "AndroidKeyStore");
        // Purpose 3 combines encrypt (1) and decrypt (2); with no user authentication required,
        // the key works without a biometric or passcode prompt.
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(location, 3)
          .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
          .setUserAuthenticationRequired(false)
          .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

        boolean supportsHardwareKeystore = BiometricHelper.getInstance().supportsHardwareKeystore(context);

        // StrongBox is requested only on API 28 and up with a hardware keystore, and only when the
        // device reports the feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && supportsHardwareKeystore) {
          boolean strongboxAvailable = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE);
          builder.setIsStrongBoxBacked(strongboxAvailable);
        }

        keyGenerator.init(builder.build());
        key = keyGenerator.generateKey();
      }
      return key;

    } catch (Exception e) {
      throw new VaultException(e.getLocalizedMessage());
    }

  }

  /**
   * Base64.DEFAULT may insert line breaks, which fromJson decodes with the same flag.
   */
  public String toJson() throws JSONException {
    JSONObject json = new JSONObject();
    json.put("data", Base64.encodeToString(this.data, Base64.DEFAULT));
    json.put("iv", Base64.encodeToString(this.iv, Base64.DEFAULT));
    json.put("salt", Base64.encodeToString(this.salt, Base64.DEFAULT));
    return json.toString();
  }

}
