/*
 * Builds a grid of ApertureElementLabel cells from a two-dimensional array of numbers and relays
 * their selection changes as panel-level property events. changeNumbers rebuilds the whole grid,
 * copying the panel's current colors, topics and font into each new cell and registering one
 * shared listener that turns each cell's "selected" change into an "indexSelected" or
 * "indexUnselected" event. Cells are stored under the raw array value, while the per-element
 * methods take the displayed one-based index and subtract one, so a cell showing 3 is stored under
 * 2.
 */
package fr.pelnenia.impact.gui.calibration.calibbal;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.panels.IPanelResourceManager;
import priroVio.gui.panels.PanelResourceManager;
import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.core.effect.IEffectStandAlone;
import fr.pelnenia.impact.core.theme.UiColorFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static fr.pelnenia.impact.core.utils.maths.MathUtil.range;

/**
 * Panel of selectable numbered aperture elements.
 */
public class ApertureNumberingPanel extends CVPanel implements IEffectStandAlone {

    public final static int ELEMENT_HEIGHT = 40;
    public final static int ELEMENT_WIDTH = 40;
    public final static int SPACING = 5;

    /**
     * Keyed by the raw value from the numbers array, not by grid position; duplicate values
     * overwrite earlier entries, so the size counts distinct values even though every cell is
     * still added to the panel.
     */
    private final Map<Integer, ApertureElementLabel> elementList = new HashMap<>();
    private final PropertyChangeListener elementSelectionListener;
    /**
     * Null until set; like the topic names, read only when changeNumbers creates cells, so
     * changing them later affects only the next rebuild.
     */
    private Color selectedBackground, selectedForeground;
    private final Color unselectedBackground = UiColorFactory.Specific.Laws.Background.Unselected;
    private final Color unselectedForeground = UiColorFactory.Specific.Laws.Text.Unselected;
    private final Color disabledForeground = UiColorFactory.Specific.Laws.Text.Disabled;
    private final Color disabledBackground = UiColorFactory.Specific.Laws.Background.Disabled;
    private String topicNameEventSelect;
    private String topicNameEventUnselect;

    public ApertureNumberingPanel() {
        setDefaultInsets(new Insets(SPACING, SPACING, 0, 0));
        setBackground(getCentralBackground());
        elementSelectionListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getSource() instanceof ApertureElementLabel && evt.getPropertyName().equals("selected")) {
                    ApertureElementLabel apertureElementLabel = (ApertureElementLabel) evt.getSource();
                    int index = apertureElementLabel.getIndex();
                    // The event carries the cell's displayed index; with the old value fixed at
                    // -1, each change passes the int firePropertyChange check unless the index
                    // itself is -1.
                    boolean selected = (Boolean) evt.getNewValue();
                    if (selected) {
                        firePropertyChange("indexSelected", -1, index);
                    } else {
                        firePropertyChange("indexUnselected", -1, index);
                    }
                    apertureElementLabel.repaint();
                }

            }
        };
    }

    /**
     * Needs a non-empty, rectangular array indexed [column][row]: numbers[0] supplies the row
     * count, so an empty array or a shorter column throws an index exception.
     */
    public void changeNumbers(int[][] numbers) {
        // Clearing the map and removing all children first makes each call a full rebuild rather
        // than an addition.
        elementList.clear();
        this.removeAll();
        final int xCount = numbers.length;
        final int yCount = numbers[0].length;
        final boolean inverted = yCount > xCount;
        // Each grid track gets a fixed 40-pixel size, followed by one trailing track of size zero.
        int[] cols = new int[xCount + 1];
        double[] cWeights = new double[xCount + 1];
        for (int i = 0; i < xCount; i++) {
            cols[i] = ELEMENT_WIDTH;
            cWeights[i] = 0;
        }
        cols[xCount] = 0;
        cWeights[xCount] = 1;

        int[] rows = new int[yCount + 1];
        double[] rWeights = new double[yCount + 1];
        for (int i = 0; i < yCount; i++) {
            rows[i] = ELEMENT_HEIGHT;
            rWeights[i] = 0;
        }
        rows[yCount] = 0;
        rWeights[yCount] = 1;
        setLayout(false, rows, cols);
        for (int j = 0; j < yCount; j++) {
            for (int i = 0; i < xCount; i++) {
                // With at least as many columns as rows, numbers[i][y] goes to cell (i, y) and
                // rows are visited last to first, e.g. in a 3x2 array j = 0 gives y = 1; with more
                // rows than columns the placement is transposed, so in a 2x3 array numbers[1][2]
                // goes to (2, 1).
                int yValue = inverted ? j : yCount - j - 1;
                int xAffichageValue = inverted ? j : i;
                int yAffichageValue = inverted ? i : yValue;
                // The label shows the stored value plus one, e.g. 0 appears as 1, matching the
                // one-based indices the accessor methods take.
                ApertureElementLabel e = new ApertureElementLabel(numbers[i][yValue] + 1);
                e.setSelectedBackground(selectedBackground);
                e.setSelectedForeground(selectedForeground);
                e.setUnselectedBackground(unselectedBackground);
                e.setUnselectedForeground(unselectedForeground);
                e.setDisabledForeground(disabledForeground);
                e.setDisabledBackground(disabledBackground);
                e.setTopicNameEventSelect(topicNameEventSelect);
                e.setTopicNameEventUnselect(topicNameEventUnselect);
                e.setFont(getElementNumberFont());
                e.setPreferredSize(new Dimension(ELEMENT_WIDTH, ELEMENT_HEIGHT));
                e.addPropertyChangeListener("selected", elementSelectionListener);
                addComponent(e, xAffichageValue, yAffichageValue);
                elementList.put(numbers[i][yValue], e);

            }
        }
        repaint();
    }

    public int getElementListSize() {
        return elementList.size();
    }

    /**
     * Checks each index that range(1, size) yields and keeps the selected ones; an index with no
     * cell reads as unselected.
     */
    public List<Integer> getSelectedValues() {
        List<Integer> selectedValues = new ArrayList<>();
        for (int i : range(1, elementList.size())) {
            if (isElementSelected(i)) {
                selectedValues.add(i);
            }
        }
        return selectedValues;
    }

    /**
     * Disabled cells count as satisfied, so the result is true when every enabled cell in the
     * range is selected, and also when the map is empty.
     */
    public boolean isAllSelected() {
        boolean isAllSelected = true;
        for (int i : range(1, elementList.size())) {
            if (!isElementSelected(i) && !isElementDisabled(i)) {
                isAllSelected = false;
            }
        }
        return isAllSelected;
    }

    /**
     * Selected cells that are disabled are ignored, so a panel whose only selected cells are
     * disabled still reports all unselected.
     */
    public boolean isAllUnselected() {
        boolean isAllUnselected = true;
        for (int i : range(1, elementList.size())) {
            if (isElementSelected(i) && !isElementDisabled(i)) {
                isAllUnselected = false;
            }
        }
        return isAllUnselected;
    }

    /**
     * Disabled cells keep their state because the cell's own setSelected ignores them.
     */
    public void setAllElementSelected(boolean isSelected) {
        for (int i : range(1, elementList.size())) {
            setElementSelected(i, isSelected);
        }
    }

    /**
     * elementIndex is one-based; a missing key is a silent no-op here, and the lookups below
     * return false for it.
     */
    public void setElementSelected(int elementIndex, boolean selected) {
        if (elementList.containsKey(elementIndex - 1)) {
            elementList.get(elementIndex - 1).setSelected(selected);
        }
    }

    public boolean isElementSelected(int elementIndex) {
        if (elementList.containsKey(elementIndex - 1)) {
            return elementList.get(elementIndex - 1).isSelected();
        }
        return false;
    }

    public boolean isElementDisabled(int elementIndex) {
        if (elementList.containsKey(elementIndex - 1)) {
            return elementList.get(elementIndex - 1).isDisabled();
        }
        return false;
    }

    public void setElementDisabled(int elementIndex, boolean isDisabled) {
        if (elementList.containsKey(elementIndex - 1)) {
            elementList.get(elementIndex - 1).setDisabled(isDisabled);
        }
    }

    public Color getSelectedBackground() {
        return selectedBackground;
    }

    public void setSelectedBackground(Color selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    public Color getSelectedForeground() {
        return selectedForeground;
    }

    public void setSelectedForeground(Color selectedForeground) {
        this.selectedForeground = selectedForeground;
    }

    public Color getUnselectedBackground() {
        return unselectedBackground;
    }

    public Color getUnselectedForeground() {
        return unselectedForeground;
    }

    public String getTopicNameEventSelect() {
        return topicNameEventSelect;
    }

    public void setTopicNameEventSelect(String topicNameEventSelect) {
        this.topicNameEventSelect = topicNameEventSelect;
    }

    public String getTopicNameEventUnselect() {
        return topicNameEventUnselect;
    }

    public void setTopicNameEventUnselect(String topicNameEventUnselect) {
        this.topicNameEventUnselect = topicNameEventUnselect;
    }

    /**
     * Regular style at the size held in the shared resource manager's custom-aperture font
     * setting, cast to int; fetched once per cell during changeNumbers.
     */
    private static Font getElementNumberFont() {
        return getBundle()
                .getFont(ICVFontBundle.EnumFontStyleProperty.Regular,
                        (int) PanelResourceManager
                                .getSingleton()
                                .getPropertyValue(
                                        IPanelResourceManager.Settings.Laws.CustomAperture.FontSize));
    }
}
