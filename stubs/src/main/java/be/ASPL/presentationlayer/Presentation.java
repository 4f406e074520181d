/*
 * Stand-in for the presentation framework (not the original): one page of a function: its fields
 * in order, its action buttons, and the values its fields hold.
 */
package be.ASPL.presentationlayer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Presentation {

	private static final String SUFFIX = "Presentation";

	/** the name as given, e.g. the simple class name */
	final String fullName;

	final java.util.List<PresentationField> fields;

	final java.util.List<String> actions;

	/** the field values; a field without an entry shows its default */
	final Map<String, PresentationValue> values = new HashMap<>();

	/**
	 * @param name the presentation's name, as a rule the simple class name
	 * @param fields its fields, shown in this order
	 * @param actions the names of its action buttons
	 */
	public Presentation(String name, java.util.List<PresentationField> fields, java.util.List<String> actions) {
		this.fullName = name;
		this.fields = fields;
		this.actions = actions;
	}

	/**
	 * @return the name less a trailing "Presentation"
	 */
	public String getName() {
		return fullName.endsWith(SUFFIX) ? fullName.substring(0, fullName.length() - SUFFIX.length()) : fullName;
	}

	/**
	 * @return the field of that name, or null
	 */
	public PresentationField getPresentationField(String name) {
		for (PresentationField f : fields) {
			if (f.name.equals(name)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * @return the fields by name, in the order given: the columns of a list field
	 */
	public static Map<String, PresentationField> getPresentationFieldsMap(PresentationField... fields) {
		Map<String, PresentationField> map = new LinkedHashMap<>();
		for (PresentationField f : fields) {
			map.put(f.name, f);
		}
		return map;
	}
}
