/*
 * Card panel that switches between four acquisition screens, keyed by AcquisitionWizardType. The
 * Void constructor adds every card at once, while the no-argument constructor adds none until
 * initIHM is called. Each child screen is created lazily by its getter and cached, and
 * initComponents registers the cards in enum order with AcquisitionDepart as the default card.
 */
package fr.pelnenia.impact.gui.controle;

import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.gui.controle.rapport.UiGenerationRapport;
import fr.pelnenia.impact.gui.controle.relecture.UiRelecture;
import fr.pelnenia.impact.gui.reglages.layouts.UiRelectureLayouts;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.AStateCardPanel;

public class UiAcquisition extends AStateCardPanel<UiAcquisition.AcquisitionWizardType> {
    private UiGenerationRapport uiGenerationRapport;
    private UiAcquisitionDepart uiAcquisitionDepart;
    private UiRelecture uiRelecture;
    private UiRelectureLayouts uiRelectureLayouts;

    /**
     * Constants serve as card keys; AcquisitionImageur shows the UiRelecture panel, and
     * EditionLayouts shows UiRelectureLayouts.
     */
    public enum AcquisitionWizardType{
        AcquisitionDepart,
        AcquisitionImageur,
        GenerationRapport,
        EditionLayouts,
    }

    /**
     * The Void argument only tells this constructor apart from the no-argument one; callers pass
     * null and get a fully populated panel.
     */
    protected UiAcquisition(final Void nothing) {
        super();
        initComponents();
    }

    public UiAcquisition(){
        // Leaves the card panel empty; initIHM must be called before any card can be shown.
        super();
    }

    private void initComponents() {
        addToCardPanel(getUiAcquisitionDepart(), AcquisitionWizardType.AcquisitionDepart);
        addToCardPanel(getUiRelecture(), AcquisitionWizardType.AcquisitionImageur);
        addToCardPanel(getUiGenerationRapport(), AcquisitionWizardType.GenerationRapport);
        addToCardPanel(getUiRelectureLayouts(), AcquisitionWizardType.EditionLayouts);
        setDefaultPanelCode(AcquisitionWizardType.AcquisitionDepart);
        // Non-opaque so the parent's background shows behind the cards.
        setOpaque(false);
    }


    public UiGenerationRapport getUiGenerationRapport() {
        if (uiGenerationRapport == null) {
            uiGenerationRapport = UiFactory.createUiGenerationRapport();
        }
        return uiGenerationRapport;
    }

    public UiAcquisitionDepart getUiAcquisitionDepart() {
        if (uiAcquisitionDepart == null) {
            uiAcquisitionDepart = UiFactory.createUiAcquisitionDepart();
        }
        return uiAcquisitionDepart;
    }

    public UiRelecture getUiRelecture() {
        if (uiRelecture == null) {
            // Built through the factory's generic class-based method, unlike the layouts panel
            // below, which is constructed directly.
            uiRelecture = UiFactory.createUi(UiRelecture.class);
        }
        return uiRelecture;
    }
    
    public UiRelectureLayouts getUiRelectureLayouts() {
        if (uiRelectureLayouts == null) {
            uiRelectureLayouts = new UiRelectureLayouts();
        }
        return uiRelectureLayouts;
    }

    /**
     * Adds the cards for a panel built with the no-argument constructor.
     */
    public void initIHM() {
        initComponents();
    }
}
