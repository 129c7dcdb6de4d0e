/*
 * Binds the A-Scan display preferences (A-Scan unit choice and signal form) to their selector
 * groups and keeps the general unit preference in line with the chosen A-Scan mode. install sets
 * up the two synchros, then registers a lazily built trigger that watches the A-Scan unit node and
 * rewrites the unit node each time it is invalidated. The preferences node comes from the context
 * taken from the UiPrefSystemPr presenter, so this panel edits the same preferences as that
 * presenter.
 */
package priroVio.presenter.panels.preferences.ut;

import priroVio.gui.panels.preferences.ut.UiPrefAScan;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class UiPrefAScanPr
        extends ACVContextPresenter<UiPrefAScan, PreferencesContext> {

    private AMultiInvalidationTrigger unitTrigger;

    public UiPrefAScanPr(UiPrefAScan component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();

        // Each synchro ties a preference node to the selectedItem property of a selector group, so
        // the selector and the stored choice stay paired.
        addSynchro(getPreferencesNode()
                .getEnumAScanUnitNode()
                .createSynchro(getComponent().getAScanSelectorGroup(), "selectedItem"));
        addSynchro(getPreferencesNode()
                .getSignalFormNode()
                .createSynchro(getComponent().getSignalSelectorGroup(), "selectedItem"));

        // mise à jour de l'unité selon le mode d'affichage de l'A-Scan.
        addActivityUpdate(getUnitTrigger());
    }

    public AMultiInvalidationTrigger getUnitTrigger() {
        if (unitTrigger == null) {
            // Created once and cached; its dependency is attached only here at creation, so later
            // calls return the same trigger without adding the dependency again.
            unitTrigger = new AMultiInvalidationTrigger() {
                @Override
                protected void invalidated() {
                    // Example: choosing TRUEDEPTH sets the unit to MILIMETER, as SOUNDPATH does;
                    // every other A-Scan unit value falls through to MICROSECONDS.
                    switch (getPreferencesNode().getEnumAScanUnitNode().getValue()) {
                        case SOUNDPATH:
                        case TRUEDEPTH:
                            getPreferencesNode().getEnumUnitNode().setValue(EnumUnit.MILIMETER);
                            break;
                        default:
                            getPreferencesNode().getEnumUnitNode().setValue(EnumUnit.MICROSECONDS);
                    }
                }
            };
            unitTrigger.addDependencies(
                    new INodeBinding[]{getPreferencesNode().getEnumAScanUnitNode()});
        }
        return unitTrigger;
    }

    @Override
    protected void preInitModel() {
    }

    private PreferencesNode getPreferencesNode() {
        return getContext().getPreferencesNode();
    }

    @Override
    public PreferencesContext createContext() {
        return getPresenter(UiPrefSystemPr.class).getContext();
    }
}
