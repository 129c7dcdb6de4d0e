/*
 * Builds CScanMecaAccessor instances in the same way as CScanAccessorFactory, but with no sequence
 * cursor, because Y comes from positions instead of a sequence offset. The pre-build dependencies
 * are the model snapshot, data type and data-loss flag. The color map, its key, min and max are
 * tracked as build dependencies. create() reads all these nodes at call time and picks the
 * magnification filter from the global smoothing preference.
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
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.util.palette.PaletteUtil;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CScanMecaAccessorFactory implements IProgressiveScanAccessorFactory {

	private final FrameReaderManager frameReaderManager;
	private final int salvoId;
	private final int gateId;
	private final ViewType viewType;
	private final IModelImpact modelImpact;
	/**
	 * Nodes that feed the accessor's data. Unlike the sequence factory, there is no cursor node.
	 */
	private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
	/**
	 * Nodes for colouring. The key node is only tracked and is never read by create().
	 */
	private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

	private final IRONode<EnumDataType> dataTypeNode;
	private final IRONode<Boolean> dataLossEnabledNode;

	private final IRONode<ColorMap> colorMapNode;
	private final IRONode<Double> colorMapMinNode;
	private final IRONode<Double> colorMapMaxNode;

	public CScanMecaAccessorFactory(IModelImpact modelImpact, IIbstViewContextImpact viewContext,
			FrameReaderManager frameReaderManager, int salvoId, int gateId, ViewType viewType,
			IRONode<Boolean> dataLossEnabledNode, IColorScaleGrObjNodeProvider colorMapNodeProvider) {
		this.frameReaderManager = frameReaderManager;
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.viewType = viewType;
		this.modelImpact = modelImpact;
		this.dataLossEnabledNode = dataLossEnabledNode;

		this.dataTypeNode = colorMapNodeProvider.getDataTypeNode();
		this.colorMapNode = colorMapNodeProvider.getColorMapNode();
		this.colorMapMinNode = colorMapNodeProvider.getMinNode();
		this.colorMapMaxNode = colorMapNodeProvider.getMaxNode();

		this.preBuildDependingNodes.add(this.modelImpact.getImmutableModelImpactNode());
		this.preBuildDependingNodes.add(dataTypeNode);
		this.preBuildDependingNodes.add(this.dataLossEnabledNode);

		this.buildDependingNodes.add(colorMapNode);
		this.buildDependingNodes.add(colorMapNodeProvider.getKeyNode());
		this.buildDependingNodes.add(colorMapMinNode);
		this.buildDependingNodes.add(colorMapMaxNode);
	}

	@Override
	public IProgressiveScanAccessor create() {
		final IImmutableModelImpact immutableModelImpact = modelImpact.getImmutableModelImpactNode().getValue();
		final EnumDataType dataType = dataTypeNode.getValue();
		// Unboxing throws NullPointerException if the node holds null, and so do the threshold
		// reads below.
		final boolean dataLossEnabled = dataLossEnabledNode.getValue();

		final Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
		final IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
		final float minColorThreshold = colorMapMinNode.getValue().floatValue();
		final float maxColorThreshold = colorMapMaxNode.getValue().floatValue();

		final MagFilter magFilter;
		// LINEAR maps to LinearWithBorder and NONE to Nearest. Other modes throw, and this mapping
		// must match CScanAccessorFactory.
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
		// immediately.
		return new CScanMecaAccessor(immutableModelImpact,
				frameReaderManager.getDataAccessorProvider(), salvoId, gateId, viewType, dataType, dataLossEnabled,
				colorModel, minColorThreshold, maxColorThreshold, magFilter);
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		// Read-only views of the live lists, so callers cannot change the tracked dependencies.
		return Collections.unmodifiableList(preBuildDependingNodes);
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(buildDependingNodes);
	}

}
