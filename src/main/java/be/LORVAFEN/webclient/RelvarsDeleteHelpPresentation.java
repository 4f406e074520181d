/*
 * Help page for relvar deletion, declared with no fields and no actions; its presentation name is
 * the class's simple name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class RelvarsDeleteHelpPresentation extends Presentation
{
	private static final String PRES_NAME = RelvarsDeleteHelpPresentation.class.getSimpleName();

	private static final List<String> ACTIONS =
		Arrays.asList(new String[] {
									});

	private static final List<PresentationField> getPresentationFieldDefs()
	{
		return Arrays.asList(new PresentationField[]{
														});
	}

	public RelvarsDeleteHelpPresentation()
	{
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
