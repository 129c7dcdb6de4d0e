package priroVio.gui.lang.localized;

/**
 * Chaine de caractère vide, implémente le design pattern singleton.
 */
public class LocalizedStringEmpty implements ILocalizedString {

    /**
     * The field is public and not final, so it can be reassigned; compare by value, not by
     * identity.
     */
    public static ILocalizedString INSTANCE = new LocalizedStringEmpty();

    private LocalizedStringEmpty() {

    }

    @Override
    public String getValue() {
        // Shared empty value for places that need an ILocalizedString but have no text.
        return "";
    }

}
