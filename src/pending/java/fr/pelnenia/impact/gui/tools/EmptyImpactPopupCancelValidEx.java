/*
 * Lays out, on top of ModelImpactPopupEx, an empty content panel bordered 15 by 12 pixels for
 * subclasses to fill, and a Cancel then OK pair right-aligned on the east side of the button
 * panel. Each button is made on first request by a final getter that delegates to an overridable
 * create method. Subclasses change a button by overriding that method and still get one cached
 * instance of each.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Validation popup that expects a panel that will fill the ContentPanel of PopUp.
 * 
 */
public abstract class EmptyImpactPopupCancelValidEx extends ModelImpactPopupEx
{

    private JShapedButton btnValider;

    private JShapedButton btnAnnuler;

    /**
     * Default constructor.
     */
    public EmptyImpactPopupCancelValidEx()
    {

    }

    /**
     * @param lsTitle Title.
     */
    public EmptyImpactPopupCancelValidEx(ILocalizedString lsTitle)
    {
        super(lsTitle, -1);
    }

    /**
     * @param lsTitle Title.
     * @param height Height of the popup.
     */
    public EmptyImpactPopupCancelValidEx(ILocalizedString lsTitle, int height)
    {
        super(lsTitle, height);
    }

    @Override
    public void initIHM()
    {
        // The layout below changes panels the parent creates, so the parent call must run first.
        super.initIHM();
        this.initComponents();
    }

    private void initComponents()
    {
        this.getContentPanel().setLayout(new BorderLayout());
        this.getContentPanel().setBorder(new EmptyBorder(15, 12, 15, 12));
        
        // buttons panel
        this.getButtonPanel().setLayout(new BorderLayout(5, 0));
        final JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        // The cast holds only while createNonOpaquePanel returns a panel with a FlowLayout.
        FlowLayout flowLayout = (FlowLayout) panel.getLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        // Insertion order puts Cancel to the left of OK.
        panel.add(this.getBtnAnnuler());
        panel.add(this.getBtnValider());
        this.getButtonPanel().add(panel, BorderLayout.EAST);
    }

    /**
     * @return the btnAnnuler
     */
    public final JShapedButton getBtnAnnuler()
    {
        if (this.btnAnnuler == null)
        {
            // Runs once; later calls return the same button, so listeners added to it stay
            // attached.
            this.btnAnnuler = this.createBtnAnnuler();
        }

        return this.btnAnnuler;
    }

    protected JShapedButton createBtnAnnuler()
    {
        return UiButtonFactory.createBackUpImpactButton(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_CANCEL));
    }

    /**
     * @return the btnValider
     */
    public final JShapedButton getBtnValider()
    {
        if (this.btnValider == null)
        {
            this.btnValider = this.createBtnValider();
        }

        return this.btnValider;
    }

    /**
     * Override point for the OK button; getBtnValider keeps whatever this returns for the popup's
     * lifetime.
     */
    protected JShapedButton createBtnValider()
    {
        return UiButtonFactory.createValidImpactButton(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
    }
}
