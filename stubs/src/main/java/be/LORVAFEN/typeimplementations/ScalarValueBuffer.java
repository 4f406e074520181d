/*
 * Stand-in for the engine's client library (not the original): the value of a scalar type, kept
 * as its text. Equality and order follow the type: numbers by value, NAME ignoring case.
 */
package be.LORVAFEN.typeimplementations;

import java.util.Locale;

public final class ScalarValueBuffer extends ValueBuffer implements Comparable<ScalarValueBuffer> {

	private static final long serialVersionUID = 1L;

	private final TypeDeclaration type;

	private final String text;

	/** The value compared: Long, Double, Boolean or String (upper case for NAME) */
	private final Comparable<?> key;

	/**
	 * @param type a scalar type
	 * @param text the value's text
	 * @throws InvalidValueException when the text is no value of the type
	 */
	public ScalarValueBuffer(TypeDeclaration type, String text) throws InvalidValueException {
		this.type = type;
		try {
			switch (type.getTypeName()) {
			case "INT":
				key = (long) Integer.parseInt(text.trim());
				this.text = key.toString();
				break;
			case "LONG":
				key = Long.parseLong(text.trim());
				this.text = key.toString();
				break;
			case "FLOAT":
				key = Double.parseDouble(text.trim());
				this.text = key.toString();
				break;
			case "BOOLEAN":
				if (!text.trim().equalsIgnoreCase("true") && !text.trim().equalsIgnoreCase("false")) {
					throw new InvalidValueException("Not a BOOLEAN value: " + text);
				}
				key = Boolean.valueOf(text.trim());
				this.text = key.toString();
				break;
			case "NAME":
				if (text.trim().isEmpty()) {
					throw new InvalidValueException("A NAME value may not be empty");
				}
				this.text = text.trim();
				key = this.text.toUpperCase(Locale.ROOT);
				break;
			case "BINARY":
				if (!text.trim().matches("([0-9A-Fa-f]{2})*")) {
					throw new InvalidValueException("Not a BINARY value: " + text);
				}
				this.text = text.trim().toUpperCase(Locale.ROOT);
				key = this.text;
				break;
			default:
				this.text = text;
				key = text;
			}
		} catch (NumberFormatException e) {
			throw new InvalidValueException("Not a " + type.getTypeName() + " value: " + text);
		}
	}

	public TypeDeclaration getType() {
		return type;
	}

	@Override
	public String getValueText() {
		return text;
	}

	/**
	 * @return the value as Long (INT, LONG), Double (FLOAT), Boolean, or String (upper case for NAME)
	 */
	public Object getValue() {
		return key;
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public int compareTo(ScalarValueBuffer other) {
		if (key instanceof Number && other.key instanceof Number) {
			return Double.compare(((Number) key).doubleValue(), ((Number) other.key).doubleValue());
		}
		if (key.getClass() == other.key.getClass()) {
			return ((Comparable) key).compareTo(other.key);
		}
		return text.compareTo(other.text);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ScalarValueBuffer)) {
			return false;
		}
		ScalarValueBuffer other = (ScalarValueBuffer) o;
		return type.equals(other.type) && key.equals(other.key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return type.getTypeName() + '(' + text + ')';
	}
}
