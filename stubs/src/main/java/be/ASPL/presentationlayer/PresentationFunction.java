/*
 * Stand-in for the presentation framework (not the original): a function with presentations, and
 * the logic run when it starts and when it gets control back from a function it called.
 */
package be.ASPL.presentationlayer;

public abstract class PresentationFunction extends Function {

	/**
	 * Runs when the function starts, after its initial presentation is made and prefilled.
	 */
	public void doInitialLogic() throws ASPLException {
	}

	/**
	 * Runs when a function that this one called is left, before this one's page is shown again.
	 */
	public void doResumeLogic() throws ASPLException {
	}
}
