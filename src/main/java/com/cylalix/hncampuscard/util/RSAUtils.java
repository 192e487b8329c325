/*
 * Reads the X.509 certificate bundled as the raw resource rsacert and returns its public key.
 */
package com.cylalix.hncampuscard.util;

import android.app.Activity;

import com.cylalix.hncampuscard.R;

import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

public class RSAUtils {

	/**
	 * 从res/raw/rsacert证书中读取公钥
	 */
	public static PublicKey getPublicKeyFile(Activity activity) {
		try (InputStream in = activity.getResources().openRawResource(R.raw.rsacert)) {
			return CertificateFactory.getInstance("X.509").generateCertificate(in).getPublicKey();
		} catch (Exception e) {
			// Any failure, such as a missing or malformed certificate, is printed and gives null,
			// so callers must check for it.
			e.printStackTrace();
			return null;
		}
	}
}
