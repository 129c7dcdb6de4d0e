/*
 * Builds replay D-scan accessors from observable nodes, reading their current values each time
 * create is called. The constructor selects the salvo's color map node from the global context. It
 * then records two dependency lists: nodes feeding the data, geometry and grid inputs, and nodes
 * feeding the gain, dynamic and color settings. create turns gain and dynamic into a reference
 * amplitude, the color map into an index color model, and the smoothing preference into a
 * magnification filter. It hands the grid over as a future, so construction does not wait for the
 * grid.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.rel;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.util.palette.PaletteUtil;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DScanAccessorRelectureFactory implements IProgressiveScanAccessorFactory {
	
	private final boolean isTofd;
	private final IRONode<IDataAccess> dataAccessNode;
	private final IRONode<IRaypathProvider> raypathProviderNode;
	private final IRONode<Boolean> dataLossEnabledNode;
	private final PieceParametriqueNode pieceNode;
	private final IRONode<Double> gainSoftNode;
	private final IRONode<Double> dynamiqueNode;
	private final ColorMapNode colorMapNode;
	private final IRONode<IAxisPositionAccessor> scanPositionAccessorNode;
	private final LazyNode<IProgressiveGrid> gridNode;

	private final List<IRONode<?>> preBuildDependingNodes = new ArrayList<>();
	private final List<IRONode<?>> buildDependingNodes = new ArrayList<>();

	public DScanAccessorRelectureFactory(
			int salvoId,
			int gateId,
			boolean isTofd,
			IRONode<IDataAccess> dataAccessNode, 
			IRONode<IRaypathProvider> raypathProviderNode, 
			IRONode<Boolean> dataLossEnabledNode,
			PieceParametriqueNode pieceNode, 
			IRONode<Double> gainSoftNode, 
			IRONode<Double> dynamiqueNode, 
			IRONode<IAxisPositionAccessor> scanPositionAccessorNode, 
			LazyNode<IProgressiveGrid> gridNode) {

		this.isTofd = isTofd;
		this.dataAccessNode = dataAccessNode;
		this.raypathProviderNode = raypathProviderNode;
		this.dataLossEnabledNode = dataLossEnabledNode;
		this.pieceNode = pieceNode;
		this.gainSoftNode = gainSoftNode;
		this.dynamiqueNode = dynamiqueNode;
		this.scanPositionAccessorNode = scanPositionAccessorNode;
		this.gridNode = gridNode;
		
		// The salvo's TOFD amplitude palette or its plain amplitude palette is chosen once, so
		// isTofd fixes which color map nodes are read and listed as dependencies.
		if (this.isTofd) {
			this.colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(salvoId).getTofdAmpColorMapNode();
		} else {
			this.colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(salvoId).getAmpColorMapNode();
		}
		
		// These values are read in create to derive echRef, the palette and the color thresholds.
		this.buildDependingNodes.add(gainSoftNode);
		this.buildDependingNodes.add(dynamiqueNode);
		this.buildDependingNodes.add(this.colorMapNode.getKeyNode());
		this.buildDependingNodes.add(this.colorMapNode.getMinNode());
		this.buildDependingNodes.add(this.colorMapNode.getMaxNode());
		
		// Inputs for the data access, ray paths, data loss flag, cylinder orientation and radius,
		// scan-axis positions and grid.
		this.preBuildDependingNodes.add(dataAccessNode);
		this.preBuildDependingNodes.add(raypathProviderNode);
		this.preBuildDependingNodes.add(dataLossEnabledNode);
		this.preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
		this.preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
		this.preBuildDependingNodes.add(dataLossEnabledNode);
		this.preBuildDependingNodes.add(scanPositionAccessorNode);
		this.preBuildDependingNodes.add(gridNode);		
	}
	
	@Override
	public IProgressiveScanAccessor create() {
		IDataAccess dataAccess = dataAccessNode.getValue();
		IRaypathProvider raypathProvider = raypathProviderNode.getValue();
		
		// Without a data access no accessor is built, and create returns null.
		if (dataAccess != null) {
			// Gain in dB is converted to a linear amplitude factor, and the reference amplitude is
			// the dynamic divided by that factor. 6 dB gives about 1.995, so a dynamic of 100
			// gives an echRef near 50.1. 0 dB gives a factor of 1, leaving echRef equal to the
			// dynamic.
			double gain = Math.pow(10, gainSoftNode.getValue() / 20d);
			double dynamique = dynamiqueNode.getValue();

			final float echRef = (float) (dynamique / gain);
			final boolean isCylindreLongi = pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG;

			final double radius;
			// The outer radius is read only for an ALONG orientation; every other orientation
			// stores NaN.
			if (isCylindreLongi) {
				radius = pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode().getValue().doubleValue();
			} else {
				radius = Double.NaN;
			}
			
			Color[] colors = PaletteUtil.getPaletteFromColorMap(this.colorMapNode.getValue());
			final IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
			
			final float minColorThreshold = this.colorMapNode.getMinNode().getValue().floatValue();
			final float maxColorThreshold = this.colorMapNode.getMaxNode().getValue().floatValue();
			final MagFilter magFilter;
			// The smoothing preference picks Nearest for NONE or LinearWithBorder for LINEAR. Any
			// other mode throws UnsupportedOperationException.
			switch (DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue())
			{
				case NONE:
					magFilter = MagFilter.Nearest;
					break;
				case LINEAR:
					magFilter = MagFilter.LinearWithBorder;
					break;
				default:
					throw new UnsupportedOperationException();
			}
			
			// The grid goes in as the lazy node's future task value, which the accessor resolves
			// only when getProgressiveGrid is called.
			return new DScanAccessorRelecture(
					dataAccess, 
					raypathProvider, 
					dataLossEnabledNode.getValue(), 
					isTofd, 
					isCylindreLongi, 
					radius, 
					scanPositionAccessorNode.getValue(), 
					echRef, 
					colorModel, 
					minColorThreshold, 
					maxColorThreshold, 
					magFilter, 
					gridNode.getFutureTaskValue());
		}

		return null;
	}

	/**
	 * Both lists are returned as read-only views, so callers cannot add or remove dependencies
	 * through them.
	 */
	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		return Collections.unmodifiableList(preBuildDependingNodes);
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(buildDependingNodes);
	}

}
