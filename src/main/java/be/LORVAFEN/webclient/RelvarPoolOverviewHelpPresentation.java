/*
 * Help page for the relvar pool overview, declared with no fields and no actions, so it carries
 * only its name, which is the class's simple name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class RelvarPoolOverviewHelpPresentation extends Presentation
{
	private static final String PRES_NAME = RelvarPoolOverviewHelpPresentation.class.getSimpleName();

	private static final List<String> ACTIONS =
		Arrays.asList(new String[] {
									});

	static final String RELVARLIST = "RELVARLIST";

	private static final List<PresentationField> getPresentationFieldDefs()
	{
		return Arrays.asList(new PresentationField[]{
														});
	}

	public RelvarPoolOverviewHelpPresentation()
	{
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
