/*
 * Stand-in for the presentation framework (not the original): the value of a presentation field.
 */
package be.ASPL.presentationlayer;

public abstract class PresentationValue {
}
