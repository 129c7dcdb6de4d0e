/*
 * Group panel whose left child is an ImpactLabel built from a localized label, with the center and
 * right children supplied by subclasses. Visibility and enabled state are pushed to all three
 * children and read back as the logical AND of theirs, and text and value calls are routed to the
 * center child by its runtime type. Every call to these methods builds any child not yet created.
 */
package fr.pelnenia.impact.core.swing.group;

import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.textField.ImpactTextArea;
import fr.pelnenia.impact.core.utils.IFontFactory;
import fr.pelnenia.impact.resources.FontManager;
import priroVio.gui.lang.localized.ILocalizedString;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public abstract class ALabelGroupComponent<C extends JComponent, R extends JComponent> extends AGroupComponent<ImpactLabel, C, R> {

	protected ILocalizedString lsLabel;

	public ALabelGroupComponent(ILocalizedString lsLabel) {
		this.lsLabel = lsLabel;
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		getLeftComponent().setVisible(visible);
		getCenterComponent().setVisible(visible);
		getRightComponent().setVisible(visible);
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#isVisible()
	 */
	@Override
	public boolean isVisible() {
		// The panel's own visible flag is ignored: this reports true only when all three children
		// are visible.
		return getLeftComponent().isVisible() && getCenterComponent().isVisible() && getRightComponent().isVisible();
	}

	/**
	 * Only the children change; the panel's own enabled flag is left as it was.
	 */
	public void setEnabled(boolean enabled) {
		getLeftComponent().setEnabled(enabled);
		getCenterComponent().setEnabled(enabled);
		getRightComponent().setEnabled(enabled);
	}

	public boolean isEnabled() {
		return getLeftComponent().isEnabled() && getCenterComponent().isEnabled() && getRightComponent().isEnabled();
	}

	public void setText(String txt) {
		// A center child of any other type ignores the text.
		if (getCenterComponent() instanceof JFormattedTextField) {
			((JFormattedTextField)getCenterComponent()).setText(txt);
		}
		else if (getCenterComponent() instanceof JLabel) {
			((JLabel)getCenterComponent()).setText(txt);
		}
		else if (getCenterComponent() instanceof JTextArea) {
			((JTextArea)getCenterComponent()).setText(txt);
		}
	}

	public String getText() {
		if (getCenterComponent() instanceof JFormattedTextField) {
			return ((JFormattedTextField)getCenterComponent()).getText();
		}
		else if (getCenterComponent() instanceof JLabel) {
			return ((JLabel)getCenterComponent()).getText();
		}
		else if (getCenterComponent() instanceof JTextArea) {
			return ((JTextArea)getCenterComponent()).getText();
		}

		// Fallback for a center child that is none of the three handled types.
		return "";
	}

	public void setValue(Object value) {
		// Only a JFormattedTextField center child takes a value; for any other type getValue
		// returns null.
		if (getCenterComponent() instanceof JFormattedTextField) {
			((JFormattedTextField)getCenterComponent()).setValue(value);
		}
	}

	public Object getValue() {
		if (getCenterComponent() instanceof JFormattedTextField) {
			return ((JFormattedTextField)getCenterComponent()).getValue();
		}
		return null;
	}

	@Override
	protected ImpactLabel createLeftComponent() {
		// The label gets a font type, so its setFont throws afterward and its font follows the
		// font factory.
		ImpactLabel label = new ImpactLabel(lsLabel, IFontFactory.FontType.FONT_PARAMETRE_TITRE);
		label.updateI18n();
		return label;
	}

	protected final ImpactTextArea createTextArea() {
		ImpactTextArea textArea = new ImpactTextArea();
		textArea.setFont(FontManager.getSingleton().getCurrentFontFactory().getFontForType(IFontFactory.FontType.FONT_IMPACT_TEXT));
		textArea.setLineWrap(true);
		return textArea;
	}
	
	protected final ImpactLabel createEmptyLabel() {
		// The no-argument label keeps a null font type, so setFont stays allowed on it.
		ImpactLabel lbl = new ImpactLabel();
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		return lbl;
	}
}
