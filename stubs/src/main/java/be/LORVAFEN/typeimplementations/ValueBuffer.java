/*
 * Stand-in for the engine's client library (not the original): the value of one attribute in a
 * tuple. Equal values are equal buffers.
 */
package be.LORVAFEN.typeimplementations;

import java.io.Serializable;

public abstract class ValueBuffer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * @return the value as plain text, without selector and without escapes (e.g. 42, ABC)
	 */
	public abstract String getValueText();
}
