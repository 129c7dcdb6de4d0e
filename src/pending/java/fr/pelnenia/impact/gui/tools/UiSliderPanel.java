/*
 * Edits the value of one numeric text field at a time through a vertical slider. start binds a
 * field, reads its validator's bounds, resolution and offset, and maps them onto the slider's
 * integer range through the inner converter. The change listener then writes converted slider
 * positions back into the field, and stop logs any change and releases the field. EventBus topics
 * from a front panel move the slider by steps or cycle its precision, and switch from the keyboard
 * to this slider when a numeric field is being edited there.
 */
package fr.pelnenia.impact.gui.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.effect.ITransitionEffect;
import fr.pelnenia.impact.core.swing.SliderPiedACoulissePrecision;
import fr.pelnenia.impact.core.swing.panel.IScrollable;
import fr.pelnenia.impact.core.swing.textField.ImpactTextField;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.slider.SliderPiedACoulisse;

import java.awt.Color;
import java.awt.geom.Area;
import java.util.logging.Logger;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * This class is a GUI displaying a slider for value entering.
 *
 */
public class UiSliderPanel extends APanel implements IScrollable {
	/**
	 * Currently edited text field.
	 */
	private NumberImpactTextField<?> currentTextField = null;
	
	/**
	 * Slider used to set values
	 */
	private final SliderPiedACoulisse slider;
	
	/**
	 * Converter between text field values and slider positions
	 */
	private final MyConverter converter;

	/**
	 * Indicates wether this panel is presented to user or not.
	 */
	private boolean isOpen = false;
	
	/**
	 * Value before edition
	 */
	private Object oldValue = null;
	
	/**
	 * Handler used to update value of {@link #currentTextField}.
	 */
	private MyChangeHandle propertyChangeHandler = null;
	
	/**
	 * Offset for derived measurement
	 */
	private double offset;
	

	/**
	 * Resolution of slider
	 */
	private Number resolution;
	
	/**
	 * Set by start and cleared by stop.
	 */
	public final boolean isOpen(){
		return isOpen;
	}
	
	@Override
	protected void searchAndPutNameAuto() {
		
	}

	/**
	 * Handler used to update value of currentTextField.
	 */
	private class MyChangeHandle implements ChangeListener{

		@Override
		public void stateChanged(ChangeEvent e) {
			// Slider changes that arrive while no field is bound, before start or after stop, are
			// ignored.
			if(currentTextField == null)
				return;
			// During a drag the field is written only if it asks for live updates; otherwise it is
			// written once the model stops adjusting, so it gets the final position.
			if(currentTextField.isModifyOnAdjusting() || !slider.getModel().getValueIsAdjusting()){
				currentTextField.setValue(converter.convertReverse(slider.getValue()));			
			}
		}		
	}
	
	/**
	 * Maps field values to integer slider positions and back. With a Double resolution the
	 * position is (value - offset) / resolution truncated toward zero: offset 2.0, resolution 0.5
	 * and value 5.0 give 6, and 6 maps back to 6 * 0.5 + 2.0 = 5.0. Other Number types use integer
	 * division and ignore the offset: 47 with resolution 5 gives 9, which maps back to 45.
	 */
	private class MyConverter extends Converter<Number,Integer> {

		@Override
		public Integer convertForward(Number value) {
			if(resolution instanceof Double) 
				return (int) ((((Number)value).doubleValue()-offset)/((Double) resolution).doubleValue());
			else
				return ((Number)value).intValue()/((Number) resolution).intValue();
		}

		@Override
		public Number convertReverse(Integer value) {
			if(resolution instanceof Double)
				return ((value).doubleValue() * ((Double) resolution).doubleValue())+offset;
			else	
				return (value).intValue() * ((Number) resolution).intValue();
		}
		
	}
	
	/**
	 * Creates the slider panel.
	 */
	public UiSliderPanel() {
		super();
	
		// The converter must exist before the slider, which is built with it.
		converter = new MyConverter();
		slider = new SliderPiedACoulisse(converter);
		slider.setOpaque(false);
		// Registers the @EventTopicSubscriber methods of this instance on the EventBus.
		AnnotationProcessor.process(this);
		
		this.setOpaque(false);
		slider.setBackground(UiColorFactory.PAINT1_PANEL);
		slider.setOrientation(SwingConstants.VERTICAL);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.setPaintTicks(true);
		add(slider);
		
		// With no layout manager, the bounds set in updateBounds are used as given.
		this.setLayout(null);
		updateBounds();

	}
	
	/**
	 * Fills the frame's content pane and places the 260 by 720 slider 162 pixels left of its right
	 * edge. It is called from the constructor, so later frame size changes apply only when it is
	 * called again.
	 */
	public void updateBounds(){
		setBounds(0,0,GekkoUtil.getFrame().getContentPane().getWidth(),GekkoUtil.getFrame().getContentPane().getHeight());
		slider.setBounds(GekkoUtil.getFrame().getContentPane().getWidth()-162, 0, 260, 720);
		slider.revalidate();
	}
	/**
	 * Returns text field currently edited.
	 * @return current text field
	 */
	public NumberImpactTextField<?> getCurrentTextField() {
		return currentTextField;
	}

	public SliderPiedACoulisse getSlider() {
		return slider;
	}

	/**
	 * The argument is cast to NumberImpactTextField, so any other field type fails here. oldValue
	 * is kept for the change log in stop.
	 */
	public void start(JFormattedTextField data){
		isOpen = true;
		this.currentTextField = (NumberImpactTextField<?>)data;
		oldValue = this.currentTextField.getValue();
		this.currentTextField.setFocused(true);
		
		// Only a BasicDoubleValidator supplies an offset; for other validators the mapping starts
		// at zero.
		if(currentTextField.getValidator() instanceof BasicDoubleValidator) {
			final BasicDoubleValidator validator = (BasicDoubleValidator) (currentTextField.getValidator());
			offset = validator.getOffset();
		} else {
			offset = 0.0;
		}		
		Number minimum = currentTextField.getValidator().getMinValue();
		Number maximum = currentTextField.getValidator().getMaxValue();
		Number value = (Number)currentTextField.getValue();
		
		resolution = currentTextField.getValidator().getResolution();
		
		// No resolution given: derive one from the range
		if(resolution instanceof Double && ((Double)resolution).doubleValue() == 0.0)
			
			resolution = Math.pow(10,Math.floor(Math.log10(maximum.doubleValue()-minimum.doubleValue()))-3.);

		// A zero Double resolution has been replaced by a power of ten three decades below the
		// range. For a range of 250, log10 is about 2.4, its floor is 2, and the resolution
		// becomes 10^-1 = 0.1.
		final double dp = resolution.doubleValue();
		
		// The ends are rounded inward, max down and min up, so both stay inside the validator
		// range. The value is rounded to the nearest step. For min 0, max 10 and step 0.3 this
		// gives 0 and 33.
		int max = (int) Math.floor((maximum.doubleValue() - offset) / dp);
		int min = (int) Math.ceil((minimum.doubleValue() - offset) / dp);
		int val = (int) Math.round((value.doubleValue() - offset) / dp);
		
		// Minor ticks fall about every hundredth of the span, at least one step apart, and major
		// ticks are ten times wider. A span of 250 gives 2 and 20.
		int tickSpace = (Math.max(Math.abs(max-min)/100, 1));

		// When the mapped max does not exceed min, the slider is inverted and the model still gets
		// its bounds in ascending order.
		boolean inverted = max <= min;
		
		slider.setInverted(inverted);
		
		
		// Drops the label table left from the previously bound field.
		slider.setLabelTable(null);
		
		// Sets the value, an extent of 0, the bounds, and valueIsAdjusting false in one call.
		slider.getModel().setRangeProperties(val, 0, Math.min(min,max), Math.max(min,max), false);
		slider.setMinorTickSpacing(tickSpace);
		slider.setMajorTickSpacing(tickSpace*10);
		slider.setPrecision(resolution);
		
		// Created once and reused across starts, because it reads currentTextField at event time.
		if(propertyChangeHandler == null){
			propertyChangeHandler = new MyChangeHandle();
			slider.addChangeListener(propertyChangeHandler);
		}
		// Adds a precision listener on each call; it forwards the slider's precision to whichever
		// field is bound.
		slider.addChangeHandlerOnPVal(new ChangeListener(){
			
			@Override
			public void stateChanged(ChangeEvent e) {
				if(currentTextField!=null){
			
					currentTextField.setPrecision(slider.getPval());
				}	
				
			}
		});
	}
	
	@Override
	public Area getScreenshotClippingArea() {
		// Screenshots are clipped to the slider's bounds, not to the whole panel.
		return new Area(slider.getBounds());
	}
	/**
	 * Function called when panel should no longer be present to user.
	 */
	public void stop(){
		// Requires a prior start, which sets currentTextField and oldValue. Only an actual change
		// is logged, with the field name, old and new values and a millisecond timestamp.
		if(!oldValue.equals(currentTextField.getValue())){
			Logger.getLogger(this.getClass().getName()).info("FIELD "+UiFactory.getName(currentTextField)+" "+ 
					oldValue+" "+
					currentTextField.getValue()+" TIME "+System.currentTimeMillis());
		}
		
		currentTextField.setFocused(false);
		currentTextField=null;
		// Also clears the keyboard's current field, so neither view keeps the released field.
		getFrameImpact().getUiKeyBoard().setCurrentTextField(null);
		
		isOpen = false;

	}

	/**
	 * Test function
	 * @param args
	 */
	@SuppressWarnings("resource")
	public static void main(String args[]){
		// Standalone test frame showing the panel on a blue background.
		final JFrame frame = new JFrame();
		frame.setSize(1024, 768);

		final UiSliderPanel slider = new UiSliderPanel();
		frame.getContentPane().add(slider);
		frame.getContentPane().setBackground(Color.blue);
		slider.setVisible(true);
		frame.setVisible(true);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	
	}
	
	/**
	 * Hands the bound field to the keypad: marks its editor as KEYPAD, leaves the slider glass
	 * pane and enters the numeric pad one with the field. Does nothing when no field is bound.
	 */
	@EventTopicSubscriber(topic="NumericPadGlass")
	public void onNumericPadGlass(String topic, Object data){
		NumberImpactTextField<?> textfield = currentTextField;
		if(textfield != null){
			textfield.setEditor(ImpactTextField.EnumEditor.KEYPAD);
			
			EventBus.publish("SliderGlassPaneExit", null);
			
			EventBus.publish("NumericPadGlassPaneEnter", textfield);
		}
	}

	@Override
	public void initIHM() {
		
	}

	/**
	 * Transitions are delegated to the slider.
	 */
	@Override
	public void launchTransition(ITransitionEffect newPanelEffect, Runnable... actions) {
		if(slider != null){
			slider.launchTransition(newPanelEffect, actions);
		}
	}
	/**
	 * A single press counts as a wheel move of one step.
	 */
	@EventTopicSubscriber(topic="FrontPanel_Plus")
	public void onPlus(String topic,Object data){
		onWheelPlus("FrontPanel_Wheel_Plus",1);
	}

	@EventTopicSubscriber(topic="FrontPanel_Wheel_Plus")
	public void onWheelPlus(String topic,final Object data){
		// If this panel is hidden while the keyboard shows a numeric field, the glass panes are
		// swapped on a later event-dispatch turn. The same topic is published again one turn after
		// that, so it arrives once the slider is shown. The return skips the step for this call.
		if(!isShowing()){
			if((getFrameImpact().getCVKeyBoard().isShowing())) {
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						ImpactTextField impactTextField = getFrameImpact().getUiKeyBoard().getCurrentTextField();
						if (impactTextField != null && impactTextField.isNumeric()) {
							EventBus.publish("NumericPadGlassPaneExit", null);
							EventBus.publish("SliderGlassPaneEnter", impactTextField);
							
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
	
		
		// data must be an Integer repeat count.
		int repeatCount = ((Integer)data).intValue();
		
		plus(repeatCount);

	}	
	@EventTopicSubscriber(topic="FrontPanel_Minus")
	public void onMinus(String topic,Object data){
		onWheelMinus("FrontPanel_Wheel_Minus",1);
	}
	
	@EventTopicSubscriber(topic="FrontPanel_Wheel_Minus")
	public void onWheelMinus(String topic,final Object data){
		// Uses the same keyboard-to-slider hand-over as onWheelPlus.
		if(!isShowing()){
			if((getFrameImpact().getCVKeyBoard().isShowing())) {
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						ImpactTextField impactTextField = getFrameImpact().getUiKeyBoard().getCurrentTextField();
						if (impactTextField != null && impactTextField.isNumeric()) {
						
							EventBus.publish("NumericPadGlassPaneExit", null);
							EventBus.publish("SliderGlassPaneEnter", impactTextField);
							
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
	
		// data must be an Integer repeat count.
		int repeatCount = ((Integer)data).intValue();
		
		minus(repeatCount);

	}
	
	@EventTopicSubscriber(topic="FrontPanel_Step")
	public void onStep(String topic,final Object data){
		if(!isShowing()){
			if((getFrameImpact().getCVKeyBoard().isShowing())){
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						ImpactTextField impactTextField = getFrameImpact().getUiKeyBoard().getCurrentTextField();
						if (impactTextField != null && impactTextField.isNumeric()) {
						
							EventBus.publish("NumericPadGlassPaneExit", null);
							EventBus.publish("SliderGlassPaneEnter", impactTextField);
							
							SwingUtilities.invokeLater(new Runnable() {
									
								@Override
								public void run() {
									EventBus.publish("FrontPanel_Step", data);
								}
							}); 
						}
					}
				});
			}
			
		}
		
		setPrecisionNext();
		getSlider().repaint();
	}

	/**
	 * Steps only when the slider uses SliderPiedACoulisseUI; any other UI ignores the request.
	 */
	private void plus(int repeatCount){
		if(getSlider().getUI() instanceof SliderPiedACoulisseUI){
			((SliderPiedACoulisseUI)getSlider().getUI()).plus(repeatCount);	
		}
	}
	
	private void minus(int repeatCount){
		if(getSlider().getUI() instanceof SliderPiedACoulisseUI){
			((SliderPiedACoulisseUI)getSlider().getUI()).minus(repeatCount);	
		}
	}
	
	
	/**
	 * Reads the current precision from the slider UI and moves it on through next.
	 */
	private void setPrecisionNext(){
		if(getSlider().getUI() instanceof SliderPiedACoulisseUI){
			SliderPiedACoulissePrecision pval = ((SliderPiedACoulisseUI)getSlider().getUI()).getPval();
			((SliderPiedACoulisseUI)getSlider().getUI()).setPval(pval.next());
			setPrecision(pval.next());
		}
	}

	/**
	 * Has no effect unless the slider uses SliderPiedACoulisseUI.
	 */
	public void setPrecision(SliderPiedACoulissePrecision precision){
		if(getSlider().getUI() instanceof SliderPiedACoulisseUI){
			((SliderPiedACoulisseUI)getSlider().getUI()).setPval(precision);	
		}
	}

	/**
	 * Returns the same flag as isOpen.
	 */
	public boolean isPresent() {
		return isOpen;
	}

	/**
	 * Scrolling is not supported; every call throws UnsupportedOperationException.
	 */
	public void scroll(int dx, int dy) {
		throw new UnsupportedOperationException();
		
	}
	
}
