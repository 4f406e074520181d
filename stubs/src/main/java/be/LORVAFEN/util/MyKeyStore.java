/*
 * Stand-in for the engine's client library (not the original): loads the PKCS12 key store of an
 * application, the resource <SimpleName>.p12 next to its class, with password <SimpleName>.
 */
package be.LORVAFEN.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class MyKeyStore {

	private MyKeyStore() {
	}

	public static KeyStore getKeyStore(Class<?> owner) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		String name = owner.getSimpleName();
		try (InputStream in = owner.getResourceAsStream(name + ".p12")) {
			if (in == null) {
				throw new IOException("Key store resource " + owner.getPackageName().replace('.', '/') + '/' + name + ".p12 not found");
			}
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, name.toCharArray());
			return keyStore;
		}
	}
}
