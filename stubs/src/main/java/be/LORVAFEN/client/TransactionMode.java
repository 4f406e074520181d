/*
 * Stand-in for the engine's client library (not the original): whether a transaction may write.
 */
package be.LORVAFEN.client;

public enum TransactionMode {
	READONLY, READWRITE
}
