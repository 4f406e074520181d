/*
 * Declares the users overview screen, which has two IN text fields for filters and an OUT list of
 * results. The filters are a user ID pattern and a comma-separated list of signing algorithms.
 * Each row of the OUT list holds a USERID and a nested ALGORITHMS list of ALGORITHM strings,
 * mirroring the relation UsersOverview queries, where each user carries a relation-valued
 * ALGORITHMS attribute. The package-private name constants let UsersOverview address these fields
 * without repeating string literals.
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

public class UsersOverviewPresentation extends Presentation {

    /**
     * Name of the nested list, matching the relation-valued attribute produced by the GROUP in the
     * overview query.
     */
    private static final String ALGORITHMS = "ALGORITHMS";

    private static final List<String> ACTIONS = Arrays.asList();

    private static final String PRES_NAME = UsersOverviewPresentation.class
            .getSimpleName();
    
    /**
     * Output list of matching users; UsersOverview fills it with a value built from this field's
     * own definition.
     */
    static final String USERIDLIST = "USERIDLIST";
    /**
     * Comma-separated algorithm names; a null value leaves the algorithm filter out of the query.
     */
    static final String SIGNINGALGORITHMS = "SIGNINGALGORITHMS";
    /**
     * Pattern passed to MATCHES on USERID; a null value leaves the restriction out.
     */
    static final String USERIDPATTERN = "USERIDPATTERN";

    /**
     * Each list field gets its row layout from getPresentationFieldsMap, and the ALGORITHMS
     * sub-field nests another such map, which gives two levels of lists.
     */
    private static final List<PresentationField> getPresentationFieldDefs()
	    throws ASPLException {
	return Arrays
		.asList(new PresentationField[] {
			new PresentationField(
					"SERVER",
					StringType.class,
					Locale.ENGLISH,
					null,
					false,
					-1,
					PresentationFieldIOMode.OUT,
					null,
					"",
					"",
					null
				),
			new PresentationField(
					"PORT",
					IntegerType.class,
					Locale.ENGLISH,
					null,
					false,
					-1,
					PresentationFieldIOMode.OUT,
					null,
					"",
					"",
					null
				),
			new PresentationField(
			        USERIDPATTERN,
			        StringType.class,
			        Locale.ENGLISH,
			        null,
			        false,
			        1,
			        PresentationFieldIOMode.IN,
			        null,
			        "",
			        "inputlongtext",
			        null
				),
			new PresentationField(
			        SIGNINGALGORITHMS,
			        StringType.class,
			        Locale.ENGLISH,
			        null,
			        false,
			        2,
			        PresentationFieldIOMode.IN,
			        null,
			        "",
			        "inputlongtext",
			        null
				),
			new PresentationField(
					USERIDLIST,
					be.ASPL.presentationlayer.List.class,
					Locale.ENGLISH,
					null,
					false,
					-1,
					PresentationFieldIOMode.OUT,
					null,
					"",
					"",
					getPresentationFieldsMap
					(
							new PresentationField[] 
							{
								new PresentationField
								(
										"USERID",
										StringType.class,
										Locale.ENGLISH,
										null,
										false,
										-1,
										PresentationFieldIOMode.OUT,
										null,
										"",
										"",
										null
								),
								new PresentationField
								(
										ALGORITHMS,
										be.ASPL.presentationlayer.List.class,
										Locale.ENGLISH,
										null,
										false,
										-1,
										PresentationFieldIOMode.OUT,
										null,
										"",
										"",
										getPresentationFieldsMap
										(
											new PresentationField[] 
											{
												new PresentationField
												(
														"ALGORITHM",
														StringType.class,
														Locale.ENGLISH,
														null,
														false,
														-1,
														PresentationFieldIOMode.OUT,
														null,
														"",
														"",
														null
												)
											}
										)
								)
							}
					)
				)
		});
    }

    public UsersOverviewPresentation() throws ASPLException {
	super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
    }
}
