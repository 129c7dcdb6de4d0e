/*
 * Presenter for the PRF configuration popup. After the base install it binds the Cancel and OK
 * buttons to two event topics. The subscriber methods below listen on those same topic strings and
 * pass control to the inherited onCancel and onValidate, so each string pair must stay identical.
 */
package priroVio.presenter.popups.prf;

import priroVio.gui.popups.prf.UiPrfPopup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * PRO UiPrfPopupPr:<br>
 * UiPrfPopup presenter
 */
public class UiPrfPopupPr extends UiPrfConfigBasePopupPr< UiPrfPopup >
{

    public UiPrfPopupPr(final UiPrfPopup component)
    {
        super(component);
    }


    @Override
    public void install()
    {
        super.install();

        addAction("Configuration_Motion_PRFPopup_Cancel", getComponent().getBtnCancel());
        addAction("Configuration_Motion_PRFPopup_Validate", getComponent().getBtnOk());
    }


    @EventTopicSubscriber(topic = "Configuration_Motion_PRFPopup_Validate")
    public void onPRFValid(final String topic, final UiPrfPopupPr data)
    {
        onValidate();
    }


    @EventTopicSubscriber(topic = "Configuration_Motion_PRFPopup_Cancel")
    public void onPRFCancel(final String topic, final UiPrfPopupPr data)
    {
        onCancel();
    }
}
