/*
 * Builds a SideViewAccessorRelecture from the current values of model nodes: data access, ray
 * paths, part geometry, gain and dynamics, the colour map and the pending grid. It also lists the
 * nodes the result depends on, split into two groups filled in the constructor. The first holds
 * data access, ray paths, cylinder geometry, scan, data loss and grid. The second holds gain,
 * dynamics, palette, wave velocities and colour thresholds. create returns null when either the
 * data access or the ray-path provider is missing.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.side_view.rel;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.util.palette.PaletteUtil;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SideViewAccessorRelectureFactory implements IProgressiveScanAccessorFactory {
	private final IRONode<Double> dynamiqueNode;
	private final IRONode<Double> gainSoftNode;
	private final boolean isTofd;
	private final PieceParametriqueNode pieceNode;
	private final RafaleNode rafaleNode;
	private final IRONode<Boolean> dataLossEnabledNode;
	private final IRONode<IDataAccess> dataAccessNode;
	private final IRONode<IRaypathProvider> raypathProviderNode;
	private final IRONode<IAxisPositionAccessor> scanPositionAccessorNode;
	private final LazyNode<IProgressiveGrid> gridNode;
	private final IRONode<ColorMap> colorMapNode;
	private final IRONode<Double> colorMapMinNode;
	private final IRONode<Double> colorMapMaxNode;

	/**
	 * Both lists are filled only in the constructor; the getters return unmodifiable views of
	 * them.
	 */
	private final List<IRONode<?>> preBuildDependingNodes = new ArrayList<>();
	private final List<IRONode<?>> buildDependingNodes = new ArrayList<>();

	public SideViewAccessorRelectureFactory(boolean isTofd, IRONode<IDataAccess> dataAccessNode,
	        IRONode<IRaypathProvider> raypathProviderNode, IRONode<Boolean> dataLossEnabledNode, PieceParametriqueNode pieceNode, RafaleNode rafaleNode, IRONode<Double> gainSoftNode,
			IRONode<Double> dynamiqueNode, IRONode<IAxisPositionAccessor> scanPositionAccessorNode,
			LazyNode<IProgressiveGrid> gridNode,
			IColorScaleGrObjNodeProvider colorMapNodeProvider
			) {
		super();
		this.dataLossEnabledNode = dataLossEnabledNode;
		this.dataAccessNode = dataAccessNode;
		this.raypathProviderNode = raypathProviderNode;
		this.isTofd = isTofd;
		this.pieceNode = pieceNode;
		this.rafaleNode = rafaleNode;
		this.scanPositionAccessorNode = scanPositionAccessorNode;
		this.gridNode = gridNode;
		this.gainSoftNode = gainSoftNode;
		this.dynamiqueNode = dynamiqueNode;

		// The three colour-scale nodes are looked up once here; create reads their current values
		// on every call.
		this.colorMapNode = colorMapNodeProvider.getColorMapNode();
		this.colorMapMinNode = colorMapNodeProvider.getMinNode();
		this.colorMapMaxNode = colorMapNodeProvider.getMaxNode();

		buildDependingNodes.add(gainSoftNode);
		buildDependingNodes.add(dynamiqueNode);
		buildDependingNodes.add(colorMapNode);
		buildDependingNodes.add(pieceNode.getMateriauNode().getVitesseOndeLNode());
		buildDependingNodes.add(pieceNode.getMateriauNode().getVitesseOndeTNode());
		buildDependingNodes.add(colorMapNodeProvider.getKeyNode());
		buildDependingNodes.add(colorMapMinNode);
		buildDependingNodes.add(colorMapMaxNode);

		preBuildDependingNodes.add(dataAccessNode);
		preBuildDependingNodes.add(raypathProviderNode);
		preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
		preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
		preBuildDependingNodes.add(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode());
		preBuildDependingNodes.add(dataLossEnabledNode);
		preBuildDependingNodes.add(scanPositionAccessorNode);
		preBuildDependingNodes.add(gridNode);
	}

	@Override
	public IProgressiveScanAccessor create() {
		IDataAccess dataAccess = dataAccessNode.getValue();
		IRaypathProvider raypathProvider = raypathProviderNode.getValue();

		// A null result means there is not enough input yet to build an accessor.
		if (dataAccess==null || raypathProvider==null) {
			return null;
		}

		// Soft gain is in dB
		double gain = Math.pow(10d, gainSoftNode.getValue()/20d);
		double dynamique = dynamiqueNode.getValue();
		float echRef = (float)(dynamique / gain);

		// The outer radius is used only when the cylinder is oriented ALONG; otherwise it is NaN.
		boolean isCylindreLongi = (pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG);

		double radius;

		if (isCylindreLongi) {
			radius = pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode().getValue();
		} else {
			radius = Double.NaN;
		}

		// The colour map is turned into a palette and then into an indexed colour model for the
		// accessor.
		Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
		IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);

		float minColorThreshold = colorMapMinNode.getValue().floatValue();
		float maxColorThreshold = colorMapMaxNode.getValue().floatValue();

		MagFilter magFilter;
		// Smoothing comes from global preferences, not from a node in either dependency list. NONE
		// maps to nearest-neighbour sampling, LINEAR maps to linear sampling with border, and any
		// other mode throws UnsupportedOperationException.
		switch (DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue()) {
		case NONE:
			magFilter = MagFilter.Nearest;
			break;
		case LINEAR:
			magFilter =MagFilter.LinearWithBorder;
			break;
		default:throw new UnsupportedOperationException();
		}

		// The grid is passed as its future task without waiting, so building the accessor does not
		// block on grid computation.
		return new SideViewAccessorRelecture(dataAccess, raypathProvider, dataLossEnabledNode.getValue(), isTofd, isCylindreLongi, radius, scanPositionAccessorNode.getValue(), echRef, colorModel, minColorThreshold, maxColorThreshold, magFilter, gridNode.getFutureTaskValue());
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		return Collections.unmodifiableList(preBuildDependingNodes);
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(buildDependingNodes);
	}
}
