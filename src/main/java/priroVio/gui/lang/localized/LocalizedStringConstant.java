/*
 * Returns the fixed text it was built with, whatever language is current.
 */
package priroVio.gui.lang.localized;

/**
 * @see ILocalizedString.
 */
public class LocalizedStringConstant implements ILocalizedString {

    private final String value;

    public LocalizedStringConstant(String _value) {
        value = _value;
    }

    @Override
    public String getValue() {
        return value;
    }

}
