/*
 * Declares a form for a tuple index on an existing record type: SERVER, PORT, relvar name and
 * existing record type name are output-only. The index name, its file name and a storage space id
 * are inputs. The class is marked deprecated, and its field list is rebuilt on each construction.
 */
package be.LORVAFEN.webclient;

@Deprecated
public class PromptTupleIndexForExistingRecordTypePresentation extends be.ASPL.presentationlayer.Presentation
{
	private static final java.util.List<String> ACTIONS = java.util.Arrays.asList();
	


	@SuppressWarnings("deprecation")
	private static final java.util.List<be.ASPL.presentationlayer.PresentationField> getPresentationFieldDefs() throws be.ASPL.presentationlayer.ASPLException 
	{
		java.util.List<be.ASPL.presentationlayer.PresentationField> presFields = new java.util.ArrayList<be.ASPL.presentationlayer.PresentationField>();
			presFields.add(new be.ASPL.presentationlayer.PresentationField("SERVER",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("PORT",be.ASPL.presentationlayer.IntegerType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("RELVARNAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("EXISTINGRECORDTYPENAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,false,-1,be.ASPL.presentationlayer.PresentationFieldIOMode.OUT,null,"","",null));
			// The three inputs pass true and the integers 1, 5 and 9, the same pattern as the
			// inputs of OperatorsDeletePresentation.
			presFields.add(new be.ASPL.presentationlayer.PresentationField("TUPLEINDEXNAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,true,1,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
			presFields.add(new be.ASPL.presentationlayer.PresentationField("TUPLEINDEXFILENAME",be.ASPL.presentationlayer.StringType.class,java.util.Locale.ENGLISH,null,true,5,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputlongtext",null));
			// The storage space id is the only IntegerType input and uses the inputshorttext style
			// instead of inputlongtext.
			presFields.add(new be.ASPL.presentationlayer.PresentationField("TUPLEINDEXSTORAGESPACEID",be.ASPL.presentationlayer.IntegerType.class,java.util.Locale.ENGLISH,null,true,9,be.ASPL.presentationlayer.PresentationFieldIOMode.IN,null,"","inputshorttext",null));
		return presFields;
	}
	

	public PromptTupleIndexForExistingRecordTypePresentation() throws be.ASPL.presentationlayer.ASPLException {
		// The name is a string literal rather than getSimpleName(), so renaming the class does not
		// change it.
		super("PromptTupleIndexForExistingRecordTypePresentation",getPresentationFieldDefs(),ACTIONS);
	}
}
