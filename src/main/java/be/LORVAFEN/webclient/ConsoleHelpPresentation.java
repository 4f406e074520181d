/*
 * Help page attached to Console through its HelpPresentation annotation; it declares an empty
 * field list and an empty action list under its own simple class name.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.Presentation;
import be.ASPL.presentationlayer.PresentationField;

import java.util.Arrays;
import java.util.List;

public class ConsoleHelpPresentation extends Presentation {

    private static final String PRES_NAME = ConsoleHelpPresentation.class.getSimpleName();

	// create static (class) resources:
	private static final List<String> ACTIONS =
		Arrays.asList(new String[] {  });


private static final List<PresentationField> 
            getPresentationFieldDefs() {
    return Arrays.asList(new PresentationField[] {			
    });
	}

	public ConsoleHelpPresentation() {
		super(PRES_NAME
			, getPresentationFieldDefs()
			, ACTIONS);
			
		}
}
