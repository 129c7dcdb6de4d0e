/*
 * Specializes the three-part row so that the left part is a label built from a localized string,
 * and forwards visibility, enabled state, text and value to the parts. Text calls reach the center
 * component only when it is a formatted field, a label or a text area. Value calls reach it only
 * when it is a formatted field. Because the getters create the parts lazily, any of these calls
 * builds all three parts.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import priroVio.gui.bases.IGui;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.textFields.CVTextArea;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public abstract class ALabelGroupComponent<C extends JComponent, R extends JComponent>
	extends AGroupComponent<JLabel, C, R>
{

	protected ILocalizedString	lsLabel;

	/**
	 * @param lsLabel
	 */
	public ALabelGroupComponent (ILocalizedString lsLabel)
	{
		this.lsLabel = lsLabel;
	}




	/**
	 * Shows or hides the panel and each part. Afterwards isVisible reports true only while all
	 * three parts are visible, whatever the panel's own flag says.
	 */
	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		getLeftComponent().setVisible(aFlag);
		getCenterComponent().setVisible(aFlag);
		getRightComponent().setVisible(aFlag);
	}

	@Override
	public boolean isVisible() {
		return getLeftComponent().isVisible() && getCenterComponent().isVisible() && getRightComponent().isVisible();
	}

	/**
	 * Only the three parts change state; the panel's own enabled flag keeps its value, and
	 * isEnabled reads the parts instead.
	 */
	@Override
	public void setEnabled(boolean b) {
		getLeftComponent().setEnabled(b);
		getCenterComponent().setEnabled(b);
		getRightComponent().setEnabled(b);
	}

	@Override
	public boolean isEnabled() {
		return getLeftComponent().isEnabled() && getCenterComponent().isEnabled() && getRightComponent().isEnabled();
	}




	/**
	 * Tests for a formatted field before a label or a text area; any other center type leaves the
	 * text unchanged.
	 */
	public void setText (String txt){

		if(getCenterComponent() instanceof JFormattedTextField){
			((JFormattedTextField) getCenterComponent()).setText(txt);
		}
		else if(getCenterComponent() instanceof JLabel){
			((JLabel) getCenterComponent()).setText(txt);
		}
		else if(getCenterComponent() instanceof JTextArea){
			((JTextArea) getCenterComponent()).setText(txt);
		}
	}




	public String getText (){
		if(getCenterComponent() instanceof JFormattedTextField){
			return ((JFormattedTextField) getCenterComponent()).getText();
		}
		else if(getCenterComponent() instanceof JLabel){
			return ((JLabel) getCenterComponent()).getText();
		}
		else if(getCenterComponent() instanceof JTextArea){
			return ((JTextArea) getCenterComponent()).getText();
		}
		// Returned for a center type that holds no text, so this method never returns null.
		return "";
	}



	public void setValue (Object number){

		if(getCenterComponent() instanceof JFormattedTextField){
			((JFormattedTextField) getCenterComponent()).setValue(number);
		}

	}


	public Object getValue (){
		if(getCenterComponent() instanceof JFormattedTextField){
			return ((JFormattedTextField) getCenterComponent()).getValue();
		}
		return null;
	}



	/**
	 * {@inheritDoc}
	 * @see fr.pelnenia.impact.gui.controle.rapport.AGroupComponent#createLeftComponent()
	 */
	@Override
	protected JLabel createLeftComponent ()
	{
		return createLabelParameter(lsLabel);
	}



	protected final CVTextArea createTextArea ()
	{
		return new CVTextArea(IGui.EAlignment.LEFT,56,40);
	}



	protected final JLabel createEmptyLabel() {
		return createLabelParameter();
	}
}
