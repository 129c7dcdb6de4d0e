package priroVio.gui.lang.localized;

/**
 * Short form of {@link LocalizedStringEmpty}: _E.MPTY is the empty text.
 */
public final class _E {

    /**
     * Reuses LocalizedStringEmpty's single instance instead of making another.
     */
    public static final ILocalizedString MPTY = LocalizedStringEmpty.INSTANCE;

    private _E() {
    }
}
