/*
 * Adds a lazily built Retry button to the cancel popup and wires it the same way as Cancel. A
 * click publishes on the retry topic, and the subscriber for that topic runs the optional retry
 * callback, then removes this popup from the frame. Cancel and Retry use separate topics and
 * separate subscribers, so either one can close the popup.
 */
package fr.pelnenia.impact.gui.tools;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JButton;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventTopicSubscriber;

public class CVMessagePopupCancelRetry extends CVMessagePopupCancel {

    private JButton                              btnRetry;

    /**
     * Kept in a field so the weakly subscribed listener is not garbage-collected while the popup
     * exists.
     */
    private EventTopicSubscriber<Object>         commandGuiRetryAction;


    public CVMessagePopupCancelRetry(ILocalizedString lsTitle) {
        super(lsTitle);
    }

    /**
     * The superclass constructor finishes the Cancel wiring before the Retry wiring here begins.
     */
    public CVMessagePopupCancelRetry(ILocalizedString localizedString, String commandGuiCancel, String commandGuiRetry,Runnable callbackCancel, final Runnable callbackRetry) {
        super(localizedString, commandGuiCancel,callbackCancel);
        getCentralPanel().add(getEditorPane(), BorderLayout.CENTER);
        addBtnRetryActionListener(commandGuiRetry, callbackRetry );
    }

    /**
     * Creates the button on the first call and returns that same instance afterwards, so the
     * listener added below is attached to the button callers receive.
     */
    public final JButton getBtnRetry() {
        if (btnRetry == null) {
            btnRetry = createLargeButton(createLS(LocalizedResources.General.PopUp.Generic.LBL_RETRY));
        }
        return btnRetry;
    }

    private void addBtnRetryActionListener(String commandGuiRetry, final Runnable callbackRetry) {

        if (commandGuiRetryAction == null) {
            commandGuiRetryAction = new EventTopicSubscriber<Object>() {
                @Override
                public void onEvent(String topic, Object data) {
                    if (callbackRetry != null) {
                        callbackRetry.run();
                    }
                    getFrameImpact().removePanel(CVMessagePopupCancelRetry.this);
                }
            };
        }

        EventBus.subscribe(commandGuiRetry, commandGuiRetryAction);

        getBtnRetry().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                EventBus.publish(commandGuiRetry, null);

                String infoLog = "noinfoclass" + " " + "noinfo";
                Logger.getLogger(null).info("COMMAND " + commandGuiRetry + " " + infoLog + " " + "TIME " + System.currentTimeMillis());

            }
        });
    }
}
