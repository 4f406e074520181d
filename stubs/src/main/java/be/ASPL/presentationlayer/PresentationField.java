/*
 * Stand-in for the presentation framework (not the original): the definition of a field of a
 * presentation, and the conversion of its text to values of its domain type.
 */
package be.ASPL.presentationlayer;

import java.util.Locale;
import java.util.Map;

public class PresentationField {

	final String name;

	final Class<?> type;

	final String defaultValue;

	final boolean mandatory;

	final PresentationFieldIOMode ioMode;

	/** "textarea", "fileupload" or null */
	final String htmlType;

	/** the CSS class of the input */
	final String style;

	/** the columns of a list field, null for other fields */
	final Map<String, PresentationField> listFields;

	private final Object domain;

	/**
	 * @param name the field's name
	 * @param type its domain type, e.g. StringType.class
	 * @param locale ignored
	 * @param defaultValue the text shown while the field has no value, or null
	 * @param mandatory whether an IN field must be filled
	 * @param position ignored (the fields are shown in the order given)
	 * @param ioMode IN (entered) or OUT (shown)
	 * @param htmlType "textarea", "fileupload" or null
	 * @param helpText ignored
	 * @param style the CSS class of the input
	 * @param listFields the columns of a list field
	 */
	public PresentationField(String name, Class<?> type, Locale locale, String defaultValue, boolean mandatory,
			int position, PresentationFieldIOMode ioMode, String htmlType, String helpText, String style,
			Map<String, PresentationField> listFields) {
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
		this.mandatory = mandatory;
		this.ioMode = ioMode;
		this.htmlType = htmlType;
		this.style = style;
		this.listFields = listFields;
		try {
			this.domain = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No domain type: " + type, e);
		}
	}

	/**
	 * @return an instance of the field's domain type
	 */
	public Object getType() {
		return domain;
	}

	boolean isList() {
		return type == List.class || type == DynamicColumnList.class;
	}

	/**
	 * @param text a text entered or passed for this field
	 * @return the value of the field's type
	 * @throws InvalidAttributeValueException when the text is no value of it
	 */
	PresentationValue parse(String text) throws InvalidAttributeValueException {
		try {
			if (domain instanceof NumberedEnumerationType) {
				return ((NumberedEnumerationType) domain).valueOf(text);
			} else if (type == IntegerType.class) {
				return IntegerType.fromString(text);
			} else if (type == LongIntegerType.class) {
				return new LongIntegerValue(Long.parseLong(text.trim()));
			} else if (type == Logical.class) {
				return new LogicalValue("true".equalsIgnoreCase(text.trim()));
			}
			return new StringValue(text);
		} catch (NumberFormatException e) {
			throw new InvalidAttributeValueException(text);
		}
	}

	/**
	 * @param value a Java value set by a function (String, Integer, Long, Boolean)
	 * @return the value of the field's type
	 * @throws InvalidAttributeValueException when it is no value of it
	 */
	PresentationValue valueOf(Object value) throws InvalidAttributeValueException {
		if (value instanceof Number && domain instanceof NumberedEnumerationType) {
			return new NumberedEnumerationValue(((Number) value).intValue());
		}
		return parse(String.valueOf(value));
	}

	/**
	 * @return the value's text as shown: an enumeration entry by its name
	 */
	String text(PresentationValue value) {
		if (value == null) {
			return "";
		} else if (value instanceof NumberedEnumerationValue && domain instanceof NumberedEnumerationType) {
			return ((NumberedEnumerationType) domain).toString(((NumberedEnumerationValue) value).getIntegerValue());
		}
		return value.toString();
	}
}
