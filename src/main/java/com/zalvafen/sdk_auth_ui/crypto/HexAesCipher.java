/*
 * Encrypts and decrypts strings with AES under a key derived from a seed string, and carries the
 * ciphertext as a hex string. encrypt hashes the seed into a 16-byte key, encrypts the text's
 * bytes and hex-encodes the result, and decrypt reverses these steps with the same seed. Both
 * swallow SdkException and hand back their input on failure, so a caller gets the original text
 * instead of an error. Cipher "AES" names no mode or padding, so both sides rely on the same
 * provider defaults.
 */
package com.zalvafen.sdk_auth_ui.crypto;

import com.zalvafen.sdk_auth_ui.utils.SdkException;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class HexAesCipher
{
    /**
     * Only the first sixteen entries are reachable, because appendHexByte masks each index to the
     * range 0 to 15.
     */
    private static final char[] hd = "0123456789ABCDEFGHIJKLNMOPQRSTUVWXYZ~!@".toCharArray();

    private static String bytesToHex(byte[] b) {
        if (b == null) {
            return "";
        }
        // Each byte takes two characters, so the buffer is presized to twice the length; a null
        // array gives an empty string.
        StringBuffer str = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            appendHexByte(str, b[i]);
        }
        return str.toString();
    }

    private static byte[] hexToBytes(String hexString) {
        // Reads two characters per byte in base 16, and an odd length drops the last character, so
        // "ABC" gives the single byte 0xAB. A non-hex pair throws NumberFormatException, which
        // decrypt does not catch.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    /**
     * 由种子生成128位AES密钥
     */
    private static byte[] deriveKey(byte[] seed)
            throws SdkException
    {
        try
        {
            // the first 128 bits of the seed's SHA-256 digest: the same key for the same seed
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed);
            byte[] key = new byte[16];
            System.arraycopy(digest, 0, key, 0, key.length);
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new SdkException(e.getMessage(), 5950);
        }
    }

    private static byte[] encryptBytes(byte[] raw, byte[] clear) throws SdkException {
        // raw must be 16, 24 or 32 bytes long for AES; deriveKey always supplies 16.
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, skeySpec);
            byte[] encrypted = cipher.doFinal(clear);
            return encrypted;
        }catch (NoSuchPaddingException e){
            throw new SdkException(e.getMessage(), 5940);
        }catch (NoSuchAlgorithmException e){
            throw new SdkException(e.getMessage(), 5941);
        }catch (InvalidKeyException e){
            throw new SdkException(e.getMessage(), 5942);
        }catch (IllegalBlockSizeException e){
            throw new SdkException(e.getMessage(), 5943);
        }catch (BadPaddingException e) {
            throw new SdkException(e.getMessage(), 5944);
        }
    }

    private static byte[] decryptBytes(byte[] raw, byte[] encrypted)
            throws SdkException
    {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, skeySpec);
            byte[] decrypted = cipher.doFinal(encrypted);
            return decrypted;
        }catch (NoSuchAlgorithmException e) {
            throw new SdkException(e.getMessage(), 5946);
        }catch (NoSuchPaddingException e) {
            throw new SdkException(e.getMessage(), 5945);
        }catch (InvalidKeyException e) {
            throw new SdkException(e.getMessage(), 5947);
        }catch (IllegalBlockSizeException e) {
            throw new SdkException(e.getMessage(), 5948);
        }catch (BadPaddingException e) {
            throw new SdkException(e.getMessage(), 5949);
        }
    }

    private static void appendHexByte(StringBuffer str, byte b) {
        // Splits the byte into its high and low nibbles, and masking with 0xF undoes sign
        // extension. Byte -1 (0xFF) gives index 15 twice and prints "FF", and 0x3C prints "3C".
        str.append(hd[(b >> 4 & 0xF)]).append(hd[(b & 0xF)]);
    }

    /**
     * 加密失败时返回原文
     */
    public static String encrypt(String seed, String cleartext)
    {
        // Starts as the cleartext, so a failure returns it unchanged. getBytes uses the platform
        // default charset, as does decrypt's new String, so both sides must share it. A null seed
        // or cleartext throws NullPointerException, which is not caught here.
        String result = cleartext;
        try {
            byte[] rawKey = deriveKey(seed.getBytes());
            byte[] encrypted = encryptBytes(rawKey, cleartext.getBytes());
            result = bytesToHex(encrypted);
        }
        catch (SdkException e)
        {
        }
        return result;
    }

    /**
     * 解密失败时返回传入的密文
     */
    public static String decrypt(String seed, String encrypted)
    {
        // Starts as the input, so any SdkException during decryption returns the ciphertext
        // unchanged. A different seed from the one encrypt used gives a different key.
        String result = encrypted;
        try {
            byte[] rawKey = deriveKey(seed.getBytes());
            byte[] enc = hexToBytes(encrypted);
            byte[] des = decryptBytes(rawKey, enc);
            result = new String(des);
        }
        catch (SdkException e)
        {
        }
        return result;
    }
}
