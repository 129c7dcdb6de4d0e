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
 * PopUp avec les boutons Ok (valider), SaveAs, Annuler et No
 * Par défaut, les 4 boutons présents mais non actifs
 */
public abstract class EmptyImpactPopupOkSaveAsCancelNo extends ModelImpactPopup
{
    // --------------------------------------------------------------------------------------------
    // ATTRIBUTS
    // --------------------------------------------------------------------------------------------
    
    /** Bouton d'enregistrement sous (save as). */
    private JShapedButton btnSaveAs;
    /** Bouton d'annulation. */
    private JShapedButton btnAnnuler;
    /** Bouton d'annulation (no). */
    private JShapedButton btnNo;
    /** Bouton de validation. */
    private JShapedButton btnOk;
    

    // --------------------------------------------------------------------------------------------
    // CONSTRUCTEURS
    // --------------------------------------------------------------------------------------------
   
    /**
     * Constructeur par défaut.
     */
    public EmptyImpactPopupOkSaveAsCancelNo()
    {
        super();
    }

    /**
     * @param lsTitle Titre de la PopUp.
     * @param height Hauteur de la PopUp.
     */
    public EmptyImpactPopupOkSaveAsCancelNo(ILocalizedString lsTitle, int height)
    {
        super(lsTitle, height);
    }
    
    /**
     * @param lsTitle Titre de la PopUp.
     */
    public EmptyImpactPopupOkSaveAsCancelNo(ILocalizedString lsTitle)
    {
        // A height of -1 is passed on to the parent as the value used by the constructor without
        // an explicit height.
        super(lsTitle, -1);
    }
    
    
    // --------------------------------------------------------------------------------------------
    // SURCHARGE D'HERITAGE
    // --------------------------------------------------------------------------------------------
    
    @Override
    public void initIHM()
    {
        super.initIHM();
        initComponents();
    }

    
    /**
     * Initialisation des composants de la PopUp.
     */
    private void initComponents()
    {
        // Panel contenu
        getContentPanel().setLayout(new BorderLayout());
        getContentPanel().setBorder(new EmptyBorder(15, 12, 15, 12));
        
        // Panel boutons à droite.
        getButtonPanel().setLayout(new BorderLayout(5, 0));
        // The cast assumes the factory panel uses a FlowLayout; any other layout throws a
        // ClassCastException here.
        final JPanel changePanel = UiPanelFactoryUtils.createNonOpaquePanel();
        ((FlowLayout) changePanel.getLayout()).setAlignment(FlowLayout.RIGHT);
        // Insertion order sets the visual order from left to right, so the validate button ends up
        // at the far right.
        changePanel.add(getBtnAnnuler());
        changePanel.add(getBtnNo());
        changePanel.add(getBtnSaveAs());
        changePanel.add(getBtnValider());
        getButtonPanel().add(changePanel, BorderLayout.EAST);
    }

    
    /**
     * Permet de récupérer le bouton d'annulation. 
     * Si il n'existe pas, il le crée via la fonction {@link #createBtnAnnuler()}
     * @return Bouton d'annulation (cancel).
     */
    public final JShapedButton getBtnAnnuler()
    {
        // Created lazily so that subclasses can replace the button by overriding createBtnAnnuler.
        // The final getter makes sure the same instance is returned every time.
        if (btnAnnuler == null)
        {
            btnAnnuler = createBtnAnnuler();
        }
        return btnAnnuler;
    }
    

    /**
     * Crée le bouton d'annulation (cancel).
     * @return Bouton d'annulation (cancel).
     */
    protected JShapedButton createBtnAnnuler()
    {
        return UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
            LocalizedResources.General.PopUp.Generic.LBL_CANCEL));
    }
    
    
    /**
     * Permet de récupérer le bouton d'annulation. 
     * Si il n'existe pas, il le crée via la fonction {@link #createBtnNo()}
     * @return Bouton d'annulation (no).
     */
    public final JShapedButton getBtnNo()
    {
        if (btnNo == null)
        {
            btnNo = createBtnNo();
        }
        return btnNo;
    }
    
    
    /**
     * Crée le bouton d'annulation (no).
     * @return Bouton d'annulation (no).
     */
    protected JShapedButton createBtnNo()
    {
        // This uses the same back-up style as Cancel, so the two are told apart only by their
        // label.
        return UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
            LocalizedResources.General.PopUp.Generic.LBL_NO));
    }
    
    
    /**
     * Permet de récupérer le bouton d'enregistrement sous. 
     * Si il n'existe pas, il le crée via la fonction {@link #createBtnSaveAs()}
     * @return Bouton d'enregistrement sous (save as).
     */
    public final JShapedButton getBtnSaveAs()
    {
        if (btnSaveAs == null)
        {
            btnSaveAs = createBtnSaveAs();
        }
        return btnSaveAs;
    }
    
    
    /**
     * Crée le bouton d'enregistrement sous (save as).
     * @return Bouton d'enregistrement sous (save as).
     */
    protected JShapedButton createBtnSaveAs()
    {
        return UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
            LocalizedResources.General.PopUp.Generic.LBL_SAVE_AS));
    }
	
    /**
     * Permet de récupérer le bouton de validation. 
     * Si il n'existe pas, il le crée via la fonction {@link #createBtnValider()}.
     * @return Bouton de validation.
     */
    public final JShapedButton getBtnValider()
    {
        if (btnOk == null)
        {
            btnOk = createBtnValider();
        }
        return btnOk;
    }
    
    
    /**
     * Crée le bouton de validation.
     * @return Bouton de validation.
     */
    protected JShapedButton createBtnValider()
    {
        // The validate label is a save-analysis label, not the generic OK label. Subclasses that
        // want OK must override this method.
        return UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
            LocalizedResources.Specific.Inspection.End.LBL_SAVE_ANALYSIS));
    }
}
