package fr.m2m.resources;

/**
 * Keyboard layouts a locale can ask for.
 */
public enum EnumKeyboardLayout {
    /**
     * Only these two layouts can be asked for; a locale naming another has no constant here.
     */
    AZERTY, QWERTY
}
