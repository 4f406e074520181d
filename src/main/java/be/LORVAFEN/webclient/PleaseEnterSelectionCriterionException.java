/*
 * Thrown by OperatorsOverview when every search criterion is empty; its localized message takes no
 * arguments.
 */
package be.LORVAFEN.webclient;

final class PleaseEnterSelectionCriterionException extends be.ASPL.presentationlayer.ASPLApplicationException {

	private static final long serialVersionUID = 3220105402198624343L;

	public PleaseEnterSelectionCriterionException() {
		super(I18N.getInstance(),"PleaseEnterSelectionCriterionException.Text",new String[] {});
	}
}
