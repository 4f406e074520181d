package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

/** 
 * Help presentation for the memory monitor.
 */
public class MonitorMemoryHelpPresentation extends Presentation {
	
	/**
	 * Name of this presentation.
	 */
	private static	final	String	PRES_NAME
		= MonitorMemoryHelpPresentation.class.getSimpleName();
		
	/**
	 * List of function names triggered by buttons
	 */
	private final static List<String> ACTIONS
		= Arrays.asList(new String[]{
			}
		);

	/** 
	 * The presentation field definitions.
	 * @return		the list of presentation field definitions
	 */
	private static final List<PresentationField> getPresentationFieldDefs() {
		// No fields: this help presentation carries no data.
		return Arrays.asList(new PresentationField[]	{
		});
	}

    /**
     * Construct this presentation.
     */
    public MonitorMemoryHelpPresentation() {
    	// Unlike the other presentations, nothing here throws ASPLException, because no
    	// PresentationField is built.
    	super(
    			PRES_NAME,
    	        getPresentationFieldDefs(),
    	        ACTIONS);
    }
}
