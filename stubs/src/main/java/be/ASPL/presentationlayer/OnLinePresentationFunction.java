/*
 * Stand-in for the presentation framework (not the original): a function used on line in a web
 * browser. Its presentation, values, function context and messages live here; the HTTP session's
 * Dialog runs its life cycle.
 */
package be.ASPL.presentationlayer;

import be.LORVAFEN.util.Localizer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;

public abstract class OnLinePresentationFunction extends PresentationFunction {

	/** the prefix of the cookie that keeps a function's memorized data */
	static final String MEMO_COOKIE = "MEMO_";

	Dialog dialog;

	int id;

	Presentation presentation;

	private final Map<String, Object> functionContext = new HashMap<>();

	/** the message shown with the next page, and whether it tells of an error */
	String message;

	boolean messageIsError;

	/** a function to start when the running hook has returned: called, or transferred to */
	OnLinePresentationFunction next;

	Map<String, String> nextParameters;

	boolean transfer;

	/**
	 * @return whether the function ends after a round (Enter or an action); by default the value
	 *         of its OnLinePresentationFunctionCharacteristics
	 */
	public boolean leaveFunctionOnExit() {
		OnLinePresentationFunctionCharacteristics c = getClass().getAnnotation(OnLinePresentationFunctionCharacteristics.class);
		return c != null && c.leaveFunctionOnExit();
	}

	/**
	 * @return the function's description in the user's language, by default from the key of its
	 *         OnLinePresentationFunctionCharacteristics
	 */
	public String getPresentationFunctionDescription() {
		OnLinePresentationFunctionCharacteristics c = getClass().getAnnotation(OnLinePresentationFunctionCharacteristics.class);
		return c == null ? getClass().getSimpleName() : getApplicationLocalizer().getString(getUserLocale(), c.descriptionLocalizationKey());
	}

	/**
	 * @return the texts of the application: descriptions and messages
	 */
	protected abstract Localizer getApplicationLocalizer();

	protected Presentation getPresentation() {
		return presentation;
	}

	/**
	 * Shows another presentation; the values set after this belong to it.
	 */
	protected void setPresentation(Presentation presentation) throws ASPLException {
		this.presentation = presentation;
	}

	/**
	 * @param presentationName the name of a presentation of the function's package, with or
	 *            without the trailing "Presentation"
	 */
	protected void setPresentation(String presentationName) throws ASPLException {
		String name = presentationName.endsWith("Presentation") ? presentationName : presentationName + "Presentation";
		setPresentation(Dialog.newPresentation(getClass().getPackage().getName() + '.' + name));
	}

	/**
	 * @return the field's value; null when it has none (an empty optional field), but a Logical
	 *         field always has one
	 */
	@SuppressWarnings("unchecked")
	protected <T extends PresentationValue> T getPresentationValue(String fieldName) {
		PresentationValue value = presentation.values.get(fieldName);
		PresentationField field = presentation.getPresentationField(fieldName);
		if (value == null && field != null && field.type == Logical.class) {
			value = new LogicalValue("true".equalsIgnoreCase(field.defaultValue));
		}
		return (T) value;
	}

	protected void setPresentationValue(String fieldName, String value) throws ASPLException {
		put(fieldName, value);
	}

	protected void setPresentationValue(String fieldName, int value) throws ASPLException {
		put(fieldName, value);
	}

	protected void setPresentationValue(String fieldName, long value) throws ASPLException {
		put(fieldName, value);
	}

	protected void setPresentationValue(String fieldName, boolean value) throws ASPLException {
		put(fieldName, value);
	}

	protected void setPresentationValue(String fieldName, PresentationValue value) throws ASPLException {
		presentation.values.put(fieldName, value);
	}

	private void put(String fieldName, Object value) throws ASPLException {
		PresentationField field = presentation.getPresentationField(fieldName);
		presentation.values.put(fieldName, value == null ? null
				: field != null ? field.valueOf(value)
				: value instanceof Integer ? new IntegerValue((Integer) value)
				: value instanceof Long ? new LongIntegerValue((Long) value)
				: value instanceof Boolean ? new LogicalValue((Boolean) value) : new StringValue(value.toString()));
	}

	/**
	 * Shows a message (not an error) with the page.
	 */
	protected void setPresentationMessage(String message) {
		this.message = message;
		this.messageIsError = false;
	}

	protected void saveInSessionContext(String key, Object value) {
		dialog.sessionContext.put(key, value);
	}

	/**
	 * @return what the HTTP session keeps under the key, or null
	 */
	protected Object getFromSessionContext(String key) {
		return dialog.sessionContext.get(key);
	}

	/**
	 * Keeps a value until the function ends.
	 */
	protected void saveInFunctionContext(String key, Object value) {
		functionContext.put(key, value);
	}

	@SuppressWarnings("unchecked")
	protected <T> T getFromFunctionContext(String key) throws NotFoundException {
		if (!functionContext.containsKey(key)) {
			throw new NotFoundException(key);
		}
		return (T) functionContext.get(key);
	}

	protected <T> T getFromFunctionContextMandatory(String key) throws ASPLException {
		return getFromFunctionContext(key);
	}

	/**
	 * Keeps the text in the browser (a cookie per function); when the function starts there again,
	 * it prefills the initial presentation: NAME(value)NAME(value)...
	 */
	protected void setMemorizeData(String data) {
		Cookie cookie = new Cookie(MEMO_COOKIE + getClass().getSimpleName(), URLEncoder.encode(data, StandardCharsets.UTF_8));
		cookie.setPath(dialog.request.getContextPath().isEmpty() ? "/" : dialog.request.getContextPath());
		cookie.setMaxAge(365 * 24 * 3600);
		dialog.response.addCookie(cookie);
	}

	/**
	 * @return the user: the request's remote user, else WEBUSER; and the request's locale
	 */
	protected UserData getUserData() {
		String user = dialog.request.getRemoteUser();
		return new UserData(user == null ? "WEBUSER" : user, getUserLocale());
	}

	protected Locale getUserLocale() {
		return dialog.request.getLocale();
	}

	protected void log(Throwable t) {
		Logger.getLogger(getClass().getName()).log(Level.WARNING, t.toString(), t);
	}

	/**
	 * @return the servlet's init parameter, else the web application's, else the default
	 */
	protected String getInitParameter(String name, String defaultValue) {
		String value = dialog.servlet.getInitParameter(name);
		if (value == null) {
			value = dialog.servlet.getServletContext().getInitParameter(name);
		}
		return value == null ? defaultValue : value;
	}

	/**
	 * Ends this function once the running hook has returned, and starts the target in its place,
	 * its initial presentation prefilled from the parameters.
	 */
	protected void transferTo(OnLinePresentationFunction target, Map<String, String> parameters) throws ASPLException {
		next = target;
		nextParameters = parameters;
		transfer = true;
	}

	@Override
	final void call(String functionName) throws ASPLException {
		next = dialog.newFunction(functionName);
		if (next == null) {
			throw new ASPLApplicationException("Unknown function " + functionName);
		}
		nextParameters = Map.of();
		transfer = false;
	}
}
