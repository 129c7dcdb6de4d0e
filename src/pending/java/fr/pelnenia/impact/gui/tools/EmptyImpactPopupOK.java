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
import org.bushe.swing.event.EventTopicSubscriber;

/**
 * Validation popup that expects a panel that will fill the ContentPanel of PopUp.
 * 
 */
public abstract class EmptyImpactPopupOK extends PopUpOK
{
    /** Impact resource bundle for popup messages. */
    public static final IResourceBundle popUpBundle = ResourceService.getDefault().getBundle();

    private EventTopicSubscriber<Object> commandGuiOKAction;

    /**
     * @param commandGuiOK Topic published when pressing OK.
     * @param lsTitle Title of the popup.
     */
    public EmptyImpactPopupOK(String commandGuiOK, ILocalizedString lsTitle)
    {
        // A height of -1 is passed on to PopUpOK as no explicit height.
        this(commandGuiOK, lsTitle, -1);
    }

    /**
     * @param commandGuiOK Topic published when pressing OK
     * @param lsTitle Title of the popup
     * @param height Height of the popup
     */
    public EmptyImpactPopupOK(String commandGuiOK, ILocalizedString lsTitle, int height)
    {
        super(lsTitle, height);
        // Only constructors given a topic wire the OK button; the others leave it with no
        // listener.
        this.addBtnOkActionListener(commandGuiOK);
    }
    
    /**
     * @param lsTitle Title of the popup
     * @param height Height of the popup
     */
    public EmptyImpactPopupOK(ILocalizedString lsTitle, int height)
    {
        super(lsTitle, height);
    }

    /**
     * @param lsTitle Title.
     */
    protected EmptyImpactPopupOK(ILocalizedString lsTitle)
    {
        super(lsTitle);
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
        //buttons panel
        this.getButtonPanel().setLayout(new FlowLayout(FlowLayout.RIGHT));
        this.getButtonPanel().add(this.getBtnOK());
    }

    @Override
    protected JButton createButtonOK()
    {
        return UiButtonFactory.createValidImpactButton(
                new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Generic.LBL_OK));
    }

    /**
     * @param commandGuiOK
     */
    @SuppressWarnings("unchecked")
	private void addBtnOkActionListener(final String commandGuiOK)
    {
        // The subscriber is created once and kept in a field because EventBus holds it weakly by
        // default.
        if (this.commandGuiOKAction == null)
        {
            this.commandGuiOKAction = new EventTopicSubscriber<Object>()
            {

                @Override
                public void onEvent(String topic, Object data)
                {
                    // Any publication of the topic closes this popup, whichever component
                    // publishes it.
                    getFrameImpact().removePanel(EmptyImpactPopupOK.this);
                }
            };
        }

        EventBus.subscribe(commandGuiOK, this.commandGuiOKAction);

        this.getBtnOK().addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The button only publishes the topic; closing is left to the subscriber above.
                EventBus.publish(commandGuiOK, null);
                String infoLog = "noinfoclass noinfo";
                Logger.getLogger(EmptyImpactPopupOK.class.getName()).info("COMMAND " + commandGuiOK + " " + infoLog + " TIME " + System.currentTimeMillis());
            }
        });
    }
}
