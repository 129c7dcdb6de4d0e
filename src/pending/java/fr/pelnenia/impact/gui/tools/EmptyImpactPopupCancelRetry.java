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
 * Validation popup that expects a panel that will fill the ContentPanel of PopUp.
 * 
 */
public abstract class EmptyImpactPopupCancelRetry extends ModelImpactPopup
{

    private JButton btnRetry;

    private JButton btnCancel;

    private EventTopicSubscriber<Object> commandGuiRetryAction;

    private EventTopicSubscriber<Object> commandGuiCancelAction;

    /**
     * @param localizedString Title of the popup
     * @param commandGuiCancel Topic published when pressing Cancel
     * @param commandGuiRetry Topic published when pressing Retry
     * @param callbackCancel Run when the cancel topic is received, may be null
     * @param callbackRetry Run when the retry topic is received, may be null
     */
    public EmptyImpactPopupCancelRetry(ILocalizedString localizedString, String commandGuiCancel,
            String commandGuiRetry, Runnable callbackCancel, Runnable callbackRetry)
    {
        // A height of -1 is passed on to ModelImpactPopup as the value meaning no explicit height.
        this(localizedString, -1, commandGuiCancel, commandGuiRetry,
                callbackCancel, callbackRetry);
    }

    /**
     * @param localizedString Title of the popup
     * @param height Height of the popup
     * @param commandGuiCancel Topic published when pressing Cancel
     * @param commandGuiRetry Topic published when pressing Retry
     * @param callbackCancel Run when the cancel topic is received, may be null
     * @param callbackRetry Run when the retry topic is received, may be null
     */
    public EmptyImpactPopupCancelRetry(ILocalizedString localizedString, int height, String commandGuiCancel,
            String commandGuiRetry, Runnable callbackCancel, Runnable callbackRetry)
    {
        super(localizedString, height);
        // The subscribers are registered in the constructor, so they are active as soon as the
        // popup exists, before initIHM places the buttons.
        addBtnRetryActionListener(commandGuiRetry, callbackRetry);
        addBtnCancelActionListener(commandGuiCancel, callbackCancel);
    }

    /**
     * @param lsTitle Title.
     * @param height Height of the popup.
     */
    public EmptyImpactPopupCancelRetry(ILocalizedString lsTitle, int height)
    {
        // This constructor subscribes to no topic and attaches no listener; subclasses using it
        // must wire the Retry and Cancel buttons themselves.
        super(lsTitle, height);
    }

    /**
     * @param lsTitle Title.
     */
    public EmptyImpactPopupCancelRetry(ILocalizedString lsTitle)
    {
        super(lsTitle, -1);
    }

    @Override
    public void initIHM()
    {
        super.initIHM();
        this.initComponents();
    }

    private void initComponents()
    {
        this.getContentPanel().setLayout(new BorderLayout());
        this.getContentPanel().setBorder(new EmptyBorder(15, 12, 15, 12));
        
        // buttons panel
        this.getButtonPanel().setLayout(new BorderLayout(5, 0));
        final JPanel panel = UiPanelFactoryUtils.createNonOpaquePanel();
        FlowLayout flowLayout = (FlowLayout) panel.getLayout();
        flowLayout.setAlignment(FlowLayout.RIGHT);
        // Cancel is added before Retry, so with right alignment Retry ends up rightmost.
        panel.add(this.getBtnCancel());
        panel.add(this.getBtnRetry());
        this.getButtonPanel().add(panel, BorderLayout.EAST);
    }

    /**
     * @return the btnCancel
     */
    public final JButton getBtnCancel()
    {
        if (this.btnCancel == null)
        {
            this.btnCancel = UiButtonFactory.createBackUpImpactButton(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_CANCEL));
        }

        return this.btnCancel;
    }

    /**
     * @return the btnRetry
     */
    public final JButton getBtnRetry()
    {
        if (this.btnRetry == null)
        {
            this.btnRetry = UiButtonFactory.createValidImpactButton(
                    new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_RETRY));
        }

        return this.btnRetry;
    }

    /**
     * @param commandGuiRetry
     * @param callbackRetry
     */
    @SuppressWarnings("unchecked")
	private void addBtnRetryActionListener(final String commandGuiRetry, final Runnable callbackRetry)
    {
        // The subscriber field is filled only once, so a repeated call reuses it and only adds a
        // new topic subscription and button listener.
        if (this.commandGuiRetryAction == null)
        {
            this.commandGuiRetryAction = new EventTopicSubscriber<Object>()
            {

                @Override
                public void onEvent(String topic, Object data)
                {
                    // The callback runs before the popup is removed, so it can still read the
                    // popup's state.
                    if (callbackRetry != null)
                    {
                        callbackRetry.run();
                    }
                    // Any publication of this topic, from this button or elsewhere, closes the
                    // popup.
                    getFrameImpact().removePanel(EmptyImpactPopupCancelRetry.this);
                }
            };
        }

        // EventBus holds the subscriber weakly by default, so keeping it in a field keeps it alive
        // for the popup's lifetime.
        EventBus.subscribe(commandGuiRetry, this.commandGuiRetryAction);

        this.getBtnRetry().addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The button only publishes the topic; closing happens in the subscriber, so the
                // callback and the removal follow the event path.
                EventBus.publish(commandGuiRetry, null);
                String infoLog = "noinfoclass noinfo";
                Logger.getLogger(EmptyImpactPopupCancelRetry.class.getName()).info("COMMAND " + commandGuiRetry + " " + infoLog + " TIME " + System.currentTimeMillis());
            }
        });
    }

    /**
     * @param commandGuiCancel
     * @param callbackCancel
     */
    @SuppressWarnings("unchecked")
	private void addBtnCancelActionListener(final String commandGuiCancel, final Runnable callbackCancel)
    {
        if (this.commandGuiCancelAction == null)
        {
            this.commandGuiCancelAction = new EventTopicSubscriber<Object>()
            {

                @Override
                public void onEvent(String topic, Object data)
                {
                    if (callbackCancel != null)
                    {
                        callbackCancel.run();
                    }
                    getFrameImpact().removePanel(EmptyImpactPopupCancelRetry.this);
                }
            };
        }

        // Same pattern as Retry: the field keeps the weakly held subscriber reachable while the
        // popup exists.
        EventBus.subscribe(commandGuiCancel, this.commandGuiCancelAction);

        this.getBtnCancel().addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Cancel also closes through the subscriber rather than directly.
                EventBus.publish(commandGuiCancel, null);
                String infoLog = "noinfoclass noinfo";
                Logger.getLogger(EmptyImpactPopupCancelRetry.class.getName()).info("COMMAND " + commandGuiCancel + " " + infoLog + " TIME " + System.currentTimeMillis());
            }
        });
    }
}
