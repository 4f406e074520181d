/*
 * Pairs a Java backed type with its type space calculation hint. The hint may be null, and Delete
 * and Manage check for that before saving it to the function context.
 */
package be.LORVAFEN.webclient;

import be.LORVAFEN.client.jsba.JavaBackedType;
import be.LORVAFEN.client.jsba.TypeSpaceCalcHint;

class JavaBackedTypesTypeData
{
	private JavaBackedType javaBackedType;
	private TypeSpaceCalcHint typeSpaceCalcHint;
	
	JavaBackedTypesTypeData(JavaBackedType javaBackedType, TypeSpaceCalcHint typeSpaceCalcHint)
	{
		this.javaBackedType = javaBackedType;
		this.typeSpaceCalcHint = typeSpaceCalcHint;
	}
	
	final JavaBackedType getJavaBackedType()
	{
		return javaBackedType;
	}
	
	final TypeSpaceCalcHint getTypeSpaceCalcHint()
	{
		return typeSpaceCalcHint;
	}
}
