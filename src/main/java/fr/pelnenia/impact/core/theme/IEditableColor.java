/*
 * Marks public color fields that themes read and write; the annotation is kept at run time.
 */
package fr.pelnenia.impact.core.theme;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention( RetentionPolicy.RUNTIME )
public @interface IEditableColor {
	String description() default "";
}
