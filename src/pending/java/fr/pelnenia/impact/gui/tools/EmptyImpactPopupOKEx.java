package fr.pelnenia.impact.gui.tools;

import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Base for a popup with a single OK button. Clicking OK publishes a fixed event topic, and the
 * annotated handler below removes the popup from the frame.
 */
public abstract class EmptyImpactPopupOKEx extends PopUpOKEx
{
    // --------------------------------------------------------------------------------------------
    // ATTRIBUTS
    // --------------------------------------------------------------------------------------------
    /** Bundle de ressources des PopUp. */
    public static final IResourceBundle popUpBundle = ResourceService.getDefault().getBundle();
    

    /**
     * @param localizedString Titre de la PopUpEx.
     * @param height Hauteur de la popup.
     */
    public EmptyImpactPopupOKEx(ILocalizedString localizedString, int height)
    {
    	super(localizedString, height);
        // The listener is attached right after the super constructor, so getBtnOK() must already
        // return a usable button at this point.
        addBtnOkActionListener();
    }
    
    /**
     * @param localizedString
     * On ajoute le localizedString comme Titre de la PopUpEx
     */
    public EmptyImpactPopupOKEx(ILocalizedString localizedString)
    {
        super(localizedString);
        addBtnOkActionListener();
    }
    
 // --------------------------------------------------------------------------------------------
    // SURCHARGE D'HERITAGE
    // --------------------------------------------------------------------------------------------
    @Override
    public void initIHM()
    {
    	// Initialisation
        super.initIHM();
        // The content and button panels are configured only after super.initIHM() has built them.
        initComponents();
    }
    
    /**
     * SURCHARGE POUR PARAMETRAGE DE L'INTERFACE GRAPHIQUE
     */
    protected void initComponents()
    {
        // Panel contenu
        getContentPanel().setLayout(new BorderLayout());
        // Inner margin of 15 pixels at the top and bottom and 12 pixels at the left and right, the
        // same as the sibling popups.
        getContentPanel().setBorder(new EmptyBorder(15, 12, 15, 12));
        
        // Panel bouton : bouton Ok aligné à droite
    	getButtonPanel().setLayout(new FlowLayout(FlowLayout.RIGHT)); 
        // Adding the button again on each initIHM call reparents the same button instance rather
        // than creating a second one.
        getButtonPanel().add(getBtnOK());
    }
    
    @Override
    protected JButton createButtonOK()
    {
        return UiButtonFactory.createValidImpactButton(new LocalizedString(
            ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
    }
    

    /**
     * Ajoute le comportement au clic du bouton Ok.
     */
    private void addBtnOkActionListener()
    {
        // Each constructor call adds exactly one listener, so every click publishes exactly once.
        getBtnOK().addActionListener(new ActionListener() {
            /*
             * (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The topic is a fixed string shared by every instance. Any subscribed instance
                // reacts to any OK click, not only to its own.
                EventBus.publish("_OkButtonPopupEx_Ok", null);
                Logger.getLogger(EmptyImpactPopupOKEx.class.getName())
                        .info("COMMAND _OkButtonPopupEx_Ok noinfoclass noinfo TIME " + System.currentTimeMillis());
            }
        });
    }
    

    /**
     * Action a la réception du événement indiquant l'action du bouton Ok. 
     * Ferme le popup.
     * @param topic the topic name the listener is subscribed to
     * @param data the data published
     */
    @EventTopicSubscriber(topic = "_OkButtonPopupEx_Ok")
    public void onEmptyImpactPopupOKExClose(String topic, Object data)
    {
        // This only takes effect if the annotated subscriber has been registered with the
        // EventBus, because the annotation alone subscribes nothing.
        getFrameImpact().removePanel(this);
    }
}
