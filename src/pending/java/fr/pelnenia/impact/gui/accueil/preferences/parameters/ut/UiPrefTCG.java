/*
 * Builds the TCG calibration preference block: a bold title on row 0 and, on row 1, two numeric
 * Double fields, each with a caption before it and a percent unit after it. initIHM lays them out
 * in a seven-column GridBagLayout and takes each component from a getter that creates it on first
 * use and caches it. Only the two text fields are public, so outside code reads and writes the
 * level and precision values through getLevelField and getPrecField.
 */
package fr.pelnenia.impact.gui.accueil.preferences.parameters.ut;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.gui.tools.UnitStringUtilities;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.APanelEx;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class UiPrefTCG extends APanelEx
{
    /**
     * Loaded once per class and used to build every localized caption here.
     */
    private final static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

    private ImpactLabel tcgLabel = null;
    private ImpactLabel levelLabel = null;
    private NumberImpactTextField<Double> levelField = null;
    private ImpactLabel levelUnitLabel = null;
    private ImpactLabel precLabel = null;
    private NumberImpactTextField<Double> precField = null;
    private ImpactLabel precUnitLabel = null;

    @Override
    public void initIHM()
    {
        initComponent();
    }

    private void initComponent()
    {
        setOpaque(false);
        GridBagLayout gbl_pnlUnit = new GridBagLayout();
        // Minimum widths are 120 for the caption column and 80 for each numeric field column (1
        // and 4); the zeros leave the unit and caption columns at their preferred widths.
        gbl_pnlUnit.columnWidths = new int[]{120, 80, 0,0,80,0,0};
        // Six zero weights followed by Double.MIN_VALUE make the trailing column take all the
        // extra width, so the six content columns stay packed to the left.
        gbl_pnlUnit.columnWeights = new double[]{0.0, 0.0,0.0,0.0,0.0,0.0, Double.MIN_VALUE};
        setLayout(gbl_pnlUnit);

        GridBagConstraints tcgLabelConstraints = new GridBagConstraints();
        tcgLabelConstraints.anchor = GridBagConstraints.WEST;
        tcgLabelConstraints.insets = new Insets(0, 2, 10, 0);
        tcgLabelConstraints.gridx = 0;
        tcgLabelConstraints.gridy = 0;
        // Spans four columns (0 to 3), covering the level group and the precision caption.
        tcgLabelConstraints.gridwidth = 4;
        add(getTCGLabel(), tcgLabelConstraints);

        // This local constraints object has the same name as the levelLabel field and hides it for
        // the rest of the method; the component itself still comes from getLevelLabel(), so the
        // field is left unchanged.
        GridBagConstraints levelLabel = new GridBagConstraints();
        levelLabel.anchor = GridBagConstraints.EAST;
        levelLabel.insets = new Insets(0, 0, 0, 10);
        levelLabel.gridx = 0;
        levelLabel.gridy = 1;
        add(getLevelLabel(), levelLabel);

        GridBagConstraints levelFieldConstraints = new GridBagConstraints();
        // BOTH fill stretches the field to the 80-pixel column width.
        levelFieldConstraints.fill = GridBagConstraints.BOTH;
        levelFieldConstraints.insets = new Insets(0, 0, 0, 10);
        levelFieldConstraints.gridx = 1;
        levelFieldConstraints.gridy = 1;
        add(getLevelField(), levelFieldConstraints);

        GridBagConstraints levelUnitLabelConstraints = new GridBagConstraints();
        levelUnitLabelConstraints.anchor = GridBagConstraints.WEST;
        // A 15-pixel right inset separates the level group from the precision group.
        levelUnitLabelConstraints.insets = new Insets(0, 0, 0, 15);
        levelUnitLabelConstraints.gridx = 2;
        levelUnitLabelConstraints.gridy = 1;
        add(getLevelUnitLabel(), levelUnitLabelConstraints);

        GridBagConstraints precLabelConstraints = new GridBagConstraints();
        // No anchor is set, so the caption takes GridBagConstraints' default CENTER anchor within
        // its cell.
        precLabelConstraints.insets = new Insets(0, 0, 0, 10);
        precLabelConstraints.gridx = 3;
        precLabelConstraints.gridy = 1;
        add(getPrecLabel(), precLabelConstraints);

        GridBagConstraints precFieldConstraints = new GridBagConstraints();
        precFieldConstraints.fill = GridBagConstraints.BOTH;
        precFieldConstraints.insets = new Insets(0, 0, 0, 10);
        precFieldConstraints.gridx = 4;
        precFieldConstraints.gridy = 1;
        add(getPrecField(), precFieldConstraints);

        GridBagConstraints precUnitLabelConstraints = new GridBagConstraints();
        precUnitLabelConstraints.insets = new Insets(0, 0, 0, 0);
        precUnitLabelConstraints.gridx = 5;
        precUnitLabelConstraints.gridy = 1;
        add(getPrecUnitLabel(), precUnitLabelConstraints);
    }

    private ImpactLabel getTCGLabel()
    {
        if (tcgLabel == null)
        {
            tcgLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.LBL_TCG_CALIBRATION));
        }
        return tcgLabel;
    }

    private ImpactLabel getLevelLabel()
    {
        if (levelLabel == null)
        {
            levelLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.TCGCalibration.LBL_LEVEL));
        }
        return levelLabel;
    }

    public NumberImpactTextField<Double> getLevelField()
    {
        if (levelField == null)
        {
            // Created by the shared factory for Double fields; later calls return this same
            // instance.
            levelField = UiFactory.createDoubleTextField();
        }
        return levelField;
    }

    private ImpactLabel getLevelUnitLabel()
    {
        if (levelUnitLabel == null)
        {
            // The caption concatenates the localized percent unit with a separate suffix string
            // from the bundle, so the level unit reads as the percent unit followed by that
            // suffix.
            levelUnitLabel = UiLabelFactory.createLabelParametre(new LocalizedStringConcat(new ILocalizedString[]{UnitStringUtilities.createLocalizedUnit(EnumUnit.PERCENT), 
                new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.TCGCalibration.LBL_UNIT_SUFIX)}));
        }
        return levelUnitLabel;
    }

    private ImpactLabel getPrecLabel()
    {
        if (precLabel == null)
        {
            precLabel = UiLabelFactory.createLabelParametre(new LocalizedString(resourceBundle, LocalizedResources.Specific.Home.Preferences.UTParameters.TCGCalibration.LBL_PREC));
        }
        return precLabel;
    }

    public NumberImpactTextField<Double> getPrecField()
    {
        if (precField == null)
        {
            precField = UiFactory.createDoubleTextField();
        }
        return precField;
    }

    private ImpactLabel getPrecUnitLabel()
    {
        if (precUnitLabel == null)
        {
            // A plain percent unit, without the suffix used for the level unit.
            precUnitLabel = UiLabelFactory.createLabelParametre(UnitStringUtilities.createLocalizedUnit(EnumUnit.PERCENT));
        }
        return precUnitLabel;
    }
}
