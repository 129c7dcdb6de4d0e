package fr.pelnenia.civa.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an overridable method that a constructor calls: an override must not rely on fields of
 * the subclass, which are not yet set at that point.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.METHOD)
public @interface InvokableFromConstructor {
}
