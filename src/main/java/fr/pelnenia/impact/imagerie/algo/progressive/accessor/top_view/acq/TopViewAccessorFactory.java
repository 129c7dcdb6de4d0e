/*
 * Builds a fresh TopViewAccessor on each create call from the current values of observable nodes:
 * model, data type, data-loss flag, color map and its min and max. The smoothing preference is
 * also read at that time. The nodes are split into two dependency lists, one for model, data type
 * and data loss and one for the color scale, and these are exposed read-only. Salvo, gate, view
 * type and frame reader manager are fixed at construction and passed unchanged to every accessor.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.top_view.acq;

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

public class TopViewAccessorFactory implements IProgressiveScanAccessorFactory {
	
	private final FrameReaderManager frameReaderManager;
	
	private final int salvoId;
	
	private final int gateId;
	
	private final ViewType viewType;
	
	private final IModelImpact modelImpact;
	
	/**
	 * Nodes that decide which data the accessor reads: the immutable model, the data type and the
	 * data-loss flag.
	 */
	private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
	
	/**
	 * Nodes that only affect coloring. The key node is listed here although create never reads its
	 * value.
	 */
	private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();
	
	private final IRONode<EnumDataType> dataTypeNode;
	
	private final IRONode<Boolean> dataLossEnabledNode;
	
	private final IRONode<ColorMap> colorMapNode; 
	
	private final IRONode<Double> colorMapMinNode; 
	
	private final IRONode<Double> colorMapMaxNode; 

	public TopViewAccessorFactory(IModelImpact modelImpact, IIbstViewContextImpact viewContext, FrameReaderManager frameReaderManager, 
			int salvoId, int gateId, ViewType viewType, IRONode<Boolean> dataLossEnabledNode, 
			IColorScaleGrObjNodeProvider colorMapNodeProvider) {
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
		this.preBuildDependingNodes.add(this.dataTypeNode);
		this.preBuildDependingNodes.add(this.dataLossEnabledNode);
		
		this.buildDependingNodes.add(this.colorMapNode); 
		this.buildDependingNodes.add(colorMapNodeProvider.getKeyNode()); 
		this.buildDependingNodes.add(this.colorMapMinNode); 
		this.buildDependingNodes.add(this.colorMapMaxNode); 
	}

	@Override
	public IProgressiveScanAccessor create() {
		IImmutableModelImpact immutableModelImpact = this.modelImpact.getImmutableModelImpactNode().getValue();
		EnumDataType dataType = this.dataTypeNode.getValue();
		boolean dataLossEnabled = this.dataLossEnabledNode.getValue();
		// The color map is first turned into a Color palette and then into the IndexColorModel the
		// accessor holds.
		Color[] colors = PaletteUtil.getPaletteFromColorMap(this.colorMapNode.getValue());
		IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
		// The min and max nodes must hold non-null values, since they are unboxed here; the
		// data-loss Boolean above is unboxed the same way.
		float minColorThreshold = this.colorMapMinNode.getValue().floatValue();
		float maxColorThreshold = this.colorMapMaxNode.getValue().floatValue();
		final MagFilter magFilter;
		// The global smoothing preference maps NONE to Nearest and LINEAR to LinearWithBorder; any
		// other mode aborts creation.
		switch(DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue()) {
		case NONE:
			magFilter = MagFilter.Nearest;
			break;
		case LINEAR:
			magFilter = MagFilter.LinearWithBorder;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		// The accessor computes its extents in its constructor, so each call rebuilds them from
		// the model snapshot taken above.
		return new TopViewAccessor(immutableModelImpact, this.frameReaderManager.getDataAccessorProvider(), 
				this.salvoId, this.gateId, this.viewType, dataType, dataLossEnabled, colorModel, minColorThreshold, maxColorThreshold, 
				magFilter);
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		// Returns an unmodifiable view, so callers cannot change the list the constructor filled.
		return Collections.unmodifiableList(this.preBuildDependingNodes);
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(this.buildDependingNodes);
	}	
}
