/*
 * Reports that an expression of a variable-length type was given without a logical length, as a
 * localized application exception whose message takes the type name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

import java.util.Locale;

class LogicalLengthRequiredForVariableLengthTypesException extends
		ASPLApplicationException {

	private static final long serialVersionUID = -50848038241951541L;

	LogicalLengthRequiredForVariableLengthTypesException (String expressionTypeName, Locale userLocale) {
		super(
				I18N.getInstance(), "LogicalLengthRequiredForVariableLengthTypesException.Text",
						new String [] {expressionTypeName}
					);
	}

}
