/*
 * Builds an edition bar for a gate, stacking a gate selector, a settings button, a card panel of
 * range inputs and a threshold input in the inherited center panel. Each widget is made lazily by
 * its getter and cached in a field, so initIHM and subclasses always get the same instance however
 * often a getter is called. The card panel holds one input panel per RangeType, and which card
 * shows is decided outside this class. In the distance-and-depth card,
 * updateDistanceAndDepthPanelVisibility shows both start/end pairs when the center panel is wide,
 * and otherwise only the pair chosen by mode2D, which the switch button cycles. initIHM calls the
 * superclass version first, then fills getCenterPanel() and hooks a resize listener that keeps
 * that visibility current.
 */
package fr.pelnenia.impact.gui.editionBars;

import fr.pelnenia.impact.core.node.model.RangeNode.RangeType;
import fr.pelnenia.impact.core.swing.button.JShapedButton;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.label.ImpactUnitLabel;
import fr.pelnenia.impact.core.swing.textField.NumberImpactTextField;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.button.UiButtonFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import fr.pelnenia.impact.swing.panel.CardPanel;
import fr.pelnenia.impact.swing.panel.ImpactMatrixPanel;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.resources.LocalizedString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Abstract, so only subclasses are instantiated, and they reach every widget through the public
 * getters below.
 */
public abstract class AGateEditionBar extends AEditionBar
{

	private ImpactLabel gateLabel;
	private ImpactComboSelector<Integer> gateSelector;
	/**
	 * Maps each RangeType to the panel holding its start/end inputs, filled in getCardPanel.
	 */
	private CardPanel<RangeType> cardPanel;
	private ImpactMatrixPanel soundpathPanel;
	private ImpactMatrixPanel depthPanel;
	/**
	 * Container for both 2D panels plus the switch button, shown as the DistanceAndDepth card.
	 */
	private ImpactMatrixPanel distanceAndDepthPanel;
	private ImpactMatrixPanel distance2DPanel;
	private ImpactMatrixPanel depth2DPanel;
	private ImpactLabel soundpathStartLabel;
	private NumberImpactTextField<Double> soundpathStartField;
	private ImpactUnitLabel soundpathStartUnitLabel;
	private ImpactLabel soundpathEndLabel;
	private NumberImpactTextField<Double> soundpathEndField;
	private ImpactUnitLabel soundpathEndUnitLabel;
	private ImpactLabel depthStartLabel;
	private NumberImpactTextField<Double> depthStartField;
	private ImpactUnitLabel depthStartUnitLabel;
	private ImpactLabel depthEndLabel;
	private NumberImpactTextField<Double> depthEndField;
	private ImpactUnitLabel depthEndUnitLabel;
	private ImpactLabel depth2DStartLabel;
	private NumberImpactTextField<Double> depth2DStartField;
	private ImpactUnitLabel depth2DStartUnitLabel;
	private ImpactLabel depth2DEndLabel;
	private NumberImpactTextField<Double> depth2DEndField;
	private ImpactUnitLabel depth2DEndUnitLabel;
	private ImpactLabel distance2DStartLabel;
	private NumberImpactTextField<Double> distance2DStartField;
	private ImpactUnitLabel distance2DStartUnitLabel;
	private ImpactLabel distance2DEndLabel;
	private NumberImpactTextField<Double> distance2DEndField;
	private ImpactUnitLabel distance2DEndUnitLabel;
	private ImpactLabel thresholdLabel;
	private NumberImpactTextField<Double> thresholdField;
	private ImpactUnitLabel thresholdUnitLabel;
	private JShapedButton switchMode2DButton;
	
	/**
	 * Constant order matters because the switch button advances by ordinal, wrapping after the
	 * last constant.
	 */
	private static enum Mode2D
	{
		Distance, Depth;
	}
	
	/**
	 * Starts at Depth, so a narrow bar shows the depth pair first.
	 */
	private Mode2D mode2D = Mode2D.Depth;

	@Override
	public void initIHM()
	{
		super.initIHM();

		// Five rows by one column, matching the lengths of the two weight arrays; only row 4 has a
		// nonzero weight and no component is placed there, so it takes the spare height and rows 0
		// to 3 keep their preferred heights.
		getCenterPanel().setLayout(5, 1, new double[] { 0, 0, 0, 0, 1 }, new double[] { 1 });
		getCenterPanel().addComponent(createLeftBox(null, getGateSelector()), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 5, 0));
		getCenterPanel().addComponent(createLeftBox(null, getSettingsButton()), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 5, 10, 0));
		// The card panel gets row 2; the threshold box is added to row 3 further down, after the
		// card contents are built.
		getCenterPanel().addComponent(getCardPanel(), 2, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));

		{
			// Soundpath card: a start row and an end row, each built from a label, a numeric field
			// and a unit label.
			getSoundpathPanel().setLayout(2, 1);
			getSoundpathPanel().addComponent(createCenterBox(null, getSoundpathStartLabel(), getSoundpathStartField(), getSoundpathStartUnitLabel()), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0));
			getSoundpathPanel().addComponent(createCenterBox(null, getSoundpathEndLabel(), getSoundpathEndField(), getSoundpathEndUnitLabel()), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0));
		}
		{
			// Depth card, laid out the same way as the soundpath card but with millimetre/inch
			// units only.
			getDepthPanel().setLayout(2, 1);
			getDepthPanel().addComponent(createCenterBox(null, getDepthStartLabel(), getDepthStartField(), getDepthStartUnitLabel()), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0));
			getDepthPanel().addComponent(createCenterBox(null, getDepthEndLabel(), getDepthEndField(), getDepthEndUnitLabel()), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 0));
		}
		{
			// Four rows for the 2D card, holding the depth pair, the distance pair and the switch
			// button that flips between them on narrow widths.
			getDistanceAndDepthPanel().setLayout(4, 1);
			getDistanceAndDepthPanel().addComponent(getDepth2DPanel(), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
			getDistanceAndDepthPanel().addComponent(getDistance2DPanel(), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
			getDistanceAndDepthPanel().addComponent(getSwitchMode2DButton(), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 5, 5, 0));
			getDistanceAndDepthPanel().addComponent(getDistance2DPanel(), 2, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
			getDistanceAndDepthPanel().addComponent(getSwitchMode2DButton(), 3, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 5, 5, 0));
		}
		{
			// The 2D panels are filled after being added to their parent; this works because the
			// getters return the same cached instances.
			getDepth2DPanel().setLayout(2, 1);
			getDepth2DPanel().addComponent(createCenterBox(null, getDepth2DStartLabel(), getDepth2DStartField(), getDepth2DStartUnitLabel()), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0));
			getDepth2DPanel().addComponent(createCenterBox(null, getDepth2DEndLabel(), getDepth2DEndField(), getDepth2DEndUnitLabel()), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0));
		}
		{
			getDistance2DPanel().setLayout(2, 1);
			getDistance2DPanel().addComponent(createCenterBox(null, getDistance2DStartLabel(), getDistance2DStartField(), getDistance2DStartUnitLabel()), 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0));
			getDistance2DPanel().addComponent(createCenterBox(null, getDistance2DEndLabel(), getDistance2DEndField(), getDistance2DEndUnitLabel()), 1, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0));
		}
		// Runs once now so the panels and button start in a consistent state; before the first
		// layout the center panel usually has zero width, so the narrow branch applies and the
		// mode2D pair shows with the button.
		updateDistanceAndDepthPanelVisibility();
		// createFieldSeperator() is passed where the other boxes pass null, adding a separator
		// before the threshold row.
		getCenterPanel().addComponent(createCenterBox(createFieldSeperator(), getThresholdLabel(), getThresholdField(), getThresholdUnitLabel()), 3, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 5, 0));

		// Listens on this bar but tests the center panel's width, re-deciding the 2D layout on
		// each resize.
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				updateDistanceAndDepthPanelVisibility();
			}
		});
				
	}

	/**
	 * Chooses between showing both 2D pairs and showing one at a time. Example: at width 1200 both
	 * panels show and the button hides; at width 800 with mode2D Depth, only the depth panel shows
	 * and the button appears so the user can reach the distance pair.
	 */
	private void updateDistanceAndDepthPanelVisibility()
	{
		// The test is strict, so a width of exactly 1000 still takes the one-at-a-time branch.
		if (getCenterPanel().getSize().getWidth() > 1000)
		{
			getDepth2DPanel().setVisible(true);
			getDistance2DPanel().setVisible(true);
			getSwitchMode2DButton().setVisible(false);
		}
		else
		{
			// Each branch shows exactly one of the two panels, never both or neither.
			switch (mode2D)
			{
			case Depth:
				getDepth2DPanel().setVisible(true);
				getDistance2DPanel().setVisible(false);
				break;
			case Distance:
				getDepth2DPanel().setVisible(false);
				getDistance2DPanel().setVisible(true);
				break;
			default:
				// Reached only if a Mode2D constant is added without a matching case here.
				throw new UnsupportedOperationException();
			}
			getSwitchMode2DButton().setVisible(true);
		}
	}

	/**
	 * Built on first call, which also creates the three card panels through their getters; later
	 * calls return the same instance.
	 */
	public CardPanel<RangeType> getCardPanel()
	{
		if (cardPanel == null){
		cardPanel = new CardPanel<>();
		cardPanel.add(getSoundpathPanel(), RangeType.Soundpath);
		cardPanel.add(getDepthPanel(), RangeType.Depth);
		cardPanel.add(getDistanceAndDepthPanel(), RangeType.DistanceAndDepth);
		// Non-opaque, so the bar's own background shows through behind the cards.
		cardPanel.setOpaque(false);
	}
		return cardPanel;	}

	/**
	 * Empty until initIHM gives it a layout and its rows; the getter only creates the container.
	 */
	public ImpactMatrixPanel getSoundpathPanel()
	{
		if (soundpathPanel == null) {
			soundpathPanel = new ImpactMatrixPanel();
		}
		
		return soundpathPanel;
	}

	public ImpactMatrixPanel getDepthPanel()
	{
		if (depthPanel == null){
		depthPanel = new ImpactMatrixPanel();
	}
		return depthPanel;	}

	public ImpactMatrixPanel getDistanceAndDepthPanel()
	{
		if (distanceAndDepthPanel == null){
		distanceAndDepthPanel = new ImpactMatrixPanel();
	}
		return distanceAndDepthPanel;	}

	public ImpactMatrixPanel getDistance2DPanel()
	{
		if (distance2DPanel == null){
		distance2DPanel = new ImpactMatrixPanel();
	}
		return distance2DPanel;	}

	public ImpactMatrixPanel getDepth2DPanel()
	{
		if (depth2DPanel == null){
		depth2DPanel = new ImpactMatrixPanel();
	}
		return depth2DPanel;	}

	public ImpactLabel getGateLabel()
	{

		if (gateLabel == null) {
			// Bold, larger text in white, built from the resource bundle's gate label key.
			gateLabel = UiLabelFactory.createLabelParametreBoldBigger(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.EditionBar.Gate.LBL_GATES));
			gateLabel.setForeground(Color.WHITE);
		}
		return gateLabel;
	}

	public ImpactComboSelector<Integer> getGateSelector()
	{
		if (gateSelector == null) {
			gateSelector = new ImpactComboSelector<>();
			// Caps the selector at 48 by 48 pixels so a layout that respects maximum size does not
			// stretch it across the bar.
			gateSelector.setMaximumSize(new Dimension(48, 48));
		}

		return gateSelector;
	}

	public ImpactLabel getSoundpathStartLabel()
	{
		if (soundpathStartLabel == null){
		soundpathStartLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.General.EditionBar.Gate.LBL_START));
	}
		return soundpathStartLabel;
	}

	public NumberImpactTextField<Double> getSoundpathStartField()
	{
		if (soundpathStartField == null) {
			// Double-valued field sized to four columns with centered text.
			soundpathStartField = UiFactory.createDoubleTextField();
			soundpathStartField.setColumns(4);
			soundpathStartField.setHorizontalAlignment(JTextField.CENTER);
			// Maximum size is pinned to the preferred size so a layout that respects it keeps the
			// field at its four-column width instead of widening it.
			soundpathStartField.setMaximumSize(soundpathStartField.getPreferredSize());
		}
		
		return soundpathStartField;
	}

	public ImpactUnitLabel getSoundpathStartUnitLabel()
	{
		if (soundpathStartUnitLabel == null){
		// Soundpath values accept microseconds as well as millimetres and inches, unlike the depth
		// and distance fields, which offer only millimetres and inches.
		soundpathStartUnitLabel = new ImpactUnitLabel(EnumUnit.MICROSECONDS, EnumUnit.MILIMETER, EnumUnit.INCH);
	}
		return soundpathStartUnitLabel;
	}

	public ImpactLabel getSoundpathEndLabel()
	{
		if (soundpathEndLabel == null){
		soundpathEndLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.General.EditionBar.Gate.LBL_END));
	}
		return soundpathEndLabel;
	}

	public NumberImpactTextField<Double> getSoundpathEndField()
	{
		if (soundpathEndField == null) {
			soundpathEndField = UiFactory.createDoubleTextField();
			soundpathEndField.setColumns(4);
			soundpathEndField.setHorizontalAlignment(JTextField.CENTER);
			soundpathEndField.setMaximumSize(soundpathEndField.getPreferredSize());
		}
		
		return soundpathEndField;
	}

	public ImpactUnitLabel getSoundpathEndUnitLabel()
	{
		if (soundpathEndUnitLabel == null){
		soundpathEndUnitLabel = new ImpactUnitLabel(EnumUnit.MICROSECONDS, EnumUnit.MILIMETER, EnumUnit.INCH);
	}
		return soundpathEndUnitLabel;
	}

	public ImpactLabel getDepthStartLabel()
	{	
		if (depthStartLabel == null) {
			// Reuses the same start text key as the soundpath card, so both cards show the same
			// caption.
			depthStartLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.EditionBar.Gate.LBL_START));
		}
		return depthStartLabel;
	}

	public NumberImpactTextField<Double> getDepthStartField()
	{
		if (depthStartField == null) {
			depthStartField = UiFactory.createDoubleTextField();
			depthStartField.setColumns(4);
			depthStartField.setHorizontalAlignment(JTextField.CENTER);
			depthStartField.setMaximumSize(depthStartField.getPreferredSize());
		}
		
		return depthStartField;
	}

	public ImpactUnitLabel getDepthStartUnitLabel()
	{
		if (depthStartUnitLabel == null) {
			depthStartUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return depthStartUnitLabel;
	}

	public ImpactLabel getDepthEndLabel()
	{	
		if (depthEndLabel == null){
		depthEndLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.General.EditionBar.Gate.LBL_END));
	}
		return depthEndLabel;
	}

	public NumberImpactTextField<Double> getDepthEndField()
	{
		if(depthEndField == null) {
			depthEndField = UiFactory.createDoubleTextField();
			depthEndField.setColumns(4);
			depthEndField.setHorizontalAlignment(JTextField.CENTER);
			depthEndField.setMaximumSize(depthEndField.getPreferredSize());
		}
		
		return depthEndField;
	}

	public ImpactUnitLabel getDepthEndUnitLabel()
	{
		if (depthEndUnitLabel == null) {
			depthEndUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		return depthEndUnitLabel;
	}

	public ImpactLabel getDepth2DStartLabel()
	{
		
		if (depth2DStartLabel == null) {
			// The 2D panels use their own depth start/end and distance start/end keys, telling the
			// two pairs apart when both are visible.
			depth2DStartLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.EditionBar.Gate.LBL_DEPTH_START));
		}
		
		return depth2DStartLabel;
	}

	public NumberImpactTextField<Double> getDepth2DStartField()
	{
		if (depth2DStartField == null) {
			depth2DStartField = UiFactory.createDoubleTextField();
			depth2DStartField.setColumns(4);
			depth2DStartField.setHorizontalAlignment(JTextField.CENTER);
			depth2DStartField.setMaximumSize(depth2DStartField.getPreferredSize());
		}
		
		return depth2DStartField;
	}

	public ImpactUnitLabel getDepth2DStartUnitLabel()
	{
		if (depth2DStartUnitLabel == null) {
			depth2DStartUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}
		
		return depth2DStartUnitLabel;
	}

	public ImpactLabel getDepth2DEndLabel()
	{
		if (depth2DEndLabel == null){
		depth2DEndLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.General.EditionBar.Gate.LBL_DEPTH_END));
	}
		
		return depth2DEndLabel;
	}

	public NumberImpactTextField<Double> getDepth2DEndField()
	{
		if (depth2DEndField == null) {
			depth2DEndField = UiFactory.createDoubleTextField();
			depth2DEndField.setColumns(4);
			depth2DEndField.setHorizontalAlignment(JTextField.CENTER);
			depth2DEndField.setMaximumSize(depth2DEndField.getPreferredSize());
		}
		
		return depth2DEndField;
	}

	public ImpactUnitLabel getDepth2DEndUnitLabel()
	{
		if (depth2DEndUnitLabel == null){
		depth2DEndUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
	}
		
		return depth2DEndUnitLabel;
	}

	public ImpactLabel getDistance2DStartLabel()
	{
		if (distance2DStartLabel == null) {
			distance2DStartLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.EditionBar.Gate.LBL_DISTANCE_START));
		}
		
		return distance2DStartLabel;
	}

	public NumberImpactTextField<Double> getDistance2DStartField()
	{
		if (distance2DStartField == null) {
			distance2DStartField = UiFactory.createDoubleTextField();
			distance2DStartField.setColumns(4);
			distance2DStartField.setHorizontalAlignment(JTextField.CENTER);
			distance2DStartField.setMaximumSize(distance2DStartField.getPreferredSize());
		}

		return distance2DStartField;
	}

	public ImpactUnitLabel getDistance2DStartUnitLabel()
	{
		if (distance2DStartUnitLabel == null) {
			distance2DStartUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}

		return distance2DStartUnitLabel;
	}

	public ImpactLabel getDistance2DEndLabel()
	{	
		if (distance2DEndLabel == null) {
			distance2DEndLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
					LocalizedResources.General.EditionBar.Gate.LBL_DISTANCE_END));
		}
		
		return distance2DEndLabel;
	}

	public NumberImpactTextField<Double> getDistance2DEndField()
	{
		if (distance2DEndField == null) {
			distance2DEndField = UiFactory.createDoubleTextField();
			distance2DEndField.setColumns(4);
			distance2DEndField.setHorizontalAlignment(JTextField.CENTER);
			distance2DEndField.setMaximumSize(distance2DEndField.getPreferredSize());
		}

		return distance2DEndField;
	}

	public ImpactUnitLabel getDistance2DEndUnitLabel()
	{
		if (distance2DEndUnitLabel == null) {
			distance2DEndUnitLabel = new ImpactUnitLabel(EnumUnit.MILIMETER, EnumUnit.INCH);
		}

		return distance2DEndUnitLabel;
	}

	/**
	 * Private, since only this class's layout and mode logic place and toggle it.
	 */
	private JShapedButton getSwitchMode2DButton()
	{
		if (switchMode2DButton == null)
		{
			// Created with the verticalSwitch.png icon; its visibility is managed only by
			// updateDistanceAndDepthPanelVisibility.
			switchMode2DButton = UiButtonFactory.createImpactButtonIconRegularShapeWidthConstraint("verticalSwitch.png");
			switchMode2DButton.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e)
				{
					Mode2D[] values = Mode2D.values();
					// Cycles to the next constant: from Depth (ordinal 1) it goes to (1 + 1) % 2 =
					// 0, Distance, and from Distance back to Depth, then refreshes which panel is
					// shown.
					mode2D = values[(mode2D.ordinal() + 1) % values.length];
					updateDistanceAndDepthPanelVisibility();
				}
			});
		}
			

		return switchMode2DButton;
	}

	public ImpactLabel getThresholdLabel()
	{
		if (thresholdLabel == null){
		thresholdLabel = UiLabelFactory.createLabelParametreBold(new LocalizedString(ResourceService.getDefault().getBundle(),
				LocalizedResources.General.EditionBar.Gate.LBL_THRESHOLD));
	}
		
		return thresholdLabel;
	}

	public NumberImpactTextField<Double> getThresholdField()
	{
		if (thresholdField == null) {
			thresholdField = UiFactory.createDoubleTextField();
			// Three columns rather than four, giving the threshold a narrower field than the range
			// inputs.
			thresholdField.setColumns(3);
			thresholdField.setHorizontalAlignment(JTextField.CENTER);
			thresholdField.setMaximumSize(thresholdField.getPreferredSize());
		}

		return thresholdField;
	}

	public ImpactUnitLabel getThresholdUnitLabel()
	{
		if (thresholdUnitLabel == null){
		// Threshold is expressed in percent or decibels rather than a length or time unit.
		thresholdUnitLabel = new ImpactUnitLabel(EnumUnit.PERCENT, EnumUnit.DECIBEL);
	}
		
		return thresholdUnitLabel;
	}

	/**
	 * Returns the inherited OK button under an apply name; no separate button is created.
	 */
	public JButton getApplyButton()
	{
		return getOkButton();
	}
}
