/*
 * Popup with Cancel and Valid buttons whose content area is a read-only HTML editor pane holding a
 * localized message. The pane is created lazily on first access and placed in the centre of the
 * content panel during initIHM, and setMessage fills it. Each constructor attaches a Cancel
 * listener that removes the popup from the frame.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.editor.ImpactEditorPane;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;

/**
 * ImpactPopupCancelValid : popup de message avec les boutons Annuler et Valider
 */
public class ImpactPopupCancelValid extends EmptyImpactPopupCancelValid
{

    /**
     * Created on the first call to getMessageEditorPane and reused afterwards.
     */
    private ImpactEditorPane messageEditorPane;
	
    /**
     * @param localizedString
     */
    public ImpactPopupCancelValid(ILocalizedString localizedString)
    {
        // Delegates with a height of -1. The two-argument constructor already attaches a Cancel
        // listener, and the next line attaches another.
        this(localizedString, -1);
        addBtnCancelActionListener();
    }

    /**
     * Constructeur
     * @param localizedString
     * @param height
     */
    public ImpactPopupCancelValid(ILocalizedString localizedString, int height)
    {
        super(localizedString, height);
        addBtnCancelActionListener();
    }
    
    
    // --------------------------------------------------------------------------------------------
    // SURCHARGE D'HERITAGE
    // --------------------------------------------------------------------------------------------
    
    @Override
    public void initIHM()
    {
        // Initialisation
        super.initIHM();
        initComponents();
    }


    
    /**
     * SURCHARGE POUR PARAMETRAGE DE L'INTERFACE GRAPHIQUE
     */
    private void initComponents()
    {
        // Panel contenu
        getContentPanel().setLayout(new BorderLayout());
        // Uses the lazy getter, so the pane exists here even if setMessage was never called.
        getContentPanel().add(getMessageEditorPane(), BorderLayout.CENTER);
    }
    
    /**
     * Permet de récupérer l'éditeur de texte.
     * @return L'éditeur de texte.
     */
    public ImpactEditorPane getMessageEditorPane()
    {
        if (messageEditorPane == null)
        {
            // Transparent, non-editable, dark green text. HONOR_DISPLAY_PROPERTIES makes the HTML
            // rendering use the component's font and foreground instead of the HTML defaults.
            messageEditorPane = new ImpactEditorPane(IFontFactory.FontType.FONT_PARAMETRE_TITRE);
            messageEditorPane.setOpaque(false);
            messageEditorPane.setEditable(false);
            messageEditorPane.setForeground(UiColorFactory.COLOR_IMPACT_DARK_GREEN);
            messageEditorPane.setContentType("text/html");
            messageEditorPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
        }
        return messageEditorPane;
    }
    
    /**
     * Affichage du message.
     * @param message Message à afficher.
     */
    public void setMessage(ILocalizedString message)
    {
        // Goes through the getter, so a call before initIHM creates the pane early, and that same
        // instance is later placed in the layout.
        getMessageEditorPane().setLocalizedString(message);
    }
    
    
    @Override
    protected boolean isSingleton()
    {
        return false;
    }

    private void addBtnCancelActionListener()
    {
        getBtnAnnuler().addActionListener(new ActionListener() {
            /*
             * (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // This close does not go through the EventBus; it removes the popup from the frame
                // directly.
                getFrameImpact().removePanel(ImpactPopupCancelValid.this);
            }
        });
    }
}
