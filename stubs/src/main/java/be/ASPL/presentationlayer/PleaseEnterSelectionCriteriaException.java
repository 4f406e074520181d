/*
 * Stand-in for the presentation framework (not the original): a search was asked for without any
 * selection criterion on the presentation.
 */
package be.ASPL.presentationlayer;

public class PleaseEnterSelectionCriteriaException extends ASPLApplicationException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param presentationName the presentation whose criteria are all empty
	 */
	public PleaseEnterSelectionCriteriaException(String presentationName) {
		super("Please enter selection criteria (" + presentationName + ")");
	}
}
