/*
 * Stand-in for the engine's client library (not the original): splits lists of names such as
 * "A, B,C" into their trimmed, non-empty items.
 */
package be.LORVAFEN.util;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

public final class MyString {

	private MyString() {
	}

	/**
	 * @return the items in the order given, duplicates kept
	 */
	public static LinkedList<String> getNamesInEntryOrder(String list, char separator) {
		LinkedList<String> names = new LinkedList<>();
		if (list != null) {
			for (String name : list.split(java.util.regex.Pattern.quote(String.valueOf(separator)))) {
				if (!name.trim().isEmpty()) {
					names.add(name.trim());
				}
			}
		}
		return names;
	}

	/**
	 * @return the items in the order given, each once
	 */
	public static Set<String> getNamesInEntryOrderWithoutDuplicates(String list, char separator) {
		return new LinkedHashSet<>(getNamesInEntryOrder(list, separator));
	}

	/**
	 * @return the set of the items
	 */
	public static Set<String> getNames(String list, char separator) {
		return getNamesInEntryOrderWithoutDuplicates(list, separator);
	}
}
