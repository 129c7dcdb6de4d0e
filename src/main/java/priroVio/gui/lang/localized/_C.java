package priroVio.gui.lang.localized;

/**
 * Short form of {@link LocalizedStringConstant}: a fixed text, the same in every language.
 */
public class _C extends LocalizedStringConstant {

    /**
     * The value is passed on unchanged to LocalizedStringConstant.
     */
    public _C(String _value) {
        super(_value);
    }
}
