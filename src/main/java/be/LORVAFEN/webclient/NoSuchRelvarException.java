package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * Relvar not found exception.
 */
class NoSuchRelvarException extends ASPLApplicationException {

	/**
	 * Version identifier for serialization.
	 */
	private static final long serialVersionUID = -3069090947915232504L;

	/**
	 * Constructor.
	 * @param relvarName the name of the relvar being viewed, if any
	 */
	NoSuchRelvarException(final String relvarName) {
		// The relvar name is the only message parameter.
		super(I18N.getInstance(),
			  "NoSuchRelvarException.Text",
			  new String[]{
					relvarName});
	}

}
