/*
 * Chooses and builds the accessor that feeds ray paths and samples to 3D scan imaging for one
 * salvo and gate. The constructor resolves the salvo's node from the global context and records
 * the nodes listed as prebuild dependencies. create() then reads the immutable model and picks an
 * accessor by testing, in order, imported laws, FTP, several sequences, several shots and finally
 * the sweep type of a single-shot setup. It returns null when none of these cases applies.
 */
package fr.pelnenia.impact.imagerie.algo.bscan.accessor;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SensitivityMapNode;
import fr.pelnenia.impact.imagerie.algo.bscan.TrajetImportLawNoRaypath3DAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.ArrayList;
import java.util.List;

public class TrajetScan3DAccessorFactory implements ITrajetScan3DAccessorFactory {

	/**
	 * Threshold below which the X extent in computeSize counts as zero.
	 */
	private final double EPSILON = 1E-6;
	
	private final IRONode<IImmutableModelImpact> immutableModelImpactNode;
	private final FrameReaderManager frameReaderManager;
	private final int salvoIndex;
	private final int gateIndex;
	private final int skewIndex;
	private final RafaleNode rafaleNode;
	private final boolean monoSalvo;

	private final List<INodeBinding<?>> prebuildDependencies = new ArrayList<>();
	private final List<INodeBinding<?>> buildDependencies = new ArrayList<>();

	public TrajetScan3DAccessorFactory(IModelImpact model, FrameReaderManager frameReaderManager, boolean monoSalvo, int salvoIndex, int gateIndex, int skewIndex) {
		super();
		this.immutableModelImpactNode = model.getImmutableModelImpactNode();
		this.monoSalvo = monoSalvo;
		this.frameReaderManager = frameReaderManager;
		this.salvoIndex = salvoIndex;
		this.gateIndex = gateIndex;
		this.skewIndex = skewIndex;
		// Looks up the calibration node of the salvo at salvoIndex and casts it to RafaleNode. Its
		// FTP and sensitivity map nodes are then added to the dependencies.
		this.rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoIndex);
		SensitivityMapNode sensitivityMapNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSensitivityMapNode();
		
		prebuildDependencies.add(immutableModelImpactNode);
		prebuildDependencies.add(sensitivityMapNode);
		prebuildDependencies.add(sensitivityMapNode.getFtpInfoNode().getCountOfPixelXNode());
		prebuildDependencies.add(sensitivityMapNode.getFtpInfoNode().getCountOfPixelYNode());
		prebuildDependencies.add(DefaultContext.getGlobalContext().getDisplaySignalsNode());
		prebuildDependencies.add(DefaultContext.getGlobalContext().getDisplayBeamsNode());
		prebuildDependencies.add(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode());
	}
	
	@Override
	public ITrajetScan3DAccessor create() {
		try {
			// getValue can throw InterruptedException, which is rethrown wrapped in a
			// RuntimeException at the end of this method.
			IImmutableModelImpact immutableModel = immutableModelImpactNode.getValue();
			if (immutableModel.isImportLaws()) {
				return new TrajetImportLawNoRaypath3DAccessor(immutableModel, frameReaderManager, salvoIndex, gateIndex, (int) immutableModel.getAmplitudeRefValue());
			} else if (immutableModel.isFTP()) {
				int ref;
				// For PCI the amplitude reference is computed from a salvo. In mono-salvo mode
				// that is the current one; otherwise it is the one at salvoIndex in the
				// calibration list.
				if (immutableModel.isPCI()) {
					if (monoSalvo) {
						ref = ImpactTools.computeAmpRef(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue());
					} else {
						ref = ImpactTools.computeAmpRef(DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().get(salvoIndex));
					}
				} else {
					// Otherwise the model's amplitude reference is truncated to int, as in the
					// other branches, so 79.8 becomes 79.
					ref = (int) immutableModel.getAmplitudeRefValue();
				}
				return new TrajetTfmScan3DAccessor(immutableModel, frameReaderManager, salvoIndex, ref);
			} else {
				// Several sequences go to an E-scan accessor. Otherwise several shots go to a
				// multi-group S-scan accessor when there are several shot groups, or to a plain
				// S-scan accessor.
				if (immutableModel.getNbSequences() > 1) {
					return new TrajetEScan3DAccessor(immutableModel, frameReaderManager, salvoIndex, gateIndex, (int) immutableModel.getAmplitudeRefValue());
				} else if (immutableModel.getNbTirs() > 1) {
					if (immutableModel.getNbGroupesTirs() > 1) {
						return new TrajetMultiSScan3DAccessor(immutableModel, frameReaderManager, salvoIndex, gateIndex, skewIndex, (int) immutableModel.getAmplitudeRefValue());
					} else {
						return new TrajetSScan3DAccessor(immutableModel, frameReaderManager, salvoIndex, gateIndex, (int) immutableModel.getAmplitudeRefValue());
					}
				} else {
					// This branch is only reached with at most one sequence and one shot. The
					// equality tests also exclude zero counts, which fall through to the null
					// return.
					if (immutableModel.isSectorialBalayage() && immutableModel.getNbSequences() == 1 && immutableModel.getNbTirs() == 1) {
						return new TrajetSScan3DAccessor(immutableModel, frameReaderManager, salvoIndex, gateIndex, (int) immutableModel.getAmplitudeRefValue()) {
							
							@Override
							protected int[] computeSize() {
								final int MAXI_SIZE = 256*256;
								double deltaX = getXMax()-getXMin();
								// A near-zero X extent is replaced by 1 so that the ratio, and
								// hence nx, does not collapse to zero.
								if (Math.abs(deltaX) < EPSILON) {
									deltaX=1.0;
								}
								double ratio = deltaX / (getYMax() -getYMin());

								int nx = (int) (Math.sqrt(ratio*MAXI_SIZE));
								int ny = (int) (nx/ratio);
								return new int[] {nx, ny};
							}
						};
					} else if (immutableModel.isLinearBalayage() && immutableModel.getNbSequences() == 1 && immutableModel.getNbTirs() == 1) {
						return new TrajetEScan3DAccessor(immutableModel, frameReaderManager, salvoIndex, gateIndex, (int) immutableModel.getAmplitudeRefValue()) {
							@Override
							protected int[] computeSize() {
								final int MAXI_SIZE = 256*256;
								double deltaX = getXMax()-getXMin();
								if (Math.abs(deltaX) < EPSILON) {
									deltaX=1.0;
								}
								double ratio = deltaX / (getYMax() -getYMin());

								int nx = (int) (Math.sqrt(ratio*MAXI_SIZE));
								int ny = (int) (nx/ratio);
								return new int[] {nx, ny};
							}
						};
					} else {
						return null;
					}
				}
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		return prebuildDependencies;
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		// The constructor adds nothing to this list, and the list itself is returned rather than a
		// copy.
		return buildDependencies;
	}
}
