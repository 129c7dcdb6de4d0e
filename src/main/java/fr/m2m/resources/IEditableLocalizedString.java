package fr.m2m.resources;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a resource key whose text may be edited in the localization editor, which reads it by
 * reflection. userLevel tells who may edit it; the plain annotation is for translators.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IEditableLocalizedString {

    enum EnumUserLevel {
        Translator, InternalTester, Developer
    }

    /**
     * Defaults to Translator, so a bare annotation opens the text to translators.
     */
    EnumUserLevel userLevel() default EnumUserLevel.Translator;

    /**
     * Empty when no description is given.
     */
    String description() default "";
}
