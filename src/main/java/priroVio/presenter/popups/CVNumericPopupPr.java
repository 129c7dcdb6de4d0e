/*
 * Presenter for the numeric popup: it ties the popup's precision selector to the text field being
 * edited and turns the popup's buttons into event-bus traffic. install registers a listener on the
 * precision group and binds the numeric-pad, plus and minus buttons to topic names that the
 * subscriber methods below handle. Plus and minus are forwarded as single front-panel wheel steps,
 * and the pad button hands the current field over to the keypad glass pane.
 */
package priroVio.presenter.popups;

import priroVio.gui.popups.CVNumericPopup;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;

import java.beans.PropertyChangeEvent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CVNumericPopupPr extends ACVPresenter<CVNumericPopup>
{
	public CVNumericPopupPr(CVNumericPopup cvNumericPopup)
	{
		super(cvNumericPopup);
	}

	@Override
	protected void preInitModel()
	{

	}

	private PresenterPropertyChangeListener pclNumericPrecision;

	/**
	 * Built lazily and cached, so repeated calls return the same listener instance.
	 */
	private PresenterPropertyChangeListener getNumericPrecisionPCL()
	{
		if (pclNumericPrecision == null)
		{
			pclNumericPrecision = new PresenterPropertyChangeListener(this)
			{
				@Override
				public void propertyChangeRoutine(PropertyChangeEvent evt)
				{
					// Reads the selection from the group itself rather than from the event's new
					// value.
					ACVTextField.NumericPrecision value = CVNumericPopupPr.this.getComponent().getPrecisionGroup().getSelectedItem();
					CVNumericPopupPr.this.getComponent().updateCurrentTextFieldPrecision(value);
				}
			};
		}

		return pclNumericPrecision;
	}

	@Override
	public void install()
	{
		super.install();

		getComponent().getPrecisionGroup().addPropertyChangeListener("selectedItem", getNumericPrecisionPCL());

		addAction("NumericPad", getComponent().getNumericButton());
		addAction("NumericPopupPlus", getComponent().getPlusButton());
		addAction("NumericPopupMinus", getComponent().getMinusButton());
	}

	@EventTopicSubscriber(topic = "NumericPopupPlus")
	public void onNumericPopupPlus(String topic, Object o)
	{
		EventBus.publish("FrontPanel_Wheel_Plus", 1);
	}

	@EventTopicSubscriber(topic = "NumericPopupMinus")
	public void onNumericPopupMinus(String topic, Object o)
	{
		EventBus.publish("FrontPanel_Wheel_Minus", 1);
	}

	@EventTopicSubscriber(topic = "NumericPad")
	public void onNumericPadGlass(String topic, Object o)
	{
		CVNumberTextField<?> currentTextField = getComponent().currentTextField;
		// With no field being edited, the pad button does nothing.
		if (currentTextField != null)
		{
			currentTextField.setEditor(ACVTextField.CVEnumEditor.KEYPAD);
			// The popup is asked to exit before the glass pane opens, and the field travels as the
			// event payload so the pad knows which field to edit.
			EventBus.publish("NumericPopupExit", null);
			EventBus.publish("CVNumericPadGlassPaneEnter", currentTextField);
		}
	}
}
