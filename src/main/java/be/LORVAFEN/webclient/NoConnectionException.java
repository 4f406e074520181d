package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * No connection problem.
 */
class NoConnectionException extends ASPLApplicationException {

	/**
	 * Version identifier for serialization.
	 */
	private static final long serialVersionUID = 7008184039045371802L;

	/**
	 * Constructor.
	 * @param exc the exception caught from the communication
	 *            infrastructure
	 */
	NoConnectionException(final Exception exc) {
		// The message gets the cause's text and its class name, e.g. "java.net.ConnectException",
		// so different I/O failures stay distinguishable.
		super(I18N.getInstance(),
			  "NoConnectionException.Text",
				new String[]{
					exc.getMessage(),
					exc
						.getClass().
						getName()
				}
		);
	}

}
