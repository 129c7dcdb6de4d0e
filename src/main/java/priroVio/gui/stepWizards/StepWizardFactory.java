/*
 * Shared factory for wizard steps: the group is a plain button group, and each numbered step
 * button gets the second ribbon's font size from the ribbon resources.
 */
package priroVio.gui.stepWizards;

import priroVio.gui.buttons.CVButtonGroup;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.ribbons.RibbonResourceManager;

/**
 * Builds the numbered steps of a wizard and their group.
 */
public class StepWizardFactory {

    private static final StepWizardFactory SINGLETON = new StepWizardFactory();

    public static StepWizardFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * Returns a new, empty group on each call.
     */
    public <K> ICVButtonGroup<K> createTabButtonGroup(final boolean log) {
        return new CVButtonGroup<>();
    }

    public <K> CVStepWizardButton<K> createButton(final ICVButtonGroup<K> group, final int number, final K key,
            final ILocalizedString localizedString) {
        // The font size is read again at each call, and the cast requires the property to hold an
        // Integer; anything else throws a ClassCastException.
        return new CVStepWizardButton<>(number, key, localizedString,
                (Integer) RibbonResourceManager.getSingleton().getPropertyValue(IRibbonResourceManager.RibbonProperty.SecondRibbon.FontSize));
    }
}
