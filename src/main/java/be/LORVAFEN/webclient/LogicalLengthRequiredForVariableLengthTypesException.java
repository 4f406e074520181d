package be.LORVAFEN.webclient;

import be.WAAR.PresentationLayer.WAARApplicationException;
import be.erwinsmout.MyMessageFormat;

import java.util.Locale;

class LogicalLengthRequiredForVariableLengthTypesException extends
		WAARApplicationException {

	private static final long serialVersionUID = -50848038241951541L;

	LogicalLengthRequiredForVariableLengthTypesException (String expressionTypeName, Locale userLocale) {
		super(
				MyMessageFormat.format(
						I18N.getString (userLocale, "LogicalLengthRequiredForVariableLengthTypesException.Text"),
						new String [] {expressionTypeName}
						)
					);
	}

}
