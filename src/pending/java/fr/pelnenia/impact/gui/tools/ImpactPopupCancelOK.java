/*
 * Adds OK and Cancel behaviour to the cancel/valid message popup by routing each button click
 * through an EventBus topic named by the caller. A click publishes that topic with null data and
 * logs it. The subscriber registered on the topic runs the optional callback and then removes the
 * popup from the frame. Because the handling sits on the bus, anything else publishing the same
 * topic closes the popup the same way. A null topic name leaves that button without this wiring,
 * and the valid button is relabelled with the generic OK text.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.core.swing.button.JShapedButton;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventTopicSubscriber;

/**
 * ImpactPopupCancelOK : popup avec les boutons Annuler et OK
 */
public class ImpactPopupCancelOK extends ImpactPopupCancelValid
{
	/**
	 * Subscribers are kept in fields so they stay referenced for as long as the popup, alongside
	 * the bus registration made with them.
	 */
	private EventTopicSubscriber<Object> commandGuiOKAction;
	private EventTopicSubscriber<Object> commandGuiCancelAction;
	
    /**
     * @param localizedString
     */
    public ImpactPopupCancelOK(ILocalizedString localizedString, String commandGuiOK, String commandGuiCancel, Runnable okCallback)
    {
        // Passes -1 as height, as the other public constructors do, with no cancel callback.
        this(localizedString, -1, commandGuiOK, commandGuiCancel, okCallback, null);
    }
    
    public ImpactPopupCancelOK(ILocalizedString localizedString, String commandGuiOK, String commandGuiCancel)
    {
        this(localizedString, -1, commandGuiOK, commandGuiCancel, null, null);
    }

    public ImpactPopupCancelOK(ILocalizedString localizedString, String commandGuiOK, String commandGuiCancel, Runnable okCallback, Runnable cancelCallback)
    {
        this(localizedString, -1, commandGuiOK, commandGuiCancel, okCallback, cancelCallback);
    }
    
    /**
     * Constructeur
     * @param localizedString
     * @param height
     */
    protected ImpactPopupCancelOK(ILocalizedString localizedString, int height, String commandGuiOK, String commandGuiCancel, Runnable okCallback, Runnable cancelCallback)
    {
        super(localizedString, height);
        // A null topic skips both the subscription and the button listener. The OK button then
        // gets no action from this class, while Cancel still closes through the listener added by
        // ImpactPopupCancelValid.
        if (commandGuiOK != null) {
        	addBtnOkActionListener(commandGuiOK, okCallback);
        }
        if (commandGuiCancel != null) {
        	addBtnCancelActionListener(commandGuiCancel, cancelCallback);
        }
    }
    
    @Override
    protected JShapedButton createBtnValider()
    {
        // Replaces the parent's valid-button label with the generic OK text from the resource
        // bundle.
        return UiButtonFactory.createValidImpactButton(new LocalizedString(ResourceService.getDefault()
            .getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
    }
    
 // ============================================================================================
    // INTERACTIONS
    // ============================================================================================
    /**
     * Ajoute le comportement au clic du bouton Ok.
     */
    private void addBtnOkActionListener(String commandGuiOK, Runnable okCallback)
    {
    	// The subscriber is built once per popup, and it captures the callback passed to this
    	// call.
    	if (this.commandGuiOKAction == null) {
	    	this.commandGuiOKAction = new EventTopicSubscriber<Object>() {
		       /*
		        * (non-Javadoc)
		        * @see org.bushe.swing.event.EventTopicSubscriber#onEvent(java.lang.String, java.lang.Object)
		        */
		       @Override
		       public void onEvent(String topic, Object data)
		       {
		          // The callback runs before removal, so it still sees the popup in place; with a
		          // null callback the popup just closes.
		          if(okCallback != null) {
		            okCallback.run();
		          }
		          getFrameImpact().removePanel(ImpactPopupCancelOK.this);
		       } 
	    	};
    	}
    	// Registers on the caller's topic name, so the handler fires on any publish of that topic,
    	// not only on this button's click.
    	EventBus.subscribe(commandGuiOK, this.commandGuiOKAction);
       getBtnValider().addActionListener(new ActionListener() {
          /*
           * (non-Javadoc)
           * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
           */
          @Override
          public void actionPerformed(ActionEvent e)
          {
             // The click itself does not close the popup; it only publishes, and the subscriber
             // above does the work. The log line records the topic and the current time in
             // milliseconds.
             EventBus.publish(commandGuiOK, null);
             Logger.getLogger(ImpactPopupCancelOK.class.getName())
                     .info("COMMAND " + commandGuiOK + " noinfoclass noinfo TIME " + System.currentTimeMillis());
          }
       });
    }
    
    /**
     * Ajoute le comportement au clic du bouton Cancel.
     */
    private void addBtnCancelActionListener(String commandGuiCancel, Runnable cancelCallback)
    {
    	if (this.commandGuiCancelAction == null) {
	    	this.commandGuiCancelAction = new EventTopicSubscriber<Object>() {
		       /*
		        * (non-Javadoc)
		        * @see org.bushe.swing.event.EventTopicSubscriber#onEvent(java.lang.String, java.lang.Object)
		        */
		       @Override
		       public void onEvent(String topic, Object data)
		       {
		          if(cancelCallback != null) {
		        	  cancelCallback.run();
		          }
		          getFrameImpact().removePanel(ImpactPopupCancelOK.this);
		       } 
	    	};
    	}
    	EventBus.subscribe(commandGuiCancel, this.commandGuiCancelAction);
       // The Cancel button also keeps the listener added by ImpactPopupCancelValid, which removes
       // the popup directly, so a click both publishes the topic and triggers that removal.
       getBtnAnnuler().addActionListener(new ActionListener() {
          /*
           * (non-Javadoc)
           * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
           */
          @Override
          public void actionPerformed(ActionEvent e)
          {
             EventBus.publish(commandGuiCancel, null);
             Logger.getLogger(ImpactPopupCancelOK.class.getName())
                     .info("COMMAND " + commandGuiCancel + " noinfoclass noinfo TIME " + System.currentTimeMillis());
          }
       });
    }
}
