/*
 * Signals that no transaction constraint was found; the long error code is turned into a decimal
 * string as the message argument.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class TransactionConstraintNotFoundException
extends ASPLApplicationException {

private static final long serialVersionUID = 8526374851839286627L;

TransactionConstraintNotFoundException(long ErrorCode, java.util.Locale locale) {
	super(I18N.getInstance(), "TransactionConstraintNotFoundException.Text",new String[]{ Long.toString(ErrorCode) } );
}
}
