/*
 * Encrypts a string with an RSA public key given as Base64 text. It returns the ciphertext as
 * Base64, or null if any step throws.
 */
package mellalia.maalgaadicustomerapp.paymentCCAvenue.gatewayutility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

	public static String encrypt(String aVal, String aKey) {
		String encryptedText;

		try
		{
			// The key text must decode to an X.509 SubjectPublicKeyInfo encoding.
			PublicKey publicKey = KeyFactory.getInstance("RSA").
					generatePublic(new X509EncodedKeySpec(Base64.decode(aKey, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// With PKCS#1 v1.5 padding, the input may be at most the key size in bytes minus 11.
			// Base64.DEFAULT inserts line breaks into the output.
			encryptedText = Base64.encodeToString(cipher.doFinal(aVal.getBytes("UTF-8")), Base64.DEFAULT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

		return encryptedText;
	}
}
