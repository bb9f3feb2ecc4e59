/*
 * Replacement for com.alipay.utils.SignUtils (Alipay demo helper): RSA signature (SHA1withRSA) with a
 * base64 PKCS#8 private key, using java.security. A key that cannot be read signs nothing: the
 * signature is empty, and the payment service refuses such an order.
 */
package com.alipay.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	/** The base64 signature of content, or "" if the key cannot be used. */
	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
