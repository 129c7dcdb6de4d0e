/*
 * Builds a settings popup for a merged view. It has a bold heading and three radio buttons for the
 * MAX, MEAN and CORRELATION merge strategies, all in one button group, then a second heading over
 * a grid of per-salvo check boxes. Each component comes from a lazy getter that creates it on
 * first call and returns the same instance after that. The constructor lays everything out through
 * those getters, so callers who fetch a button or box later get the one already on screen. The
 * number of check boxes follows the application's maximum salvo count.
 */
package fr.pelnenia.impact.gui.editionBars;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.popups.ACVPopup;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.EnumMergeStrategy;

import java.awt.GridLayout;

import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class UiMergedViewSettingsPopup extends ACVPopup {
    private ACVLabel mergeModeLabel;
    private ICVButtonGroup<EnumMergeStrategy> mergeModeButtonGroup;
    private JRadioButton mergeModeMaxButton;
    private JRadioButton mergeModeMeanButton;
    private JRadioButton mergeModeCorrelationButton;

    private ACVLabel mergeSalvoLabel;
    /**
     * The array is sized once, when the instance is built, from the maximum salvo count. Its slots
     * start null and getMergeSalvoCheckBoxes fills each one on first request, so an index at or
     * past this length throws ArrayIndexOutOfBoundsException.
     */
    private final ACVCheckBox[] mergeSalvoCheckBoxes = new ACVCheckBox[getApplication().getAppProperties().getCountOfSalvoMax()];

    public UiMergedViewSettingsPopup() {
        super(createLS(LocalizedResources.Specific.Analysis.MergeView.MERGE_VIEW_SETTINGS),500);
        initIHM();
    }

    private void initIHM() {
        //panel gérant le fond et la bordure
        final int curRow = 0;
        int tmpRow;
        getCentralPanel().setDefaultInsets(getCentralInsets());
        getCentralPanel().setBorder(new EmptyBorder(getCentralInsets()));


        getCentralPanel().getRow(curRow).addLeft(getMergeModeLabel());

        // Row layout: row 0 holds the mode heading, row 1 the three radio buttons side by side,
        // row 2 the salvo heading and row 3 the check box grid. curRow stays 0 and tmpRow is
        // offset from it.
        tmpRow = curRow+1;
        getCentralPanel().getRow(tmpRow).addLeft(getMergeModeMaxButton());
        getCentralPanel().getRow(tmpRow).addLeft(getMergeModeMeanButton());
        getCentralPanel().getRow(tmpRow).addLeft(getMergeModeCorrelationButton());

        tmpRow = curRow + 2;
        getCentralPanel().getRow(tmpRow).addLeft(getMergeSalvoLabel());

        CVMatrixPanel salvoPanel = new CVMatrixPanel();
        salvoPanel.setBackground(getCentralBackground());
        // With eight salvos this asks for 2 rows. GridLayout ignores the column argument when the
        // row count is non-zero, and derives (8 + 2 - 1) / 2 = 4 columns from the component count.
        salvoPanel.setLayout(new GridLayout(mergeSalvoCheckBoxes.length/4, -1));

        // Each index yielded here creates its box through the lazy getter and adds it to the grid.
        for (int salvoIndex : MathUtil.count(getApplication().getAppProperties().getCountOfSalvoMax())) {
            salvoPanel.add(getMergeSalvoCheckBoxes(salvoIndex));
        }

        tmpRow = curRow + 3;
        getCentralPanel().getRow(tmpRow).addLeft(salvoPanel);
    }

    public ACVLabel getMergeModeLabel() {
        if (mergeModeLabel == null) {
            mergeModeLabel = factory.createLabelParameterBold(createLS(LocalizedResources.Specific.Analysis.MergeView.MERGE_MODE));
        }
        return mergeModeLabel;
    }

    /**
     * The group is created once and reused by all three radio-button getters, so all three buttons
     * join the same group whichever getter runs first.
     */
    public ICVButtonGroup<EnumMergeStrategy> getMergeModeButtonGroup() {
        if (mergeModeButtonGroup == null) {
            mergeModeButtonGroup = createRadioButtonGroup();
        }
        return mergeModeButtonGroup;
    }

    /**
     * Each radio button is created with the shared group and its own EnumMergeStrategy value.
     */
    public JRadioButton getMergeModeMaxButton() {
        if (mergeModeMaxButton == null) {
            mergeModeMaxButton = createRadioButton(createLS(LocalizedResources.Specific.Analysis.MergeView.MERGE_MODE_MAX), getMergeModeButtonGroup(), EnumMergeStrategy.MAX);
        }
        return mergeModeMaxButton;
    }

    public JRadioButton getMergeModeMeanButton() {
        if (mergeModeMeanButton == null) {
            mergeModeMeanButton = createRadioButton(createLS(LocalizedResources.Specific.Analysis.MergeView.MERGE_MODE_MEAN), getMergeModeButtonGroup(), EnumMergeStrategy.MEAN);
        }
        return mergeModeMeanButton;
    }

    public JRadioButton getMergeModeCorrelationButton() {
        if (mergeModeCorrelationButton == null) {
            mergeModeCorrelationButton = createRadioButton(createLS(LocalizedResources.Specific.Analysis.MergeView.MERGE_MODE_CORRELATION), getMergeModeButtonGroup(), EnumMergeStrategy.CORRELATION);
        }
        return mergeModeCorrelationButton;
    }

    public ACVLabel getMergeSalvoLabel() {
        if (mergeSalvoLabel == null) {
            mergeSalvoLabel = factory.createLabelParameterBold(createLS(LocalizedResources.Specific.Analysis.MergeView.MERGED_SALVOS));
        }
        return mergeSalvoLabel;
    }

    /**
     * These fixed accessors are one-based. getMergeSalvoCheckBox1 returns index 0, whose label
     * reads "salvo 0", and so on up to index 7.
     */
    public ACVCheckBox getMergeSalvoCheckBox1() {
        return getMergeSalvoCheckBoxes(0);
    }

    public ACVCheckBox getMergeSalvoCheckBox2() {
        return getMergeSalvoCheckBoxes(1);
    }

    public ACVCheckBox getMergeSalvoCheckBox3() {
        return getMergeSalvoCheckBoxes(2);
    }

    public ACVCheckBox getMergeSalvoCheckBox4() {
        return getMergeSalvoCheckBoxes(3);
    }

    public ACVCheckBox getMergeSalvoCheckBox5() {
        return getMergeSalvoCheckBoxes(4);
    }

    public ACVCheckBox getMergeSalvoCheckBox6() {
        return getMergeSalvoCheckBoxes(5);
    }

    public ACVCheckBox getMergeSalvoCheckBox7() {
        return getMergeSalvoCheckBoxes(6);
    }

    public ACVCheckBox getMergeSalvoCheckBox8() {
        return getMergeSalvoCheckBoxes(7);
    }

    /**
     * Creates the box on first request and caches it in the array slot. The label uses the raw
     * zero-based index, so index 3 gives "salvo 3".
     */
    public ACVCheckBox getMergeSalvoCheckBoxes(int salvoIndex) {
        if (mergeSalvoCheckBoxes[salvoIndex] == null) {
            mergeSalvoCheckBoxes[salvoIndex] = createCheckBox(new LocalizedStringConstant("salvo " + salvoIndex), 30);
        }
        return mergeSalvoCheckBoxes[salvoIndex];
    }

}
