/*
 * Gives subclasses a popup with an empty content panel, bordered 15 pixels top and bottom and 12
 * at the sides, and a right-aligned Cancel and OK pair at the east of the button panel. initIHM
 * runs the parent setup and then this layout. Both buttons are created lazily through final
 * getters that call overridable factory methods. A subclass can therefore change a button's look
 * or label while each getter still returns one cached instance.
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
public abstract class EmptyImpactPopupCancelValid extends ModelImpactPopup
{

    private JShapedButton btnValider;

    private JShapedButton btnAnnuler;

    /**
     * Default constructor.
     */
    public EmptyImpactPopupCancelValid()
    {

    }

    /**
     * @param lsTitle Title.
     * @param height Height of the popup.
     */
    public EmptyImpactPopupCancelValid(ILocalizedString lsTitle, int height)
    {
        super(lsTitle, height);
    }

    /**
     * @param lsTitle Title.
     * @param height Height of the popup.
     * @param autoRezized Auto-resized.
     */
    public EmptyImpactPopupCancelValid(ILocalizedString lsTitle, int height, boolean autoRezized)
    {
        super(lsTitle, height, autoRezized);
    }

    /**
     * @param lsTitle Title.
     */
    public EmptyImpactPopupCancelValid(ILocalizedString lsTitle)
    {
        super(lsTitle, -1);
    }

    @Override
    public void initIHM()
    {
        // The layout below changes panels the parent sets up, so the parent call has to come
        // first.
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
        // Relies on the factory panel using a FlowLayout; any other layout would make this cast
        // throw.
        FlowLayout flowLayout = (FlowLayout) panel.getLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        // Cancel is added first, so it sits to the left of OK.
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
            // The factory runs at most once per popup; to customize the button, override
            // createBtnAnnuler rather than this final getter.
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
     * Subclasses can override this to supply a different button; getBtnValider caches whatever it
     * returns.
     */
    protected JShapedButton createBtnValider()
    {
        return UiButtonFactory.createValidImpactButton(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
    }
}
