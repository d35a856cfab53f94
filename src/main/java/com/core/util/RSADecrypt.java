/*
 * Decrypts authorization data with RSA. decryptWork reads a Java-serialized RSAPrivateKey from one
 * file and a serialized byte array from another, passes both to decrypt, and returns the plaintext
 * as a string. Checked read and decryption failures are rethrown as plain Exceptions whose
 * messages say the authorization was not found, could not be read, or could not be decrypted.
 */
package com.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSADecrypt {
	/**
	 * Returns null without decrypting when the key is null.
	 */
	public byte[] decrypt(RSAPrivateKey privateKey, byte[] srcBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		if (privateKey != null) {
			// The "RSA" transformation uses the provider's default mode and padding, and the
			// single doFinal call means the ciphertext must be one RSA block.
			Cipher cipher = Cipher.getInstance("RSA");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			byte[] resultBytes = cipher.doFinal(srcBytes);
			return resultBytes;
		}
		return null;
	}

	public static String decryptWork(String keyFilePath, String encryptFilePath) throws Exception {
		String result = "";
		try {
			File keyFile = new File(keyFilePath);
			FileInputStream fis_public = new FileInputStream(keyFile);
			ObjectInputStream ois = new ObjectInputStream(fis_public);
			RSAPrivateKey privateKey = (RSAPrivateKey) ois.readObject();
			ois.close();

			File encryptFile = new File(encryptFilePath);
			FileInputStream fis = new FileInputStream(encryptFile);
			ObjectInputStream ois1 = new ObjectInputStream(fis);
			byte[] encrypt = (byte[]) ois1.readObject();
			ois1.close();

			RSADecrypt rsa = new RSADecrypt();
			byte[] decBytes = rsa.decrypt(privateKey, encrypt);
			// new String without a charset decodes with the platform default encoding, so
			// non-ASCII content depends on the runtime.
			result = new String(decBytes);
		} catch (FileNotFoundException e) {
			throw new Exception("找不到授权信息!");
		} catch (IOException e) {
			throw new Exception("授权读取失败!");
		} catch (ClassNotFoundException e) {
			throw new Exception("授权读取失败!");
		} catch (InvalidKeyException e) {
			throw new Exception("解密失败!");
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("解密失败!");
		} catch (NoSuchPaddingException e) {
			throw new Exception("解密失败!");
		} catch (IllegalBlockSizeException e) {
			throw new Exception("解密失败!");
		} catch (BadPaddingException e) {
			throw new Exception("解密失败!");
		}
		return result;
	}

}
