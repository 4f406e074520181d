/*
 * Stand-in for the engine's client library (not the original): signs the challenge of the
 * engine's sign-in with the client's private key for the chosen algorithm.
 */
package be.LORVAFEN.util;

import java.security.InvalidKeyException;
import java.security.Signature;
import java.security.SignatureException;

public interface Signer {

	/**
	 * @param signature an uninitialized signature of the algorithm the engine chose
	 * @param signMessage the challenge
	 * @return the signature bytes
	 */
	byte[] sign(Signature signature, byte[] signMessage) throws InvalidKeyException, SignatureException, NotFoundException;
}
