/*
 * Draws an integer list entry as a colour swatch. The value is read as an RGB int and stored, then
 * set as the background at paint time, inside a white margin and a black outline.
 */
package fr.pelnenia.impact.gui.calibration.portes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

public class ColorComboRenderer extends JPanel implements ListCellRenderer<Integer> {
	protected Color m_c = Color.black;

	public ColorComboRenderer() {
		super();
		setBorder(new CompoundBorder(new MatteBorder(5, 10, 5, 10, Color.white), new LineBorder(Color.black)));
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends Integer> list, Integer obj, int row, boolean sel, boolean hasFocus) {
		// A null entry fails this check and keeps the previous row's colour, because this one
		// instance is returned for every row.
		if (obj instanceof Integer)
			m_c = new Color(obj.intValue());
		return this;
	}

	@Override
	public void paint(Graphics g) {
		// Applying the stored colour right before painting makes the swatch use the value from the
		// latest render call.
		setBackground(m_c);
		super.paint(g);
	}
}
