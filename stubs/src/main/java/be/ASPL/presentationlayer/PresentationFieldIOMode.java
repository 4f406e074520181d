/*
 * Stand-in for the presentation framework (not the original): whether a field is entered (IN) or
 * only shown (OUT).
 */
package be.ASPL.presentationlayer;

public enum PresentationFieldIOMode {
	IN, OUT
}
