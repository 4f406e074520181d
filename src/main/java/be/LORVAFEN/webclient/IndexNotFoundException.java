package be.LORVAFEN.webclient;

import be.WAAR.PresentationLayer.WAARApplicationException;
import be.erwinsmout.MyMessageFormat;

import java.util.Locale;

/**
 * This Waar Exception is thrown if the
 * index searched for can not be found.
 * 
 */
class IndexNotFoundException extends WAARApplicationException {
	private static final long serialVersionUID = 1809988836702591605L;
	/**
	 * Constructor for the exception.
	 * 
	 * @param locale The locale to be used in the 
	 *               construction of the message.
	 */
	IndexNotFoundException(Locale locale) {
		super(MyMessageFormat.format(I18N.getString(locale, "IndexNotFoundException.Text"),new String[0]));
	}
}
