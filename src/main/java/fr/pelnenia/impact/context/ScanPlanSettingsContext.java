/*
 * Keeps an editable copy of the current salvo's FTP sensitivity map and writes it back on
 * validation, alongside getters for the scan plan display settings. On entry, the FTP node's
 * sensitivity map is cloned into a separate node (or that node is set to null), and editors work
 * on the copy. On validate, the copy is compared with the FTP map by resolution, reflector
 * orientation and reflector type, and it is pushed back only when these differ. The FTP node is
 * looked up again from the global current salvo index on every call, so entry and validate must
 * run while the same salvo is selected.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValueComparator;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumAngleAnnotationNode;
import fr.pelnenia.impact.core.node.model.EnumDbDropThresholdNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanPlanSettingsNode;
import fr.pelnenia.impact.core.node.model.SensitivityMapNode;
import fr.pelnenia.impact.uimodel.EnumMapResolution;
import fr.pelnenia.impact.uimodel.EnumReflectorType;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ScanPlanSettings;
import fr.pelnenia.impact.uimodel.SensitivityMap;
import fr.pelnenia.impact.util.LazyInit;

public class ScanPlanSettingsContext extends AInvertedContext<ScanPlanSettings> {

	/**
	 * Working copy of the FTP sensitivity map: edits land here and reach the FTP node only when
	 * validate copies them back.
	 */
	private SensitivityMapNode sensitivityMapCloneNode;
	public ScanPlanSettingsContext(ScanPlanSettingsNode node, Class<ScanPlanSettings> clazz) {
		super(node, clazz);
	}
	
	/**
	 * Ignores the node passed to the constructor and walks the global context down to the layout
	 * acquisition's scan plan settings node on each call, so every display getter below follows
	 * whatever that tree holds at the time.
	 */
	public ScanPlanSettingsNode getScanPlanSettingsNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode();
	}
	public INode<Boolean> getDisplayAngleAnnotationNode() {
		return getScanPlanSettingsNode().getDisplayAngleAnnotationNode();
	}
	public EnumAngleAnnotationNode getEnumAngleAnnotationNode() {
		return getScanPlanSettingsNode().getEnumAngleAnnotationNode();
	}
	public INode<Boolean> getDisplayLengthAnnotationNode() {
		return getScanPlanSettingsNode().getDisplayLengthAnnotationNode();
	}
	public INode<Boolean> getDisplayCuttingPlaneNode() {
		return getScanPlanSettingsNode().getDisplayCuttingPlaneNode();
	}
	public INode<Boolean> getDisplayElemRefAnnotationNode() {
		return getScanPlanSettingsNode().getDisplayElemRefAnnotationNode();
	}
	public INode<Boolean> getDisplayBeamSpreadNode() {
		return getScanPlanSettingsNode().getBeamSpreadDisplayNode();
	}
	public EnumDbDropThresholdNode getEnumDbDropTresholdNode() {
		return getScanPlanSettingsNode().getEnumDBDropTresholdNode();
	}
	/**
	 * Reads the current salvo index from the global context, fetches that salvo from the
	 * calibration salvo list, and descends through its calibration sweep to the FTP node; the cast
	 * assumes the list entry is a RafaleNode.
	 */
	public FTPNode getFtpNode() {
		int salvoIdx = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
		RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoIdx);
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
	}
	
	/**
	 * Built once per context; later entries reuse the same node and only replace its value.
	 */
	public SensitivityMapNode getSensitivityMapNode() {
		if (sensitivityMapCloneNode == null) {
			sensitivityMapCloneNode = (SensitivityMapNode) NodeFactory.getInstance().createPropertyNode(null, null, SensitivityMap.class);
		}
		return sensitivityMapCloneNode;
	}
	
	@Override
	public void entry() {
		super.entry();
		// A clone is taken only when both the FTP value and its sensitivity map exist, so edits
		// never touch the live map before validate.
		if (getFtpNode().getValue() != null && getFtpNode().getSensitivityMapNode().getValue() != null) {
			getSensitivityMapNode().setValue(getFtpNode().getSensitivityMapNode().cloneValue());
		}
		else {
			// Clearing the copy stops a map from an earlier entry from carrying over into this
			// session.
			getSensitivityMapNode().setValue(null);
		}
	}
	
	/**
	 * Shared comparator built on the first get(): both null counts as equivalent, exactly one null
	 * does not, and otherwise resolution, reflector orientation and reflector type are compared
	 * with != (identity); any other SensitivityMap field is ignored.
	 */
	public static final LazyInit<IValueComparator<SensitivityMap>> sensitivityMapComparator = new LazyInit<IValueComparator<SensitivityMap>>() {

		@Override
		protected IValueComparator<SensitivityMap> init() {
			return new IValueComparator<SensitivityMap>() {
				
				@Override
				public boolean areEquivalent(SensitivityMap t1, SensitivityMap t2) {
					if (t1 == null && t2 == null) {
						return true;
					}
					if (t1 == null && t2 != null || t1 != null && t2 == null) {
						return false;
					}
					if (t1.getMapResolution() != t2.getMapResolution()) {
						return false;
					}
					if (t1.getReflectorOrientation() != t2.getReflectorOrientation()) {
						return false;
					}
					if (t1.getReflectorType() != t2.getReflectorType()) {
						return false;
					}
					return true;
				}
			};
		}

	};
	
	@Override
	public void validate() {
		super.validate();
		
		// Write-back happens only when the copy and the FTP map differ under the comparator, so
		// maps that differ only in unchecked fields leave the FTP node untouched.
		if (!sensitivityMapComparator.get().areEquivalent(getSensitivityMapNode().getValue(),getFtpNode().getSensitivityMapNode().getValue())) {
			if (getFtpNode().getSensitivityMapNode().getValue() == null) {
				// A missing FTP map receives a clone, so the FTP node and the working node never
				// share one map object.
				getFtpNode().getSensitivityMapNode().setValue(getSensitivityMapNode().cloneValue());
			}
			else if (getSensitivityMapNode().getValue() == null) {
				getFtpNode().getSensitivityMapNode().setValue(null);
			}
	
			
			// Each of the three field copies is skipped when the copy's field is null, so a null
			// value never overwrites an FTP field.
			if (getSensitivityMapNode().getReflectorOrientationNode().getValue() != null) {
				getFtpNode().getSensitivityMapNode().getReflectorOrientationNode().setValue(getSensitivityMapNode().getReflectorOrientationNode().getValue());
			}
			if (getSensitivityMapNode().getReflectorTypeNode().getValue() != null) {
				getFtpNode().getSensitivityMapNode().getReflectorTypeNode().setValue(getSensitivityMapNode().getReflectorTypeNode().getValue());
			}
			if (getSensitivityMapNode().getMapResolutionNode().getValue() != null) {
				getFtpNode().getSensitivityMapNode().getMapResolutionNode().setValue(getSensitivityMapNode().getMapResolutionNode().getValue());
			}
		}
		
		
	}
}
