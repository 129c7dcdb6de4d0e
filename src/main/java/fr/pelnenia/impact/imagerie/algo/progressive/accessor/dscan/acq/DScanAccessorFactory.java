/*
 * Creates D-scan accessors for one salvo, gate and view, choosing the linearized variant when it
 * is requested on the numerization gate. The constructor records the nodes whose values affect the
 * accessor and sorts them into two lists. The pre-build list holds the model, data type, data
 * loss, sequence cursor and optional linearize flag; the build list holds the colour map key, min
 * and max. create() reads these values at call time and builds the palette, thresholds and
 * magnification filter. It passes them with the frame reader's data accessor provider to the
 * chosen accessor.
 */
package fr.pelnenia.impact.imagerie.algo.progressive.accessor.dscan.acq;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessor;
import fr.pelnenia.impact.imagerie.algo.progressive.accessor.IProgressiveScanAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.palette.PaletteUtil;
import fr.pelnenia.xtools.dn.IROValueNode;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DScanAccessorFactory implements IProgressiveScanAccessorFactory {

	private final FrameReaderManager frameReaderManager;

	private final int salvoId;
	private final int gateId;
	private final ViewType viewType;

	private final IModelImpact modelImpact;

	private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
	private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

	private final IRONode<EnumDataType> dataTypeNode;
	private final IRONode<Boolean> dataLossEnabledNode;
	/**
	 * Only registered as a pre-build dependency; create() never reads it.
	 */
	private final IRONode<Integer> curseurSequenceNode;
	private final ColorMapNode colorMapNode;
	/**
	 * Optional. When it is null, the linearized accessor is never chosen and nothing is registered
	 * for it.
	 */
	private final IRONode<Boolean> linearizeNode;

	public DScanAccessorFactory(final IModelImpact modelImpact, final IIbstViewContextImpact viewContext,
			final FrameReaderManager frameReaderManager, final int salvoId, final int gateId, final ViewType viewType,
			final IRONode<EnumDataType> dataTypeNode, final IRONode<Boolean> dataLossEnabledNode,
			final IRONode<Boolean> linearizeNode) {

		this.frameReaderManager = frameReaderManager;

		this.salvoId = salvoId;
		this.gateId = gateId;
		this.viewType = viewType;
		this.modelImpact = modelImpact;
		this.linearizeNode = linearizeNode;

		this.dataTypeNode = dataTypeNode;
		this.dataLossEnabledNode = dataLossEnabledNode;
		// Cursor index 2 is cast to IROValueNode and wrapped as an Integer node; a cursor of
		// another kind fails here with ClassCastException.
		this.curseurSequenceNode = new XToolsValueNode<>((IROValueNode) viewContext.getCurseurs()[2], Integer.class);

		preBuildDependingNodes.add(this.modelImpact.getImmutableModelImpactNode());
		preBuildDependingNodes.add(this.dataTypeNode);
		preBuildDependingNodes.add(this.dataLossEnabledNode);
		preBuildDependingNodes.add(this.curseurSequenceNode);
		if (this.linearizeNode != null)
			preBuildDependingNodes.add(this.linearizeNode);

		// Build
		if (modelImpact.isTOFDModel())
			colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(salvoId).getTofdAmpColorMapNode();
		else
			colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(salvoId).getAmpColorMapNode();

		// The colour map was picked above from the salvo's palette entry using the TOFD flag read
		// once at construction, so a later change of that flag does not switch maps. Only its key,
		// min and max are registered, although create() also reads the map's own value.
		buildDependingNodes.add(colorMapNode.getKeyNode());
		buildDependingNodes.add(colorMapNode.getMinNode());
		buildDependingNodes.add(colorMapNode.getMaxNode());
	}

	@Override
	public IProgressiveScanAccessor create() {

		// The immutable model snapshot is read from the model's node at each call, so every
		// accessor sees the model as it is when it is created.
		final IImmutableModelImpact immutableModelImpact = modelImpact.getImmutableModelImpactNode().getValue();

		final EnumDataType dataType = this.dataTypeNode.getValue();
		final boolean dataLossEnabled = this.dataLossEnabledNode.getValue();
		final Color[] colors = PaletteUtil.getPaletteFromColorMap(colorMapNode.getValue());
		final IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);

		final float minColorThreshold = colorMapNode.getMinNode().getValue().floatValue();
		final float maxColorThreshold = colorMapNode.getMaxNode().getValue().floatValue();

		final MagFilter magFilter;
		// Any smoothing mode besides NONE and LINEAR throws UnsupportedOperationException, so a
		// new mode needs its own case here.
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

		final IProgressiveScanAccessor accessor;
		// All four conditions must hold: a linearize node exists, its value is non-null (checked
		// before unboxing to avoid a NullPointerException), that value is true, and the gate is
		// the numerization gate. Any other gate gets a plain DScanAccessor even with linearize on.
		if (linearizeNode != null && linearizeNode.getValue() != null && linearizeNode.getValue() && gateId == ModelConstants.NUMERIZATION_GATE_ID) {
			accessor = new LinearizeDScanAccessor(immutableModelImpact, frameReaderManager.getDataAccessorProvider(), salvoId, gateId, viewType,
					dataType, dataLossEnabled, colorModel, minColorThreshold, maxColorThreshold, magFilter);
		} else {
			accessor = new DScanAccessor(immutableModelImpact, frameReaderManager.getDataAccessorProvider(), salvoId, gateId, viewType,
					dataType, dataLossEnabled, colorModel, minColorThreshold, maxColorThreshold, magFilter);
		}

		return accessor;
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		// Returns unmodifiable views of the lists filled in the constructor; callers can read them
		// but not add or remove nodes.
		return Collections.unmodifiableList(preBuildDependingNodes);
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return Collections.unmodifiableList(buildDependingNodes);
	}
}
