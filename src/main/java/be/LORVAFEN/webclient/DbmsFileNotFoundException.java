/*
 * Application exception saying that a named DBMS file was not found; its text comes from the I18N
 * key DbmsFileNotFoundException.Text with the file name as the only argument.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

class DbmsFileNotFoundException extends ASPLApplicationException
{
	private static final long serialVersionUID = -7742039426595263138L;

	DbmsFileNotFoundException(final String fileName)
	{
		super(I18N.getInstance(), "DbmsFileNotFoundException.Text",new String[] {fileName});
	}
}
