package be.LORVAFEN.webclient;

import be.WAAR.PresentationLayer.WAARApplicationException;
import be.erwinsmout.MyMessageFormat;

class TransactionConstraintNotFoundException
extends WAARApplicationException {

private static final long serialVersionUID = 8526374851839286627L;

TransactionConstraintNotFoundException(long ErrorCode, java.util.Locale locale) {
	super(MyMessageFormat.format(I18N.getString(locale,"TransactionConstraintNotFoundException.Text"),new String[]{ Long.toString(ErrorCode) } ));
}
}
