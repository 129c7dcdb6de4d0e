package priroVio.gui.comboBox;

import priroVio.gui.bases.IGui;

/**
 * Builds the gui toolkit combo boxes.
 */
public interface IComboBoxFactory {

    <E> ACVComboBox<E> createComboBox(IComboBoxListCellRenderer<E> renderer, IGui.ESize size, int width);

    <E> ACVComboBox<E> createComboBox(IComboBoxListCellRenderer<E> renderer, IGui.ESize size, int width,
            boolean bSeparator, ACVComboBox.ArrowDirection arrowDirection);

    <E> ACVComboBox<E> createFixedComboBox(IComboBoxListCellRenderer<E> renderer, int width, int height, int fontSize,
            boolean bSeparator, ACVComboBox.ArrowDirection arrowDirection);

    <E> ACVComboBox<E> createSliderComboBox(IComboBoxListCellRenderer<E> renderer, IGui.ESize size, int width,
            int popupHeight);

    <E> ACVComboBox<E> createSliderComboBox(IComboBoxListCellRenderer<E> renderer, IGui.ESize size, int width,
            int popupHeight, boolean bSeparator, ACVComboBox.ArrowDirection arrowDirection);
}
