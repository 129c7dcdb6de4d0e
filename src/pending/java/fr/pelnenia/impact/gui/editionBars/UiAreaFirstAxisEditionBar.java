/*
 * Shows the first-axis range inputs as two alternative boxes, one for time and one for encoded
 * values, each holding start, end and step fields with unit labels. initIHM stacks both boxes
 * vertically on the west side, and setTimePanelVisible and setEncodedPanelVisible toggle each box
 * on its own, so the caller decides which one is seen. Every box, parameter and field is created
 * lazily by its getter. A field accessor can therefore be used before initIHM and still returns
 * the component later placed in the layout. All six inputs are built by the nested
 * UiScanFieldParameter.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.swing.label.ImpactLabelMulti;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiAreaFirstAxisBase;
import fr.pelnenia.impact.gui.tools.navigation.UiFieldParameter;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.SwingConstants;

public class UiAreaFirstAxisEditionBar extends UiAreaFirstAxisBase  {

	/**
	 * Looked up once when the class loads and shared by every instance for the parameter captions.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();
	
	/**
	 * Time box and its three parameters; null until first requested.
	 */
	private ImpactMatrixPanel timeParameterBox;
	private UiFieldParameter timeStartParameter;
	private UiFieldParameter timeEndParameter;
	private UiFieldParameter timeStepParameter;

	/**
	 * Encoded box and its three parameters, laid out the same way as the time box.
	 */
	private ImpactMatrixPanel encodedParameterBox;
	private UiFieldParameter encodedStartParameter;
	private UiFieldParameter encodedEndParameter;
	private UiFieldParameter encodedStepParameter;

	@Override
	public void initIHM() {
		super.initIHM();

		setLayout(new BorderLayout());

		Box vBox = Box.createVerticalBox();
		// The time box is added above the encoded box; both stay in the layout even when hidden.
		vBox.add(getTimeParameterBox());

		vBox.add(getEncodedParameterBox());

		// WEST gives the box its preferred width instead of stretching it across the bar.
		add(vBox, BorderLayout.WEST);
	}

	@Override
	public void setTimePanelVisible(boolean visible) {
		getTimeParameterBox().setVisible(visible);
	}

	@Override
	public void setEncodedPanelVisible(boolean visible) {
		getEncodedParameterBox().setVisible(visible);
	}
	
	public ImpactMatrixPanel getEncodedParameterBox() {
		if (encodedParameterBox == null) {
			// Five columns: the 80-wide slots at 0, 2 and 4 hold start, end and step, with 10-wide
			// slots at 1 and 3 for the vertical separators.
			int[] cols = new int[] { 80, 10, 80, 10, 80 };
			int[] rows = new int[] { 0 };

			encodedParameterBox = new ImpactMatrixPanel(cols, rows);
			encodedParameterBox.setDefaultInsets(new Insets(5, 5, 5, 5));
			encodedParameterBox.addComponent(getEncodedStartParameter(), 0, 0);
			encodedParameterBox.addVSeparator(1, 0, 1);
			encodedParameterBox.addComponent(getEncodedEndParameter(), 2, 0);
			encodedParameterBox.addVSeparator(3, 0, 1);
			encodedParameterBox.addComponent(getEncodedStepParameter(), 4, 0);
		}
		return encodedParameterBox;
	}

	private UiFieldParameter getEncodedStartParameter() {
		if (encodedStartParameter == null) {
			// The time box uses the same start, end and step captions, so the two boxes look alike
			// and differ only in which one is visible.
			encodedStartParameter = new UiScanFieldParameter(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
		}
		return encodedStartParameter;
	}

	@Override
	public NumberImpactTextField<Double> getEncodedStartField() {
		// Returns the parameter's main component, creating the parameter on first call.
		return getEncodedStartParameter().getMainComponent();
	}

	public ImpactLabelMulti<EnumUnit> getEncodedStartUnitLabel() {
		// The unit label comes from the same parameter as the start field, so both stay paired.
		return getEncodedStartParameter().getLblUnit();
	}

	private UiFieldParameter getEncodedEndParameter() {
		if (encodedEndParameter == null) {
			encodedEndParameter = new UiScanFieldParameter(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
		}
		return encodedEndParameter;
	}

	@Override
	public NumberImpactTextField<Double> getEncodedEndField() {
		return getEncodedEndParameter().getMainComponent();
	}

	public ImpactLabelMulti<EnumUnit> getEncodedEndUnitLabel() {
		return getEncodedEndParameter().getLblUnit();
	}
	
	private UiFieldParameter getEncodedStepParameter() {
		if (encodedStepParameter == null) {
			encodedStepParameter = new UiScanFieldParameter(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
		}
		return encodedStepParameter;
	}
	
	@Override
	public NumberImpactTextField<Double> getEncodedStepField() {
		return getEncodedStepParameter().getMainComponent();
	}

	public ImpactLabelMulti<EnumUnit> getEncodedStepUnitLabel() {
		return getEncodedStepParameter().getLblUnit();
	}

	
	public ImpactMatrixPanel getTimeParameterBox() {
		if(timeParameterBox==null){
			// Same five-column grid as the encoded box, so the time and encoded fields line up
			// when toggled.
			int[] cols = new int[] { 80, 10, 80, 10, 80 };
			int[] rows = new int[] { 0 };

			timeParameterBox = new ImpactMatrixPanel(cols, rows);
			timeParameterBox.setDefaultInsets(new Insets(5, 5, 5, 5));
			timeParameterBox.addComponent(getTimeStartParameter(), 0, 0);
			timeParameterBox.addVSeparator(1, 0, 1);
			timeParameterBox.addComponent(getTimeEndParameter(), 2, 0);
			timeParameterBox.addVSeparator(3, 0, 1);
			timeParameterBox.addComponent(getTimeStepParameter(), 4, 0);
			
		}
		return timeParameterBox;
	}

	private UiFieldParameter getTimeStartParameter() {
		if (timeStartParameter == null) {
			timeStartParameter = new UiScanFieldParameter(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_START));
		}
		return timeStartParameter;
	}

	@Override
	public NumberImpactTextField<Double> getTimeStartField() {
		return getTimeStartParameter().getMainComponent();
	}

	public ImpactLabelMulti<EnumUnit> getTimeStartUnitLabel() {
		return getTimeStartParameter().getLblUnit();
	}

	private UiFieldParameter getTimeEndParameter() {
		if (timeEndParameter == null) {
			timeEndParameter = new UiScanFieldParameter(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_END));
		}
		return timeEndParameter;
	}

	@Override
	public NumberImpactTextField<Double> getTimeEndField() {
		return getTimeEndParameter().getMainComponent();
	}

	public ImpactLabelMulti<EnumUnit> getTimeEndUnitLabel() {
		return getTimeEndParameter().getLblUnit();
	}
	
	private UiFieldParameter getTimeStepParameter() {
		if (timeStepParameter == null) {
			timeStepParameter = new UiScanFieldParameter(new LocalizedString(resourceBundle, LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.LBL_STEP));
		}
		return timeStepParameter;
	}
	
	@Override
	public NumberImpactTextField<Double> getTimeStepField() {
		return getTimeStepParameter().getMainComponent();
	}

	public ImpactLabelMulti<EnumUnit> getTimeStepUnitLabel() {
		return getTimeStepParameter().getLblUnit();
	}
	
	/**
	 * Static nested parameter type used for all six inputs; it only changes how the main field is
	 * built.
	 */
	private static class UiScanFieldParameter extends UiFieldParameter {
		public UiScanFieldParameter(ILocalizedString lst) {
			super(lst);
		}

		@Override
		protected NumberImpactTextField<Double> createMainComponent(){
			// The border is coloured with the scanning scale colour through
			// UiAreaFirstAxisBase.createTextFieldBorder.
			NumberImpactTextField<Double> field = UiFactory.createDoubleTextFieldWithBorder(UiAreaFirstAxisBase.createTextFieldBorder(UiColorFactory.General.View.Scale.SCANNING));
			// The 80-pixel width matches the 80-pixel columns of the matrix boxes, and the text is
			// centred in the field.
			field.setPreferredSize(new Dimension(80,40));
			field.setHorizontalAlignment(SwingConstants.CENTER);
			return field;
		}		
	}
}
