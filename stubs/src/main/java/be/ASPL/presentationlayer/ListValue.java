/*
 * Stand-in for the presentation framework (not the original): the rows of a list field, each a map
 * from column (sub-field) name to value. A list made from a relation's heading names its columns.
 */
package be.ASPL.presentationlayer;

import java.util.ArrayList;
import java.util.Map;

public class ListValue extends PresentationValue {

	final java.util.List<Map<String, PresentationValue>> rows = new ArrayList<>();

	/** The column names, for a list not described by sub-fields (null otherwise). */
	java.util.List<String> columns;

	/**
	 * @param fieldName the list field's name (the field the value is set in names it already)
	 */
	public ListValue(String fieldName) {
	}

	public void append(Map<String, PresentationValue> row) {
		rows.add(row);
	}
}
