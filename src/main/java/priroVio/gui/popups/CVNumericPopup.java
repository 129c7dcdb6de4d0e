/*
 * Shows a small popup that steps the value of a bound numeric text field up or down. start binds a
 * CVNumberTextField, saves its value, takes a step resolution from the field's validator, labels
 * the three precision buttons with that resolution times 1, 10 and 100, and shows the popup. plus
 * and minus, driven by EventBus front-panel topics, add or subtract the selected step times a
 * repeat count and clamp the result to the validator's range. stop logs a changed value, unbinds
 * the field from both the popup and the on-screen keyboard, and leaves the presenter.
 * currentTextField, resolution, oldValue and isOpen are the state shared by these calls, and start
 * must run before stop.
 */
package priroVio.gui.popups;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized._C;
import fr.pelnenia.impact.util.UiNameFactory;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.ribbons.CVCentralPanel;
import priroVio.gui.ribbons.CVThirdRibbon;
import priroVio.gui.selectors.CVSelectorGroup;
import priroVio.gui.textFields.ACVTextField;
import priroVio.gui.textFields.CVNumberTextField;
import priroVio.gui.textFields.DoubleTextField;
import priroVio.gui.tools.ICVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.swing.panel.IScrollable;
import fr.pelnenia.impact.swing.group.LabelDoubleFieldUnit;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Popup affichant des boutons de saisie relatif, basé
 * sur la granularité de la donnée saisie dans le champ numérique.
 */
public class CVNumericPopup extends ACVPopup implements IScrollable {
	
	//-----------------------------------------------------------------------------------
	private static final IRONode<DecimalFormat> formatterNode1 = DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(3, 6);
	/**
	 * The three formatters match the three precision buttons: node 1 for the resolution, node 2
	 * for ten times it, node 3 for a hundred times it and for the title bar range.
	 */
	private static final IRONode<DecimalFormat> formatterNode2 = DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 5);
	private static final IRONode<DecimalFormat> formatterNode3 = DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 4);

	// Width and Height
	public static final int width = (Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.NumericPopup.Width);
	/**
	 * These are read once when the class loads and are passed to the constructor; paintBorder
	 * declares locals with the same names that hide them.
	 */
	public static final int height = (Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.NumericPopup.Height);
	private static final int fontSize = (Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.NumericPopup.FontSize);
	
	private ACVIconButton minusButton;
	private ACVIconButton plusButton;
	private ACVIconButton numericButton;

	private CVSelectorGroup<ACVTextField.NumericPrecision> precisionGroup;
	/**
	 * Null while no field is bound; plus and minus do nothing in that state.
	 */
	public CVNumberTextField<?> currentTextField = null;

	/**
	 * Holds the validator resolution once start has run; every step size is derived from it.
	 */
	private Number resolution = 0.1;
	private boolean isOpen = false;
	/**
	 * Saved by start and compared by stop to decide whether a change is logged.
	 */
	private Object oldValue = null;
	
	//-----------------------------------------------------------------------------------
	public CVNumericPopup(JFrame frameParent) {
		super(null, new _C("Numeric popup"), IGui.EAlignment.CENTER, width, height, false, true, true);
		((CVThirdRibbon)this.getThirdRibbon()).getTitleLabel().setFontSize(fontSize);

		// Stored for getFrameParent, which resetCenterPopup uses to place the popup.
		this.frameParent = frameParent;
		this.getFourthRibbon().setVisible(false);

		this.initComponents();
	}

	//-----------------------------------------------------------------------------------
	private void initComponents() {

		this.getCentralPanel().setOpaque(true);
	    this.getCentralPanel().setBorder(BorderFactory.createLineBorder( ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300)));
	    this.getThirdRibbon().setOpaque(true);
	    this.getThirdRibbon().setBorder(BorderFactory.createLineBorder(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300)));
		// The grid puts the precision group at (0,0) with a span of 2, the minus and plus pair at
		// (0,1), and the calculator button at (1,1).
		this.getCentralPanel().setLayout(2, 2);

		this.getCentralPanel().setDefaultInsets(new Insets(5, 5, 5, 5));

		this.getCentralPanel().addComponent(this.getPrecisionGroup(), 0, 0, 2, 1, 10, 1);

		CVMatrixPanel minusPlusPanel = new CVMatrixPanel(2, 1);
		minusPlusPanel.setDefaultInsets(new Insets(0,0,0,0));
		minusPlusPanel.addComponent(this.getMinusButton(), 0, 0);
		minusPlusPanel.addComponent(this.getPlusButton(), 1, 0);
		this.getCentralPanel().addComponent(minusPlusPanel, 0, 1);

		this.getCentralPanel().addComponent(this.getNumericButton(), 1, 1);
	    
		((CVCentralPanel)this.getCentralPanel()).setWithoutEffect(true);
		this.setOpaque(true);
	}
	
	//---------------------------------------------------------------------------
	@Override
	public void paintBorder(Graphics g) {	
		// Bordure de la fenêtre modale.
		Rectangle r = getBounds();
		int width  = r.width;
		int height = r.height;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300));
		g2.setStroke(new BasicStroke(1));
		// Draws a one-pixel orange rectangle one pixel in from the bounds origin, with width and
		// height each reduced by 2.
		g2.drawRect(r.x+1,r.y+1,width-2,height-2);
	}
	
	//---------------------------------------------------------------------------
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The x and y arguments are ignored: the popup's preferred size is centred on
		// getCenterPopup(), and only the width and height passed in are kept; a centre of
		// (400,300) with a preferred size of 200x100 gives a top-left corner of (300,250).
		super.setBounds(this.getCenterPopup().x - this.getPreferredSize().width / 2, this.getCenterPopup().y - this.getPreferredSize().height / 2, width, height);
	}
	
	//---------------------------------------------------------------------------
	@Override
	protected Point resetCenterPopup() {
		// The point is the frame size minus half the preferred size, so when it is used as the
		// centre the popup's bottom-right corner sits on the frame's bottom-right corner; a
		// 1024x768 frame and a 200x100 popup give (924,718).
		return new Point(this.getFrameParent().getWidth() - this.getPreferredSize().width / 2, this.getFrameParent().getHeight() - this.getPreferredSize().height / 2);
	}

	//---------------------------------------------------------------------------
	@Override
	public JFrame getFrameParent() {
		return this.frameParent;
	}

	//---------------------------------------------------------------------------
	public final boolean isOpen() {
		// isOpen and isPresent both report the flag that start sets and stop clears.
		return this.isOpen;
	}

	public ACVIconButton getMinusButton() {

		// Each button getter creates its button only once through createCentralIconButton; no
		// listener is attached here.
		if (this.minusButton == null) {
			this.minusButton = this.createCentralIconButton(IconResources.CentralPanel.Button.Minus);
		}

		return this.minusButton;
	}

	public ACVIconButton getPlusButton() {

		if (this.plusButton == null) {
			this.plusButton = this.createCentralIconButton(IconResources.CentralPanel.Button.Plus);
		}

		return this.plusButton;
	}

	public ACVIconButton getNumericButton() {

		if (this.numericButton == null) {
			this.numericButton = this.createCentralIconButton(IconResources.CentralPanel.Button.Calculator);
		}

		return this.numericButton;
	}

	public CVSelectorGroup<ACVTextField.NumericPrecision> getPrecisionGroup() {

			if (this.precisionGroup == null) {
				this.precisionGroup = this.createSelectorGroup(ACVTextField.NumericPrecision.class, IGui.EAlignment.RIGHT, false);
				// The labels 0.01, 0.1 and 1 are only initial; setPrecisionText replaces them on
				// every start.
				this.precisionGroup.setButtonWidth(43);
				this.precisionGroup.addButton(ACVTextField.NumericPrecision.P001, new _C("0.01"));
				this.precisionGroup.addButton(ACVTextField.NumericPrecision.P01, new _C("0.1"));
				this.precisionGroup.addButton(ACVTextField.NumericPrecision.P1, new _C("1"));
			}

			return this.precisionGroup;
	}

	public ICVButtonGroup<ACVTextField.NumericPrecision> getBgPrecision() {
		return this.getPrecisionGroup().getGroupButtons();
	}

	@EventTopicSubscriber(topic = "FrontPanel_Plus")
	public void onPlus(String topic, Object data) {
		// A button press counts as one wheel notch, so it makes a single step.
		this.onWheelPlus("FrontPanel_Wheel_Plus", 1);
	}
	@EventTopicSubscriber(topic = "FrontPanel_Wheel_Plus")
	public void onWheelPlus(String topic, final Object data) {
		// While the popup is hidden, a numeric field on the visible on-screen keyboard switches
		// input over: the numeric pad glass pane is exited, NumericPopupEnter is published with
		// that field, and the same wheel event is published again; the return keeps the hidden
		// popup from applying the step itself.
		if(!this.isShowing()) {
					if(getFrameImpact().getCVKeyBoard().isShowing()) {
						// Bascule du clavier vers le popup numérique puis rejoue l'événement
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								final ACVTextField textField = getFrameImpact().getCVKeyBoard().getCurrentTextField();
								if(textField!= null && textField.isNumeric()) {
									EventBus.publish("CVNumericPadGlassPaneExit", null);
									EventBus.publish("NumericPopupEnter",textField);
									// The replay is queued as its own Runnable, so it runs on a
									// later event-dispatch turn than the switch that publishes
									// NumericPopupEnter.
									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											EventBus.publish("FrontPanel_Wheel_Plus", data);
										}
									});
								}
							}
						});
					}
			return;
		}
		// The event data must be an Integer; it multiplies the step.
		int repeatCount = (Integer) data;
		this.plus(repeatCount);
	}

	@EventTopicSubscriber(topic = "FrontPanel_Minus")
	public void onMinus(String topic, Object data) {
		this.onWheelMinus("FrontPanel_Wheel_Minus", 1);
	}
	
	@EventTopicSubscriber(topic = "FrontPanel_Wheel_Minus")
	public void onWheelMinus(String topic, final Object data) {
		// This is the same keyboard-to-popup switch as onWheelPlus, but this branch does not
		// return, so execution continues to minus below, which does nothing while no field is
		// bound.
		if(!this.isShowing()) {
					if(getFrameImpact().getCVKeyBoard().isShowing()) {
						//If current value widget is numeric
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								final ACVTextField textField = getFrameImpact().getCVKeyBoard().getCurrentTextField();
								if(textField!= null && textField.isNumeric()) {
									EventBus.publish("CVNumericPadGlassPaneExit", null);
									EventBus.publish("NumericPopupEnter",textField);
									SwingUtilities.invokeLater(new Runnable() {
										@Override
										public void run() {
											EventBus.publish("FrontPanel_Wheel_Minus", data);
										}
									});
								}
							}
						});
					}
		}
		int repeatCount = (Integer) data;
		this.minus(repeatCount);
	}

	/**
	 * Only the exact, case-sensitive markers N/A, NA and NaN count; a null string throws
	 * NullPointerException, and any other non-numeric text reaches the parse calls in plus and
	 * minus.
	 */
	public static boolean isNaN(String str) {
		if(str.equals("N/A") || str.equals("NA") || str.equals("NaN")) {
			return true;
		}
		return false;
	}
	
	public void plus(int repeatCount) {
		if (this.currentTextField != null) {
			// The step size depends on the selected precision button; see
			// getNumericPopupPrecision.
			double precision = getNumericPopupPrecision(this.getPrecisionGroup().getSelectedItem());
			// The casts to Object let these instanceof checks compile whatever the static relation
			// between the types.
			if ((Object) this.currentTextField instanceof DoubleTextField || (Object) this.currentTextField instanceof LabelDoubleFieldUnit) {
				final String text = this.currentTextField.getText();
				if(isNaN(text))
					return;
				// For example, text 2.5 with resolution 0.1, P01 selected and a repeat count of 3
				// gives 2.5 + 1.0*3 = 5.5; with a maximum of 5.0 the field is set to 5.0. The
				// validator bounds must be Double on this path.
				final double value = Double.parseDouble(text) + precision * repeatCount;
				final double maxValue = (Double) this.currentTextField.getValidator().getMaxValue();
				final double minValue = (Double) this.currentTextField.getValidator().getMinValue();
				if(value >= minValue && value <= maxValue) {
					this.currentTextField.setValue(value);
				} else if(value > maxValue) {
					this.currentTextField.setValue(maxValue);
				} else if(value < minValue) {
					this.currentTextField.setValue(minValue);
				}
			} else {
				final String text = this.currentTextField.getText();
				if(isNaN(text))
					return;
				// The step is truncated to int after multiplying, so resolution 0.1 with P001 and
				// a repeat count of 1 gives (int) 0.1 = 0 and leaves the value unchanged. The
				// validator bounds must be Integer on this path.
				final int value = Integer.parseInt(text) + (int) (precision * repeatCount);
				final int maxValue = (Integer) this.currentTextField.getValidator().getMaxValue();
				final int minValue = (Integer) this.currentTextField.getValidator().getMinValue();
				if(value >= minValue && value <= maxValue) {
					this.currentTextField.setValue(value);
				} else if(value > maxValue) {
					this.currentTextField.setValue(maxValue);
				} else if(value < minValue) {
					this.currentTextField.setValue(minValue);
				}
			}
		}
	}

	public void minus(int repeatCount) {
		if (this.currentTextField != null) {
			double precision = getNumericPopupPrecision(this.getPrecisionGroup().getSelectedItem());
			if ((Object) this.currentTextField instanceof DoubleTextField || (Object) this.currentTextField instanceof LabelDoubleFieldUnit) {
				final String text = this.currentTextField.getText();
				if(isNaN(text))
					return;
				// Mirrors plus: text 2.5 with a step of 0.1 and a repeat count of 2 gives 2.3,
				// then the result is clamped to [min, max] in the same way.
				final double value = Double.parseDouble(text) - precision * repeatCount;
				final double maxValue = (Double) this.currentTextField.getValidator().getMaxValue();
				final double minValue = (Double) this.currentTextField.getValidator().getMinValue();
				if(value >= minValue && value <= maxValue) {
					this.currentTextField.setValue(value);
				} else if(value > maxValue) {
					this.currentTextField.setValue(maxValue);
				} else if(value < minValue) {
					this.currentTextField.setValue(minValue);
				}
			} else {
				final String text = this.currentTextField.getText();
				if(isNaN(text))
					return;
				// The same int truncation as in plus applies, so a step product below 1 subtracts
				// nothing.
				final int value = Integer.parseInt(text) - (int) (precision * repeatCount);
				final int maxValue = (Integer) this.currentTextField.getValidator().getMaxValue();
				final int minValue = (Integer) this.currentTextField.getValidator().getMinValue();
				if(value >= minValue && value <= maxValue) {
					this.currentTextField.setValue(value);
				} else if(value > maxValue) {
					this.currentTextField.setValue(maxValue);
				} else if(value < minValue) {
					this.currentTextField.setValue(minValue);
				}
			}
		}
	}
	
	//---------------------------------------------------------------------------
	public void start(JFormattedTextField data) {
		this.isOpen = true;
		// The field must be a CVNumberTextField, or this cast throws ClassCastException.
		this.currentTextField = (CVNumberTextField<?>) data;
		this.oldValue = this.currentTextField.getValue();
		this.currentTextField.setFocused(true);
		
		Number minimum = this.currentTextField.getValidator().getMinValue();
		Number maximum = this.currentTextField.getValidator().getMaxValue();
		this.resolution = this.currentTextField.getValidator().getResolution();
		
		// Résolution nulle : déduite de l'étendue [min, max]
		if(this.resolution instanceof Double && this.resolution.doubleValue() == 0.0) {
			// Only a Double resolution of zero is replaced, with 10^(floor(log10(max - min)) - 3):
			// a range of 0 to 250 gives log10(250) ≈ 2.40, floor 2, so 0.1, and the buttons read
			// 0.1, 1 and 10. An Integer zero is kept as it is.
			this.resolution = Math.pow(10, Math.floor(Math.log10(maximum.doubleValue() - minimum.doubleValue())) - 3);
		}
		this.setPrecisionText(this.resolution);

		// Restores the precision last stored on the field, which updateCurrentTextFieldPrecision
		// writes.
		this.getPrecisionGroup().setSelectedItem(this.currentTextField.getPrecision());

		// The arguments go in (max, min) order, as setTitleBar declares them, so the title reads
		// [min : max].
		setTitleBar(maximum.doubleValue(), minimum.doubleValue());
		this.doShow();
	}
	
	public void setTitleBar(double max, double min) {
		this.setPanelTitle(new LocalizedStringConstant( "[" + formatterNode3.getValue().format(min) + " : " + formatterNode3.getValue().format(max) + "]"));
	}
	
	//---------------------------------------------------------------------------
	public void stop() {
		// start must have run first, or oldValue and currentTextField are null and this throws. A
		// log line, with the field's UI name, the old and new values and the time in milliseconds,
		// is written only when the value changed.
		if(!this.oldValue.equals(this.currentTextField.getValue())) {
			Logger.getLogger(getClass().getName()).info("FIELD " + UiNameFactory.getSingleton().getName(currentTextField) + " " + this.oldValue + " " + this.currentTextField.getValue() + " TIME " + System.currentTimeMillis());
		}
		this.currentTextField.setFocused(false);
		this.currentTextField = null;
		// The field is unbound both here and in the on-screen keyboard, so later plus, minus and
		// wheel switching ignore it.
		this.getFrameImpact().getCVKeyBoard().setCurrentTextField(null);
		this.isOpen = false;
		ICVPresenter<? extends CVPanel> pr = this.getPresenter();
		if(pr!=null && pr.isPresenterShowing()) {
			pr.leave();
		}
	}
	
	//---------------------------------------------------------------------------
	private void setPrecisionText(Number resolution2) {
		String precision3 = formatterNode1.getValue().format(resolution2.doubleValue());
		String precision2 = formatterNode2.getValue().format(resolution2.doubleValue() * 10);
		String precision1 = formatterNode3.getValue().format(resolution2.doubleValue() * 100);
		this.getPrecisionGroup().getButtonForKey(ACVTextField.NumericPrecision.P001).setText(precision3);
		this.getPrecisionGroup().getButtonForKey(ACVTextField.NumericPrecision.P01).setText(precision2);
		this.getPrecisionGroup().getButtonForKey(ACVTextField.NumericPrecision.P1).setText(precision1);
	}

	public void updateCurrentTextFieldPrecision(ACVTextField.NumericPrecision pval) {
		if (this.currentTextField != null) {
			// Applies only while a field is bound; the next start selects this value again.
			this.currentTextField.setPrecision(pval);
		}
	}
	
	//---------------------------------------------------------------------------
	private double getNumericPopupPrecision(ACVTextField.NumericPrecision pval) {
		// The mapping matches the labels set by setPrecisionText: P001 is the resolution, P01 is
		// ten times it, P1 is a hundred times it; any other constant throws, and a null selection
		// throws NullPointerException at the switch.
		switch (pval) {
			case P001:
				return this.resolution.doubleValue();
			case P01:
				return this.resolution.doubleValue() * 10;
			case P1:
				return this.resolution.doubleValue() * 100;
			default:
				throw new UnsupportedOperationException();
		}
	}
	
	public boolean isPresent() {
		return this.isOpen;
	}

	@Override
	public void scroll(int dx, int dy) {
		// Callers that go through IScrollable always get an exception here.
		throw new UnsupportedOperationException();
	}
}
