/*
 * Stand-in for the presentation framework (not the original): list values made from relations,
 * one row per tuple.
 */
package be.ASPL.presentationlayer;

import be.LORVAFEN.typeimplementations.Heading;
import be.LORVAFEN.typeimplementations.NameIdentifier;
import be.LORVAFEN.typeimplementations.Relation;
import be.LORVAFEN.typeimplementations.Tuple;
import be.LORVAFEN.typeimplementations.TypeDeclaration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ASPLListFactory {

	private ASPLListFactory() {
	}

	/**
	 * @param listField a list field; each of its sub-fields is filled from the tuple attribute of
	 *            the same name (a relation-valued one fills a nested list, an INT one an
	 *            enumeration), a sub-field without such an attribute stays empty
	 * @param relation the tuples, one row each
	 * @param userData ignored
	 * @param locale ignored
	 * @return the list
	 */
	public static ListValue getASPLListValue(PresentationField listField, Relation relation, UserData userData,
			Locale locale) {
		ListValue list = new ListValue(listField.name);
		Heading heading = relation.getHeading();
		for (Tuple tuple : relation) {
			Map<String, PresentationValue> row = new HashMap<>();
			for (PresentationField column : listField.listFields.values()) {
				NameIdentifier attribute = NameIdentifier.get(column.name);
				TypeDeclaration type = heading.getTypeDeclaration(attribute);
				if (type == null) {
					continue;
				}
				if (type.isRelation() && column.listFields != null) {
					row.put(column.name, getASPLListValue(column, tuple.rvaValue(attribute), userData, locale));
				} else {
					String text = tuple.valueText(attribute);
					try {
						row.put(column.name, column.parse(text));
					} catch (InvalidAttributeValueException e) {
						row.put(column.name, new StringValue(text));
					}
				}
			}
			list.append(row);
		}
		return list;
	}

	/**
	 * @param fieldName the name of a DynamicColumnList field
	 * @param relation the tuples, one row each, with a column per attribute of its heading
	 * @param locale ignored
	 * @return the list
	 */
	public static PresentationValue varColumnListFromRelation(String fieldName, Relation relation, Locale locale) {
		ListValue list = new ListValue(fieldName);
		list.columns = new ArrayList<>();
		for (NameIdentifier attribute : relation.getHeading().getAttributeIdentifiersMapping().keySet()) {
			list.columns.add(attribute.getName());
		}
		for (Tuple tuple : relation) {
			Map<String, PresentationValue> row = new HashMap<>();
			for (Map.Entry<NameIdentifier, TypeDeclaration> e : relation.getHeading().getAttributeIdentifiersMapping().entrySet()) {
				String name = e.getKey().getName();
				row.put(name, e.getValue().isRelation() ? varColumnListFromRelation(name, tuple.rvaValue(e.getKey()), locale)
						: new StringValue(tuple.valueText(e.getKey())));
			}
			list.append(row);
		}
		return list;
	}
}
