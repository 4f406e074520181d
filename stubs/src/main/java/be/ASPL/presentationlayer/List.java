/*
 * Stand-in for the presentation framework (not the original): the domain type of a field: a list of rows, its columns given by the field's sub-fields.
 */
package be.ASPL.presentationlayer;

public class List {
}
