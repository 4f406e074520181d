package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.Attribute;
import be.LORVAFEN.typeimplementations.Relation;

/**
 * Holds an attribute with the relvars it appears in and its non-scalar heading attributes. It is
 * set only in the constructor and has no setters.
 */
final class AttributeInfo {

	private Attribute attribute;
	private Relation appearsInRelvars;
	private Relation nonScalarHeadingAttributes;

	AttributeInfo(Attribute p_attribute, Relation p_appearsInRelvars, Relation p_nonScalarHeadingAttributes) {
		attribute = p_attribute;
		appearsInRelvars = p_appearsInRelvars;
		nonScalarHeadingAttributes = p_nonScalarHeadingAttributes;
	}

	/**
	 * @return collection of relvars in which attribute appears
	 */
	final Relation getAppearsInRelvars() {
		return appearsInRelvars;
	}

	/**
	 * @return attribute
	 */
	final Attribute getAttribute() {
		return attribute;
	}

	/**
	 * @return heading attributes of the attribute's type, if that type is non-scalar
	 */
	final Relation getNonScalarHeadingAttributes() {
		return nonScalarHeadingAttributes;
	}

}
