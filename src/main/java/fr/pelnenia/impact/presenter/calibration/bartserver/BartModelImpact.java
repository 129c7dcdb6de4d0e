/*
 * Adapts Bart server models to the model interface that the base class stubs out. Every value is
 * read from the first server model only. Digitisation values come from it: the gate, delay, depth,
 * sampling period, sequence count and element count. Geometry and scan getters return fixed values
 * that describe one line, one scan, positions at zero and unit steps. createImmutableModelImpact
 * makes a snapshot through a private copy constructor. The snapshot shares the server array and
 * the snapshot node, and updateImmutableModelImpact publishes a snapshot on that node. The digit
 * delay and range nodes are created lazily on first request and keep the value read at that
 * moment.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.impact.application.bart.BartServerModel;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.m2m.hal.settings.data.implementations.generator.SalvoPAAllChannelsGenerator;
import fr.m2m.hal.settings.data.interfaces.IGate;

public class BartModelImpact extends ModelImpactNotImplemented {

	/**
	 * Only index 0 is ever read, so the array must hold at least one element, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private final BartServerModel[] bartServerModels;
	private final INode<IImmutableModelImpact> immutableModelImpactNode;
	INode<Double> digitDelayNode;
	INode<Double> rangeNode;

	public BartModelImpact(BartServerModel[] bartServerModels) {
		this.bartServerModels = bartServerModels;
		// Created once and passed on to every copy, so the original and its snapshots publish
		// through the same node.
		this.immutableModelImpactNode = NodeFactory.getInstance().createExternalNode(IImmutableModelImpact.class);
	}

	/**
	 * The lazy digitDelayNode and rangeNode are not copied, so a copy builds its own on first
	 * request.
	 */
	private BartModelImpact(BartModelImpact src) {
		bartServerModels = src.bartServerModels;
		immutableModelImpactNode = src.immutableModelImpactNode;
	}

	@Override
	public IGate getGateForId(int gateId) {
		// gateId is ignored, so every id yields the numerisation gate.
		return bartServerModels[0].getNumerisationGate();
	}

	private double getDepth() {
		IGate numerisationGate = bartServerModels[0].getNumerisationGate();
		// The depth spans from the earliest gate start to the latest gate end.
		return numerisationGate.getMaxEnd() - numerisationGate.getMinStart();
	}

	@Override
	public int getDigitDepth() {
		// The sample count is truncated by the int cast; for example, a depth of 10.05 with a
		// period of 0.01 gives 1005.
		int nbEch = (int) (getDepth() / getSamplingPeriod());
		// A depth shorter than one sampling period truncates to 0, so the hardware minimum sample
		// count is used instead.
		if (nbEch == 0) { nbEch = HardwarePropertiesManager.getCountOfSampleMin100MHz(); }	// aucun échantillon : nombre minimal par défaut
		// Continuing the example, 1005 is odd and becomes 1006; the fallback minimum also goes
		// through this check.
		if (nbEch % 2 != 0) { nbEch++; }	// il faut un nombre pair de points
		return nbEch;
	}

	@Override
	public double getDigitDelay() {
		return bartServerModels[0].getNumerisationGate().getMinStart();
	}

	@Override
	public double getSamplingPeriod() {
		// The period is the inverse of the reception sampling frequency; for example, a frequency
		// of 100 gives 0.01.
		return 1. / bartServerModels[0].getTransducerReception().getSamplingFrequency();
	}

	@Override
	public double getAmplitudeMinValue() {
		// Together with the maximum, this gives the signed 16-bit sample range.
		return -32768;
	}

	@Override
	public double getAmplitudeMaxValue() {
		return 32767;
	}

	@Override
	public double getAmplitudeRefValue() {
		// Evaluates to 32767, the same value as the maximum amplitude.
		return 32768 - 1;
	}

	@Override
	public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, int ondeMode, double[] trajCache) throws InterruptedException {
		// Returns an empty path; trajCache and the indices are ignored.
		return new double[0];
	}

	@Override
	public int getNumeroSegmentDansPiece() throws InterruptedException {
		return 0;
	}

	@Override
	public boolean isNumeroSegmentDansPieceOK() throws InterruptedException {
		return true;
	}

	@Override
	public int getNbLignes() {
		// A single line, with a single scan per line in getNbBalayages.
		return 1;
	}

	@Override
	public int getNbBalayages(int ligne_index) {
		return 1;
	}

	@Override
	public int getNbSequences() throws InterruptedException {
		// In CUSTOM PA mode the shot count is the sequence count.
		if (bartServerModels[0].getModePA() == SalvoPAAllChannelsGenerator.ModePA.CUSTOM) { return bartServerModels[0].getShotCount(); }
		else {
			// Otherwise a set single-channel mode gives one sequence, and without it there is one
			// sequence per emission channel.
			if (bartServerModels[0].getModePA1Chan() != null) { return 1; }
			else { return bartServerModels[0].getChannelCountEmission(); }
		}
	}

	@Override
	public double getPasBalayage() throws InterruptedException {
		return 1.;
	}

	@Override
	public double getPasIncrement() throws InterruptedException {
		return 1;
	}

	@Override
	public double getBalayage(int numInc, int numBal) throws InterruptedException {
		return 0;
	}

	@Override
	public double getIncrement(int numInc) throws InterruptedException {
		return 0;
	}

	@Override
	public int getNbTirsE(int seq_index) throws InterruptedException {
		// One shot per sequence, whatever the sequence index.
		return 1;
	}

	@Override
	public boolean hasAngle() {
		return false;
	}

	@Override
	public double getAngle(int tir_index) {
		return 0.0;
	}

	@Override
	public double[] getDecalagePseudoTrad(int seq_index) throws InterruptedException {
		// A two-element offset, both zero, for every sequence.
		return new double[]{0.0, 0.0};
	}

	@Override
	public boolean isMultiElem() {
		return true;
	}

	@Override
	public boolean hasTrajets() throws InterruptedException {
		return false;
	}

	@Override
	public int getTypeOndes() throws InterruptedException {
		return 8;
	}

	@Override
	public int getOrientationPlanReconstruction() {
		return 0;
	}

	@Override
	public EUnit getBalayageUnite() throws InterruptedException {
		return EUnit.Unite_indefini;
	}

	@Override
	public EUnit getIncrementUnite() throws InterruptedException {
		return EUnit.Unite_indefini;
	}

	@Override
	public ModelMode getMode() {
		return ModelMode.BartServer;
	}


	@Override
	public boolean isTOFDModel() {
		return false;
	}

	@Override
	public boolean isFTP() {
		return false;
	}

	@Override
	public boolean isATFM() {
		return false;
	}

	@Override
	public IImmutableModelImpact createImmutableModelImpact() {return new BartModelImpact(this);}

	@Override
	public IRONode<IImmutableModelImpact> getImmutableModelImpactNode() {
		return immutableModelImpactNode;
	}

	@Override
	public void updateImmutableModelImpact(IImmutableModelImpact newImmutableModel) {
		// Replaces the value held by the shared snapshot node.
		immutableModelImpactNode.setValue(newImmutableModel);
	}

	@Override
	public boolean isSynchronizedGate(int gateId) { return false;}

	@Override
	public int getNbElementsTraducteur() {
		// Counts the active channels of the emission transducer.
		return bartServerModels[0].getTransducerEmission().getActiveChannels().size();
	}


	@Override
	public IRONode<Double> getDigitDelayNode() {
		if (digitDelayNode == null) {
			// Reads the server model's own digit delay once; later changes to it are not pushed
			// into this node.
			digitDelayNode = NodeFactory.getInstance().createExternalNode(Double.valueOf(bartServerModels[0].getDigitDelay()));
		}
		return digitDelayNode;
	}

	@Override
	public IRONode<Double> getRangeNode() {
		if (rangeNode == null) {
			// Likewise fixed at the server model's depth on first request.
			rangeNode = NodeFactory.getInstance().createExternalNode(Double.valueOf(bartServerModels[0].getDepth()));
		}
		return rangeNode;
	}

	@Override
	public int getCompressionFactor() {
		// Takes the numerisation gate's minimum decimation factor as the compression factor.
		return bartServerModels[0].getNumerisationGate().getMinDecimationFactor();
	}

	@Override
	public double getGeomCylRadius() {
		// An infinite radius means a flat surface, with no cylinder curvature.
		return Double.POSITIVE_INFINITY;
	}

}
