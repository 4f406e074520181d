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
 * Input form and result list for CompareUpgradedToInstalledCatalog. The field names must match the
 * strings that the function reads and writes.
 */
public class CompareUpgradedToInstalledCatalogPresentation extends Presentation {

    private static final String PRES_NAME = CompareUpgradedToInstalledCatalogPresentation.class.getSimpleName();

	// create static (class) resources:
	private static final List<String> ACTIONS =
		Arrays.asList(new String[] {  });


/**
 * Fields are listed in tab order, which the tab sequential numbers give. In the defaults the
 * monitor port is the port plus 2: 30000 and 30002 for the upgraded engine, 50000 and 50002 for
 * the sysgenned one.
 */
private static final List<PresentationField> 
            getPresentationFieldDefs() throws ASPLException {
    // The six IN fields are required, because the function casts and reads all of them without a
    // null check.
    return Arrays.asList(new PresentationField[] {			
		new PresentationField("UPGRADEDSERVER"				//	presentation field name
			, StringType.class 			//	domain class
			, Locale.ENGLISH			//	locale
			, "upgraded.server.example"						//	default value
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
			, "30000"						//	default value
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
			, "30002"						//	default value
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
			, "50000"						//	default value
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
			, "50002"						//	default value
			, true				//	required
			, 6				//	tab sequential number
			, PresentationFieldIOMode.IN	//	IO mode
			, null						//	internal name (take field name)
			, ""		//	domain remarks
			, "inputshorttext"		//	input rendering type
            , null				        //	custom rendering jsp
			),
		new PresentationField("RELVARLIST"				//	presentation field name
			, be.ASPL.presentationlayer.List.class			//	domain class
			, Locale.ENGLISH			//	locale
			, null						//	default value
			, false				//	required
			, -1				//	tab sequential number
			, PresentationFieldIOMode.OUT	//	IO mode
			, null						//	internal name (take field name)
			, ""		//	domain remarks
			, ""		//	input rendering type
			, getPresentationFieldsMap(
				new PresentationField("RELVARNAME"				//	presentation field name
					, StringType.class 			//	domain class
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
				)
			)
    });
	}

	/**
	 * No actions are declared, so the form takes only its input fields and shows the result list.
	 */
	public CompareUpgradedToInstalledCatalogPresentation() 
			throws ASPLException {
		super(PRES_NAME
			, getPresentationFieldDefs()
			, ACTIONS);
			
		}
}
