/*
 * Builds a labelled report row whose center is a text area and whose right side holds a delete
 * button and a visibility toggle button. Both buttons are created once and reused, so listeners
 * added through the getters stay on the buttons shown in the panel.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.textFields.CVTextArea;

import fr.pelnenia.impact.core.swing.group.IFocusEffect;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ReportTextAreaPanelButtons
	extends ALabelGroupComponent<CVTextArea, JPanel>
	implements IFocusEffect
{

	private JButton						deleteBtn;
	private ACVIconButton				visibleBtn;






	/**
	 * @param lsLabel
	 */
	public ReportTextAreaPanelButtons (ILocalizedString lsLabel)
	{
		super(lsLabel);
	}


	@Override
	protected CVTextArea createCenterComponent() {
		return createTextArea();

	}

	/**
	 * Focus changes leave the row unchanged, and editability is read from the text area.
	 */
	@Override
	public void setFocused(boolean focused) {
	}

	@Override
	public boolean isEditable() {
		return getCenterComponent().isEditable();
	}

	@Override
	protected JPanel createRightComponent ()
	{
		// The panel is transparent so the row's background shows behind the buttons, which are
		// right-aligned with 10-pixel horizontal and 5-pixel vertical gaps.
		JPanel panelBtn=new JPanel();
		panelBtn.setOpaque(false);
		panelBtn.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		panelBtn.add(getDeleteBtn());
		panelBtn.add(getVisibleBtn());
		return panelBtn;
	}


	/**
	 * @return the visibleBtn
	 */
	public ACVIconButton getVisibleBtn ()
	{
		if(visibleBtn == null){

			visibleBtn = createCentralIconButton(IconResources.Password.Hidden, IconResources.Password.Visible);
		}
		return visibleBtn;
	}




	/**
	 * @return the deleteBtn
	 */
	public JButton getDeleteBtn ()
	{
		if(deleteBtn == null){

			deleteBtn = createCentralIconButton(IconResources.CentralPanel.Button.Delete);


		}
		return deleteBtn;
	}

}
