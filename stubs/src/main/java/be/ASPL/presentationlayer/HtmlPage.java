/*
 * Stand-in for the presentation framework (not the original): the generic HTML page of a
 * presentation. It is well-formed XML; the names, ids and classes below are what the test harness
 * reads:
 * h1#title (the function's description), p#message.error|info, form#form (data-presentation = the
 * presentation's name, hidden _fid), per field p.field or div.field (lists) with: input#NAME
 * (text, checkbox, file), textarea#NAME, select#NAME (options numbered from 1), span.out#NAME, or
 * table.list#NAME (tr.row per row, td.COLUMN per cell, nested lists as table.list in the cell,
 * td.links with a.rowlink); buttons _enter, _action (value = action), _exit, _help; ul#menu with
 * a.menu. Every link that starts a function has data-function = its name.
 */
package be.ASPL.presentationlayer;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class HtmlPage {

	private final Dialog dialog;

	private final StringBuilder out = new StringBuilder();

	HtmlPage(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The page of the function's current presentation, with its message.
	 */
	void function(OnLinePresentationFunction function) throws IOException {
		Presentation presentation = function.presentation;
		String name = function.getClass().getSimpleName();
		boolean upload = false;
		for (PresentationField field : presentation.fields) {
			upload |= field.ioMode == PresentationFieldIOMode.IN && "fileupload".equals(field.htmlType);
		}
		head(function.getPresentationFunctionDescription());
		if (function.message != null) {
			out.append("<p id=\"message\" class=\"").append(function.messageIsError ? "error" : "info").append("\">")
					.append(escape(function.message)).append("</p>\n");
			function.message = null;
		}
		out.append("<form id=\"form\" method=\"post\" action=\"").append(name).append(upload ? ".wfu\" enctype=\"multipart/form-data\"" : ".wfn\"")
				.append(" data-presentation=\"").append(escape(presentation.getName())).append("\">\n<input type=\"hidden\" name=\"_fid\" value=\"")
				.append(function.id).append("\"/>\n");
		for (PresentationField field : presentation.fields) {
			field(function, field);
		}
		out.append("<p class=\"buttons\">").append(button("_enter", "Enter"));
		for (String action : presentation.actions) {
			out.append(' ').append(button("_action", action));
		}
		out.append(' ').append(button("_exit", "Exit"));
		if (function.getClass().getAnnotation(HelpPresentation.class) != null) {
			out.append(' ').append(button("_help", "Help"));
		}
		out.append("</p>\n</form>\n");
		java.util.List<String> menu = dialog.servlet.menus.get(presentation.fullName);
		if (menu != null) {
			out.append("<ul id=\"menu\">\n");
			for (String target : menu) {
				String description = describe(target);
				if (description != null) {
					out.append("<li>").append(link("menu", target, target + ".wfn?_from=" + function.id, description)).append("</li>\n");
				}
			}
			out.append("</ul>\n");
		}
		write();
	}

	/**
	 * The help page: the help presentation's name, the function's description, a link back.
	 */
	void help(OnLinePresentationFunction function) throws IOException {
		Presentation help = Dialog.newPresentation(function.getClass().getAnnotation(HelpPresentation.class).helpPresentationClass().getName());
		String name = function.getClass().getSimpleName();
		head(function.getPresentationFunctionDescription());
		out.append("<h2 id=\"help\">").append(escape(help.getName())).append("</h2>\n<p>")
				.append(link("back", name, name + ".wfn?_fid=" + function.id, "Back")).append("</p>\n");
		write();
	}

	/**
	 * The page after the last active function was left.
	 */
	void ended(OnLinePresentationFunction function) throws IOException {
		String name = function.getClass().getSimpleName();
		head(function.getPresentationFunctionDescription());
		out.append("<p id=\"message\" class=\"info\">The function has ended.</p>\n<p>")
				.append(link("restart", name, name + ".wfn", name)).append("</p>\n");
		write();
	}

	private void field(OnLinePresentationFunction function, PresentationField field) {
		Presentation presentation = function.presentation;
		String id = escape(field.name);
		PresentationValue value = presentation.values.get(field.name);
		if (field.isList()) {
			out.append("<div class=\"field\"><span class=\"label\">").append(id).append("</span>\n");
			table(field.name, field, value instanceof ListValue ? (ListValue) value : null, function);
			out.append("</div>\n");
			return;
		}
		String text = presentation.values.containsKey(field.name) ? field.text(value) : field.defaultValue == null ? "" : field.defaultValue;
		out.append("<p class=\"field").append(field.mandatory && field.ioMode == PresentationFieldIOMode.IN ? " mandatory" : "")
				.append("\"><label for=\"").append(id).append("\">").append(id).append("</label> ");
		String common = "id=\"" + id + "\" name=\"" + id + "\""
				+ (field.style == null || field.style.isEmpty() ? "" : " class=\"" + escape(field.style) + "\"");
		if (field.ioMode == PresentationFieldIOMode.OUT) {
			out.append("<span class=\"out\" id=\"").append(id).append("\">").append(escape(text)).append("</span>");
		} else if (field.type == Logical.class) {
			out.append("<input type=\"checkbox\" ").append(common).append(" value=\"true\"")
					.append("true".equalsIgnoreCase(text) ? " checked=\"checked\"" : "").append("/>");
		} else if (field.getType() instanceof NumberedEnumerationType) {
			String[] names = ((NumberedEnumerationType) field.getType()).names();
			out.append("<select ").append(common).append("><option value=\"\"></option>");
			for (int i = 0; i < names.length; i++) {
				boolean selected = names[i].equalsIgnoreCase(text) || Integer.toString(i + 1).equals(text);
				out.append("<option value=\"").append(i + 1).append('"').append(selected ? " selected=\"selected\"" : "").append('>')
						.append(escape(names[i])).append("</option>");
			}
			out.append("</select>");
		} else if ("textarea".equals(field.htmlType)) {
			out.append("<textarea ").append(common).append(" rows=\"6\" cols=\"80\">").append(escape(text)).append("</textarea>");
		} else if ("fileupload".equals(field.htmlType)) {
			out.append("<input type=\"file\" ").append(common).append("/>");
		} else {
			out.append("<input type=\"text\" ").append(common).append(" value=\"").append(escape(text)).append("\"/>");
		}
		out.append("</p>\n");
	}

	/**
	 * A list as a table: the columns of the field's sub-fields, else those the list names, else
	 * those its rows hold; nested lists as nested tables. Rows of a top-level list get the links
	 * the row link file gives for it.
	 */
	private void table(String id, PresentationField field, ListValue list, OnLinePresentationFunction function) {
		java.util.List<Map<String, PresentationValue>> rows = list == null ? new ArrayList<>() : list.rows;
		Set<String> columns = new LinkedHashSet<>();
		if (field != null && field.listFields != null) {
			columns.addAll(field.listFields.keySet());
		} else if (list != null && list.columns != null) {
			columns.addAll(list.columns);
		} else {
			rows.forEach(row -> columns.addAll(row.keySet()));
		}
		java.util.List<String[]> links = id == null ? null
				: dialog.servlet.rowLinks.get(function.presentation.fullName + ' ' + id);
		out.append("<table class=\"list\"").append(id == null ? "" : " id=\"" + escape(id) + "\"").append(">\n<tr>");
		columns.forEach(c -> out.append("<th>").append(escape(c)).append("</th>"));
		out.append("</tr>\n");
		for (Map<String, PresentationValue> row : rows) {
			out.append("<tr class=\"row\">");
			for (String column : columns) {
				PresentationField sub = field == null || field.listFields == null ? null : field.listFields.get(column);
				PresentationValue value = row.get(column);
				out.append("<td class=\"").append(escape(column)).append("\">");
				if (value instanceof ListValue) {
					table(null, sub, (ListValue) value, function);
				} else {
					out.append(escape(sub == null ? value == null ? "" : value.toString() : sub.text(value)));
				}
				out.append("</td>");
			}
			if (links != null) {
				out.append("<td class=\"links\">");
				for (String[] link : links) {
					String description = describe(link[0]);
					if (description != null) {
						StringBuilder href = new StringBuilder(link[0]).append(".wfn?_from=").append(function.id);
						for (int i = 1; i < link.length; i++) {
							String text = row.containsKey(link[i]) ? String.valueOf(row.get(link[i])) : pageValue(function.presentation, link[i]);
							href.append('&').append(link[i]).append('=').append(URLEncoder.encode(text, StandardCharsets.UTF_8));
						}
						out.append(link("rowlink", link[0], href.toString(), description)).append(' ');
					}
				}
				out.append("</td>");
			}
			out.append("</tr>\n");
		}
		out.append("</table>\n");
	}

	private static String pageValue(Presentation presentation, String name) {
		PresentationField field = presentation.getPresentationField(name);
		PresentationValue value = presentation.values.get(name);
		return field == null ? value == null ? "" : value.toString() : field.text(value);
	}

	private static String button(String name, String value) {
		return "<button type=\"submit\" name=\"" + name + "\" value=\"" + escape(value) + "\">" + escape(value) + "</button>";
	}

	private static String link(String cssClass, String function, String href, String text) {
		return "<a class=\"" + cssClass + "\" data-function=\"" + escape(function) + "\" href=\"" + escape(href) + "\">" + escape(text) + "</a>";
	}

	/**
	 * @return the description of the function of that name, or null when it is not in the build
	 */
	private String describe(String functionName) {
		OnLinePresentationFunction function = dialog.newFunction(functionName);
		return function == null ? null : function.getPresentationFunctionDescription();
	}

	private void head(String title) {
		out.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"/><title>").append(escape(title))
				.append("</title></head><body>\n<h1 id=\"title\">").append(escape(title)).append("</h1>\n");
	}

	private void write() throws IOException {
		out.append("</body></html>\n");
		dialog.response.setContentType("text/html;charset=UTF-8");
		PrintWriter writer = dialog.response.getWriter();
		writer.write(out.toString());
		writer.flush();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
