/*
 * Application error whose localized text is looked up through I18N under its own .Text key, with
 * no substitution parameters.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

final class RelvarNamePatternAndRelvarNameMutuallyExclusiveException extends ASPLApplicationException
{
	private static final long serialVersionUID = 3974350578422748052L;

	RelvarNamePatternAndRelvarNameMutuallyExclusiveException()
	{
		super(I18N.getInstance(),
				"RelvarNamePatternAndRelvarNameMutuallyExclusiveException.Text",
				new String[0]);
	}
}
