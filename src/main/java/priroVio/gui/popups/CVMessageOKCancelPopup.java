/*
 * Message popup with OK and Cancel, where CVMessagePopupCancel wires Cancel from its own topic and
 * callback. When an OK topic is given, clicking OK publishes null on that topic. The popup's
 * subscriber on that topic then runs the OK callback, if there is one, and removes the popup from
 * the frame. Only a null topic skips the OK wiring; an empty topic is still subscribed.
 */
package priroVio.gui.popups;

import priroVio.gui.lang.localized.ILocalizedString;

import fr.pelnenia.impact.gui.tools.CVMessagePopupCancel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventTopicSubscriber;

public class CVMessageOKCancelPopup extends CVMessagePopupCancel
{
	/**
	 * EventBus.subscribe keeps subscribers weakly by default, so this field keeps the subscriber
	 * reachable as long as the popup.
	 */
	private EventTopicSubscriber<Object> commandGuiOKAction;
	
    public CVMessageOKCancelPopup(final ILocalizedString localizedString, final String commandGuiOK, final String commandGuiCancel, final Runnable okCallback)
    {
        this(localizedString, commandGuiOK, commandGuiCancel, okCallback, null);
    }
    
    public CVMessageOKCancelPopup(final ILocalizedString localizedString, final String commandGuiOK, final String commandGuiCancel)
    {
        this(localizedString, commandGuiOK, commandGuiCancel, null, null);
    }
    
    public CVMessageOKCancelPopup(final ILocalizedString localizedString, final String commandGuiOK, final String commandGuiCancel, final Runnable okCallback, final Runnable cancelCallback)
    {
        super(localizedString, commandGuiCancel, cancelCallback);
        if (commandGuiOK != null)
        {
            this.addBtnOkActionListener(commandGuiOK, okCallback);
        }
    }

    private void addBtnOkActionListener(final String commandGuiOK, final Runnable okCallback)
    {
        // Built once, it captures the okCallback of the first call; later calls reuse it with
        // their own topic.
        if (this.commandGuiOKAction == null)
        {
            this.commandGuiOKAction = new EventTopicSubscriber<Object>()
            {
                @Override
                public void onEvent(final String topic, final Object data)
                {
                    // A null callback is only skipped; the popup is still removed.
                    if (okCallback != null)
                    {
                        okCallback.run();
                    }
                    // Runs after the callback, so the callback executes before removal is
                    // requested.
                    CVMessageOKCancelPopup.this.getFrameImpact().removePanel(CVMessageOKCancelPopup.this);
                }
            };
        }
        EventBus.subscribe(commandGuiOK, this.commandGuiOKAction);
        getBtnOk().addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // Publishes null as data, since the subscriber does not use it.
                EventBus.publish(commandGuiOK, null);
                final String infoLog = "noinfoclass" + ' ' + "noinfo";
                Logger.getLogger(null).info("COMMAND" + ' ' + commandGuiOK + ' ' + infoLog + ' ' + "TIME" + ' ' + System.currentTimeMillis());
            }
        });
    }   
}
