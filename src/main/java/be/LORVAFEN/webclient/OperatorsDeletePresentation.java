/*
 * Describes the form for deleting an operator: SERVER and PORT are output-only fields, and the
 * operator's invocation name, argument type names and return type name are input fields with the
 * inputlongtext style. The field list is built on each construction by getPresentationFieldDefs.
 * It is passed to the Presentation superclass together with the class's simple name and an empty
 * action list.
 */
package be.LORVAFEN.webclient;

public class OperatorsDeletePresentation extends be.ASPL.presentationlayer.Presentation
{
	private final static String PRES_NAME = OperatorsDeletePresentation.class.getSimpleName();

	private static final java.util.List<String> ACTIONS = java.util.Arrays.asList();
	
/**
 * OperatorsOverviewPresentation uses these two constants as field names, so changing a value
 * renames the field on both forms. ARGUMENTTYPENAMES must also keep the same text as the attribute
 * that OperatorsOverview adds to its result tuples.
 */
static final String ARGUMENTTYPENAMES = "ARGUMENTTYPENAMES";
static final String RETURNTYPENAME = "RETURNTYPENAME";


	private static final java.util.List<be.ASPL.presentationlayer.PresentationField> getPresentationFieldDefs() throws be.ASPL.presentationlayer.ASPLException 
	{
		java.util.List<be.ASPL.presentationlayer.PresentationField> presFields = new java.util.ArrayList<be.ASPL.presentationlayer.PresentationField>();
			presFields.add(new be.ASPL.presentationlayer.PresentationField("SERVER",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("PORT",be.ASPL.presentationlayer.IntegerType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("OPERATORINVOCATIONNAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,true,1,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField(ARGUMENTTYPENAMES,be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,true,5,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField(RETURNTYPENAME,be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,true,9,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
		return presFields;
	}
	

	public OperatorsDeletePresentation() throws be.ASPL.presentationlayer.ASPLException {
		super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
	}
}
