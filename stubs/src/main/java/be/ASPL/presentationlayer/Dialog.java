/*
 * Stand-in for the presentation framework (not the original): what one HTTP session holds: its
 * session context and its stack of active functions (the top one is shown, those below are
 * suspended callers), and the function life cycle run on each request.
 */
package be.ASPL.presentationlayer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

final class Dialog {

	final java.util.List<OnLinePresentationFunction> stack = new ArrayList<>();

	final Map<String, Object> sessionContext = new HashMap<>();

	private int lastId;

	/** the servlet, request and response of the request being handled */
	HTTPArchitectureServlet servlet;

	HttpServletRequest request;

	HttpServletResponse response;

	/**
	 * Handles a request for /name.wfn (or .wfu): a GET starts function name (on top of function
	 * _from, else alone) or shows again function _fid; a POST of function _fid's form runs Enter
	 * (_enter), an action (_action), Exit (_exit) or Help (_help). Then the page is written.
	 */
	void handle(String name) throws IOException, ServletException {
		OnLinePresentationFunction function = find("_fid");
		HtmlPage page = new HtmlPage(this);
		if (function != null) {
			cutAbove(function);
			if (!"POST".equals(request.getMethod())) {
				// shown again, e.g. back from its help page
			} else if (request.getParameter("_help") != null) {
				page.help(function);
				return;
			} else if (request.getParameter("_exit") != null) {
				stack.remove(function);
				resumeTop();
			} else {
				submit(function, request.getParameter("_action"));
			}
		} else {
			OnLinePresentationFunction caller = find("_from");
			if (caller != null) {
				cutAbove(caller);
			} else {
				stack.clear();
			}
			function = newFunction(name);
			if (function == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND, "No function " + name);
				return;
			}
			Map<String, String> parameters = new LinkedHashMap<>();
			for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet()) {
				if (!e.getKey().startsWith("_")) {
					parameters.put(e.getKey(), e.getValue()[0]);
				}
			}
			start(function, parameters);
		}
		if (stack.isEmpty()) {
			page.ended(function);
		} else {
			page.function(stack.get(stack.size() - 1));
		}
	}

	private OnLinePresentationFunction find(String parameter) {
		String id = request.getParameter(parameter);
		for (OnLinePresentationFunction f : stack) {
			if (Integer.toString(f.id).equals(id)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Drops the functions above the given one, which becomes the top again.
	 */
	private void cutAbove(OnLinePresentationFunction function) {
		stack.subList(stack.indexOf(function) + 1, stack.size()).clear();
	}

	/**
	 * Starts a function on top of the stack: its initial presentation (@InitialPresentation, else
	 * class NamePresentation), prefilled from its memorized data and then the parameters that name
	 * its fields; then doInitialLogic.
	 */
	void start(OnLinePresentationFunction function, Map<String, String> parameters) {
		function.dialog = this;
		function.id = ++lastId;
		stack.add(function);
		InitialPresentation initial = function.getClass().getAnnotation(InitialPresentation.class);
		function.presentation = newPresentation(initial != null ? initial.initialPresentationClass().getName()
				: function.getClass().getName() + "Presentation");
		if (request.getCookies() != null) {
			for (Cookie cookie : request.getCookies()) {
				if (cookie.getName().equals(OnLinePresentationFunction.MEMO_COOKIE + function.getClass().getSimpleName())) {
					prefill(function.presentation, namedValues(URLDecoder.decode(cookie.getValue(), StandardCharsets.UTF_8)));
				}
			}
		}
		prefill(function.presentation, parameters);
		try {
			function.doInitialLogic();
		} catch (Throwable t) {
			showError(function, t);
			return;
		}
		startNext(function);
	}

	/**
	 * Reads the form into the presentation and runs Enter (action null) or the action; then, unless
	 * it failed, the function ends if leaveFunctionOnExit says so.
	 */
	private void submit(OnLinePresentationFunction function, String action) throws IOException, ServletException {
		String problem = readForm(function.presentation, action == null);
		if (problem != null) {
			function.message = problem;
			function.messageIsError = true;
			return;
		}
		try {
			if (action == null) {
				function.doPresentationLogic();
			} else {
				function.doActionLogic(action);
			}
		} catch (Throwable t) {
			showError(function, t);
			return;
		}
		if (function.next == null || !function.transfer) {
			if (function.leaveFunctionOnExit()) {
				stack.remove(function);
				if (function.next == null) {
					resumeTop();
					if (!stack.isEmpty() && stack.get(stack.size() - 1).message == null) {
						// what the ended function had to say is shown on its caller's page
						stack.get(stack.size() - 1).message = function.message;
					}
				}
			}
		}
		startNext(function);
	}

	/**
	 * Starts the function that the function called or transferred to, if any.
	 */
	private void startNext(OnLinePresentationFunction function) {
		OnLinePresentationFunction next = function.next;
		if (next != null) {
			function.next = null;
			if (function.transfer) {
				stack.remove(function);
			}
			start(next, function.nextParameters);
		}
	}

	private void resumeTop() {
		if (!stack.isEmpty()) {
			OnLinePresentationFunction top = stack.get(stack.size() - 1);
			try {
				top.doResumeLogic();
			} catch (Throwable t) {
				showError(top, t);
			}
		}
	}

	private void showError(OnLinePresentationFunction function, Throwable t) {
		function.next = null;
		if (!(t instanceof ASPLApplicationException)) {
			Logger.getLogger(function.getClass().getName()).log(Level.WARNING, t.toString(), t);
		}
		function.message = t instanceof ASPLException ? ((ASPLException) t).getMessage(request.getLocale())
				: t.getMessage() != null ? t.getMessage() : t.toString();
		function.messageIsError = true;
	}

	/**
	 * Sets the IN fields from the form: a Logical from its check box, an upload from its file part,
	 * others converted from their text (empty gives null). OUT fields and lists are not posted back:
	 * they keep their values until the function sets them again or shows another presentation.
	 * @return the message when mandatory fields are empty (only checked when asked) or texts are no
	 *         values of their fields' types; null when all is well
	 */
	private String readForm(Presentation presentation, boolean checkMandatory) throws IOException, ServletException {
		java.util.List<String> missing = new ArrayList<>();
		java.util.List<String> invalid = new ArrayList<>();
		boolean multipart = request.getContentType() != null && request.getContentType().startsWith("multipart/");
		for (PresentationField field : presentation.fields) {
			if (field.ioMode != PresentationFieldIOMode.IN || field.isList()) {
				continue;
			}
			PresentationValue value = null;
			String text = request.getParameter(field.name);
			if (field.type == Logical.class) {
				value = new LogicalValue(text != null);
			} else if ("fileupload".equals(field.htmlType)) {
				Part part = multipart ? request.getPart(field.name) : null;
				if (part != null && part.getSize() > 0) {
					value = new BlobValue(part.getInputStream().readAllBytes());
				}
			} else if (text != null && !text.trim().isEmpty()) {
				try {
					value = field.parse(text);
				} catch (InvalidAttributeValueException e) {
					invalid.add(field.name + " (" + text + ")");
					continue;
				}
			}
			if (value == null && field.mandatory && checkMandatory) {
				missing.add(field.name);
			}
			presentation.values.put(field.name, value);
		}
		String problem = missing.isEmpty() ? null : "Please fill in the mandatory field(s): " + String.join(", ", missing);
		if (!invalid.isEmpty()) {
			problem = (problem == null ? "" : problem + ". ") + "Invalid value(s): " + String.join(", ", invalid);
		}
		return problem;
	}

	/**
	 * Sets the fields that the names name (lists excepted) to the values read from the texts;
	 * texts that are no values of their fields' types are ignored.
	 */
	private static void prefill(Presentation presentation, Map<String, String> texts) {
		for (Map.Entry<String, String> e : texts.entrySet()) {
			PresentationField field = presentation.getPresentationField(e.getKey());
			if (field != null && !field.isList() && e.getValue() != null && !e.getValue().isEmpty()) {
				try {
					presentation.values.put(field.name, field.parse(e.getValue()));
				} catch (InvalidAttributeValueException ignored) {
				}
			}
		}
	}

	/**
	 * @param text e.g. SERVER(localhost)PORT(50000), values with balanced brackets
	 * @return the names with their values
	 */
	static Map<String, String> namedValues(String text) {
		Map<String, String> values = new LinkedHashMap<>();
		int i = 0;
		while (i < text.length()) {
			int open = text.indexOf('(', i);
			if (open < 0) {
				break;
			}
			int depth = 0;
			int close = open + 1;
			for (; close < text.length(); close++) {
				char c = text.charAt(close);
				if (c == '(') {
					depth++;
				} else if (c == ')' && depth-- == 0) {
					break;
				}
			}
			values.put(text.substring(i, open).trim(), text.substring(open + 1, Math.min(close, text.length())));
			i = close + 1;
		}
		return values;
	}

	/**
	 * @return a new instance of the function class of that name in the servlet's package, or null
	 *         when there is none (or it cannot be loaded)
	 */
	OnLinePresentationFunction newFunction(String name) {
		try {
			Class<?> c = Class.forName(servlet.getClass().getPackage().getName() + '.' + name);
			if (OnLinePresentationFunction.class.isAssignableFrom(c) && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
				OnLinePresentationFunction function = (OnLinePresentationFunction) c.getDeclaredConstructor().newInstance();
				function.dialog = this;
				return function;
			}
		} catch (ReflectiveOperationException | LinkageError e) {
			// no such function in this build
		}
		return null;
	}

	/**
	 * @return a new instance of the presentation class of that (full) name
	 */
	static Presentation newPresentation(String className) {
		try {
			return (Presentation) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No presentation " + className, e);
		}
	}
}
