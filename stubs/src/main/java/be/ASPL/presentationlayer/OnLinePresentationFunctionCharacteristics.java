/*
 * Stand-in for the presentation framework (not the original): whether a function ends after a
 * round, and the localization key of its description.
 */
package be.ASPL.presentationlayer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface OnLinePresentationFunctionCharacteristics {
	boolean leaveFunctionOnExit();

	String descriptionLocalizationKey();
}
