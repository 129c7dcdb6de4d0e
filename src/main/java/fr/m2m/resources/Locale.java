/*
 * Holds a language id and derives the keyboard layout from it once: "fr" in any case gives AZERTY,
 * every other id gives QWERTY. Equality is by instance, since equals is not overridden.
 */
package fr.m2m.resources;

/**
 * @see ILocale.
 */
public class Locale implements ILocale {

    private final String              languageId;

    private final EnumKeyboardLayout  enumKeyboardLayout;

    public Locale(final String _languageId) {
        super();

        languageId = _languageId;
        enumKeyboardLayout = languageId.equalsIgnoreCase("fr")? EnumKeyboardLayout.AZERTY:EnumKeyboardLayout.QWERTY;
    }

    @Override
    public String getLanguageId() {
        return languageId;
    }

    @Override
    public EnumKeyboardLayout getKeyboardLayout() {
        return enumKeyboardLayout;
    }
}
