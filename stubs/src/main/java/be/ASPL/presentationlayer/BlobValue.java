/*
 * Stand-in for the presentation framework (not the original): the bytes of an uploaded file.
 */
package be.ASPL.presentationlayer;

public class BlobValue extends PresentationValue {

	private final byte[] bytes;

	BlobValue(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
