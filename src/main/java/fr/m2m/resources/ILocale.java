package fr.m2m.resources;

/**
 * Interface d'une locale (id de la langue + type de clavier)
 */
public interface ILocale {

    /**
     * Retourne la langue de cette locale.
     */
    String getLanguageId();

    /**
     * Retourne le type du clavier associé à cette locale.
     */
    EnumKeyboardLayout getKeyboardLayout();
}
