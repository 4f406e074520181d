/*
 * Stand-in for the engine's client library (not the original): a command for the engine, sent as
 * its text. The assignment commands read:
 *   ADD R,<relation expression>
 *   DELETE R,<relation expression>
 *   UNASSERT R,<relation expression>
 *   UPDATE R,<relation expression>,<update spec>
 * and a multiple assignment is its single commands joined by ';'.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.util.NotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class ServerCommand {

	/**
	 * @return the text the engine reads
	 */
	public abstract String getCommandText();

	/**
	 * Reads a command text as typed in (see the class comment); verbs in any case.
	 *
	 * @return one single assignment command, or a multiple assignment for several
	 * @throws IllegalServerCommandException for an unknown verb, a bad relvar name or unbalanced
	 *             brackets
	 * @throws NotFoundException when the text, a relvar name, an expression or an update spec is
	 *             missing
	 */
	public static ServerCommand getCommandObjectFrom(String text) throws IllegalServerCommandException, NotFoundException {
		List<ServerAssignmentCommand> commands = new ArrayList<>();
		for (String part : split(text, ';', 0)) {
			if (!part.trim().isEmpty()) {
				commands.add(getSingleCommandObjectFrom(part.trim()));
			}
		}
		if (commands.isEmpty()) {
			throw new NotFoundException("No command given");
		}
		return commands.size() == 1 ? commands.get(0) : new ServerMultipleAssignmentCommand(commands);
	}

	private static ServerSingleAssignmentCommand getSingleCommandObjectFrom(String text) throws IllegalServerCommandException, NotFoundException {
		int blank = 0;
		while (blank < text.length() && Character.isLetter(text.charAt(blank))) {
			blank++;
		}
		String verb = text.substring(0, blank).toUpperCase(Locale.ROOT);
		boolean update = verb.equals("UPDATE");
		if (!update && !verb.equals("ADD") && !verb.equals("DELETE") && !verb.equals("UNASSERT")) {
			throw new IllegalServerCommandException("Unknown command: " + text);
		}
		List<String> parts = split(text.substring(blank), ',', update ? 3 : 2);
		String relvarName = parts.get(0).trim();
		if (relvarName.isEmpty()) {
			throw new NotFoundException("No relvar name in: " + text);
		}
		if (!relvarName.matches("[A-Za-z_$][A-Za-z0-9_$]*")) {
			throw new IllegalServerCommandException("Not a relvar name: " + relvarName);
		}
		if (parts.size() < 2 || parts.get(1).trim().isEmpty()) {
			throw new NotFoundException("No relation expression in: " + text);
		}
		if (update && (parts.size() < 3 || parts.get(2).trim().isEmpty())) {
			throw new NotFoundException("No update spec in: " + text);
		}
		String expression = parts.get(1).trim();
		switch (verb) {
		case "ADD":
			return new ServerAddCommand(relvarName, expression);
		case "DELETE":
			return new ServerDeleteCommand(relvarName, expression);
		case "UNASSERT":
			return new ServerUnassertCommand(relvarName, expression);
		default:
			return new ServerUpdateCommand(relvarName, expression, parts.get(2).trim());
		}
	}

	/**
	 * Splits text at the separator where it stands outside brackets (\( \) \\ are escapes).
	 *
	 * @param limit the most parts made, the last holding the rest; 0 for no limit
	 */
	private static List<String> split(String text, char separator, int limit) throws IllegalServerCommandException {
		List<String> parts = new ArrayList<>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\') {
				i++;
			} else if (c == '(') {
				depth++;
			} else if (c == ')' && --depth < 0) {
				throw new IllegalServerCommandException("Unbalanced brackets in: " + text);
			} else if (c == separator && depth == 0 && (limit == 0 || parts.size() < limit - 1)) {
				parts.add(text.substring(start, i));
				start = i + 1;
			}
		}
		if (depth != 0) {
			throw new IllegalServerCommandException("Unbalanced brackets in: " + text);
		}
		parts.add(text.substring(start));
		return parts;
	}
}
