/*
 * Builds a one-row Swing form for transducer settings: a bold transducer label with a
 * probe-coloured circular icon, an index-offset numeric field with its distance unit, and a
 * three-column slot holding a nested card panel. Each component is created lazily in its getter
 * and cached in a field, so initComponents and outside callers always get the same instances
 * whichever runs first. Two card panels are nested: the outer one, keyed by EnumPCMode, swaps the
 * orientation group and the PFS group, and the inner one, keyed by EnumEditionMode, swaps the
 * orientation text field and the preset-angle combo. Callers read values through the public
 * getters and pick visible cards on the returned CardPanels.
 */
package fr.pelnenia.impact.gui.calibration.calibbal.ftp.sub;

import fr.pelnenia.impact.core.swing.combobox.ImpactComboBox;
import fr.pelnenia.impact.core.swing.label.ImpactDistanceUnitLabel;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import fr.pelnenia.impact.gui.tools.icon.CircularColorIcon;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.combobox.NumberImpactComboBox;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.m2m.resources.LocalizedString;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Transducer settings row: index offset is always shown, and a card panel switches between
 * orientation (NORMAL) and PFS (PC) inputs.
 */
public class UiFTPPanelTransducer extends JPanel {

    /**
     * Keys for the inner orientation card panel built in getCplTransducerOrientation; each
     * constant is registered there with exactly one card.
     */
    public enum EnumEditionMode {
        EDITION, SELECTION
    }

    /**
     * Keys for the outer card panel; getCplPC registers one card per constant, so both values can
     * be passed back to it to choose a card.
     */
    public enum EnumPCMode {
        NORMAL, PC
    }

    private JLabel lblTransducer;

    private ImpactLabel lblTransducerOffset;
    /**
     * Double-valued and placed directly in the row, not inside any card, so switching cards never
     * replaces it.
     */
    private NumberImpactTextField<Double> ftfTransducerOffset;
    private JLabel lblTransducerOffsetUnit;

    private JLabel lblTransducerOrientation;
    private CardPanel<EnumEditionMode> cplTransducerOrientation;
    private NumberImpactTextField<Double> ftfTransducerOrientation;
    private ImpactComboBox<Double> cbxTransducerOrientation;
    private JLabel lblTransducerOrientationUnit;

    /**
     * Built on the first call to getCplPC, with pnlTransducer and pnlPFS as its two cards.
     */
    private CardPanel<EnumPCMode> cplPCMode;
    /**
     * Package-private rather than private, so other classes in this package can access it
     * directly; it is still created lazily by its getter.
     */
    ImpactMatrixPanel pnlTransducer;
    /**
     * Package-private like pnlTransducer; the constructor already fills it, so direct reads after
     * construction do not see null.
     */
    ImpactMatrixPanel pnlPFS;
    private ImpactLabel lblPFS;
    /**
     * Package-private as well, and set during construction through getPnlPFS, so same-package code
     * can use the field directly once the object exists.
     */
    NumberImpactTextField<Double> ftfPFS;
    private JLabel lblPFSUnit;

    /**
     * Unlike panels built by a later init call, this one lays out everything at once:
     * initComponents calls getCplPC, which calls getPnlTransducer and getPnlPFS, so every
     * component is created before the constructor returns.
     */
    public UiFTPPanelTransducer() {
        initComponents();
    }

    private void initComponents() {

        setOpaque(false);

        // Nine column widths in pixels: the transducer label uses column 0, the offset label spans
        // 1 to 2, the offset field sits at 3, its unit at 4, and the card slot spans 5 to 7.
        int[] cols = {120, 25, 60, 60, 50, 80, 60, 50, 7};
        int[] rows = {0, 0};
        ImpactMatrixPanel panel = new ImpactMatrixPanel(cols, rows);

        // Transducer
        panel.addComponent(getLblTransducer(), 0, 0, GridBagConstraints.EAST);
        // Index offset
        panel.addComponent(getLblTransducerOffset(), 1, 0, 2, 1, GridBagConstraints.EAST);
        panel.addComponent(getFtfTransducerOffset(), 3, 0, GridBagConstraints.CENTER);
        panel.addComponent(getLblTransducerOffsetUnit(), 4, 0, GridBagConstraints.WEST);
        // The card panel spans three columns so either card, orientation or PFS, fits in the same
        // slot.
        panel.addComponent(getCplPC(), 5, 0, 3, 1, GridBagConstraints.WEST);
        add(panel);
    }

    /**
     * Cards are keyed by EnumPCMode; callers pick NORMAL or PC to choose which input group is
     * visible.
     */
    public CardPanel<EnumPCMode> getCplPC() {
        if (cplPCMode == null) {
            cplPCMode = new CardPanel<>();
            // Each panel getter builds and fills its panel on first call, so registering the cards
            // here also creates the orientation and PFS inputs.
            cplPCMode.add(getPnlTransducer(), EnumPCMode.NORMAL);
            cplPCMode.add(getPnlPFS(), EnumPCMode.PC);
        }
        return cplPCMode;
    }

    public ImpactMatrixPanel getPnlTransducer() {
        if (pnlTransducer == null) {
            // Column widths 80, 60 and 50 pixels for label, orientation input and degree unit.
            pnlTransducer = new ImpactMatrixPanel(new int[]{80, 60, 50}, new int[]{0});
            pnlTransducer.addComponent(getLblTransducerOrientation(), 0, 0, GridBagConstraints.EAST);
            pnlTransducer.addComponent(getCplTransducerOrientation(), 1, 0);
            pnlTransducer.addComponent(getLblTransducerOrientationUnit(), 2, 0);
        }
        return pnlTransducer;
    }

    public ImpactMatrixPanel getPnlPFS() {
        if (pnlPFS == null) {
            // Label and unit columns are 80 and 50 pixels as in the orientation group, so both
            // cards keep label, input and unit in matching positions when swapped.
            pnlPFS = new ImpactMatrixPanel(new int[]{80, 50, 50}, new int[]{0});
            pnlPFS.addComponent(getLblPFS(), 0, 0, GridBagConstraints.EAST);
            pnlPFS.addComponent(getFtfPFS(), 1, 0);
            pnlPFS.addComponent(getLblPFSUnit(), 2, 0);
        }
        return pnlPFS;
    }

    public ImpactLabel getLblPFS() {
        if (lblPFS == null) {
            lblPFS = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_PFS));
            lblPFS.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblPFS;
    }

    public NumberImpactTextField<Double> getFtfPFS() {
        if (ftfPFS == null) {
            ftfPFS = UiFactory.createDoubleTextField();
            // Fixed preferred size so the PFS field keeps a set width inside its 50-pixel column.
            ftfPFS.setPreferredSize(new Dimension(60, 41));
        }
        return ftfPFS;
    }

    public JLabel getLblPFSUnit() {
        if (lblPFSUnit == null) {
            // Same label class as the index-offset unit, created directly rather than through a
            // factory.
            lblPFSUnit = new ImpactDistanceUnitLabel();
        }
        return lblPFSUnit;
    }

    private JLabel getLblTransducer() {
        if (lblTransducer == null) {
            lblTransducer = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.Transducer.LBL_TRANSDUCER));
            // The icon takes the probe pastille colour from the theme factory and a size argument
            // of 12.
            lblTransducer.setIcon(new CircularColorIcon(UiColorFactory.General.View.PastilleIcon.PROBE_PASTILLEICON, 12));
            lblTransducer.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblTransducer;
    }

    public JLabel getLblTransducerOffset() {
        if (lblTransducerOffset == null) {
            lblTransducerOffset = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_INDEX_OFFSET));
            lblTransducerOffset.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        return lblTransducerOffset;
    }

    public NumberImpactTextField<Double> getFtfTransducerOffset() {
        if (ftfTransducerOffset == null) {
            ftfTransducerOffset = UiFactory.createDoubleTextField();
        }
        return ftfTransducerOffset;
    }

    public JLabel getLblTransducerOffsetUnit() {
        if (lblTransducerOffsetUnit == null) {
            lblTransducerOffsetUnit = new ImpactDistanceUnitLabel();
        }
        return lblTransducerOffsetUnit;
    }

    public JLabel getLblTransducerOrientation() {
        if (lblTransducerOrientation == null) {
            lblTransducerOrientation = UiLabelFactory.createLabelParametre(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.LBL_ORIENTATION));
        }
        return lblTransducerOrientation;
    }

    /**
     * EDITION shows a free numeric field; SELECTION shows a combo limited to preset angles.
     */
    public CardPanel<EnumEditionMode> getCplTransducerOrientation() {
        if (cplTransducerOrientation == null) {
            cplTransducerOrientation = new CardPanel<>();
            // Both cards are built by their getters before being added, so the field and the combo
            // exist as soon as this panel does.
            cplTransducerOrientation.add(getFtfTransducerOrientation(), EnumEditionMode.EDITION);
            cplTransducerOrientation.add(getCbxTransducerOrientation(), EnumEditionMode.SELECTION);
        }
        return cplTransducerOrientation;
    }

    public NumberImpactTextField<Double> getFtfTransducerOrientation() {
        if (ftfTransducerOrientation == null) {
            ftfTransducerOrientation = UiFactory.createDoubleTextField();
        }
        return ftfTransducerOrientation;
    }

    public ImpactComboBox<Double> getCbxTransducerOrientation() {
        if (cbxTransducerOrientation == null) {
            // Created as a NumberImpactComboBox but stored through the ImpactComboBox type, which
            // is also what the getter returns to callers.
            cbxTransducerOrientation = new NumberImpactComboBox<>();
            // Only these two orientations are offered in selection mode; the degree unit label
            // follows the field.
            cbxTransducerOrientation.addItem(90.0);
            cbxTransducerOrientation.addItem(270.0);
        }
        return cbxTransducerOrientation;
    }

    public JLabel getLblTransducerOrientationUnit() {
        if (lblTransducerOrientationUnit == null) {
            // Degree unit label comes from a shared helper, whereas the two distance unit labels
            // are constructed directly.
            lblTransducerOrientationUnit = UnitStringUtilities.createLabelParametreDegreeUnit();
        }

        return lblTransducerOrientationUnit;
    }
}
