/*
 * Stores a fresh AES-256 key in the Android keystore under two aliases derived from one caller
 * alias. One is an encrypt-only entry usable without authentication, and the other is a
 * decrypt-only entry that demands user authentication on every use. encrypt creates those entries,
 * seals base64 input with AES-GCM and returns the ciphertext and IV as a JSON string.
 * getDecryptCipher later reads the decrypt entry with that IV and returns an initialized cipher.
 * Because encrypt regenerates the key on each call, only ciphertext from the latest encrypt for an
 * alias matches its decrypt entry.
 */
package com.lanvaria.IdentityVault;

import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

import app.biometric.KeyProtectionFactory;
import compat.KeyProtectionSupport;
import lombok.SneakyThrows;

public abstract class KeystoreCrypto {

    /**
     * Renders each byte as two lowercase hex digits, so the result is twice the input length;
     * masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" rather than a
     * sign-extended value.
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();

        for (byte aByte : bytes) {
            String hex = Integer.toHexString(0xFF & aByte);
            // A byte of 10 comes back from Integer.toHexString as "a" and is padded here to "0a".
            if (hex.length() == 1) {
                // For the case, when bytes[i] < 16, keeping two digits.
                hexString.append('0');
            }
            hexString.append(hex);
        }

        return hexString.toString();
    }

    /**
     * Generates one 256-bit AES key in software and imports the same key material under two
     * aliases, so encrypt and getDecryptCipher work with matching keys while the keystore applies
     * different rules to each alias. setEntry replaces an existing entry, so calling this again
     * for the same alias discards the previous key. Any failure is printed and rethrown as
     * VaultException carrying only the message.
     */
    private static void createKeyPair(String alias, String keyTypeTag) throws  VaultException {
        try {
            // Generate a key to encrypt/decrypt user password.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES);
            keyGenerator.init(256);
            SecretKey key = keyGenerator.generateKey();

            // Initialize a KeyStore
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            KeyProtectionSupport.check();
            KeyProtection.Builder builder =
                KeyProtectionFactory.newKeyProtectionBuilder(KeyProperties.PURPOSE_ENCRYPT);

            //noinspection deprecation
            builder.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE);

            // The encrypt entry has no authentication requirement, so encrypt can run without
            // prompting the user.
            keyStore.setEntry(alias + "-encrypt_key", new KeyStore.SecretKeyEntry(key),
                builder.build());

            KeyProtectionSupport.check();
            KeyProtection.Builder builder2 =
                KeyProtectionFactory.newKeyProtectionBuilder(KeyProperties.PURPOSE_DECRYPT);

            //noinspection deprecation
            builder2.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setUserAuthenticationRequired(true);

            // A timeout of 0 means every decrypt operation needs its own authentication;
            // keyTypeTag picks which authenticators count, and a tag other than the three listed
            // sets no parameters here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                switch (keyTypeTag) {
                    case "SystemPasscode":
                        builder2.setUserAuthenticationParameters(
                            0,
                            KeyProperties.AUTH_DEVICE_CREDENTIAL
                        );
                        break;
                    case "Biometrics":
                        builder2.setUserAuthenticationParameters(
                            0,
                            KeyProperties.AUTH_BIOMETRIC_STRONG
                        );
                        break;
                    case "Both":
                        builder2.setUserAuthenticationParameters(
                            0,
                            KeyProperties.AUTH_DEVICE_CREDENTIAL | KeyProperties.AUTH_BIOMETRIC_STRONG
                        );
                        break;
                }
            } else {
                //noinspection deprecation
                builder2.setUserAuthenticationValidityDurationSeconds(-1);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Enrolling a new biometric permanently invalidates the decrypt entry, which
                // getDecryptCipher reports as VaultLockedException.
                builder2.setInvalidatedByBiometricEnrollment(true);
            }

            keyStore.setEntry(
                alias + "-decrypt_key",
                new KeyStore.SecretKeyEntry(key),
                builder2.build());

        } catch (Exception e) {
            e.printStackTrace();
            throw new VaultException(e.getLocalizedMessage());
        }
    }

    protected static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * DEFAULT encoding inserts line breaks and a trailing newline; the decoders here accept them.
     */
    protected static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * encrypt passes its input through here, so the data string must itself be base64, not plain
     * text.
     */
    protected static byte[] base64DecodeUtf8(String data) {
        return Base64.decode(data.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    @SneakyThrows
    public static String encrypt(String alias, String keyTypeTag, String data) {
        try {
            createKeyPair(alias, keyTypeTag);

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(alias + "-encrypt_key", null);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is supplied, so the provider picks one; it is read back next and must travel
            // with the ciphertext for decryption.
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] iv = cipher.getIV();
            // The GCM output includes the authentication tag, which decryption checks using a
            // 128-bit tag length.
            byte[] encryptionBytes = cipher.doFinal(base64DecodeUtf8(data));

            JSONObject json = new JSONObject();
            json.put("encryptedPassword", base64Encode(encryptionBytes));
            json.put("iv", base64Encode(iv));
            return json.toString();

        } catch (Exception e) {
            e.printStackTrace();
            throw new VaultException(e.getLocalizedMessage());
        }
    }

    @SneakyThrows
    protected static String generateRandomHash() {
        try {
            // Create a random plain text password.
            Random random = new SecureRandom();
            ArrayList<Character> listChars = new ArrayList<>();
            for (int i = 33; i < 127; i++) {
                if (i != 34 && i != 39 && i != 96) {
                    listChars.add((char) i);
                }
            }
            Collections.rotate(listChars, 5);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 15; i++) {
                sb.append(listChars.get(random.nextInt(listChars.size())));
            }
            String plainTextPassword = sb.toString();
            // Hash the password value
            MessageDigest digester = MessageDigest.getInstance("SHA-256");
            // getBytes uses the default charset, but every pooled character is ASCII, so the
            // hashed bytes are the same under any ASCII-compatible charset.
            digester.update(plainTextPassword.getBytes());
            byte[] encryptionBytes = digester.digest();
            return toHexString(encryptionBytes);
        } catch (Exception e) {
            e.printStackTrace();
            throw new VaultException(e.getLocalizedMessage());
        }
    }

    /**
     * enc is the base64 IV from encrypt's JSON, not the ciphertext. The returned cipher is
     * initialized but not yet used, and its key was stored to require user authentication for each
     * operation.
     */
    public static Cipher getDecryptCipher(String alias, String enc) throws VaultException {

        try {
            byte[] iv = base64Decode(enc);

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            SecretKey key = (SecretKey) keyStore.getKey(alias + "-decrypt_key", null);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag length must match what encryption produced, or doFinal fails
            // verification.
            GCMParameterSpec spec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.DECRYPT_MODE, key, spec);
            return cipher;
        } catch (KeyPermanentlyInvalidatedException e) {
            throw new VaultLockedException();
        } catch (InvalidKeyException e) {
            // Thrown when attempting to init the cipher
            e.printStackTrace();
            throw new InvalidKeyVaultException(e.getLocalizedMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new VaultException(e.getLocalizedMessage());
        }
    }

}
