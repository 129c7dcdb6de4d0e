/*
 * Builds the rectangle accessor for one salvo and image id from the current model and display
 * settings. create reads the model, the dynamique node, the salvo's amplitude color map and the
 * global smoothing preference each time it is called. It then picks an area accessor and a data
 * accessor by model kind (FTP or ATFM), image id and persistence state. getPreBuildDependencies
 * and getBuildDependencies return the nodes whose values create reads. The model sits in the
 * pre-build list, while the dynamique, color map key, min, max and persistence state sit in the
 * build list. Unhandled combinations throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.imagerie.algo.common.EnumPersistenceState;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area.AtfmProfileAreaAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area.AtfmSpecimenAreaAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area.IAreaAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area.TfmAreaAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.palette.PaletteUtil;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.List;

public class RectangleAccessorFactory implements IRectangleAccessorFactory {
	
	private final IModelImpact modelImpact;
	private final FrameReaderManager frameReaderManager;
	private final INode<EnumPersistenceState> persistenceStateNode;
	
	private final int salvoId;
	private final int imageId;

	// nodes
	private final IRONode<Double> dynamiqueNode;

	private final ColorMapNode colorMapNode;
	
	/**
	 * Both lists are filled once in the constructor and returned as the same live instances by the
	 * getters.
	 */
	private final List<INodeBinding<?>> preBuildDependingNodes;
	private final List<INodeBinding<?>> buildDependingNodes;
	
	public RectangleAccessorFactory(IModelImpact modelImpact, IIbstViewContext viewContext, FrameReaderManager frameReaderManager, INode<EnumPersistenceState> persistenceStateNode, int salvoId, int imageId) {
		this.preBuildDependingNodes = new ArrayList<>();
		this.buildDependingNodes = new ArrayList<>();
		
		this.modelImpact = modelImpact;
		this.frameReaderManager = frameReaderManager;
		this.persistenceStateNode = persistenceStateNode;
		
		this.salvoId = salvoId;
		this.imageId = imageId;
		
		dynamiqueNode = new XToolsValueNode<>(viewContext.getDynamiqueNode(), Double.class);
		
		// The color map is taken from the global context for this salvo id. Its value, min and max
		// are read again in each create call.
		colorMapNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNodeAt(salvoId).getAmpColorMapNode();
		
		// Only the model node is a pre-build dependency. The display values and the persistence
		// state are listed as build dependencies.
		preBuildDependingNodes.add(modelImpact.getImmutableModelImpactNode());
		
		buildDependingNodes.add(dynamiqueNode);
		buildDependingNodes.add(colorMapNode.getKeyNode());
		buildDependingNodes.add(colorMapNode.getMinNode());
		buildDependingNodes.add(colorMapNode.getMaxNode());

		buildDependingNodes.add(persistenceStateNode);

	}
	
	@Override
	public IRectangleAccessor create() {
		
		final IImmutableModelImpact immutableModelImpact = modelImpact.getImmutableModelImpactNode().getValue();
		
		final double dynamique = dynamiqueNode.getValue();
		
		final Color[] colors = PaletteUtil.getPaletteFromColorMap(this.colorMapNode.getValue());
		
		final IndexColorModel colorModel = PaletteUtil.getIndexColorModelFromPalette(colors);
		
		final float minColorThreshold = this.colorMapNode.getMinNode().getValue().floatValue();
		
		final float maxColorThreshold = this.colorMapNode.getMaxNode().getValue().floatValue();
		
		// Only the NONE and LINEAR smoothing modes are supported, mapping to nearest and linear
		// magnification. Any other mode throws before an accessor is built.
		MagFilter magFilter; 
		switch(DefaultContext.getGlobalContext().getPreferencesNode().getSmoothModeNode().getValue()) {
		case NONE:
			magFilter = MagFilter.Nearest;
			break;
		case LINEAR:
			magFilter = MagFilter.Linear;
			break;
		default:
			throw new UnsupportedOperationException();
		}
		
		// For FTP models, the area accessor takes the radius as well when the model is a
		// longitudinal cylinder.
		if(immutableModelImpact.isFTP()) {
			IAreaAccessor areaAccessor;
			if(immutableModelImpact.isCylindreLongi()) {
				areaAccessor = new TfmAreaAccessor(immutableModelImpact.getFTP(), immutableModelImpact.getRadius());
			} else {
				areaAccessor = new TfmAreaAccessor(immutableModelImpact.getFTP());
			}
			// In the INITIAL state the FTP data is read directly, choosing raw or processed data
			// by image id. RUNNING and STOPPED use the persistence accessor for any image id.
			switch(persistenceStateNode.getValue()) {
			case INITIAL:
				FTPData data;
				// raw image id
				if(imageId == ModelConstants.TFM_RAW_DATA_ID) {
					data = frameReaderManager.getDataAccessorProvider().getFtpDataAccessor().getFtpDataRaw(salvoId);
				} else {
					data = frameReaderManager.getDataAccessorProvider().getFtpDataAccessor().getFtpData(salvoId);
				}
				return new TfmRectangleAccessor(areaAccessor, data, salvoId, dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter);
			case RUNNING:
			case STOPPED:
				// dynamique is passed in the ampRef position, so buildData divides amplitudes by
				// it.
				return new RectangleTcgPersistenceAccessor(areaAccessor, frameReaderManager.getDataAccessorProvider(), salvoId, imageId, dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter);
			default:
				throw new UnsupportedOperationException();
			}
		} else if(immutableModelImpact.isATFM()) {
			// For ATFM models the image id selects the grid: 0 is handled like the specimen gate,
			// and the profile gate uses the profile grid. Any other id throws.
			switch(imageId) {
			case 0:
			case ModelConstants.ATFM_SPECIMEN_GATE_ID:
				{
					IAreaAccessor areaAccessor;
					if(immutableModelImpact.isCylindreLongi()) {
						areaAccessor = new AtfmSpecimenAreaAccessor(immutableModelImpact.getATFM(), immutableModelImpact.getRadius());
					} else {
						areaAccessor = new AtfmSpecimenAreaAccessor(immutableModelImpact.getATFM());
					}
					switch(persistenceStateNode.getValue()) {
					case INITIAL:
						return new AtfmSpecimenRectangleAccessor(areaAccessor, frameReaderManager.getDataAccessorProvider(), salvoId, dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter);
					case RUNNING:
					case STOPPED:
						return new RectangleTcgPersistenceAccessor(areaAccessor, frameReaderManager.getDataAccessorProvider(), salvoId, imageId, dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter);
					default:
						throw new UnsupportedOperationException();
					}
				}
			case ModelConstants.ATFM_PROFIL_GATE_ID:
				{
					IAreaAccessor areaAccessor;
					if(immutableModelImpact.isCylindreLongi()) {
						areaAccessor = new AtfmProfileAreaAccessor(immutableModelImpact.getATFM(), immutableModelImpact.getRadius());
					} else {
						areaAccessor = new AtfmProfileAreaAccessor(immutableModelImpact.getATFM());
					}
					switch(persistenceStateNode.getValue()) {
					case INITIAL:
						return new AtfmProfileRectangleAccessor(areaAccessor, frameReaderManager.getDataAccessorProvider(), salvoId, dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter);
					case RUNNING:
					case STOPPED:
						return new RectangleTcgPersistenceAccessor(areaAccessor, frameReaderManager.getDataAccessorProvider(), salvoId, imageId, dynamique, colorModel, minColorThreshold, maxColorThreshold, magFilter);
					default:
						throw new UnsupportedOperationException();
					}
				}
			default:
				throw new UnsupportedOperationException();
			}
		} else {
			// Models that are neither FTP nor ATFM are not supported.
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		return preBuildDependingNodes;
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return buildDependingNodes;
	}
	
	
}
