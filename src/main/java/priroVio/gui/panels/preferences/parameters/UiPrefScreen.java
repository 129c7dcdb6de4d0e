/*
 * Builds the screen section of the preferences page on a five-column grid. It holds a bold
 * heading, a brightness row with a numeric field and a percent sign, and a touchscreen row with
 * clear-calibration and calibration buttons. Widgets are created lazily by their getters and
 * cached in their fields. initComponent and any caller of the public getters therefore share the
 * same instances.
 */
package priroVio.gui.panels.preferences.parameters;

import priroVio.gui.labels.ACVLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.panels.assistants.RatioWidthScreenPanel;
import priroVio.gui.textFields.CVNumberTextField;

import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

public class UiPrefScreen extends RatioWidthScreenPanel {

	private ACVLabel screenLabel;
	private ACVLabel brightnessLabel;
	private CVNumberTextField<Integer> brightnessField;
	private ACVLabel brightnessLabelValue;
	private ACVLabel touchscreenLabel;
	private JButton touchscreenCalibrationButton;
	private JButton touchscreenClearCalibrationButton;

	public UiPrefScreen() {
		initComponent();
	}

	// ==================== Init methods ====================//
	private void initComponent() {
        // Column 1 is the only flexible column and takes any extra width. The fixed columns 2, 3
        // and 4 (60, 58 and 40 wide) hold the clear button, the field or calibration button, and
        // the percent sign.
        int[] columnWidths = { 120, 0, 60, 58, 40 };
        int[] rowHeights = { 60, 60, 72 };
        double[] columnWeights = { 0, 1, 0, 0, 0 };
        double[] rowWeights = { 1, 1, 1 };
        this.setTopView(true);
        this.setBorder(new EmptyBorder(getCentralInsets()));
        this.setLayout(columnWidths, rowHeights, columnWeights, rowWeights);
        setDefaultInsets(getCentralInsets());

        // The heading spans columns 0 to 2 of the first row.
        addComponent(getScreenLabel(), 0, 0, 3, 1, GridBagConstraints.WEST, 1);
        addComponent(getBrightnessLabel(), 0, 1);
        // The field sits in column 3, directly left of the percent sign in column 4, so the value
        // and its unit read together.
        addComponent(getBrightnessField(), 3, 1);
        addComponent(getBrightnessValueLabel(), 4, 1);
        addComponent(getTouchscreenLabel(), 0, 2);
        addComponent(getTouchscreenClearCalibButton(), 2, 2, 1, 1, GridBagConstraints.CENTER, 1);
        // The calibration button spans columns 3 and 4, so it gets the width of the field and the
        // percent sign together: at least 58 + 40 = 98.
        addComponent(getTouchscreenCalibrationButton(), 3, 2, 2, 1, GridBagConstraints.CENTER, 1);

	}

	// ==================== Getters/setters ===================//
	public ACVLabel getScreenLabel() {
		if (screenLabel == null) {
			screenLabel = createLabelParameterBold(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.LBL_SCREEN));
		}
		return screenLabel;
	}

	public ACVLabel getBrightnessLabel() {
		if (brightnessLabel == null) {
			brightnessLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Screen.LBL_BRIGHTNESS));
		}
		return brightnessLabel;
	}

	public ACVLabel getBrightnessValueLabel() {
		if (brightnessLabelValue == null) {
			// The percent sign is passed as a literal rather than looked up through createLS like
			// the other texts.
			brightnessLabelValue = createLabelParameter(new _C("%"));
		}
		return brightnessLabelValue;
	}

	public CVNumberTextField<Integer> getBrightnessField() {
		if (brightnessField == null) {
			// The field is typed Integer, so other code reads and writes the brightness as a whole
			// number.
			brightnessField = createIntegerField();
		}
		return brightnessField;
	}

    public ACVLabel getTouchscreenLabel() {
        if (touchscreenLabel == null) {
            touchscreenLabel = createLabelParameter(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Screen.LBL_TOUCHSCREEN));
        }
        return touchscreenLabel;
    }

    public JButton getTouchscreenCalibrationButton() {
		if (touchscreenCalibrationButton == null) {
			touchscreenCalibrationButton = createCentralButton(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Screen.BTN_TOUCHSCREEN_CALIBRATION));
		}
		return touchscreenCalibrationButton;
	}

	public JButton getTouchscreenClearCalibButton() {
		if (touchscreenClearCalibrationButton == null) {
			touchscreenClearCalibrationButton = createCentralButton(createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Screen.BTN_TOUCHSCREEN_CLEAR_CALIB));
		}
		return touchscreenClearCalibrationButton;
	}

	@Override
	protected int getNbColumns() {
		return 2;
	}
}
