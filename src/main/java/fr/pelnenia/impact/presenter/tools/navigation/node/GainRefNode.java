package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AutoNumberValidatedNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.EnumSplitGainAlgo;

/**
 * Node to convert a ref gain in analog/digit in order to avoid non realistic values like
 * where analog value is smaller than digit one.<br/>
 * The digit is used if an edition of the ref overflow from analog min/max.<br/>
 * The edition is restrained if digit overflow min/max.
 */
public class GainRefNode extends AutoNumberValidatedNode<Double> {

    /** analog gain node */
    private final INumberNode<Double> gainAnaNode;
    /** digital gain node */
    private final INumberNode<Double> gainDigitNode;
    /** current split algo */
    private final IRONode<EnumSplitGainAlgo> splitAlgoNode;
    /** activity */
    private final IActivity activity;
    /** current mode */
    private ModelMode mode;

    /**
     * Constructor.
     */
    public GainRefNode(final INumberNode<Double> gainAnaNode, final INumberNode<Double> gainDigitNode,
	    final IRONode<EnumSplitGainAlgo> splitAlgoNode, final IActivity activity) {
	// Bounds come from the validator node as the sum of the analog and digital limits.
	super(Double.class, new GainRefValidatorNode(gainAnaNode, gainDigitNode, activity), activity);
	this.gainAnaNode = gainAnaNode;
	this.gainDigitNode = gainDigitNode;
	this.splitAlgoNode = splitAlgoNode;
	this.activity = activity;
	addDependency(gainAnaNode);
	addDependency(gainDigitNode);
	addDependency(splitAlgoNode);
    }

    @Override
    public void update(final IActivity activity) {
	// Recomputation is requested only while the activity is active.
	if (activity.isActive()) {
	    this.invalidate();
	}
    }

    /**
     * set current mode.
     */
    public void setMode(final ModelMode mode) {
	this.mode = mode;
    }

    @Override
    protected IPropertyManager<Double> createPropertyManager() {
	return new IPropertyManager<Double>() {

	    @Override
	    public Double getPropertyValue() {
		// The reference is the sum of analog and digital gains; if either is null it reads as 0.
		if (gainAnaNode.getValue() != null && gainDigitNode.getValue() != null) {
		    return gainAnaNode.getValue() + gainDigitNode.getValue();
		} else {
		    return 0d;
		}
	    }

	    @Override
	    public void setPropertyValue(final Double value) {
		// A null split algorithm throws NullPointerException here, before any gain is written.
		switch (splitAlgoNode.getValue()) {
		case DIGIT_FIRST:
		    GainRefNode.this.setDigitFirstValue(gainAnaNode, gainDigitNode, value);
		    break;
		case ANALOG_FIRST:
		    GainRefNode.setAnaFirstValue(gainAnaNode, gainDigitNode, value);
		    break;
		default:
		    throw new UnsupportedOperationException();
		}

		// only for recorder mode
		if (GainRefNode.this.mode == ModelMode.Acquisition_Enregistrement) {
		    // Recorder mode additionally propagates gains to every procedure after the split.
		    ForEachProcedures.updateAllGain(mode);

		}
	    }
	};
    }

    /**
     * for split algo with digit first.
     *
     * @param anaGainNode
     *            analog gain node
     * @param digitGainNode
     *            digital gain node
     * @param value
     *            new value to assigned
     */
    private void setDigitFirstValue(final INumberNode<Double> anaGainNode, final INumberNode<Double> digitGainNode,
	    final double value) {
	// Throws NullPointerException if the analog gain is null.
	final double currentAnaValue = anaGainNode.getValue();
	final double maxDigitalValue = digitGainNode.getDefaultValidator().getMaxValue();

	// Below the current analog gain the analog part takes the whole value and digital is zeroed.
	if (value < currentAnaValue) {
	    // in that case digit must be 0
	    anaGainNode.setValue(value);
	    digitGainNode.setValue(0d);
	} else {
	    final double requestedDigitalGain = value - currentAnaValue;

	    // eventual digit overflow to set analog
	    if (requestedDigitalGain > maxDigitalValue) {
		digitGainNode.setValue(maxDigitalValue);
		anaGainNode.setValue(value - maxDigitalValue);
	    } else {
		// Analog is left unchanged when the digital part fits, e.g. analog 10, value 25 gives
		// digital 15.
		digitGainNode.setValue(requestedDigitalGain);
	    }
	}
    }

    /**
     * for split algo with analog first.
     *
     * @param anaGainNode
     *            analog gain node
     * @param digitGainNode
     *            digital gain node
     * @param value
     *            new value to assigned
     */
    public static void setAnaFirstValue(final INumberNode<Double> anaGainNode, final INumberNode<Double> digitGainNode,
	    final double value) {
	// Analog is filled up to its maximum and only the excess goes to digital, e.g. max 30 and
	// value 45 give analog 30 and digital 15.
	final double maxValue = anaGainNode.getDefaultValidator().getMaxValue();
	if (value > maxValue) {
	    anaGainNode.setValue(maxValue);
	    digitGainNode.setValue(value - maxValue);
	} else {
	    anaGainNode.setValue(value);
	    digitGainNode.setValue(0d);
	}
    }
}
