/*
 * Displays the engine-shutdown error text in a red-gradient message popup. On OK it removes the
 * popup from the frame and then asks the application to quit with the SHUTDOWN quit type. A static
 * getter hands out one lazily created shared instance, though the public constructor can still
 * build others. Both the constructor and initIHM run initComponents. It fills the message text,
 * wires the OK button and, when the application properties allow it, adds a close icon that only
 * removes the popup and does not quit.
 */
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
 * PopUp d'affichage de l'erreur arret moteur d'impact
 */
public final class ErrorDisplayMessageShutdownPopup extends DisplayMessagePopup
{
    // --------------------------------------------------------------------------------------------
    // ATTRIBUTS
    // --------------------------------------------------------------------------------------------
    
    /** Instance pour le patron de conception Singleton. */
    private static ErrorDisplayMessageShutdownPopup singleton;
    
    /** Bundle de ressources. */
    private static IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
    

    // --------------------------------------------------------------------------------------------
    // CONSTRUCTEURS
    // --------------------------------------------------------------------------------------------
    
    /**
     * Patron de conception Singleton.
     * @return Instance de la classe.
     */
    public static ErrorDisplayMessageShutdownPopup getSingleton()
    {
        // The first call creates the instance and each later call returns that same object;
        // nothing in this class resets the field, so the text and listeners set at creation stay
        // with it.
        if (singleton == null)
        {
            singleton = new ErrorDisplayMessageShutdownPopup();
        }
        return singleton;
    }
    
    
    /**
     * Constructeur.
     */
    public ErrorDisplayMessageShutdownPopup()
    {
        // The title comes from the bundle's generic error label; the message body is set
        // separately in initComponents from the shutdown message key.
        super(new LocalizedString(ResourceService.getDefault().getBundle(),
            LocalizedResources.General.PopUp.Display.LBL_ERROR));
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
        // Reapplies the message text, the OK listener and the close action after the parent's
        // initIHM has run.
        initComponents();
    }

    
    /**
     * SURCHARGE POUR PARAMETRAGE DE L'INTERFACE GRAPHIQUE
     */
    private void initComponents()
    {
        // Affichage de l'éditeur.
        getEditorPane().setText(resourceBundle.getString(LocalizedResources.General.PopUp.Display.MSG_ERROR_SHUTDOWN));
        
        // Ajout de l'action réalisé lors du clic sur le bouton OK.
        getBtnOK().addActionListener(new ActionListener() {
            /*
             * (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The panel is removed from the frame first and quit is requested afterwards, so
                // the popup is taken down before the shutdown call is made.
                getFrameImpact().removeErrorPanel(ErrorDisplayMessageShutdownPopup.this);
                GekkoUtil.getApplication().quit(IApplication.EnumQuitType.SHUTDOWN);
            }
        });
        
        // Icone fermer + commande
        if (getAppProperties().canCancelErrorPopup())
        {
            // The close icon gets an action only when canCancelErrorPopup allows it; closing that
            // way removes the popup through the frame obtained from GekkoUtil and never quits the
            // application.
            setCloseIconAction(new Runnable(){
                public void run() {
                    GekkoUtil.getFrame().removeErrorPanel(ErrorDisplayMessageShutdownPopup.this);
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
        // Start colour of the header gradient, a bright red; createGradientColor2 returns the
        // darker red it blends toward.
        return new Color(233, 0, 0);
    }
    
    
    @Override
    protected Color createGradientColor2()
    {
        return new Color(113, 0, 0);
    }
}
