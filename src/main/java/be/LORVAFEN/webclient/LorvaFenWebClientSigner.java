/*
 * Default Signer: it signs data and decrypts secrets with private keys read from the key store
 * located through LorvaFenWebClient. One shared instance exists, and each key is fetched once per
 * algorithm name and then served from a per-instance map. Both public operations pick the key by
 * the algorithm of the Signature they are given.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.util.MyKeyStore;
import be.LORVAFEN.util.NotFoundException;
import be.LORVAFEN.util.Signer;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Default Signer for the SIRA PRISE web client
 *
 */

final class LorvaFenWebClientSigner implements Signer
{
	/**
	 * Created eagerly when the class loads; getInstance always returns this same object.
	 */
	private static Signer instance = new LorvaFenWebClientSigner();
	
	static final Signer getInstance()
	{
		return (LorvaFenWebClientSigner.instance);
	}

	/**
	 * Maps a signature algorithm name to its private key. It is guarded by the synchronized
	 * getPrivateKey.
	 */
	private HashMap<String, PrivateKey> privateKeysPerAlgorithm = new HashMap<String, PrivateKey>();
	
	/**
	 * Synchronized, so the map and the key store lookup are not run concurrently on this instance.
	 */
	private final synchronized PrivateKey getPrivateKey(final String algorithmName) throws NotFoundException
	{
		PrivateKey privateKey =  privateKeysPerAlgorithm.get(algorithmName);
		if (privateKey == null)
		{
			try
			{
				// The alias is the fixed prefix plus the algorithm name; for "SHA1withRSA" it
				// becomes "SIRAPRISEWEBCLIENTSHA1withRSA".
				privateKey = (PrivateKey)MyKeyStore.getKeyStore(LorvaFenWebClient.class).getKey("SIRAPRISEWEBCLIENT" + algorithmName, LorvaFenWebClient.class.getSimpleName().toCharArray());
				privateKeysPerAlgorithm.put(algorithmName, privateKey);
			}
			catch (final KeyStoreException e)
			{
				// Each key store failure becomes a NotFoundException whose text is the exception
				// class name, then '-' and the message when one exists.
				throw new NotFoundException(e.getClass().getName() + (e.getMessage() != null ? ('-' + e.getMessage()) : ""));
			}
			catch (final NoSuchAlgorithmException e)
			{
				throw new NotFoundException(e.getClass().getName() + (e.getMessage() != null ? ('-' + e.getMessage()) : ""));
			}
			catch (final CertificateException e)
			{
				throw new NotFoundException(e.getClass().getName() + (e.getMessage() != null ? ('-' + e.getMessage()) : ""));
			}
			catch (final IOException e)
			{
				throw new NotFoundException(e.getClass().getName() + (e.getMessage() != null ? ('-' + e.getMessage()) : ""));
			}
			catch (final UnrecoverableKeyException e)
			{
				throw new NotFoundException(e.getClass().getName() + (e.getMessage() != null ? ('-' + e.getMessage()) : ""));
			}
		}	
		return (privateKey);
	}
	
	@Override
	public final byte[] sign(final Signature signature, final byte[] signMessage) throws InvalidKeyException, SignatureException, NotFoundException
	{
		// The key must match signature.getAlgorithm(), so the Signature's algorithm decides which
		// stored key signs.
		signature.initSign(getPrivateKey(signature.getAlgorithm()));
		signature.update(signMessage);
		return (signature.sign());
	}
	
	/**
	 * Picks the private key through the signature's algorithm, not through the cipher name, so
	 * both must suit the same key.
	 */
	public byte[] decryptSecret(final Signature signature, final String cipherInfoCipherName, final byte[] encryptedSecret) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, NotFoundException, IllegalBlockSizeException, BadPaddingException 
	{
		// cipherInfoCipherName must name a transformation the installed providers support,
		// otherwise NoSuchAlgorithmException or NoSuchPaddingException is thrown.
		final Cipher cipher = Cipher.getInstance(cipherInfoCipherName);			
		cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(signature.getAlgorithm()));
		return (cipher.doFinal(encryptedSecret));			
	}
}
