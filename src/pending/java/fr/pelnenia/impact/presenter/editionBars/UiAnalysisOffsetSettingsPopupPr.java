/*
 * Presents the analysis offset settings popup. It works on the same context as the AnalysisOffsets
 * edition bar presenter. install binds the group scan and index offsets to fields through
 * converters, and labels them with axis names and units computed from geometry, weld, orientation
 * and inspection face. A trigger keeps the current transducer's index offset relative to the group
 * offset for tee-weld pieces. Validate removes the popup, commits the context and re-initializes
 * the edition bar's modification node. Cancel undoes the context and then removes the popup. The
 * reference button calls the context's reference operation.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.context.AnalysisOffsetContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisOffsetEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisOffsetSettingsPopup;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactConverterFactory;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAnalysisOffsetSettingsPopupPr
	extends AManageContextPresenter<UiAnalysisOffsetSettingsPopup, AnalysisOffsetContext>
{
	/**
	 * Lazily created by getValidatorNode; it holds no validators.
	 */
	private IMultiValidatorNode validatorNode;
	
	private IRONode<EnumAxisName> scanningAxisNameNode;
	private IRONode<EnumAxisName> incrementAxisNameNode;
	
	private IRONode<EnumUnit> scanningAxisUnitNode;
	private IRONode<EnumUnit> incrementAxisUnitNode;
	
	/**
	 * Created on first call to getIndexOffsetTrigger and registered in install as an activity
	 * update.
	 */
	private AMultiInvalidationTrigger indexOffsetTrigger;
	
	public AMultiInvalidationTrigger getIndexOffsetTrigger()
	{
		if (indexOffsetTrigger == null)
		{
			indexOffsetTrigger = new AMultiInvalidationTrigger(this)
			{
				// Runs when any node in the trigger's dependencies is invalidated.
				@Override protected void invalidated()
				{
					// pour une pièce en té soudée, met à jour l'offset d'incrément du transducteur courant relativement à l'offset du groupe
					if (getContext().getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode().getValue() != null)
					{
						double offset = getContext().getCurrentTransducerNode().getTransducerPositionningNode().getOffsetNode().getValue();
						double groupOffset = getContext().getGroupReferenceNode().getIndexOffsetNode().getValue();
						// Example: with a transducer offset of 12.5 and a group index offset of
						// 10, the transducer reference's index offset becomes 2.5.
						double transducerOffset = offset - groupOffset;
						getContext().getCurrentTransducerReferenceNode().getIndexOffsetNode().setValue(transducerOffset);
					}
				}
			};
			// The trigger fires on a change of the tee-weld value or of the group index offset;
			// the recomputation is skipped while the tee-weld value is null.
			indexOffsetTrigger.addDependencies(new INodeBinding[] { getContext().getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode() });
			indexOffsetTrigger.addDependencies(new INodeBinding[] { getContext().getGroupReferenceNode().getIndexOffsetNode() });
		}
		return indexOffsetTrigger;
	}
	
	/**
	 * Returns a fresh multi-validator with no validators added.
	 */
	public static IMultiValidatorNode buildValidatorNode()
	{
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		
		// aucun noeud de validation pour ce panneau
		return validatorNode;
	}
	
	public IMultiValidatorNode getValidatorNode()
	{
		// The node is built once and reused on later calls.
		if (validatorNode == null)
			validatorNode = buildValidatorNode();
		return validatorNode;
	}
	
	public UiAnalysisOffsetSettingsPopupPr(UiAnalysisOffsetSettingsPopup component)
	{
		super(component);
	}
	
	@Override
	public void install()
	{
		super.install();
		
		addAction("Analysis_Offset_Edition_Settings_Cancel", getComponent().getBtnAnnuler());
		addAction("Analysis_Offset_Edition_Settings_Validate", getComponent().getBtnValider());
		addAction("Analysis_Offset_Edition_Settings_DefineAsScanReference", getComponent().getBtnReference());
		
		// The scan offset goes through the axis-position converter, while the index offset on the
		// next binding goes through the millimetre/inch converter; both bindings are two-way.
		addSynchro(getContext().getGroupReferenceNode().getScanOffsetNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), ImpactConverterFactory.get().getAxisPositionConverter())
				.createSynchro(getComponent().getGroupScanningOffsetField(), "value"));
		addSynchro(getContext().getGroupReferenceNode().getIndexOffsetNode().getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get())
				.createSynchro(getComponent().getGroupIncrementOffsetField(), "value"));
		
		// These four label bindings are one-way; the labels follow the computed nodes below.
		addSynchro(getIncrementAxisNameNode().createUniSynchro(getComponent().getGroupIncrementOffsetLabel(), "value"));
		addSynchro(getScanningAxisNameNode().createUniSynchro(getComponent().getGroupScanningOffsetLabel(), "value"));
		addSynchro(getIncrementAxisUnitNode().createUniSynchro(getComponent().getGroupIncrementOffsetUnitLabel(), "value"));
		addSynchro(getScanningAxisUnitNode().createUniSynchro(getComponent().getGroupScanningOffsetUnitLabel(), "value"));
		
		// Both offset fields use the same decimal format node from the facade's preferences.
		addSynchro(getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getGroupIncrementOffsetField(), "DecimalFormat"));
		addSynchro(getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getGroupScanningOffsetField(), "DecimalFormat"));
		
		// The reference button's enabled state is derived from the bras-sinus node through
		// ObjectNonExistenceConverter.
		addSynchro(getContext().getCodeurMecaNode().getBrasSinusNode().createSynchro(getComponent().getBtnReference(), "enabled", new ObjectNonExistenceConverter()));
		
		// Registers the index-offset trigger with this presenter's activity updates; calling the
		// getter here also creates the trigger.
		addActivityUpdate(getIndexOffsetTrigger());
	}
	
	private GeometrieNode getGeometrieNode()
	{
		return getContext().getPieceParametriqueNode().getGeometrieNode();
	}
	
	private WeldSTSNode getWeldNode()
	{
		return getContext().getPieceParametriqueNode().getWeldNode().getWeldSTSNode();
	}
	
	@Override
	protected void preInitModel()
	{
	}
	
	private IRONode<EnumAxisName> getScanningAxisNameNode()
	{
		if (scanningAxisNameNode == null)
		{
			// An anonymous compute node whose initializer block declares its dependencies, so the
			// node is recomputed when the geometry, weld, cylinder orientation or inspection face
			// changes.
			scanningAxisNameNode = new AComputeNode<EnumAxisName>(EnumAxisName.class, this)
			{
				{
					addDependency(getGeometrieNode());
					addDependency(getWeldNode());
					addDependency(getGeometrieNode().getCylindreExterneNode().getOrientationNode());
					// The positioning node is resolved here once, for the transducer current at
					// construction, whereas computePropertyValue looks it up again on each
					// computation.
					addDependency(getCurrentTransducerPositionningNode().getEnumInspectionFaceNode());
					addActivityUpdate(this);
				}
				@Override
				protected EnumAxisName computePropertyValue()
				{
					// Axis index 0 selects the scanning axis name.
					return AxisNameTools.getSpecimenAxisName(
							(Geometrie)getGeometrieNode().getValue(),
							(WeldSTS)getWeldNode().getValue(),
							getCurrentTransducerPositionningNode().getEnumInspectionFaceNode().getValue(),
							0);
				}
			};
		}
		return scanningAxisNameNode;
	}
	
	private TransducerPositionningNode getCurrentTransducerPositionningNode()
	{
		// Looks up the positioning node of the context's current transducer in the transducer
		// positioning map.
		return getContext().getMapTransducerPositionningNode().getElementNode(getContext().getCurrentTransducerNode());
	}
	
	private IRONode<EnumAxisName> getIncrementAxisNameNode()
	{
		if (incrementAxisNameNode == null)
		{
			incrementAxisNameNode = new AComputeNode<EnumAxisName>(EnumAxisName.class, this)
			{
				{
					addDependency(getGeometrieNode());
					addDependency(getWeldNode());
					addDependency(getGeometrieNode().getCylindreExterneNode().getOrientationNode());
					addDependency(getCurrentTransducerPositionningNode().getEnumInspectionFaceNode());
					addActivityUpdate(this);
				}
				@Override
				protected EnumAxisName computePropertyValue()
				{
					// Axis index 1 selects the increment axis name, and the inputs are the same as
					// for the scanning node.
					return AxisNameTools.getSpecimenAxisName(
							(Geometrie)getGeometrieNode().getValue(),
							(WeldSTS)getWeldNode().getValue(),
							getCurrentTransducerPositionningNode().getEnumInspectionFaceNode().getValue(),
							1);
				}
			};
		}
		return incrementAxisNameNode;
	}
	
	private IRONode<EnumUnit> getScanningAxisUnitNode()
	{
		if (scanningAxisUnitNode == null)
		{
			scanningAxisUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this)
			{
				{
					// The unit depends only on the geometry and its orientation, not on the weld
					// or the inspection face.
					addDependency(getGeometrieNode());
					addDependency(getGeometrieNode().getCylindreExterneNode().getOrientationNode());
					addActivityUpdate(this);
				}
				@Override
				protected EnumUnit computePropertyValue()
				{
					// Axis index 0 selects the unit for the scanning axis.
					return AxisNameTools.getSpecimenAxisUnit(
							(Geometrie)getGeometrieNode().getValue(),
							0);
				}
			};
		}
		return scanningAxisUnitNode;
	}
	
	private IRONode<EnumUnit> getIncrementAxisUnitNode()
	{
		if (incrementAxisUnitNode == null)
		{
			incrementAxisUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this)
			{
				{
					addDependency(getGeometrieNode());
					addDependency(getGeometrieNode().getCylindreExterneNode().getOrientationNode());
					addActivityUpdate(this);
				}
				@Override
				protected EnumUnit computePropertyValue()
				{
					// Axis index 1 selects the unit for the increment axis.
					return AxisNameTools.getSpecimenAxisUnit(
							(Geometrie)getGeometrieNode().getValue(),
							1);
				}
			};
		}
		return incrementAxisUnitNode;
	}
	
	UiAnalysisOffsetEditionBarPr getUiAnalysisOffsetEditionBarPr()
	{
		// Gets the frame's edition bar for AnalysisOffsets mode and returns its presenter.
		return getPresenter((UiAnalysisOffsetEditionBar)getFrameImpact().getEditionBar(EditionMode.AnalysisOffsets), UiAnalysisOffsetEditionBarPr.class);
	}
	
	@Override
	protected AnalysisOffsetContext createContext()
	{
		// The context is borrowed rather than created, so the popup and the edition bar validate
		// and undo the same data.
		return getUiAnalysisOffsetEditionBarPr().getContext();
	}
	
	@EventTopicSubscriber(topic="Analysis_Offset_Edition_Settings_Validate")
	public void onAnalysisOffsetEditionSettingsValidate(String topic, Object data)
	{
		// The popup is removed first, then the context is committed, and then the edition bar's
		// modification node is re-initialized.
		getFrameImpact().removePanel(getComponent());
		getContext().validate();
		
		UiAnalysisOffsetEditionBarPr presenter = getUiAnalysisOffsetEditionBarPr();
		presenter.getModificationNode().init();
	}
	
	@EventTopicSubscriber(topic="Analysis_Offset_Edition_Settings_Cancel")
	public void onAnalysisOffsetEditionSettingsCancel(String topic, Object data)
	{
		// The undo runs before the popup is removed, which is the reverse of the order used when
		// validating.
		getContext().undo();
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic="Analysis_Offset_Edition_Settings_DefineAsScanReference")
	public void onSetAsReference(String topic, Object data)
	{
		// Runs only the context's reference operation; the popup stays open.
		getContext().reference();
	}
}
