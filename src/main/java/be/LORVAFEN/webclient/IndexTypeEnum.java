/*
 * Lists the index kinds Hash, Tree and Tuple as a numbered enumeration.
 */
package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.NumberedEnumerationType;

public class IndexTypeEnum extends NumberedEnumerationType
{
	public IndexTypeEnum()
	{
		super(new String[]{"Hash", "Tree", "Tuple"});
	}
}
