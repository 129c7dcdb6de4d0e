/*
 * Builds CScanAccessor instances from the current values of node bindings: the model snapshot,
 * data type, data-loss flag, sequence cursor, and the color map with its min and max. These nodes
 * are exposed as two read-only dependency lists, pre-build and build, so the caller can track
 * them. create() reads every node at call time, so each accessor carries the values of that
 * moment. The smoothing preference in the global context picks the magnification filter.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.acq;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CScanAccessorFactory implements IProgressiveScanAccessorFactory {

	private final FrameReaderManager frameReaderManager;
	private final int salvoId;
	private final int gateId;
	private final ViewType viewType;
	private final IModelImpact modelImpact;
	/**
	 * Nodes that feed the accessor's data: the model, data type, data-loss flag and sequence
	 * cursor.
	 */
	private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
	/**
	 * Nodes for colouring: the color map, its key node, and the min and max thresholds. The key
	 * node is only tracked here and is never read by create().
	 */
	private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

	private final IRONode<EnumDataType> dataTypeNode;
	private final IRONode<Boolean> dataLossEnabledNode;
	private final IRONode<Integer> curseurSequenceNode;

	private final IRONode<ColorMap> colorMapNode;
	private final IRONode<Double> colorMapMinNode;
	private final IRONode<Double> colorMapMaxNode;

	public CScanAccessorFactory(IModelImpact modelImpact, IIbstViewContextImpact viewContext,
			FrameReaderManager frameReaderManager, int salvoId, int gateId, ViewType viewType,
			IRONode<Boolean> dataLossEnabledNode, IColorScaleGrObjNodeProvider colorMapNodeProvider) {
		this.frameReaderManager = frameReaderManager;
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.viewType = viewType;
		this.modelImpact = modelImpact;
		this.dataLossEnabledNode = dataLossEnabledNode;

		// The third cursor of the view context is wrapped as an Integer node, and its value
		// becomes the sequence number given to CScanAccessor.
		this.curseurSequenceNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[2], Integer.class);
		this.dataTypeNode = colorMapNodeProvider.getDataTypeNode();
		this.colorMapNode = colorMapNodeProvider.getColorMapNode();
		this.colorMapMinNode = colorMapNodeProvider.getMinNode();
		this.colorMapMaxNode = colorMapNodeProvider.getMaxNode();

		this.preBuildDependingNodes.add(this.modelImpact.getImmutableModelImpactNode());
		this.preBuildDependingNodes.add(dataTypeNode);
		this.preBuildDependingNodes.add(this.dataLossEnabledNode);
		this.preBuildDependingNodes.add(curseurSequenceNode);

		this.buildDependingNodes.add(colorMapNode);
		this.buildDependingNodes.add(colorMapNodeProvider.getKeyNode());
		this.buildDependingNodes.add(colorMapMinNode);
		this.buildDependingNodes.add(colorMapMaxNode);
	}

	@Override
	public IProgressiveScanAccessor create() {
		final IImmutableModelImpact immutableModelImpact = modelImpact.getImmutableModelImpactNode().getValue();
		final EnumDataType dataType = dataTypeNode.getValue();
		// Unboxing here and below throws NullPointerException if a node holds null.
		final boolean dataLossEnabled = dataLossEnabledNode.getValue();
		final int curseurSequence = curseurSequenceNode.getValue();

		// The color map becomes a palette, then an indexed color model, and the double thresholds
		// are narrowed to float.
		final Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
		final IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
		final float minColorThreshold = colorMapMinNode.getValue().floatValue();
		final float maxColorThreshold = colorMapMaxNode.getValue().floatValue();

		final MagFilter magFilter;
		// LINEAR maps to LinearWithBorder and NONE to Nearest. Any other mode throws, so a new
		// mode needs a case here and in CScanMecaAccessorFactory.
		switch (DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue()) {
		case LINEAR:
			magFilter = MagFilter.LinearWithBorder;
			break;
		case NONE:
			magFilter = MagFilter.Nearest;
			break;
		default:
			throw new UnsupportedOperationException();
		}

		// The accessor's constructor fetches the grid and computes the time and depth windows
		// straight away, so each call to create() repeats that work.
		return new CScanAccessor(immutableModelImpact, curseurSequence,
				frameReaderManager.getDataAccessorProvider(), salvoId, gateId, viewType, dataType, dataLossEnabled,
				colorModel, minColorThreshold, maxColorThreshold, magFilter);
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		// Returns a read-only view of the live list, so callers cannot add dependencies.
		return Collections.unmodifiableList(preBuildDependingNodes);
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(buildDependingNodes);
	}

}
