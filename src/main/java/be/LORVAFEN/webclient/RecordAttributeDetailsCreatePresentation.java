/*
 * Declares the form for creating record attribute details: SERVER, PORT, relvar name and attribute
 * name are output-only, and the record type name and a default value are long-text inputs. The
 * field list and the empty action list go with the class's simple name to the Presentation
 * superclass.
 */
package be.LORVAFEN.webclient;

public class RecordAttributeDetailsCreatePresentation extends be.ASPL.presentationlayer.Presentation
{
	private final static String PRES_NAME = RecordAttributeDetailsCreatePresentation.class.getSimpleName();

	/**
	 * An empty fixed-size list, so the form declares no actions.
	 */
	private static final java.util.List<String> ACTIONS = java.util.Arrays.asList();
	


	private static final java.util.List<be.ASPL.presentationlayer.PresentationField> getPresentationFieldDefs() throws be.ASPL.presentationlayer.ASPLException 
	{
		java.util.List<be.ASPL.presentationlayer.PresentationField> presFields = new java.util.ArrayList<be.ASPL.presentationlayer.PresentationField>();
			presFields.add(new be.ASPL.presentationlayer.PresentationField("SERVER",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("PORT",be.ASPL.presentationlayer.IntegerType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("RELVARNAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("ATTRIBUTENAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			// RECORDTYPENAME passes false and DEFAULTVALUE passes true in the same constructor
			// position, so the two inputs differ in that flag; they carry the integers 1 and 5.
			presFields.add(new be.ASPL.presentationlayer.PresentationField("RECORDTYPENAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,1,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("DEFAULTVALUE",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,true,5,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
		return presFields;
	}
	

	public RecordAttributeDetailsCreatePresentation() throws be.ASPL.presentationlayer.ASPLException {
		super(PRES_NAME,getPresentationFieldDefs(),ACTIONS);
	}
}
