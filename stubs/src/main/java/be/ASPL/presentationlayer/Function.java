/*
 * Stand-in for the presentation framework (not the original): a function, the logic run when the
 * user presses Enter or an action button.
 */
package be.ASPL.presentationlayer;

public abstract class Function {

	/**
	 * Runs when the user pressed Enter; the current presentation tells the situation.
	 */
	public abstract void doPresentationLogic() throws ASPLException;

	/**
	 * Runs when the user pressed an action button. By default it starts the function of that name,
	 * which returns to this one when it is left.
	 * @param action the button's name
	 */
	public void doActionLogic(String action) throws ASPLException {
		call(action);
	}

	abstract void call(String functionName) throws ASPLException;
}
