/*
 * Renders a table header cell whose text has the form "name (unit)". The part before the first '('
 * is shown upper-cased in a label, and the part inside the parentheses is parsed to an EnumUnit
 * shown in a unit label in the row below. Text without '(' is shown whole, with EnumUnit.NONE.
 */
package priroVio.gui.table;

import priroVio.gui.bases.IGui;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;

import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * @category table_renderer
 */
public class CVTableHeaderUnitRenderer extends ACVTableHeaderCellRenderer {

	protected ACVLabel label;
	protected UnitLabel unitLabel;

	public CVTableHeaderUnitRenderer(EnumUnit... units) {
		super();
		setDefaultInsets(new Insets(0, gap, 0, gap));
		label = new AutoResizableLabel(_E.MPTY, IGui.EAlignment.LEFT, 0, style, fontSize);
		unitLabel = new UnitLabel(units);

		int[] cols = new int[] { 0, 0 };
		int[] rows = new int[] { 0, 0, 0 };
		double[] cws = new double[] { 0, 1 };
		double[] rws = new double[] { 0, 0, 0 };
		setLayout(cols, rows, cws, rws);
		addComponent(label, 0, 0, 1, 1, NORTHWEST, NONE);
		addComponent(unitLabel, 0, 1, 1, 1, SOUTHWEST, NONE);
	}

	@Override
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		label.setFontSize(fontSize);
	};

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		setBackground(backgroundColor);
		label.setLocalizedString(new _C(getValue(value.toString()).toUpperCase()));
		unitLabel.setValue(parseUnit(value.toString()));

		// The width covers only the name label plus the gap on each side, matching the insets set
		// in the constructor; the height stacks both labels.
		setBounds(new Rectangle(label.getPreferredSize().width + 2 * gap,label.getPreferredSize().height + unitLabel.getPreferredSize().height));

		return this;
	}

	private String getValue(String txt) {
		int i = 0;
		boolean found = false;
		while (i < txt.length() && !found) {
			if (txt.charAt(i) == '('){
				found = true;
			}
			i++;
		}

		if (!found) {
			return txt;
		} else {
			// i stops one past the '(', so "Depth (mm)" gives "Depth " with its trailing space
			// kept.
			return txt.substring(0, i-1);
		}
	}

	
	private EnumUnit parseUnit(String txt) {
		int i = 0;
		boolean found = false;
		while (i < txt.length() && !found) {
			if (txt.charAt(i) == '('){
				found = true;
			}
			i++;
		}

		if (!found) {
			return EnumUnit.NONE;
		} else {
			// Drops the final character, assumed to be ')'. For "Depth (mm)" this yields "mm",
			// which is lowercased for the lookup.
			String unit = txt.substring(i, txt.length()-1);
			return EnumUnit.fromValue(unit.toLowerCase());
		}
	}
}
