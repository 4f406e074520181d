/*
 * Defines the output-only screen for the relvar pool overview. SERVER and MONITORPORT identify the
 * monitored server, and RELVARLIST is a list whose rows hold a relvar name, its exclusive owner
 * and a count of shared users. Each constructor call builds the field definitions fresh and passes
 * them to Presentation with an empty action list.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RelvarPoolOverviewPresentation extends Presentation
{
	private static final String PRES_NAME = RelvarPoolOverviewPresentation.class.getSimpleName();

	private static final List<String> ACTIONS =
		Arrays.asList(new String[] {
									});

	/**
	 * The list field's name; it must match the literal name RelvarPoolOverview uses to look up and
	 * fill this field.
	 */
	static final String RELVARLIST = "RELVARLIST";

	private static final List<PresentationField> getPresentationFieldDefs()
		throws ASPLException
	{
		// The columns of RELVARLIST are given as a nested field map built by
		// getPresentationFieldsMap, which can throw ASPLException; that is why this method and the
		// constructor declare it. Every field here is OUT and not required, so nothing on this
		// screen is read back from the user.
		return Arrays.asList(new PresentationField[]{
														new PresentationField(
																"SERVER",
																StringType.class, Locale.ENGLISH,
																null, false, -1, PresentationFieldIOMode.OUT,
																null, "", "", null
															),
														new PresentationField(
																"MONITORPORT",
																IntegerType.class, Locale.ENGLISH,
																null, false, -1, PresentationFieldIOMode.OUT,
																null, "", "", null
															),
														new PresentationField(
																RELVARLIST,
																be.ASPL.presentationlayer.List.class, Locale.ENGLISH,
																null, false, -1, PresentationFieldIOMode.OUT,
																null, "", "",
																getPresentationFieldsMap(
																		new PresentationField[]{
																								new PresentationField(
																										"RELVARNAME",
																										StringType.class, Locale.ENGLISH,
																										null, false, -1, PresentationFieldIOMode.OUT,
																										null, "", "", null
																									),
																								new PresentationField(
																										"EXCLUSIVEOWNER",
																										StringType.class, Locale.ENGLISH,
																										null, false, -1, PresentationFieldIOMode.OUT,
																										null, "", "", null
																									),
																								new PresentationField(
																										"SHAREDUSERSCOUNT",
																										IntegerType.class, Locale.ENGLISH,
																										null, false, -1, PresentationFieldIOMode.OUT,
																										null, "", "", null
																									)
																						}
																	)
															)
														});
	}

	public RelvarPoolOverviewPresentation()
		throws ASPLException
	{
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}
}
