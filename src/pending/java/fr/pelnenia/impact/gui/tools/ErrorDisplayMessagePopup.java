package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import m2m.capture.application.IApplication;

/**
 * PopUp d'affichage d'erreur.
 */
public final class ErrorDisplayMessagePopup extends DisplayMessagePopup
{
    // --------------------------------------------------------------------------------------------
    // ATTRIBUTS
    // --------------------------------------------------------------------------------------------
    
    /** Bundle de ressources. */
    private final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    
    /** Enumeré indiquant le type de fermeture quand on clique sur le bouton OK. */
    private final IApplication.EnumQuitType enumQuitType;
    

    // --------------------------------------------------------------------------------------------
    // CONSTRUCTEURS
    // --------------------------------------------------------------------------------------------
    
    /**
     * @param enumQuitType Enumeré indiquant le type de fermeture quand on clique sur le bouton OK.
     */
    public ErrorDisplayMessagePopup(IApplication.EnumQuitType enumQuitType)
    {
        super(new LocalizedString(ResourceService.getDefault().getBundle(),
            LocalizedResources.General.PopUp.Display.LBL_ERROR));
        this.enumQuitType = enumQuitType;
        // initComponents runs here and again in initIHM. If the parent also calls initIHM, each
        // call adds another OK listener and quit runs once per registered listener.
        initComponents();
    }
    
    
    // --------------------------------------------------------------------------------------------
    // SURCHARGE D'HERITAGE
    // --------------------------------------------------------------------------------------------
    
    /*
     * (non-Javadoc)
     * @see fr.pelnenia.impact.gui.tools.DisplayMessagePopup#initIHM()
     */
    @Override
    public void initIHM()
    {
        super.initIHM();
        initComponents();
    }

    
    /**
     * SURCHARGE POUR PARAMETRAGE DE L'INTERFACE GRAPHIQUE
     */
    private void initComponents()
    {
        // Affichage de l'éditeur.
        getEditorPane().setText(resourceBundle.getString(LocalizedResources.General.PopUp.Display.MSG_ERROR));
        
        // Ajout de l'action réalisé lors du clic sur le bouton OK.
        getBtnOK().addActionListener(new ActionListener() {
            /*
             * (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The panel is removed before quitting, so the frame no longer holds the popup
                // while the application shuts down.
                getFrameImpact().removeErrorPanel(ErrorDisplayMessagePopup.this);
                GekkoUtil.getApplication().quit(enumQuitType);
            }
        });
        
        // Icone fermer + commande
        if (getAppProperties().canCancelErrorPopup())
        {
            // The close icon only removes the popup and does not quit. It is offered only when the
            // application properties allow error popups to be cancelled.
            setCloseIconAction(new Runnable(){
                public void run() {
                    GekkoUtil.getFrame().removeErrorPanel(ErrorDisplayMessagePopup.this);
                }
            });
        }
    }
    
    // --------------------------------------------------------------------------------------------
    // SURCHARGE D'HERITAGE
    // --------------------------------------------------------------------------------------------
    
    @Override
    protected Color createGradientColor1()
    {
        // The two gradient colours run from bright red to dark red.
        return new Color(233, 0, 0);
    }
    
    
    @Override
    protected Color createGradientColor2()
    {
        return new Color(113, 0, 0);
    }
    
    
    @Override
    protected boolean isSingleton()
    {
        // Not a singleton, so several error popups can be shown at once.
        return false;
    }
}
