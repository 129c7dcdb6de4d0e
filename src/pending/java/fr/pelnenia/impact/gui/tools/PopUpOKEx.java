/*
 * Gives the popup one OK button, made on first request by an overridable hook.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

import javax.swing.JButton;

/**
 * Popup with a single OK button, created by {@link #createButtonOK()}.
 */
public abstract class PopUpOKEx extends ModelImpactPopupEx {

    private JButton btnOK;

    public PopUpOKEx(ILocalizedString lsTitle) {
        super(lsTitle);
    }

    public PopUpOKEx(ILocalizedString lsTitle, int height) {
        super(lsTitle, height);
    }

    /**
     * Final, so a subclass can change the button only by overriding createButtonOK; the button is
     * kept, so the hook is called once.
     */
    public final JButton getBtnOK() {
        if (btnOK == null) {
            btnOK = createButtonOK();
        }
        return btnOK;
    }

    protected JButton createButtonOK() {
        // The caption comes from the default resource bundle at the moment the button is built.
        return new JButton(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK).getValue());
    }
}
