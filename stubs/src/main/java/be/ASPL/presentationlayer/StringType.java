/*
 * Stand-in for the presentation framework (not the original): the domain type of a field: text.
 */
package be.ASPL.presentationlayer;

public class StringType {
}
