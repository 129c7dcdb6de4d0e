/*
 * Builds a C-scan accessor for re-reading recorded data, turning the current values of many
 * read-only nodes into one CScanMecaAccessorRelecture. The constructor only stores the nodes and
 * sorts them into two dependency lists. create() later reads each value at that moment and derives
 * the reference echo level, cylinder radius, colour model and magnification filter. It passes
 * these with the grid's future-task value to the accessor, and it returns null while no data
 * access is set. Both lists are handed out as unmodifiable views.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.cscan.rel;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.lazy.LazyNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.pelnenia.impact.uimodel.ColorMap;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.util.palette.PaletteUtil;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CScanMecaAccessorRelectureFactory implements IProgressiveScanAccessorFactory {

	/**
	 * Passed unchanged to each accessor built; nothing else in this factory reads it.
	 */
	private final boolean isTofd;

	private final IRONode<IDataAccess> dataAccessNode;
	private final IRONode<IRaypathProvider> raypathProviderNode;
	private final IRONode<Boolean> dataLossEnabledNode;

	private final PieceParametriqueNode pieceNode;

	private final IRONode<Double> gainSoftNode;
	private final IRONode<Double> dynamiqueNode;

	private final IRONode<IAxisPositionAccessor> incPositionAccessorNode;
	private final IRONode<IAxisPositionAccessor> scanPositionAccessorNode;

	/**
	 * create() hands the accessor this lazy node's future-task value instead of a value read with
	 * getValue().
	 */
	private final LazyNode<IProgressiveGrid> gridNode;

	private final IRONode<EnumDataType> dataTypeNode;
	private final IRONode<ColorMap> colorMapNode;
	private final IRONode<Double> colorMapMinNode;
	private final IRONode<Double> colorMapMaxNode;

	/**
	 * Nodes that shape how the accessor reads the data: data access, raypaths, cylinder
	 * orientation and radius, data type, loss flag, position accessors and grid. The list is
	 * filled only in the constructor and never changed after.
	 */
	private final List<IRONode<?>> preBuildDependingNodes = new ArrayList<>();
	/**
	 * Nodes that only change rendering numbers: gain, dynamic range, colour map with its key, min
	 * and max. The key node is listed so a change to it is reported even though create() never
	 * reads it.
	 */
	private final List<IRONode<?>> buildDependingNodes = new ArrayList<>();

	/**
	 * The scan position accessor parameter comes before the increment one, the reverse of the
	 * field order. Swapping them at a call site still compiles but exchanges the two axes.
	 */
	public CScanMecaAccessorRelectureFactory(final boolean isTofd,
			final IRONode<IDataAccess> dataAccessNode,
			final IRONode<IRaypathProvider> raypathProviderNode,
			final IRONode<Boolean> dataLossEnabledNode,
			final PieceParametriqueNode pieceNode,
			final IRONode<Double> gainSoftNode,
			final IRONode<Double> dynamiqueNode,
			final IRONode<IAxisPositionAccessor> scanPositionAccessorNode,
			final IRONode<IAxisPositionAccessor> incPositionAccessorNode,
			final LazyNode<IProgressiveGrid> gridNode,
			final IColorScaleGrObjNodeProvider colorMapNodeProvider) {

		this.isTofd = isTofd;

		this.dataLossEnabledNode = dataLossEnabledNode;
		this.dataAccessNode = dataAccessNode;
		this.raypathProviderNode = raypathProviderNode;
		this.pieceNode = pieceNode;

		this.scanPositionAccessorNode = scanPositionAccessorNode;
		this.incPositionAccessorNode = incPositionAccessorNode;

		this.gridNode = gridNode;

		this.dynamiqueNode = dynamiqueNode;
		this.gainSoftNode = gainSoftNode;

		this.dataTypeNode = colorMapNodeProvider.getDataTypeNode();
		this.colorMapNode = colorMapNodeProvider.getColorMapNode();
		this.colorMapMinNode = colorMapNodeProvider.getMinNode();
		this.colorMapMaxNode = colorMapNodeProvider.getMaxNode();

		buildDependingNodes.add(gainSoftNode);
		buildDependingNodes.add(dynamiqueNode);
		buildDependingNodes.add(colorMapNode);
		buildDependingNodes.add(colorMapNodeProvider.getKeyNode());
		buildDependingNodes.add(colorMapMinNode);
		buildDependingNodes.add(colorMapMaxNode);

		preBuildDependingNodes.add(dataAccessNode);
		preBuildDependingNodes.add(raypathProviderNode);
		preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
		preBuildDependingNodes.add(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
		preBuildDependingNodes.add(dataTypeNode);
		preBuildDependingNodes.add(dataLossEnabledNode);
		preBuildDependingNodes.add(scanPositionAccessorNode);
		preBuildDependingNodes.add(incPositionAccessorNode);
		preBuildDependingNodes.add(gridNode);
	}

	@Override
	public IProgressiveScanAccessor create() {

		final IDataAccess dataAccess = dataAccessNode.getValue();
		final IRaypathProvider raypathProvider = raypathProviderNode.getValue();

		// With no data access there is nothing to read, so create() returns null instead of an
		// accessor, and callers must handle that.
		if (dataAccess != null) {
			// Converts the soft gain from decibels to a linear amplitude factor: 20 dB gives
			// 10^(20/20) = 10, and 6 dB gives about 1.995.
			final double gain = Math.pow(10., gainSoftNode.getValue() / 20.0);
			final double dynamique = dynamiqueNode.getValue();

			// The reference echo level is the dynamic range divided by that factor. For example,
			// dynamique 100 at 20 dB gives echRef 10, so a higher gain lowers the reference.
			final float echRef = (float) (dynamique / gain);

			final boolean isCylindreLongi = pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode().getValue() == EnumOrientation.ALONG;

			// The radius is taken only for a cylinder oriented ALONG. For any other orientation
			// NaN is passed, so the accessor cannot use it in that case.
			final double radius;
			if (isCylindreLongi) {
				radius = pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode().getValue().doubleValue();
			} else {
				radius = Double.NaN;
			}

			final Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
			final IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);

			final float minColorThreshold = colorMapMinNode.getValue().floatValue();
			final float maxColorThreshold = colorMapMaxNode.getValue().floatValue();

			final MagFilter magFilter;
			// Maps the global smoothing preference to a filter. Any mode besides NONE and LINEAR
			// throws UnsupportedOperationException, so a new mode needs its own case here.
			switch (DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue()) {
			case NONE:
				magFilter = MagFilter.Nearest;
				break;
			case LINEAR:
				magFilter = MagFilter.LinearWithBorder;
				break;
			default:
				throw new UnsupportedOperationException();
			}

			// All values are read at call time, so node changes after this call do not reach the
			// returned accessor.
			return new CScanMecaAccessorRelecture(dataAccess, raypathProvider, dataTypeNode.getValue(),
					dataLossEnabledNode.getValue(), isTofd, isCylindreLongi, radius, scanPositionAccessorNode.getValue(), incPositionAccessorNode.getValue(),
					echRef, colorModel, minColorThreshold, maxColorThreshold, magFilter, gridNode.getFutureTaskValue());
		} else {
			return null;
		}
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
