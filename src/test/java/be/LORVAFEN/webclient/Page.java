package be.LORVAFEN.webclient;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A page of the web client as a browser holds it: what it shows, and its form with the values
 * entered so far. See {@link WebClientHarness} for the methods and the markup they read.
 */
public final class Page {

	private final WebClientHarness harness;

	private final URI uri;

	private final String html;

	private final Document document;

	/** the form's values as they would be posted: names and texts */
	private final Map<String, String> form = new LinkedHashMap<>();

	private final Map<String, Object[]> files = new LinkedHashMap<>();

	Page(WebClientHarness harness, URI uri, String html) {
		this.harness = harness;
		this.uri = uri;
		this.html = html;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new AssertionError("Not a page: " + html, e);
		}
		for (Element e : elements("//form//input[@name] | //form//textarea[@name] | //form//select[@name]")) {
			String name = e.getAttribute("name");
			switch (e.getTagName() + ':' + e.getAttribute("type")) {
				case "input:checkbox":
					if (e.hasAttribute("checked")) {
						form.put(name, e.getAttribute("value"));
					}
					break;
				case "input:file":
					break;
				case "textarea:":
					form.put(name, e.getTextContent());
					break;
				case "select:":
					Element selected = element(".//option[@selected]", e);
					form.put(name, selected == null ? "" : selected.getAttribute("value"));
					break;
				default:
					form.put(name, e.getAttribute("value"));
			}
		}
	}

	public String html() {
		return html;
	}

	/**
	 * @return the function's description
	 */
	public String title() {
		return text(element("//h1[@id='title']", document));
	}

	/**
	 * @return the name of the presentation shown (less "Presentation"), null on a page without form
	 */
	public String presentation() {
		Element form = element("//form", document);
		return form == null ? null : form.getAttribute("data-presentation");
	}

	/**
	 * @return the message shown, or null
	 */
	public String message() {
		Element message = element("//p[@id='message']", document);
		return message == null ? null : text(message);
	}

	public boolean isError() {
		Element message = element("//p[@id='message']", document);
		return message != null && message.getAttribute("class").equals("error");
	}

	public boolean hasField(String field) {
		return element("//*[@id='" + field + "']", document) != null;
	}

	/**
	 * @return the field's text: an OUT field's, an input's value, "true"/"false" for a check box,
	 *         the chosen entry's name for a select
	 */
	public String value(String field) {
		Element e = field(field);
		if (e.getAttribute("type").equals("checkbox")) {
			return Boolean.toString(e.hasAttribute("checked"));
		} else if (e.getTagName().equals("select")) {
			return text(element(".//option[@selected]", e));
		} else if (e.getTagName().equals("input")) {
			return e.getAttribute("value");
		}
		return text(e);
	}

	/**
	 * @return the rows of a list field, each its cells' texts by column (a nested list's cell
	 *         holds the texts of its rows' cells, joined by blanks)
	 */
	public List<Map<String, String>> list(String field) {
		return rows(field(field));
	}

	/**
	 * @return the rows of the list nested in a cell of a list field (row from 0)
	 */
	public List<Map<String, String>> nestedList(String field, int row, String column) {
		return rows(element("./tr[@class='row'][" + (row + 1) + "]/td[@class='" + column + "']/table", field(field)));
	}

	/**
	 * @return the functions the page's links start, in order
	 */
	public List<String> links() {
		List<String> links = new ArrayList<>();
		elements("//a[@data-function]").forEach(e -> links.add(e.getAttribute("data-function")));
		return links;
	}

	/**
	 * Enters a text in an input field; a check box takes "true" or "false", a select the name of
	 * an entry (or "" for none).
	 */
	public Page set(String field, String text) {
		Element e = field(field);
		if (e.getAttribute("type").equals("checkbox")) {
			if (Boolean.parseBoolean(text)) {
				form.put(field, e.getAttribute("value"));
			} else {
				form.remove(field);
			}
		} else if (e.getTagName().equals("select")) {
			Element option = element(".//option[text()='" + text + "']", e);
			form.put(field, option == null ? "" : option.getAttribute("value"));
		} else {
			form.put(field, text);
		}
		return this;
	}

	/**
	 * Enters texts in fields as {@link #set(String, String)} does: name, text, name, text...
	 */
	public Page fill(String... fieldsAndTexts) {
		for (int i = 0; i < fieldsAndTexts.length; i += 2) {
			set(fieldsAndTexts[i], fieldsAndTexts[i + 1]);
		}
		return this;
	}

	/**
	 * Chooses a file for a file upload field.
	 */
	public Page upload(String field, String fileName, byte[] content) {
		field(field);
		files.put(field, new Object[] { fileName, content });
		return this;
	}

	public Page enter() throws IOException, InterruptedException {
		return submit("_enter", "Enter");
	}

	public Page action(String action) throws IOException, InterruptedException {
		return submit("_action", action);
	}

	public Page exit() throws IOException, InterruptedException {
		return submit("_exit", "Exit");
	}

	public Page help() throws IOException, InterruptedException {
		return submit("_help", "Help");
	}

	/**
	 * Follows the first link that starts the function (a menu link, a help page's link back...).
	 */
	public Page follow(String function) throws IOException, InterruptedException {
		return get(element("//a[@data-function='" + function + "']", document), function);
	}

	/**
	 * Follows the link of a list's row (from 0) that starts the function.
	 */
	public Page followRow(String list, int row, String function) throws IOException, InterruptedException {
		return get(element("./tr[@class='row'][" + (row + 1) + "]//a[@data-function='" + function + "']", field(list)), function);
	}

	/**
	 * Runs a command on the Console's command page, reached by this page's link to the Console.
	 * @return the page after, checked to show no error
	 */
	public Page command(String command) throws IOException, InterruptedException {
		return ok(follow("Console").action("ToCommand").set("COMMAND", command).enter());
	}

	/**
	 * Runs a query on the Console, reached by this page's link to it.
	 * @return the rows of the result, checked to show no error
	 */
	public List<Map<String, String>> query(String query) throws IOException, InterruptedException {
		return ok(follow("Console").set("QUERY", query).enter()).list("QUERYRESULT");
	}

	/**
	 * @return the page, checked to show no error
	 */
	static Page ok(Page page) {
		assertFalse(page.isError(), page.message());
		return page;
	}

	private Page get(Element link, String function) throws IOException, InterruptedException {
		if (link == null) {
			throw new AssertionError("No link to " + function + " on:\n" + html);
		}
		return harness.open(uri.resolve(link.getAttribute("href")).toString());
	}

	private Page submit(String button, String value) throws IOException, InterruptedException {
		Element form = element("//form", document);
		Map<String, String> fields = new LinkedHashMap<>(this.form);
		fields.put(button, value);
		return harness.post(uri.resolve(form.getAttribute("action")), fields,
				form.hasAttribute("enctype") ? files : null);
	}

	private List<Map<String, String>> rows(Element table) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Element tr : elements("./tr[@class='row']", table)) {
			Map<String, String> row = new LinkedHashMap<>();
			for (Element td : elements("./td[@class!='links']", tr)) {
				List<String> nested = new ArrayList<>();
				elements(".//tr[@class='row']/td", td).forEach(e -> nested.add(text(e)));
				row.put(td.getAttribute("class"), element("./table", td) == null ? text(td) : String.join(" ", nested));
			}
			rows.add(row);
		}
		return rows;
	}

	private Element field(String field) {
		Element e = element("//*[@id='" + field + "']", document);
		if (e == null) {
			throw new AssertionError("No field " + field + " on:\n" + html);
		}
		return e;
	}

	private static String text(Element e) {
		return e == null ? null : e.getTextContent().trim();
	}

	private Element element(String xpath, Node context) {
		List<Element> found = elements(xpath, context);
		return found.isEmpty() ? null : found.get(0);
	}

	private List<Element> elements(String xpath) {
		return elements(xpath, document);
	}

	private static List<Element> elements(String xpath, Node context) {
		try {
			NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, context, XPathConstants.NODESET);
			List<Element> elements = new ArrayList<>();
			for (int i = 0; i < nodes.getLength(); i++) {
				elements.add((Element) nodes.item(i));
			}
			return elements;
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException(xpath, e);
		}
	}
}
