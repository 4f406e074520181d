package be.LORVAFEN.webclient;

import be.WAAR.PresentationLayer.WAARApplicationException;
import be.erwinsmout.MyMessageFormat;

import java.util.Locale;

class InvalidEscapedSyntaxReturnedException extends WAARApplicationException {

	private static final long serialVersionUID = 1081095864427343590L;

	InvalidEscapedSyntaxReturnedException(final String expression_tx, final Locale locale) { 
		super(	MyMessageFormat.format(
					I18N.getString(locale, "InvalidEscapedSyntaxReturnedException.Text"), 
					new String[] {
						expression_tx
					}
				)
			);
	}
}
