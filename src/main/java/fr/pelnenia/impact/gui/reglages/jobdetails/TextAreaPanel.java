/*
 * Labeled text-area parameter panel: a click on an enabled area publishes a keyboard event
 * carrying the panel itself, and the UI name is read from and written to the text area.
 */
package fr.pelnenia.impact.gui.reglages.jobdetails;

import priroVio.gui.bases.IGui;
import fr.pelnenia.impact.core.swing.textField.IUIName;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.groupComponents.AParameterPanel;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.ribbons.IRibbonResourceManager;
import priroVio.gui.textFields.CVTextArea;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;

public class TextAreaPanel  extends AParameterPanel<CVTextArea> implements IUIName{


	int width;
	int height;

    /**
     * Keeps default sizes of 56 by 40 for the text area without passing them to the parent
     * constructor.
     */
    public TextAreaPanel() {

		this.width = 56;
		this.height = 40;

    }

    public TextAreaPanel(ILocalizedString localizedString, int width, int height, boolean hasUnit, boolean boldLabel) {
        super(null, localizedString, hasUnit, boldLabel, width,height);
		this.width = width;
		this.height = height;

    }

    /**
     * The label is left aligned, bold or regular according to boldLabel, with its font size read
     * from the ribbon's central panel property.
     */
    @Override
    protected ACVLabel createLabelField() {
        return LabelFactory.getSingleton().createResizableFieldLabel(localizedString, IGui.EAlignment.LEFT, 0,
                boldLabel ? ICVFontBundle.EnumFontStyleProperty.Bold : ICVFontBundle.EnumFontStyleProperty.Regular,
                (Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize));
    }

    @Override
    protected void lazyInitLabelField()  {
    }

    @Override
    protected CVTextArea createMainComponent() {
		// Uses the width and height fields, so the sizes stored by the constructor decide the size
		// of the area.
		CVTextArea txtArea = new CVTextArea(IGui.EAlignment.LEFT,  width,  height);
		txtArea.setClickAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A disabled area ignores the click and publishes no event.
				if (txtArea.isEnabled())
					EventBus.publish("CVKeyboardTextAreaEnter", TextAreaPanel.this);
			}
		});
        return txtArea;
    }

	@Override
	public void setUiName(String uiName) {
		 getMainComponent().setUiName(uiName);
	}

    @Override
    public String getUiName() {
        return getMainComponent().getUiName();
    }


}
