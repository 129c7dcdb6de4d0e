package priroVio.gui.list;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.localized._E;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JList;

/**
 * A generic implementation of a {@link ACVListCellRenderer} which way of displaying things contains a {@link JCheckBox} component for
 * selection inputs.
 *
 * @param <E>
 *            the generic type associated to the {@link JList} when displayed with this renderer
 */
public class CheckboxCellRenderer<E> extends ACVListCellRenderer<E> {

	/** The label associated to this cell renderer. */
	protected ACVLabel	label;
	/** The checkbox associated to this cell renderer. */
	protected JCheckBox	checkbox;

	/**
	 * Constructor initializing this instance.
	 */
	public CheckboxCellRenderer() {
		initComponents();
	}

	/** Initialize components. */
	private void initComponents() {
		// Columns one and two size to content while the third takes all extra width, so the
		// checkbox and label stay left-packed.
		final int[] cols = new int[] { 0, 0, 10 };
		final double[] cws = new double[] { 0, 0, 1 };
		final int[] rows = new int[] { 0 };
		final double[] rws = new double[] { 0 };
		setLayout(cols, rows, cws, rws);
		// gap is inherited, and these insets apply to components added after this call.
		setDefaultInsets(new Insets(gap, gap, gap, gap));
		addComponent(getCheckbox(), 0, 0);
		addComponent(getLabel(), 1, 0);
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends E> list, E value, int index, boolean isSelected, boolean cellHasFocus) {
		// The checkbox mirrors list selection on every render, so checking follows the list's
		// selection model rather than any state in the element.
		final Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The base renderer is assumed to fill the label.
		getCheckbox().setSelected(isSelected);
		return component;
	}

	/**
	 * Gets the label.
	 *
	 * @return the label
	 */
	public ACVLabel getLabel() {
		// Created lazily so that initComponents and subclasses share one instance.
		if (label == null) {
			label = getUiFactory().getLabelFactory().createAutoResizableLabel(_E.MPTY, IGui.EAlignment.LEFT, 0,
					ICVFontBundle.EnumFontStyleProperty.Regular, 16);
		}
		return label;
	}

	/**
	 * Gets the checkbox.
	 *
	 * @return the checkbox
	 */
	public JCheckBox getCheckbox() {
		if (checkbox == null) {
			checkbox = getUiFactory().getCheckBoxFactory().createCheckBox(_E.MPTY, 0);
		}
		return checkbox;
	}

}
