/*
 * Builds one EmbeddedControlUS per salvo of an impact configuration, and all of them share the
 * same acquisition and hardware properties, data file and frame access. Before each control is
 * built, checkFTPRayPath computes ray paths for the FTP salvos that lack them, so the FTP nodes
 * hold ray paths before the per-salvo model is created. Each control then gets its own
 * ServiceCivaImpact, model services created for its salvo index, a ModelUSImpact wrapping those
 * services, and its own merge manager.
 */
package fr.pelnenia.impact.access;

import fr.pelnenia.impact.access.model.ModelImpactServices;
import fr.pelnenia.impact.access.model.ModelImpactServicesFactory;
import fr.pelnenia.impact.access.model.ModelUSImpact;
import fr.pelnenia.impact.access.util.ServiceCivaImpact;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.IOException;

public class ImpactControlFactory {

	public static EmbeddedControlUS[] buildEmbeddedControlUS(AcquisitionInfoProperties acqProperties,
			HardwareInfoProperties hwProperties,
			IInspectionImpactDataFile inspectionDataFile,
			IFrameAccess frameAccess,
			ImpactNode impactNode) throws IOException, InterruptedException {
		// The array has one slot per salvo, filled from index 0 in configuration order.
		int nbRafales = CaptureConfigUtil.getSalvoCount(impactNode.getValue());
		EmbeddedControlUS[] ctrlTab = new EmbeddedControlUS[nbRafales];
		for (int idRafale=0; idRafale<nbRafales; idRafale++) {
			ctrlTab[idRafale] = buildEmbeddedControlUS(acqProperties, hwProperties, inspectionDataFile, frameAccess, impactNode, idRafale);
		}
		return ctrlTab;
	}

	private static EmbeddedControlUS buildEmbeddedControlUS(AcquisitionInfoProperties acqProperties,
			HardwareInfoProperties hwProperties,
			IInspectionImpactDataFile inspectionDataFile,
			IFrameAccess frameAccess,
			ImpactNode impactNode,
			int numRafale) throws IOException, InterruptedException {
		// This check runs again for every salvo, but it only builds ray paths where the node value
		// is still null.
		checkFTPRayPath(impactNode);
		ServiceCivaImpact serviceCivaImpact = new ServiceCivaImpact();
		// Snapshot mode comes from the acquisition properties, and the two trailing flags are
		// passed as false.
		ModelImpactServices modelImpactServices = ModelImpactServicesFactory.createModelImpactServices(impactNode.getValue(), serviceCivaImpact, numRafale, acqProperties.isSnapshot(), false, false);
		ModelUSImpact modelImpact= new ModelUSImpact(modelImpactServices);
		// A separate merge manager is built for each salvo from the same configuration, data file
		// and properties.
		IMergedManager mergeManager = MergedManager.buildMergeManager(impactNode.getValue(), inspectionDataFile, acqProperties);
		return new EmbeddedControlUS(frameAccess, inspectionDataFile, modelImpact, impactNode, numRafale, acqProperties, hwProperties, mergeManager);
	}

	private static void checkFTPRayPath(final ImpactNode impactNode) {
		// Every ray path computed below uses the geometry of the part reduced by
		// computePieceSimple, together with the material of the original part.
		PieceParametrique piece = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		PieceParametrique pieceSimple = ServicesCivaModel.computePieceSimple(piece);
		Materiau materiau = piece.getMateriau();
		ListPropertyNode<Rafale> rafaleListNode = impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode();
		int salvoCount = rafaleListNode.getSizeNode().getValue();
		for (int salvoIndex=0; salvoIndex<salvoCount; salvoIndex++) {
			RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, salvoIndex);
			FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
			// Ray paths are computed only for salvos that have an FTP but no ray paths yet, so
			// existing ray paths are kept.
			if (ftpNode.getValue()!=null && ftpNode.getRaypathsNode().getValue()==null) {
				double skewAngle=0;
				// The skew angle is read only when the emitting transducer has a matrix layout,
				// and 0 is used otherwise.
				if (ImpactTools.isDecoupageMatriciel(rafaleNode.getTransducerEmissionNode().getValue())) {
					skewAngle = ftpNode.getSkewAngleNode().getValue().doubleValue();
				}
				ftpNode.getRaypathsNode().setValue(RaypathContainer.build(new TfmRaypathAccessor(ftpNode.getFtpInfoNode().getValue(),
																	  pieceSimple.getGeometrie(),
																	  materiau,
																	  ftpNode.getLargeurNode().getValue().doubleValue(),
																	  ftpNode.getModeNode().getValue(),
																	  ftpNode.getOffsetXNode().getValue().doubleValue(),
																	  skewAngle)));
			}
		}
	}

}
