/*
 * Defines the field layout of the type overview screen: SERVER and PORT as output, NAMEPATTERN as
 * the only input, and four output list fields, one per kind of type. The nested field maps inside
 * each list mirror the attribute headings that TypesOverview's query expressions produce, so list
 * values built from those relations line up field by field. The package-visible constants at the
 * end give TypesOverview the list field names it uses to fetch field definitions and set values.
 * No actions are declared.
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

/**
 * Presentation of the TypesOverview function: server and port, a type name
 * pattern and the lists of java-backed, interval, constrained and
 * user-defined types.
 */
public class TypesOverviewPresentation extends Presentation {

	/**
	 * Derived from the simple class name, so renaming the class changes the presentation name
	 * passed to the superclass.
	 */
	private static final String PRES_NAME = TypesOverviewPresentation.class.getSimpleName();

	/**
	 * Builds a fresh field tree on every call. An ASPLException raised while building it
	 * propagates out of the constructor.
	 */
	private static final List<PresentationField> getPresentationFieldDefs() throws ASPLException {
		// Java-backed and interval lists nest three levels: type, then POSSREPSLIST per possrep,
		// then POSSREPCOMPONENTSLIST per component. This matches the GROUP(GROUP(...)) structure
		// of their queries. The constrained list has only TYPENAME. The user-defined list adds
		// SP_EXPRESSION, ORDERINGOPERATOREXPRESSION and a COMPONENTS list. Its LOGICALLENGTH and
		// ORDINAL use IntegerType to match the INT attributes in the query heading. Renaming an
		// attribute on either side needs the same change on the other. NAMEPATTERN is the only
		// field in IN mode; all the others are OUT.
		return Arrays.asList(new PresentationField[] {
				new PresentationField("SERVER", StringType.class, Locale.ENGLISH, null,
						false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("PORT", IntegerType.class, Locale.ENGLISH, null,
						false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
				new PresentationField("NAMEPATTERN", StringType.class, Locale.ENGLISH,
						null, false, 1, PresentationFieldIOMode.IN,
						null, "28", "", null),
				new PresentationField("JAVABACKEDTYPELIST",
						be.ASPL.presentationlayer.List.class, Locale.ENGLISH,
						null, false, -1,
						PresentationFieldIOMode.OUT, null, "", "",
						getPresentationFieldsMap(new PresentationField[] { // fields per type
								new PresentationField("TYPENAME", StringType.class, Locale.ENGLISH,
										null, false,
										-1, PresentationFieldIOMode.OUT, null, "", "", null),
								new PresentationField("POSSREPSLIST",
										be.ASPL.presentationlayer.List.class, Locale.ENGLISH,
										null, false, -1,
										PresentationFieldIOMode.OUT, null, "", "",
										getPresentationFieldsMap(new PresentationField[] { // fields per possrep
												new PresentationField("POSSREPNAME", StringType.class, Locale.ENGLISH,
														null, false, -1,
														PresentationFieldIOMode.OUT, null, "", "", null),
												new PresentationField("POSSREPCOMPONENTSLIST", be.ASPL.presentationlayer.List.class, Locale.ENGLISH,
														null, false,
														-1, PresentationFieldIOMode.OUT, null, "",
														"", getPresentationFieldsMap(new PresentationField[] { // fields per component
																new PresentationField("COMPONENTNAME", StringType.class, Locale.ENGLISH, null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
																new PresentationField("COMPONENTTYPENAME",
																		StringType.class, Locale.ENGLISH,
																		null, false, -1,
																		PresentationFieldIOMode.OUT, null, "", "", null) })) })) })),
				new PresentationField("INTERVALTYPELIST",
						be.ASPL.presentationlayer.List.class, Locale.ENGLISH,
						null, false, -1,
						PresentationFieldIOMode.OUT, null, "", "",
						getPresentationFieldsMap(new PresentationField[] { // fields per type
								new PresentationField("TYPENAME", StringType.class, Locale.ENGLISH,
										null, false,
										-1, PresentationFieldIOMode.OUT, null, "", "", null), 
								new PresentationField("POSSREPSLIST",
										be.ASPL.presentationlayer.List.class, Locale.ENGLISH,
										null, false, -1,
										PresentationFieldIOMode.OUT, null, "", "",
										getPresentationFieldsMap(new PresentationField[] { // fields per possrep
												new PresentationField("POSSREPNAME", StringType.class, Locale.ENGLISH,
														null, false, -1,
														PresentationFieldIOMode.OUT, null, "", "", null),
												new PresentationField("POSSREPCOMPONENTSLIST", be.ASPL.presentationlayer.List.class, Locale.ENGLISH,
														null, false,
														-1, PresentationFieldIOMode.OUT, null, "",
														"", getPresentationFieldsMap(new PresentationField[] { // fields per component
																new PresentationField(
																"COMPONENTNAME", StringType.class, Locale.ENGLISH, null
																, false, -1, PresentationFieldIOMode.OUT, null, "", "", null),
																new PresentationField(
																"COMPONENTTYPENAME", StringType.class, Locale.ENGLISH, null
																, false, -1, PresentationFieldIOMode.OUT, null, "", "", null) })) })) })),
				new PresentationField("CONSTRAINEDTYPELIST",
						be.ASPL.presentationlayer.List.class, Locale.ENGLISH,
						null, false, -1,
						PresentationFieldIOMode.OUT, null, "", "",
						getPresentationFieldsMap(new PresentationField[] { // fields per type
								new PresentationField("TYPENAME", StringType.class, Locale.ENGLISH,
										null, false, -1, PresentationFieldIOMode.OUT, null, "", "", null) })),
				new PresentationField("USERDEFINEDTYPELIST",
						be.ASPL.presentationlayer.List.class, Locale.ENGLISH,
						null, false, -1,
						PresentationFieldIOMode.OUT, null, "", "",
						getPresentationFieldsMap(new PresentationField[] { // fields per type
								new PresentationField("TYPENAME", StringType.class, Locale.ENGLISH,
										null, false,
										-1, PresentationFieldIOMode.OUT, null, "", "", null),
								new PresentationField("SP_EXPRESSION",
										StringType.class, Locale.ENGLISH,
										null, false, -1,
										PresentationFieldIOMode.OUT, null, "", "", null),
								new PresentationField("ORDERINGOPERATOREXPRESSION", StringType.class, Locale.ENGLISH, null, false, -1,
										PresentationFieldIOMode.OUT, null, "", "", null),
								new PresentationField("COMPONENTS",
										be.ASPL.presentationlayer.List.class, Locale.ENGLISH,
										null, false,
										-1, PresentationFieldIOMode.OUT, null, "", "",
										getPresentationFieldsMap(new PresentationField[] { // fields per component
												new PresentationField("COMPONENTNAME", StringType.class, Locale.ENGLISH,
														null, false, -1,
														PresentationFieldIOMode.OUT, null, "", "", null),
												new PresentationField(
														"COMPONENTTYPENAME",
														StringType.class,
														Locale.ENGLISH,
														null, false,
														-1,
														PresentationFieldIOMode.OUT,
														null, "", "", null),
												new PresentationField(
														"LOGICALLENGTH",
														IntegerType.class,
														Locale.ENGLISH,
														null, false,
														-1,
														PresentationFieldIOMode.OUT,
														null, "", "", null),
												new PresentationField("ORDINAL",
														IntegerType.class,
														Locale.ENGLISH,
														null, false,
														-1,
														PresentationFieldIOMode.OUT,
														null, "", "", null) })) })) });
	}

	/**
	 * A fixed-size empty list, so this presentation hands the superclass no action names.
	 */
	private static final List<String> ACTIONS = Arrays.asList(new String[] {});

	/**
	 * Creates the presentation with its field definitions and (empty) action
	 * list.
	 * 
	 * @throws ASPLException
	 */
	public TypesOverviewPresentation() throws ASPLException {
		// The static field builder is evaluated as an argument before the superclass constructor
		// runs, so each instance gets its own field definitions.
		super(PRES_NAME, getPresentationFieldDefs(), ACTIONS);
	}

	/**
	 * TypesOverview passes each of these to both getPresentationField and setPresentationValue.
	 * Each value must therefore stay identical to the matching list field name in the definitions
	 * above.
	 */
	static final String JAVABACKEDTYPELIST = "JAVABACKEDTYPELIST";
	static final String CONSTRAINEDTYPELIST = "CONSTRAINEDTYPELIST";
	static final String USERDEFINEDTYPELIST = "USERDEFINEDTYPELIST";
	static final String INTERVALTYPELIST = "INTERVALTYPELIST";
}
