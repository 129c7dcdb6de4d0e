package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventTopicSubscriber;

/**
 * PopUp avec les boutons No et Yes
 */
public abstract class EmptyImpactPopupYesNo extends ModelImpactPopup
{
    // ============================================================================================
    // PROPRIETES
    // ============================================================================================
    
    /** Bouton d'annulation (no). */
    private JButton btnNo;
    /** Bouton de validation (yes). */
    private JButton btnYes;
    
    /**
     * The subscriber is stored in a field. The EventBus keeps subscribers weakly by default, so
     * this field keeps it from being garbage collected while the popup is alive.
     */
    private  EventTopicSubscriber<Object> commandGuiYesAction;
    private  EventTopicSubscriber<Object> commandGuiNoAction;
    
    
    // ============================================================================================
    // CONSTRUCTEUR
    // ============================================================================================
    

    /**
     * @param localizedString
     * @param callbackYes Callback. Can be null.
     * @param callbackNo Callback. Can be null.
     */
    public EmptyImpactPopupYesNo(ILocalizedString localizedString, String commandGuiYes, String commandGuiNo, Runnable callbackYes, Runnable callbackNo)
    {
        // A height of -1 is passed on as the value for no explicit height.
        this(localizedString, -1, commandGuiYes, commandGuiNo, callbackYes, callbackNo);
    }
    
    
    /**
     * Constructeur protected = uniquement accessible par les sous-classes.
     * @param localizedString
     * @param height Hauteur de la PopUp.
     * @param callbackYes Callback. Can be null.
     * @param callbackNo Callback. Can be null.
     */
    protected EmptyImpactPopupYesNo(ILocalizedString localizedString, int height, String commandGuiYes, String commandGuiNo, Runnable callbackYes, Runnable callbackNo)
    {
        super(localizedString, height);
        // Both command topics must be non-null here: unlike ImpactPopupCancelOK, this class does
        // not guard them before subscribing.
        addBtnYesActionListener(commandGuiYes, callbackYes);
        addBtnNoActionListener(commandGuiNo, callbackNo);
        
    }
    
    
    /**
     * @param lsTitle Titre de la PopUp.
     */
    protected EmptyImpactPopupYesNo(ILocalizedString lsTitle)
    {
        // This constructor subscribes nothing and attaches no listener, so clicking Yes or No does
        // nothing unless a subclass wires the buttons.
        super(lsTitle, -1);
    }
    
    
    // ============================================================================================
    // SURCHARGE D'HERITAGE
    // ============================================================================================
  
    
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
        final JPanel changePanel = UiPanelFactoryUtils.createNonOpaquePanel();
        ((FlowLayout) changePanel.getLayout()).setAlignment(FlowLayout.RIGHT);
        // No is added before Yes, so Yes ends up at the far right.
        changePanel.add(getBtnNo());
        changePanel.add(getBtnYes());
        
        getButtonPanel().add(changePanel, BorderLayout.EAST);
    }

   
    /**
     * Permet de récupérer le bouton d'annulation. 
     * Si il n'existe pas, il le crée.
     * @return Bouton d'annulation (no).
     */
    public final JButton getBtnNo()
    {
        if (btnNo == null)
        {
            btnNo = UiButtonFactory.createBackUpImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.General.PopUp.Generic.LBL_NO));
        }
        return btnNo;
    }

    
    /**
     * Permet de récupérer le bouton de validation. 
     * Si il n'existe pas, il le crée.
     * @return Bouton de validation.
     */
    public final JButton getBtnYes()
    {
        if (btnYes == null)
        {
            btnYes = UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault().getBundle(),
                LocalizedResources.General.PopUp.Generic.LBL_YES));
        }
        return btnYes;
    }
    
    /**
     * Ajoute le comportement au clic du bouton Yes.
     */
    private void addBtnYesActionListener(String commandGuiYes, Runnable callbackYes)
    {
    	// The field is always null on the single call made from the constructor, so one subscriber
    	// is created per instance.
    	if (commandGuiYesAction == null) {
	    	commandGuiYesAction = new EventTopicSubscriber<Object>() {
		       /*
		        * (non-Javadoc)
		        * @see org.bushe.swing.event.EventTopicSubscriber#onEvent(java.lang.String, java.lang.Object)
		        */
		       @Override
		       public void onEvent(String topic, Object data)
		       {
		       	// A null callback is allowed. The popup is still closed.
		       	if(callbackYes != null) {
		       		callbackYes.run();
		         }
		         getFrameImpact().removePanel(EmptyImpactPopupYesNo.this);
		       } 
	    	};
    	}
    	// Subscription is by topic name. Two live popups sharing a topic both run their callbacks
    	// and both close on one click.
    	EventBus.subscribe(commandGuiYes, commandGuiYesAction);
       getBtnYes().addActionListener(new ActionListener() {
          /*
           * (non-Javadoc)
           * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
           */
          @Override
          public void actionPerformed(ActionEvent e)
          {
             // The click does not run the callback directly. It goes through the bus, so
             // publishing the same topic from elsewhere has the same effect as a click.
             EventBus.publish(commandGuiYes, null);
             Logger.getLogger(EmptyImpactPopupYesNo.class.getName())
                     .info("COMMAND " + commandGuiYes + " noinfoclass noinfo TIME " + System.currentTimeMillis());
          }
       });
    }

    
    /**
     * Ajoute le comportement au clic du bouton No.
     */
    private void addBtnNoActionListener(String commandGuiNo, Runnable callbackNo)
    {
    	if (this.commandGuiNoAction == null) {
	    	this.commandGuiNoAction = new EventTopicSubscriber<Object>() {
		       /*
		        * (non-Javadoc)
		        * @see org.bushe.swing.event.EventTopicSubscriber#onEvent(java.lang.String, java.lang.Object)
		        */
		       @Override
		       public void onEvent(String topic, Object data)
		       {
		         if(callbackNo != null) {
		            callbackNo.run();
		         }
		         // The callback runs before removal, so it can still use the popup.
		         getFrameImpact().removePanel(EmptyImpactPopupYesNo.this);
		       } 
	    	};
    	}
    	EventBus.subscribe(commandGuiNo, this.commandGuiNoAction);
       getBtnNo().addActionListener(new ActionListener() {
          /*
           * (non-Javadoc)
           * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
           */
          @Override
          public void actionPerformed(ActionEvent e)
          {
             EventBus.publish(commandGuiNo, null);
             Logger.getLogger(EmptyImpactPopupYesNo.class.getName())
                     .info("COMMAND " + commandGuiNo + " noinfoclass noinfo TIME " + System.currentTimeMillis());
          }
       });
    }
}
