/*
 * Stand-in for the engine's client library (not the original): a certificate of a client, a tuple
 * of CLIENTCERTIFICATE(CLIENTID NAME, ALGORITHM NAME, CERTIFICATE BINARY).
 */
package be.LORVAFEN.client.jsba;

import be.LORVAFEN.util.BracketParser;

import java.util.HexFormat;
import java.util.Locale;

public final class ClientCertificate extends AbstractUpdatableDBObject {

	private static final long serialVersionUID = 1L;

	private String clientID;

	private String algorithm;

	private byte[] certificateBytes;

	public ClientCertificate() {
	}

	public ClientCertificate(String clientID, String algorithm, byte[] certificateBytes) {
		setClientID(clientID);
		setAlgorithm(algorithm);
		setCertificateBytes(certificateBytes);
	}

	public String getClientID() {
		return clientID;
	}

	/**
	 * The client's name is kept upper case, as in Client; the algorithm as given.
	 */
	public void setClientID(String clientID) {
		this.clientID = clientID.toUpperCase(Locale.ROOT);
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * The bytes are replaced, not changed in place, so the pre-update state keeps the old ones.
	 */
	public void setCertificateBytes(byte[] certificateBytes) {
		this.certificateBytes = certificateBytes;
	}

	// CLIENTCERTIFICATE, written

	@AttributeType("NAME")
	public String getClientcertificateClientid() {
		return BracketParser.meta(clientID);
	}

	@AttributeType("NAME")
	public String getClientcertificateAlgorithm() {
		return BracketParser.meta(algorithm);
	}

	@AttributeType("BINARY")
	public String getClientcertificateCertificate() {
		return certificateBytes == null ? null : HexFormat.of().withUpperCase().formatHex(certificateBytes);
	}

	// CLIENTCERTIFICATE, read

	public void setClientidFromDB(String clientID) {
		setClientID(BracketParser.unMetaWithoutException(clientID));
	}

	public void setAlgorithmFromDB(String algorithm) {
		setAlgorithm(BracketParser.unMetaWithoutException(algorithm));
	}

	public void setCertificateFromDB(String certificate) {
		this.certificateBytes = HexFormat.of().parseHex(certificate);
	}
}
