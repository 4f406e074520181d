/*
 * Stand-in for the presentation framework (not the original): the servlet that hosts the
 * functions. A request for /Name.wfn (or /Name.wfu, multipart) goes to the function class Name of
 * the servlet subclass's package, through the Dialog of the HTTP session.
 * Two files of the web application complete the pages:
 * WEB-INF/menu.txt: a line [PresentationName] starts the menu shown on that presentation's page;
 * each following line names a function (one not in the build is left out).
 * WEB-INF/rowlinks.txt: lines "PresentationName LISTFIELD Function PARAM...": each row of that list
 * gets a link starting Function with each PARAM from the row's column of that name, else from the
 * page's field of that name.
 * Lines starting with # are comments.
 */
package be.ASPL.presentationlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class HTTPArchitectureServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** the menu functions by presentation name */
	final Map<String, java.util.List<String>> menus = new HashMap<>();

	/** the row links by "PresentationName LISTFIELD": each the function and its parameters */
	final Map<String, java.util.List<String[]>> rowLinks = new HashMap<>();

	public HTTPArchitectureServlet() {
	}

	@Override
	public void init() throws ServletException {
		java.util.List<String> menu = null;
		for (String line : lines("/WEB-INF/menu.txt")) {
			if (line.startsWith("[") && line.endsWith("]")) {
				menu = menus.computeIfAbsent(line.substring(1, line.length() - 1).trim(), k -> new ArrayList<>());
			} else if (menu != null) {
				menu.add(line);
			}
		}
		for (String line : lines("/WEB-INF/rowlinks.txt")) {
			String[] words = line.split("\\s+");
			rowLinks.computeIfAbsent(words[0] + ' ' + words[1], k -> new ArrayList<>())
					.add(java.util.Arrays.copyOfRange(words, 2, words.length));
		}
	}

	/**
	 * @return the lines of a file of the web application, less empty lines and comments
	 */
	private java.util.List<String> lines(String path) throws ServletException {
		java.util.List<String> lines = new ArrayList<>();
		try (InputStream in = getServletContext().getResourceAsStream(path)) {
			if (in == null) {
				return Collections.emptyList();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
					lines.add(line.trim());
				}
			}
		} catch (IOException e) {
			throw new ServletException(e);
		}
		return lines;
	}

	/**
	 * Copies the init parameters named SimpleClassName.KEY (of the servlet, and of the web
	 * application) into each Properties object, under KEY.
	 */
	protected void injectProperties(Properties... properties) {
		for (Properties p : properties) {
			String prefix = p.getClass().getSimpleName() + '.';
			for (String name : Collections.list(getServletContext().getInitParameterNames())) {
				if (name.startsWith(prefix)) {
					p.setProperty(name.substring(prefix.length()), getServletContext().getInitParameter(name));
				}
			}
			for (String name : Collections.list(getInitParameterNames())) {
				if (name.startsWith(prefix)) {
					p.setProperty(name.substring(prefix.length()), getInitParameter(name));
				}
			}
		}
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String path = request.getServletPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		name = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
		request.setCharacterEncoding("UTF-8");
		HttpSession session = request.getSession();
		Dialog dialog;
		synchronized (session) {
			dialog = (Dialog) session.getAttribute(Dialog.class.getName());
			if (dialog == null) {
				dialog = new Dialog();
				session.setAttribute(Dialog.class.getName(), dialog);
			}
		}
		synchronized (dialog) {
			dialog.servlet = this;
			dialog.request = request;
			dialog.response = response;
			try {
				dialog.handle(name);
			} finally {
				dialog.request = null;
				dialog.response = null;
			}
		}
	}
}
