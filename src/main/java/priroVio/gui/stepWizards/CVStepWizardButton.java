package priroVio.gui.stepWizards;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.tabButtons.ACVTabButton;

/**
 * Numbered step of a wizard ("1 Name"). A locked step stays disabled until it is unlocked.
 */
public class CVStepWizardButton<K> extends ACVTabButton<K> {

    private final int number;
    private boolean disableLock;
    /**
     * The enabled state last asked for, kept so that unlocking restores it.
     */
    private boolean wantedEnabled = true;

    public CVStepWizardButton(final int number, final K key, final ILocalizedString localizedString, final int fontSize) {
        super(key, localizedString, fontSize);
        this.number = number;
        // Runs after the number is assigned, so the text includes it.
        updateI18n();
    }

    public int getNumber() {
        return number;
    }

    @Override
    public void updateI18n() {
        final ILocalizedString localizedString = getLocalizedString();
        final String text = localizedString == null ? "" : localizedString.getValue();
        // A number of 0 or less shows the text alone; 2 and "Name" give "2 Name", and a null
        // string gives just the number.
        setText(number > 0 ? number + " " + text : text);
    }

    /**
     * Locks the step disabled (true) or gives it back its own enabled state (false).
     */
    public void setDisableLock(final boolean disableLock) {
        this.disableLock = disableLock;
        // Unlocking applies the last enabled state asked for, not simply true.
        super.setEnabled(!disableLock && wantedEnabled);
    }

    @Override
    public void setEnabled(final boolean enabled) {
        // While locked, the request is stored but the button stays disabled.
        wantedEnabled = enabled;
        super.setEnabled(!disableLock && enabled);
    }
}
