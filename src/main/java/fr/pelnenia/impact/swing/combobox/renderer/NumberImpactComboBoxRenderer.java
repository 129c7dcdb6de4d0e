/*
 * Renders numbers as constant labels formatted through one DecimalFormat. The format is kept for
 * the renderer's life and handed out by getFormat so callers can compare it.
 */
package fr.pelnenia.impact.swing.combobox.renderer;

import fr.pelnenia.impact.swing.renderer.ImpactComboBoxCellRenderer;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.text.DecimalFormat;

import javax.swing.JComboBox;

public class NumberImpactComboBoxRenderer<N extends Number> extends ImpactComboBoxCellRenderer<N> {

	private final DecimalFormat format;
	
	public NumberImpactComboBoxRenderer(JComboBox<N> parent){
		// Pattern 0.## keeps at most two decimals and drops trailing zeros: 3.0 shows 3, and 1.236
		// shows 1.24.
		this(parent, new DecimalFormat("0.##"));
	}
	
	public NumberImpactComboBoxRenderer(JComboBox<N> parent, DecimalFormat format){
		this.format = format;
		setParent(parent);
	}

	@Override
	protected ILocalizedString getTextForLabel(N value) {
		return new LocalizedStringConstant(format.format(value.doubleValue()));
	}
	
	public DecimalFormat getFormat() {
		return format;
	}

}
