/*
 * Builds the cursor edition bar: a dimension selector, three numeric cursor fields (data,
 * reference and measure), a step-mode button with unit labels, and a button for creating a region
 * of interest. initIHM prepares the center panel, builds the form once, and then listens for
 * changes to the cursor-count property; each real change rebuilds the form through updateFormBox.
 * Every component is created lazily by its getter and cached, so rebuilding the form reuses the
 * same widgets, and Swing moves each one into the new layout. Selecting a cursor field publishes
 * the field's index (0, 1 or 2) on the EventBus under a fixed topic and writes a matching log
 * line.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.context.CursorContext.CursorStepMode;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.swing.button.ImpactMultiLabelButton;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IFontFactory.FontType;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import priroVio.gui.lang.LocalizedResources.General;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.bushe.swing.event.EventBus;

public class UiCursorEditionBar extends AEditionBar {

	private ImpactMatrixPanel cursorSelectorPanel;
	private ImpactLabel cursorLabel;
	private ImpactComboSelector<EnumDimension> cursorSelector;
	private ImpactLabel firstCursorLabel;
	private NumberImpactTextField<Double> firstCursorField;
	private ImpactLabel secondCursorLabel;
	private NumberImpactTextField<Double> secondCursorField;
	private ImpactLabel thirdCursorLabel;
	private NumberImpactTextField<Double> thirdCursorField;
	private ImpactLabel stepLabel;
	private ImpactMultiLabelButton<CursorStepMode> stepButton;
	private ImpactMatrixPanel stepUnitPanel;
	private ImpactLabel stepUnitLabel1, stepUnitLabel2;
	private ImpactLabel createROILabel;
	private JShapedButton createROIButton;
	private ImpactMatrixPanel createROIPanel;
	/**
	 * Kept in a field so the same listener instance stays reachable after registration.
	 */
	private PropertyChangeListener formBoxListener;
	/**
	 * Starts at 1; the initial value never fires an event, only later changes through
	 * setCursorCount do.
	 */
	private int cursorCount = 1;
	private JShapedButton referenceRepositionButton;
	private JShapedButton measureRepositionButton;
	/**
	 * The same name is used to fire the change and to register the listener, so both must stay in
	 * step.
	 */
	public static final String PN_CURSOR_COUNT = "cursorCount";

	@Override
	public void initIHM() {
		super.initIHM();
		Box centerYBox = new Box(BoxLayout.Y_AXIS);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(centerYBox);
		// Padding, plus glue above and below, centres the form vertically within the center panel.
		centerYBox.setBorder(new EmptyBorder(15, 15, 10, 15));
		centerYBox.add(Box.createVerticalGlue());
		centerYBox.add(getFormBox());
		centerYBox.add(Box.createVerticalGlue());
		// Only the OK button remains visible to close the bar; getCloseButton exposes it under
		// that name.
		getCancelButton().setVisible(false);
		// Builds the form explicitly because the listener is registered only afterwards and no
		// change event arrives at start.
		updateFormBox();
		formBoxListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				updateFormBox();
			}
		};
		// Listens to this one property only; setCursorCount fires it only when the value differs,
		// so setting an equal count does not rebuild.
		addPropertyChangeListener(PN_CURSOR_COUNT, formBoxListener);
	}

	public ImpactLabel getCursorLabel() {
		if (cursorLabel == null) {
			cursorLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(ResourceService.getDefault().getBundle(),
					General.EditionBar.Cursor.LBL_CURSORS));
			cursorLabel.setForeground(Color.WHITE);
		}
		return cursorLabel;
	}
	
	private ImpactMatrixPanel getCursorSelectorPanel() {
	    if (cursorSelectorPanel == null) {
	        // A single 125 column that holds the 90-wide selector with its insets.
	        int[] cols = { 125 };
	        int[] rows = { 0 };
	        cursorSelectorPanel = new ImpactMatrixPanel(cols, rows);
	        cursorSelectorPanel.setDefaultInsets(new Insets(10, 15, 5, 10));
	        cursorSelectorPanel.addComponent(getCursorSelector(), 0, 0);
	    }
        return cursorSelectorPanel;
    }

    public ImpactComboSelector<EnumDimension> getCursorSelector() {
	    if (cursorSelector == null) {
            // The choices are every EnumDimension value in declaration order.
            FixedComboBoxModel<EnumDimension> model = new FixedComboBoxModel<>(EnumDimension.values());
	        cursorSelector = new ImpactComboSelector<>(model);
	        cursorSelector.setPreferredSize(new Dimension(90, 48));
	    }
        return cursorSelector;
    }

    public ImpactLabel getFirstCursorLabel() {
		if (firstCursorLabel == null) {
			firstCursorLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
			        General.Cursors.Measures.DATA));
		}
		return firstCursorLabel;
	}

	public NumberImpactTextField<Double> getFirstCursorField() {
		if (firstCursorField == null) {
			// The runnable passed here is handed to the field factory; when it runs it publishes
			// index 0 on the EventBus topic and logs the same command, while the second and third
			// fields use 1 and 2.
			firstCursorField = UiFactory.createDoubleTextField(new Runnable() {
				@Override
				public void run() {
					EventBus.publish("Analysis_CursorEdition_SelectField", 0);
					generateLogSelectedCursorKey("Analysis_CursorEdition_SelectField", 0);
				}
			}, UiColorFactory.General.View.CURSOR_1);
			// Four columns set the preferred width; copying it into the maximum size stops layouts
			// from stretching the field.
			firstCursorField.setColumns(4);
			firstCursorField.setHorizontalAlignment(SwingConstants.CENTER);
			firstCursorField.setMaximumSize(firstCursorField.getPreferredSize());
		}
		return firstCursorField;
	}

	public ImpactLabel getSecondCursorLabel() {
		if (secondCursorLabel == null) {
			secondCursorLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
			        General.Cursors.Measures.REFERENCE));
		}
		return secondCursorLabel;
	}

	public NumberImpactTextField<Double> getSecondCursorField() {
		if (secondCursorField == null) {
			secondCursorField = UiFactory.createDoubleTextField(new Runnable() {
				@Override
				public void run() {
					EventBus.publish("Analysis_CursorEdition_SelectField", 1);
					generateLogSelectedCursorKey("Analysis_CursorEdition_SelectField", 1);
				}
			}, UiColorFactory.General.View.CURSOR_2);
			secondCursorField.setColumns(4);
			secondCursorField.setHorizontalAlignment(SwingConstants.CENTER);
			secondCursorField.setMaximumSize(secondCursorField.getPreferredSize());
		}
		return secondCursorField;
	}

	public ImpactLabel getThirdCursorLabel() {
		if (thirdCursorLabel == null) {
			thirdCursorLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
			        General.Cursors.Measures.MEASURE));
		}
		return thirdCursorLabel;
	}

	public NumberImpactTextField<Double> getThirdCursorField() {
		if (thirdCursorField == null) {
			thirdCursorField = UiFactory.createDoubleTextField(new Runnable() {
				@Override
				public void run() {
					EventBus.publish("Analysis_CursorEdition_SelectField", 2);
					generateLogSelectedCursorKey("Analysis_CursorEdition_SelectField", 2);
				}
			}, UiColorFactory.General.View.CURSOR_3);
			thirdCursorField.setColumns(4);
			thirdCursorField.setHorizontalAlignment(SwingConstants.CENTER);
			thirdCursorField.setMaximumSize(thirdCursorField.getPreferredSize());
		}
		return thirdCursorField;
	}

	/**
	 * For index 1 the message reads "COMMAND Analysis_CursorEdition_SelectField java.lang.Integer
	 * 1 TIME " followed by the current epoch milliseconds.
	 */
	private void generateLogSelectedCursorKey(String command, int selectedCursorIndex) {
		Logger
				.getLogger(UiCursorEditionBar.class.getName()).info("" + "COMMAND " + command + " " + Integer.class.getName() + " " + selectedCursorIndex + " TIME " + System.currentTimeMillis());
		
	}

	public ImpactLabel getStepLabel() {
		if (stepLabel == null) {
			stepLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
			        General.EditionBar.Cursor.LBL_STEP));
		}
		return stepLabel;
	}

	public JButton getStepButton() {
		if (stepButton == null) {
			// "0.###" drops trailing zeros and keeps at most three decimals: 0.5 gives "0.5", 2.0
			// gives "2" and 0.12345 gives "0.123".
			DecimalFormat stepFormat = new DecimalFormat("0.###");
			stepButton = UiButtonFactory.createImpactMultiLabelButton(CursorStepMode.class, false);
			ILocalizedString str;
			int widthMax = 0;
			// Three label kinds: ACCURATE uses a localized text, other accurate modes show "x "
			// plus their factor, and all remaining modes show their formatted step.
			for (CursorStepMode stepMode : CursorStepMode.values()) {
				if (stepMode == CursorStepMode.ACCURATE) {
					str = new LocalizedString(ResourceService.getDefault().getBundle(), General.Cursors.Mode.ACCURATE);
				} else if (stepMode.isAccurate()) {
					str = new LocalizedStringConstant("x " + stepMode.getFactor());
				} else {
					str = new LocalizedStringConstant(stepFormat.format(stepMode.getStep()));
				}
				stepButton.addValue(stepMode, str);
				// Measures each label in the button's own font, so the width fits the widest label
				// in the current language.
				int w = stepButton.getFontMetrics(stepButton.getFont()).stringWidth(str.getValue());
				if (w > widthMax) {
					widthMax = w;
				}
			}
			stepButton.setHauteur(43);
			// With the widest label at 40 pixels the preferred width is 70; the extra 30 covers
			// the 10-pixel side margins set next and leaves slack.
			stepButton.setPreferredSize(new Dimension(widthMax + 30, 40));
			stepButton.setMargin(new Insets(0, 10, 0, 10));
		}
		return stepButton;
	}

	private JPanel getStepUnitLabel() {

		if (stepUnitPanel == null) {
			// One 45-wide column holding two 25-high rows, with the placeholder label on top and
			// the unit label below, both left-aligned.
			int[] columnWidths = { 45 };
			int[] rowHeights = { 25, 25 };
			stepUnitPanel = new ImpactMatrixPanel(columnWidths, rowHeights);
			stepUnitPanel.setDefaultInsets(new Insets(0, 0, 0, 0));
			stepUnitPanel.addComponent(getStepUnitLabel1(), 0, 0, GridBagConstraints.WEST);
			stepUnitPanel.addComponent(getStepUnitLabel2(), 0, 1, GridBagConstraints.WEST);
		}
		return stepUnitPanel;
	}

	public ImpactLabel getStepUnitLabel1() {
		if (stepUnitLabel1 == null) {
			stepUnitLabel1 = UiLabelFactory.createClassicLabel(new LocalizedStringConstant("xx"));
			stepUnitLabel1.setFontType(FontType.FONT_TITLE_POPUP);
			stepUnitLabel1.setForeground(Color.GRAY);
			stepUnitLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return stepUnitLabel1;
	}

	public ImpactLabel getStepUnitLabel2() {
		if (stepUnitLabel2 == null) {
			// Built over every EnumUnit value, so any unit can be shown.
			stepUnitLabel2 = new ImpactUnitLabel(EnumUnit.values());
			stepUnitLabel2.setFontType(FontType.FONT_TITLE_POPUP);
			stepUnitLabel2.setForeground(Color.GRAY);
			stepUnitLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return stepUnitLabel2;
	}

	public JShapedButton getReferenceRepositionButton() {
		if (referenceRepositionButton == null) {
			// The reference and measure buttons are built the same way but are separate instances,
			// because a Swing component can only sit in one container.
			referenceRepositionButton = UiButtonFactory.createPreviousImpactButton(new LocalizedStringConstant("D"));
			// Uses BUTTON_HEIGHT so these buttons match the ROI button height.
			referenceRepositionButton.setHauteur(BUTTON_HEIGHT);
			referenceRepositionButton.setMargin(new Insets(0, 7, 0, 3));
		}
		return referenceRepositionButton;
	}

	public JShapedButton getMeasureRepositionButton() {
		if (measureRepositionButton == null) {
			measureRepositionButton = UiButtonFactory.createPreviousImpactButton(new LocalizedStringConstant("D"));
			measureRepositionButton.setHauteur(BUTTON_HEIGHT);
			measureRepositionButton.setMargin(new Insets(0, 7, 0, 3));
		}
		return measureRepositionButton;
	}

	// Redéclare le bouton fermer (le OK d'AEditionBar)
	public JButton getCloseButton() {
		return getOkButton();
	}

	public void setCursorCount(int cursorCount) {
		// The guard stops both the event and the form rebuild when the count is unchanged.
		if (cursorCount != this.cursorCount) {
			int oldCursorCount = this.cursorCount;
			this.cursorCount = cursorCount;
			// Fired after the field is updated, so listeners that call getCursorCount see the new
			// value.
			firePropertyChange(PN_CURSOR_COUNT, oldCursorCount, cursorCount);
		}
	}

	public int getCursorCount() {
		return cursorCount;
	}

	private void updateFormBox() {
		// Columns 0 to 4 hold the selector, the three cursor fields and the step group; column 5
		// (10 wide) holds the separator and column 6 the ROI panel.
		int[] cols = { 90, 80, 130, 130, 130, 10, 60 };
		int[] rows = { 0 };
		// Every column has weight 1 and the row weight is 0, so extra width is spread across all
		// columns and extra height is not used.
		double[] cWs = { 1, 1, 1, 1, 1, 1, 1 };
		double[] rWs = { 0 };
		// A new grid is built on every call, while the cached widgets inside it are reused and
		// moved out of the previous grid.
		ImpactMatrixPanel leftPanel = new ImpactMatrixPanel(cols, rows, cWs, rWs);
		leftPanel.setDefaultInsets(INSETS);
		leftPanel.addComponent(getCursorSelectorPanel(),0,0);
		leftPanel.addComponent(createFieldPanel(getFirstCursorLabel(), 1, getFirstCursorField()), 1, 0, 1, 1, GridBagConstraints.CENTER,
		        GridBagConstraints.BOTH, new Insets(5, 5, 10, 0));
		leftPanel.addComponent(createFieldPanel(getSecondCursorLabel(), 2, getReferenceRepositionButton(), getSecondCursorField()), 2, 0, 1, 1,
		        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 10, 5));
		leftPanel.addComponent(createFieldPanel(getThirdCursorLabel(), 2, getMeasureRepositionButton(), getThirdCursorField()), 3, 0, 1, 1, GridBagConstraints.CENTER,
		        GridBagConstraints.BOTH, new Insets(5, 10, 10, 10));
		leftPanel.addComponent(createFieldPanel(getStepLabel(), 1, getStepButton(), getStepUnitLabel()), 4, 0, 1, 1, GridBagConstraints.CENTER,
		        GridBagConstraints.BOTH, new Insets(5, 10, 10, 0));
		leftPanel.addVSeparator(5, 0, 1);
		leftPanel.addComponent(getPanelCreatROI(), 6, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 10, 5));
		// Clears the center panel first so repeated rebuilds do not stack grids.
		getCenterPanel().removeAll();
		getCenterPanel().setLayout(new BorderLayout());
		getCenterPanel().add(leftPanel, BorderLayout.WEST);
		// Validate and repaint are needed because the component tree changes after the bar may
		// already be showing.
		validate();
		repaint();
	}

	public ImpactLabel getCreateROILabel() {
		if (createROILabel == null) {
			createROILabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
			        General.Cursors.Measures.ADD_INDICATION));
		}
		return createROILabel;
	}

	public JShapedButton getBtnCreatROI() {
		if (createROIButton == null) {
			// A width constraint of 15 is passed along with the icon name; the preferred size then
			// fixes the button at 55 by 43.
			createROIButton = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("RoiCreateIconCursors.png", 15);
			createROIButton.setHauteur(BUTTON_HEIGHT);
			createROIButton.setPreferredSize(new Dimension(55, 43));
		}
		return createROIButton;
	}

	public JPanel getPanelCreatROI() {
		if (createROIPanel == null) {
			// A narrow 5 column gives a left indent; the label sits above the button, both in
			// column 1 and anchored west.
			int[] columnWidths = { 5, 20 };
			int[] rowHeights = { 15, 45 };
			createROIPanel = new ImpactMatrixPanel(columnWidths, rowHeights);
			createROIPanel.setDefaultInsets(new Insets(0, 0, 0, 0));
			createROIPanel.addComponent(getCreateROILabel(), 1, 0, 2, 1, GridBagConstraints.WEST);
			createROIPanel.addComponent(getBtnCreatROI(), 1, 1, 1, 1, GridBagConstraints.WEST);
		}
		return createROIPanel;
	}

	@Override
    public EditionMode getEditionMode() {
        return EditionMode.Cursor;
    }

	/**
	 * 43, matching the step button height and the ROI button's preferred height.
	 */
	protected static final int BUTTON_HEIGHT = 43;
}
