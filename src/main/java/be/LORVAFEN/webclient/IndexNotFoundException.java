package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

import java.util.Locale;

/**
 * This exception is thrown if the
 * index searched for can not be found.
 * 
 */
class IndexNotFoundException extends ASPLApplicationException {
	private static final long serialVersionUID = 1809988836702591605L;
	/**
	 * Constructor for the exception.
	 * 
	 * @param locale The locale to be used in the 
	 *               construction of the message.
	 */
	IndexNotFoundException(Locale locale) {
		super(I18N.getInstance(), "IndexNotFoundException.Text",new String[0]);
	}
}
