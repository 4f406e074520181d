/*
 * Stand-in for the engine's client library (not the original): identifiers of catalog attributes
 * and relvars.
 */
package be.LORVAFEN.client;

import be.LORVAFEN.typeimplementations.NameIdentifier;

public final class NAMES {

	private NAMES() {
	}

	public static final class ATTRIBUTENAMES {

		public static final NameIdentifier ATTRIBUTENAME_I = NameIdentifier.get("ATTRIBUTENAME");
		public static final NameIdentifier COMPONENTNAME_I = NameIdentifier.get("COMPONENTNAME");
		public static final NameIdentifier FILENAME_I = NameIdentifier.get("FILENAME");
		public static final NameIdentifier OPERANDSIGNATURE_I = NameIdentifier.get("OPERANDSIGNATURE");
		public static final NameIdentifier ORDINAL_I = NameIdentifier.get("ORDINAL");
		public static final NameIdentifier PAGECOUNT_I = NameIdentifier.get("PAGECOUNT");
		public static final NameIdentifier PAGESIZE_I = NameIdentifier.get("PAGESIZE");
		public static final NameIdentifier POSSREPNAME_I = NameIdentifier.get("POSSREPNAME");
		public static final NameIdentifier REFERENCEDRELVARNAME_I = NameIdentifier.get("REFERENCEDRELVARNAME");
		public static final NameIdentifier RELVARNAME_I = NameIdentifier.get("RELVARNAME");
		public static final NameIdentifier STORAGESPACEID_I = NameIdentifier.get("STORAGESPACEID");
		public static final NameIdentifier TYPENAME_I = NameIdentifier.get("TYPENAME");

		private ATTRIBUTENAMES() {
		}
	}

	public static final class RELVARNAMES {

		public static final NameIdentifier RECORDTYPE_I = NameIdentifier.get("RECORDTYPE");
		public static final NameIdentifier RELVARCARDINALITY_I = NameIdentifier.get("RELVARCARDINALITY");
		public static final NameIdentifier VIRTUALRELVAR_I = NameIdentifier.get("VIRTUALRELVAR");
		public static final NameIdentifier VIRTUALRELVARDEPENDENCYGRAPH_I = NameIdentifier.get("VIRTUALRELVARDEPENDENCYGRAPH");
		public static final NameIdentifier VIRTUALRELVARREFERENCES_I = NameIdentifier.get("VIRTUALRELVARREFERENCES");

		private RELVARNAMES() {
		}
	}
}
