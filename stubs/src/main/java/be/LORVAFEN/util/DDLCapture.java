/*
 * Stand-in for the engine's client library (not the original): whether the DDL of a transaction
 * is captured.
 */
package be.LORVAFEN.util;

public enum DDLCapture {
	OFF, ON;

	public static DDLCapture getDDLCapture(boolean capture) {
		return capture ? ON : OFF;
	}
}
