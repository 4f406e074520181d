/*
 * Signals an application error whose localized text, found under the key
 * "InvalidEscapedSyntaxReturnedException.Text", carries the given expression as the single message
 * argument.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

import java.util.Locale;

class InvalidEscapedSyntaxReturnedException extends ASPLApplicationException {

	private static final long serialVersionUID = 1081095864427343590L;

	InvalidEscapedSyntaxReturnedException(final String expression_tx, final Locale locale) { 
		super(	I18N.getInstance(), "InvalidEscapedSyntaxReturnedException.Text", 
					new String[] {
						expression_tx
					}
			);
	}
}
