package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLException;
import be.ASPL.presentationlayer.DynamicColumnList;
import be.ASPL.presentationlayer.IntegerType;
import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;
import be.ASPL.presentationlayer.PresentationFieldIOMode;
import be.ASPL.presentationlayer.StringType;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Input form for CompareUpgradedToInstalledRelvar. The field names must match the strings that the
 * function reads and writes.
 */
public class CompareUpgradedToInstalledRelvarPresentation extends Presentation {

    private static final String PRES_NAME = CompareUpgradedToInstalledRelvarPresentation.class.getSimpleName();

	// create static (class) resources:
	private static final List<String> ACTIONS =
		Arrays.asList(new String[] {  });


/**
 * By default both engines run on Localhost, so they need distinct ports: 50000 and 50002 for the
 * upgraded engine, 50100 and 50102 for the sysgenned one. In each pair the monitor port is the
 * port plus 2.
 */
private static final List<PresentationField> 
            getPresentationFieldDefs() throws ASPLException {
    // RELVARNAME comes after the six server fields in tab order, at number 10. Like them, it is
    // required, because the function reads it without a null check.
    return Arrays.asList(new PresentationField[] {			
		new PresentationField("UPGRADEDSERVER"				//	presentation field name
			, StringType.class 			//	domain class
			, Locale.ENGLISH			//	locale
			, "Localhost"						//	default value
			, true				//	required
			, 1				//	tab sequential number
			, PresentationFieldIOMode.IN	//	IO mode
			, null						//	internal name (take field name)
			, ""		//	domain remarks
			, "inputlongtext"		//	input rendering type
            , null				        //	custom rendering jsp
			),
		new PresentationField("UPGRADEDPORT"				//	presentation field name
			, IntegerType.class			//	domain class
			, Locale.ENGLISH			//	locale
			, "50000"						//	default value
			, true				//	required
			, 2				//	tab sequential number
			, PresentationFieldIOMode.IN	//	IO mode
			, null						//	internal name (take field name)
			, ""		//	domain remarks
			, "inputshorttext"		//	input rendering type
            , null				        //	custom rendering jsp
			),
		new PresentationField("UPGRADEDMONITORPORT"				//	presentation field name
			, IntegerType.class			//	domain class
			, Locale.ENGLISH			//	locale
			, "50002"						//	default value
			, true				//	required
			, 3				//	tab sequential number
			, PresentationFieldIOMode.IN	//	IO mode
			, null						//	internal name (take field name)
			, ""		//	domain remarks
			, "inputshorttext"		//	input rendering type
            , null				        //	custom rendering jsp
			),
		new PresentationField("SYSGENNEDSERVER"				//	presentation field name
			, StringType.class 			//	domain class
			, Locale.ENGLISH			//	locale
			, "Localhost"						//	default value
			, true				//	required
			, 4				//	tab sequential number
			, PresentationFieldIOMode.IN	//	IO mode
			, null						//	internal name (take field name)
			, ""		//	domain remarks
			, "inputlongtext"		//	input rendering type
            , null				        //	custom rendering jsp
			),
		new PresentationField("SYSGENNEDPORT"				//	presentation field name
			, IntegerType.class			//	domain class
			, Locale.ENGLISH			//	locale
			, "50100"						//	default value
			, true				//	required
			, 5				//	tab sequential number
			, PresentationFieldIOMode.IN	//	IO mode
			, null						//	internal name (take field name)
			, ""		//	domain remarks
			, "inputshorttext"		//	input rendering type
            , null				        //	custom rendering jsp
			),
		new PresentationField("SYSGENNEDMONITORPORT"				//	presentation field name
			, IntegerType.class			//	domain class
			, Locale.ENGLISH			//	locale
			, "50102"						//	default value
			, true				//	required
			, 6				//	tab sequential number
			, PresentationFieldIOMode.IN	//	IO mode
			, null						//	internal name (take field name)
			, ""		//	domain remarks
			, "inputshorttext"		//	input rendering type
            , null				        //	custom rendering jsp
			),
		new PresentationField("RELVARNAME"				//	presentation field name
			, StringType.class 			//	domain class
			, Locale.ENGLISH			//	locale
			, null						//	default value
			, true				//	required
			, 10				//	tab sequential number
			, PresentationFieldIOMode.IN	//	IO mode
			, null						//	internal name (take field name)
			, ""		//	domain remarks
			, "inputlongtext"		//	input rendering type
            , null				        //	custom rendering jsp
			),
		new PresentationField("UPGRADEDNOTINSYSGENNED"				//	presentation field name
			, DynamicColumnList.class			//	domain class
			, Locale.ENGLISH			//	locale
			, null						//	default value
			, false				//	required
			, -1				//	tab sequential number
			, PresentationFieldIOMode.OUT	//	IO mode
			, null						//	internal name (take field name)
			, ""		//	domain remarks
			, ""		//	input rendering type
            , null				        //	custom rendering jsp
			),
		new PresentationField("SYSGENNEDNOTINUPGRADED"				//	presentation field name
			, DynamicColumnList.class			//	domain class
			, Locale.ENGLISH			//	locale
			, null						//	default value
			, false				//	required
			, -1				//	tab sequential number
			, PresentationFieldIOMode.OUT	//	IO mode
			, null						//	internal name (take field name)
			, ""		//	domain remarks
			, ""		//	input rendering type
            , null				        //	custom rendering jsp
			)
    });
	}

	/**
	 * No actions are declared. The comparison is started through the presentation logic or through
	 * the initial logic when values are prefilled.
	 */
	public CompareUpgradedToInstalledRelvarPresentation() 
			throws ASPLException {
		super(PRES_NAME
			, getPresentationFieldDefs()
			, ACTIONS);
			
		}
}
