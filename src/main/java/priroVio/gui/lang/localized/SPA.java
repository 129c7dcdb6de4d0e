package priroVio.gui.lang.localized;

/**
 * SPA.CE is a single space, for joining texts with {@link _SPlus}.
 */
public final class SPA {

    /**
     * One shared instance that has the same value in every language.
     */
    public static final ILocalizedString CE = new LocalizedStringConstant(" ");

    private SPA() {
    }
}
