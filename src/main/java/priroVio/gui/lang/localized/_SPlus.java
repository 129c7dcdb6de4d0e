package priroVio.gui.lang.localized;

/**
 * Short form of {@link LocalizedStringConcat}: the given texts one after the other.
 */
public class _SPlus extends LocalizedStringConcat {

    /**
     * Texts are kept in argument order. Put SPA.CE between texts that need a space.
     */
    public _SPlus(ILocalizedString... _listLocalizedString) {
        super(_listLocalizedString);
    }
}
