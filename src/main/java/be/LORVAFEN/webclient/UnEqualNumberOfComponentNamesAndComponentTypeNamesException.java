/*
 * Application exception raised when the count of distinct component names differs from the count
 * of component type names. Both collections are passed, in their toString form, as arguments to
 * the localized message.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.ASPLApplicationException;

import java.util.LinkedList;
import java.util.Set;

final class UnEqualNumberOfComponentNamesAndComponentTypeNamesException
extends ASPLApplicationException {

	
	private static final long serialVersionUID = -8105872948424865598L;

	
	UnEqualNumberOfComponentNamesAndComponentTypeNamesException(
		Set<String> possrepComponentNames,
		LinkedList<String> possrepComponentTypeNames
	) {
		super(
			I18N.getInstance(),
			"UnEqualNumberOfComponentNamesAndComponentTypeNamesException.Text",
			new String[] {possrepComponentNames.toString(),possrepComponentTypeNames.toString()}
		);
	}

	
}
