/*
 * Declares the help screen for TupleConstraintsManage, registered under its class name with no
 * fields and no actions.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class TupleConstraintsManageHelpPresentation
				extends
				   Presentation
{
	private final static String				PRES_NAME					= TupleConstraintsManageHelpPresentation.class
			.getSimpleName( );
	private final static List<String>		ACTIONS						=  Arrays.asList(new String[]{
																			} );

private final static List<PresentationField> getPresentationFieldDefs( )
{
	final PresentationField[] pfd = new PresentationField[]
	{
	};
	return  Arrays.asList(pfd);
}
public TupleConstraintsManageHelpPresentation()
{
	// Unlike the other presentations, this constructor declares no ASPLException, because the
	// empty field list creates no PresentationField.
	super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
}
}
