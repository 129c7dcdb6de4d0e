/*
 * Builds a transparent settings panel where the user chooses between the STANDARD and OPTIMIZED
 * workflow values. It shows a bold heading, a label beside a two-choice selector, and a grey
 * multi-line note underneath. initIHM sets up the three-column GridBagLayout itself and places
 * components taken from lazily creating getters. Each getter builds its component once and returns
 * that instance on later calls.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters.system;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabelMultiLine;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.BoolChoiceSelector;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.EnumWorkflow;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class UiPrefWorkflow extends APanelEx {

    /**
     * Resolved once at class load and shared by every getter, so ResourceService must be ready
     * before this class is first used.
     */
    private static final IResourceBundle bundle = ResourceService.getDefault().getBundle();


    private BoolChoiceSelector<EnumWorkflow> workflowSelector;
    private ImpactLabel setupLabel;
    private ImpactLabel workflowLabel;
    private ImpactLabelMultiLine msgLabel;

    @Override
    public void initIHM() {
        setOpaque(false);

        GridBagLayout layout = new GridBagLayout();

        layout.columnWidths = new int[]{120, 0, 60};
        // Only the middle column has weight, so extra width goes to the selector's column while
        // the 120 pixel label column stays fixed.
        layout.columnWeights = new double[]{0.0, 1.0, 0.0};
        layout.rowHeights = new int[]{0, 0, 0};
        // All rows have zero weight, so each keeps its preferred height, and GridBagLayout centres
        // the whole grid vertically when the panel is taller.
        layout.rowWeights = new double[]{0.0, 0.0, 0.0};

        setLayout(layout);

        GridBagConstraints cst = new GridBagConstraints();
        cst.anchor = GridBagConstraints.WEST;
        cst.insets = new Insets(0, 10, 10, 0);
        cst.gridx = 0;
        cst.gridy = 0;
        cst.gridwidth = 3;
        add(getSetupLabel(), cst);

        cst = new GridBagConstraints();
        cst.anchor = GridBagConstraints.EAST;
        cst.insets = new Insets(0, 0, 5, 15);
        cst.gridx = 0;
        cst.gridy = 1;
        add(getWorkflowLabel(), cst);

        cst = new GridBagConstraints();
        cst.anchor = GridBagConstraints.WEST;
        cst.insets = new Insets(0, 0, 5, 0);
        cst.gridx = 1;
        cst.gridy = 1;
        cst.gridwidth = 2;
        add(getWorkflowSelector(), cst);

        cst = new GridBagConstraints();
        cst.anchor = GridBagConstraints.WEST;
        cst.insets = new Insets(0, 15, 5, 0);
        // BOTH fill with gridwidth 3 lets the note use the combined width of all columns after its
        // 15 pixel left inset. Row 2 has no weight, so the note gains no height beyond its
        // preferred size.
        cst.fill = GridBagConstraints.BOTH;
        cst.gridx = 0;
        cst.gridy = 2;
        cst.gridwidth = 3;
        add(getMsgLabel(), cst);
    }   /* Methode : initIHM */

    /**
     * Each enum value is paired with the localized text shown for it; STANDARD is the first choice
     * and OPTIMIZED the second.
     */
    public BoolChoiceSelector<EnumWorkflow> getWorkflowSelector() {
        if (workflowSelector == null) {
            workflowSelector = new BoolChoiceSelector<>(
                    EnumWorkflow.STANDARD,
                    new LocalizedString(bundle, LocalizedResources.Specific.Home.Preferences.SystemParameters.Workflow.LBL_WORKFLOW_STANDARD),
                    EnumWorkflow.OPTIMIZED,
                    new LocalizedString(bundle, LocalizedResources.Specific.Home.Preferences.SystemParameters.Workflow.LBL_WORKFLOW_OPTIMIZED)
            );
        }
        return workflowSelector;
    }   /* Methode : getWorkflowSelector */

    public ImpactLabel getSetupLabel() {
        if (setupLabel == null) {
            setupLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(bundle, LocalizedResources.Specific.Home.Preferences.SystemParameters.Workflow.LBL_SETUP));
        }
        return setupLabel;
    }   /* Methode : getSetupLabel */

    public ImpactLabel getWorkflowLabel() {
        if (workflowLabel == null) {
            workflowLabel = UiLabelFactory.createLabelParametre(new LocalizedString(bundle, LocalizedResources.Specific.Home.Preferences.SystemParameters.Workflow.LBL_WORKFLOW));
        }
        return workflowLabel;
    }   /* Methode : getWorkflowLabel */

    public ImpactLabelMultiLine getMsgLabel() {
        if (msgLabel == null) {
            // The font and grey foreground are set after the factory returns, so for this label
            // they replace whatever the factory applied; the 400 is passed through to the factory
            // unchanged.
            msgLabel = UiLabelFactory.createLabelParametreMultiLine(new LocalizedString(bundle, LocalizedResources.Specific.Home.Preferences.SystemParameters.Workflow.LBL_WORKFLOW_MSG), 400);
            msgLabel.setFontType(IFontFactory.FontType.FONT_PARAMETRE_TITRE_SMALL);
            msgLabel.setForeground(Color.GRAY);
        }
        return msgLabel;
    }   /* Methode : getMsgLabel */

}
