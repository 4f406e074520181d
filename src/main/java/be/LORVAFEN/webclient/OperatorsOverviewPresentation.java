/*
 * Declares the search form of OperatorsOverview: SERVER and PORT are output fields, five long-text
 * inputs take the selection criteria, and two output lists show the results. Each list field
 * carries a nested field map built by getPresentationFieldsMap. Within each row, OPERANDSIGNATURE
 * is itself a list of ORDINAL and TYPENAME. The field names double as the keys OperatorsOverview
 * reads and writes, so renaming one here breaks that lookup.
 */
package be.LORVAFEN.webclient;

public class OperatorsOverviewPresentation extends be.ASPL.presentationlayer.Presentation
{
	/**
	 * The presentation name is the class's simple name, so renaming the class also changes the
	 * name given to the Presentation superclass.
	 */
	private final static String PRES_NAME = OperatorsOverviewPresentation.class.getSimpleName();

	/**
	 * Arrays.asList() with no arguments gives a fixed-size empty list, so the form declares no
	 * actions.
	 */
	private static final java.util.List<String> ACTIONS = java.util.Arrays.asList();
	


	private static final java.util.List<be.ASPL.presentationlayer.PresentationField> getPresentationFieldDefs() throws be.ASPL.presentationlayer.ASPLException 
	{
		java.util.List<be.ASPL.presentationlayer.PresentationField> presFields = new java.util.ArrayList<be.ASPL.presentationlayer.PresentationField>();
			presFields.add(new be.ASPL.presentationlayer.PresentationField("SERVER",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("PORT",be.ASPL.presentationlayer.IntegerType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			// The five inputs pass false where the inputs of OperatorsDeletePresentation pass
			// true, and they carry the integers 1 to 5 in declaration order. OperatorsOverview
			// applies the name rather than the pattern when both are set.
			presFields.add(new be.ASPL.presentationlayer.PresentationField("OPERATORINVOCATIONNAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,1,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("INVOCATIONNAMEPATTERN",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,2,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
			// ARGTYPENAMES is read as a comma-separated list of type names; it is a different
			// field from the ARGUMENTTYPENAMES column shown in the result list.
			presFields.add(new be.ASPL.presentationlayer.PresentationField("ARGTYPENAMES",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,3,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
			// Uses the constant from OperatorsDeletePresentation; its value, RETURNTYPENAME, is
			// also the key OperatorsOverview reads.
			presFields.add(new be.ASPL.presentationlayer.PresentationField(OperatorsDeletePresentation.RETURNTYPENAME,be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,4,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("RETURNTYPENAMEPATTERN",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,5,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
			// OPERATORLIST rows hold the invocation name, the operand signature list, the
			// ARGUMENTTYPENAMES string that OperatorsOverview derives from that signature, and the
			// return TYPENAME. These subfield names are the attribute names OperatorsOverview uses
			// in its queries.
			presFields.add(new be.ASPL.presentationlayer.PresentationField("OPERATORLIST",be.ASPL.presentationlayer.List.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",getPresentationFieldsMap(new be.ASPL.presentationlayer.PresentationField("OPERATORINVOCATIONNAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null),new be.ASPL.presentationlayer.PresentationField("OPERANDSIGNATURE",be.ASPL.presentationlayer.List.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",getPresentationFieldsMap(new be.ASPL.presentationlayer.PresentationField("ORDINAL",be.ASPL.presentationlayer.IntegerType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null),new be.ASPL.presentationlayer.PresentationField("TYPENAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null))),new be.ASPL.presentationlayer.PresentationField(OperatorsDeletePresentation.ARGUMENTTYPENAMES,be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null),new be.ASPL.presentationlayer.PresentationField("TYPENAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null))));
			// DERIVEDOPERATORLIST has the same row layout without ARGUMENTTYPENAMES, because
			// OperatorsOverview passes the GENERATEDOPERATOR result without adding that attribute.
			presFields.add(new be.ASPL.presentationlayer.PresentationField("DERIVEDOPERATORLIST",be.ASPL.presentationlayer.List.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",getPresentationFieldsMap(new be.ASPL.presentationlayer.PresentationField("OPERATORINVOCATIONNAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null),new be.ASPL.presentationlayer.PresentationField("OPERANDSIGNATURE",be.ASPL.presentationlayer.List.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",getPresentationFieldsMap(new be.ASPL.presentationlayer.PresentationField("ORDINAL",be.ASPL.presentationlayer.IntegerType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null),new be.ASPL.presentationlayer.PresentationField("TYPENAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null))),new be.ASPL.presentationlayer.PresentationField("TYPENAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null))));
		return presFields;
	}
	

	public OperatorsOverviewPresentation() throws be.ASPL.presentationlayer.ASPLException {
		super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
	}
}
