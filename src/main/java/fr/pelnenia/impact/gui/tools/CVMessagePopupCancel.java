/*
 * Adds Cancel handling to the shared message popup through the EventBus. The Cancel button
 * publishes on a topic the caller supplies. A subscriber on that same topic runs an optional
 * callback and then removes the popup from the frame. Only the constructors that take a cancel
 * topic set up this wiring, once, at construction.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.CVMessagePopup;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventTopicSubscriber;

public class CVMessagePopupCancel extends CVMessagePopup {

    /**
     * Held in a field so the subscriber stays strongly reachable while the popup lives, because
     * EventBus.subscribe keeps subscribers only by weak reference.
     */
    private EventTopicSubscriber<Object> commandGuiCancelAction;


    /**
     * Title-only form: it adds no editor pane and sets up no Cancel wiring.
     */
    public CVMessagePopupCancel(ILocalizedString lsTitle) {
        super(lsTitle, 220);
    }

    public CVMessagePopupCancel(String commandGuiOk, ILocalizedString localizedString, String commandGuiCancel, Runnable callbackCancel) {
        super(commandGuiOk, localizedString, 220, true);
        getCentralPanel().add(getEditorPane(), BorderLayout.CENTER);
        addBtnCancelActionListener(commandGuiCancel, callbackCancel);
    }

    public CVMessagePopupCancel(ILocalizedString localizedString, String commandGuiCancel, Runnable callbackCancel) {
        super(localizedString, 220);
        getCentralPanel().add(getEditorPane(), BorderLayout.CENTER);

        addBtnCancelActionListener(commandGuiCancel, callbackCancel);
    }

    /**
     * Any publication on the cancel topic, not only a click on this button, triggers the callback
     * and the removal. A null callback just removes the popup.
     */
    private void addBtnCancelActionListener(String commandGuiCancel, Runnable callbackCancel) {

        if (commandGuiCancelAction == null) {
            commandGuiCancelAction = new EventTopicSubscriber<Object>() {
                @Override
                public void onEvent(String topic, Object data) {
                    if (callbackCancel != null) {
                        callbackCancel.run();
                    }
                    getFrameImpact().removePanel(CVMessagePopupCancel.this);
                }
            };
        }

        EventBus.subscribe(commandGuiCancel, commandGuiCancelAction);

        getBtnCancel().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                EventBus.publish(commandGuiCancel, null);

                String infoLog = "noinfoclass" + " " + "noinfo";
                Logger.getLogger(null).info("COMMAND " + commandGuiCancel + " " + infoLog + " " + "TIME " + System.currentTimeMillis());

            }
        });
    }

}
