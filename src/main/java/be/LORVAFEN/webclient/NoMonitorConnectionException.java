package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

/**
 * No monitor connection problem.
 */
class NoMonitorConnectionException extends ASPLApplicationException {
	
	/**
	 * Version identifier for serialization.
	 */
	private static final long serialVersionUID = 4518179521392667128L;

	/**
	 * Constructor.
	 */
	NoMonitorConnectionException() {
		// No cause is kept, and the message key takes no parameters.
		super(I18N.getInstance(),
			  "NoMonitorConnectionException.Text",
			  new String[]{});
	}
	
}
