package be.LORVAFEN.webclient;

import be.ASPL.presentationlayer.NumberedEnumerationType;

/**
 * The operation types.
 */
public class OperationTypeEnum
extends NumberedEnumerationType {

	/**
	 * Construct the enumeration type.
	 */
	public OperationTypeEnum() {
		// The array order fixes the numbering, with Delete before Insert. Reordering changes the
		// number each name stands for.
		super(new String[]{"Delete", "Insert"});
	}
	
}
