package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.DepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.node.TofdToolsDepthImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.frequency.FrequencyImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.presenter.calibration.bartserver.BartServerCursorGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.BasicCursorConverterNode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.node.ICursorConverterNode;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.GateKey;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.AtfmProfileShotCountNode;
import fr.pelnenia.impact.utils.ChannelCountNode;
import fr.pelnenia.impact.utils.ShotCountNode;
import fr.pelnenia.xtools.dn.converter.IBidirectionalDataConverter;
import java.util.logging.Logger;

/**
 * Manager of the cursor nodes, identified by {@link CursorKey}.
 */
public class CursorGrObjNodeManager {
	/** Selected cursor node */
	private final INode<CursorKey> selectedCursorKeyNode;
	/** current ModelMode node */
	private final INode<ModelMode> modelModeNode;

	/**
	 * This method creates a depth impact unit node.
	 */
	private static IImpactUnitNode createDepthUnitNode(RafaleNode rafaleNode, int gateId, IRONode<EnumAscanUnit> modeNode, IRONode<EnumUnit> distanceNode,
			PieceParametriqueNode pieceNode, IRONode<RayPath3D> raypathNode, IRONode<Integer> inputIndexNode, IRONode<ModelMode> modelModeNode) {
		// TOFD salvos get a TOFD-specific depth unit everywhere except in prep/verif mode, which
		// falls through to the plain depth unit further down even for TOFD.
		if (ImpactTools.isTOFDMode(rafaleNode.getValue()) && !modelModeNode.getValue().isPrepVerif()) {
			// Outside review mode the depth comes from the salvo's TOFD calibration; in review
			// mode it comes from the TOFD tools stored per gate in the acquisition layout.
			if (!modelModeNode.getValue().isRelecture()) {
				CalibrationTofdConvNode calibrationNode = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();
				return new TofdDepthImpactUnitNode(GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode(), calibrationNode,
						pieceNode.getMateriauNode().getVitesseOndeLNode());
			} else {
				// The TOFD tools map is keyed by GateKey(salvo property index, gate id, 0); the
				// third field is always 0 here.
				TofdToolsMapNode tofdToolsMapNode = GekkoUtil.getApplication().getImpactModelFacade().getImpactNode().getApplicationNode()
						.getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode();
				// The property index is cast to int for the GateKey, so an index beyond int range
				// would be truncated.
				TofdToolsNode tofdToolsNode = tofdToolsMapNode
						.getElementNode(NodeFactory.getInstance()
								.createExternalNode(new GateKey((int) rafaleNode.getPropertyIndexNode().getValue(),
										gateId, 0)));
				return new TofdToolsDepthImpactUnitNode(GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode(), tofdToolsNode,
						pieceNode.getMateriauNode().getVitesseOndeLNode());
			}
		} else if (modelModeNode.getValue().isPrepVerif()) {
			// In prep/verif mode the input index is pinned to 0 instead of following
			// inputIndexNode.
			return new DepthImpactUnitNode(pieceNode, modeNode, distanceNode, raypathNode,NodeFactory.getInstance().createExternalNode(0));
		} else if (modelModeNode.getValue().isBartServer()) {
			// In Bart server mode the distance unit is forced to microseconds and the input index
			// is pinned to 0, whatever distanceNode holds.
			return new DepthImpactUnitNode(pieceNode, modeNode, NodeFactory.getInstance().createExternalNode(EnumUnit.MICROSECONDS), raypathNode,NodeFactory.getInstance().createExternalNode(0));
		} else {
			return new DepthImpactUnitNode(pieceNode, modeNode, distanceNode, raypathNode, inputIndexNode);
		}
	}

	/**
	 * This method creates an amplitude impact unit node.
	 * 
	 * @param context
	 *            the cursor context
	 */
	private static IImpactUnitNode createAmplitudeUnitNode(PreferencesNode pNode, RafaleNode rNode, IRONode<Double> ampRefNode, ICursorGrObjNodeContext context) {
		if (context.getModelModeNode().getValue().isBartServer()) {
			// This cast relies on every context in Bart server mode being a
			// BartServerCursorGrObjNodeContext; any other context type throws ClassCastException
			// here.
			BartServerCursorGrObjNodeContext bartServerContext = (BartServerCursorGrObjNodeContext) context; 
			return new AmplitudeImpactUnitNode(bartServerContext.getAmpUnitNode(), ampRefNode);
		}
		else if (rNode.getIsTofdNode().getValue()) {
			return new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
					.getLayoutAcquisitionNode().getAmpUnitTOFDNode(), ampRefNode);
		}
		return new AmplitudeImpactUnitNode(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getAmpUnitNode(), ampRefNode);
	}

	/**
	 * This method creates a frequency impact unit node.
	 * 
	 * @param preferenceNode
	 *            the preferences node
	 */
	private static IImpactUnitNode createFrequencyUnitNode(PreferencesNode preferenceNode) {
		// The unit is always megahertz; preferenceNode is not read.
		return new FrequencyImpactUnitNode(NodeFactory.getInstance().createExternalNode(EnumUnit.MEGAHERZ));
	}

	/**
	 * This method creates a shot cursor converter node.
	 */
	@SuppressWarnings("deprecation")
	private ICursorConverterNode<Double> createShotCursorConverterNode(final IRONode<ModelMode> modelNode, final MotionNode motionNode, final RafaleNode rNode,
			int gateId, boolean isSnapshot) {
		IRONode<Integer> shotNbNode;
		// Gate id 30 takes priority over every model mode, so its shot count always comes from
		// AtfmProfileShotCountNode.
		if(gateId==30){
			// Tir Atfm profile
			shotNbNode = new AtfmProfileShotCountNode(rNode);
		}
		else if (modelNode.getValue().isBartServer()) {
			// Same cast assumption as for the amplitude unit: a Bart server mode implies a Bart
			// server context.
			shotNbNode = ((BartServerCursorGrObjNodeContext)getContext()).getShotCountNode();
		}
		else if (modelNode.getValue().isPrepVerif() || modelNode.getValue().isBart() || 
				modelNode.getValue()==ModelMode.Relecture && 
				ImpactTools.isCarto(rNode.getTransducerEmissionNode().getValue(), motionNode.getTrajectoryNode().getValue(), rNode.getValue()) && 
				!isSnapshot) {
			// A constant count of 1 makes the shot cursor a single position.
			shotNbNode = NodeFactory.getInstance().createExternalNode(1);
		} else {
			// In all other cases the shot count follows the salvo.
			shotNbNode = new ShotCountNode(rNode);
		}
		return new BasicCursorConverterNode(shotNbNode);
	}

	/**
	 * This method creates a channel cursor converter node.
	 * 
	 * @param modelNode
	 *            the model mode node
	 * @param rafaleNode
	 *            the salvo node
	 */
	@SuppressWarnings("deprecation")
	private static ICursorConverterNode<Double> createChannelCursorConverterNode(final INode<ModelMode> modelNode, final RafaleNode rafaleNode) {
		IRONode<Integer> nbElementsNode;
		
		// In prep/verif and Bart modes the channel count comes from the current global transducer,
		// not from the salvo's emission transducer.
		if (modelNode.getValue().isPrepVerif() || modelNode.getValue().isBart()) {
			Transducer transducer = DefaultContext.getGlobalContext().getCurrentTransducerNode().getValue();
			// TRL and pitch-catch transducers count each element twice, e.g. 16 elements give 32
			// channels.
			if(ImpactTools.isTRL(transducer) || ImpactTools.isPitchCatch(transducer)){
				nbElementsNode = NodeFactory.getInstance().createExternalNode(2 * ImpactTools.computeNbElements(transducer));
			}
			else{
				nbElementsNode = NodeFactory.getInstance().createExternalNode(ImpactTools.computeNbElements(transducer));
			}
		}else{
			nbElementsNode = new ChannelCountNode(rafaleNode.getTransducerEmissionNode());
		}
		return new BasicCursorConverterNode(nbElementsNode);
	}

	/**
	 * This method creates an {@link IBidirectionalDataConverter} for a
	 * {@link ICursorConverterNode}
	 * 
	 * @param cursorConverterNode
	 *            the {@link ICursorConverterNode}
	 * 
	 * @return a {@link IBidirectionalDataConverter} for a
	 *         {@link ICursorConverterNode}
	 */
	private IBidirectionalDataConverter<Integer, Double> createDataConverter(
			final ICursorConverterNode<Double> cursorConverterNode) {
		// The converter reads cursorConverterNode's value on every call, so it follows later
		// changes of that node instead of capturing a value now.
		IBidirectionalDataConverter<Integer, Double> dataConverter = new IBidirectionalDataConverter<Integer, Double>() {

			@Override
			public Integer getRawValue(Double dbl) {
				return cursorConverterNode.getValue().convertReverse(dbl);
			}

			@Override
			public Double getConvertedValue(Integer t) {
				return cursorConverterNode.getValue().convertForward(t);
			}
		};
		return dataConverter;
	}

	/**
	 * This method creates an {@link Integer} priority node for a cursor.
	 * 
	 * @param selectedKeyNode
	 *            node of the selected {@link CursorKey}
	 * @param cursorCreationKey
	 *            cursor index
	 * @param selectedPriority
	 *            selected priority.
	 * @param unselectedPriority
	 *            unselected priority.
	 */
	private static IRONode<Integer> createPriorityNode(final IRONode<CursorKey> selectedKeyNode,
			final int cursorCreationKey, final int selectedPriority, final int unselectedPriority) {
		// The priority is recomputed whenever the selected key changes, thanks to the dependency
		// below.
		IRONode<Integer> priorityNode = new AComputeNode<Integer>(Integer.class) {
			{
				addDependency(selectedKeyNode);
			}

			@Override
			protected Integer computePropertyValue() {
				// With no selection every cursor gets priority 1, whatever selectedPriority and
				// unselectedPriority are.
				if (selectedKeyNode.getValue() == null) {
					return 1;
				} else {
					// Only the cursor index is compared here, so cursors sharing an index across
					// salvos or gates all take the selected priority.
					return cursorCreationKey == selectedKeyNode.getValue().getCursorIndex() ? selectedPriority : unselectedPriority;
				}
			}
		};
		return priorityNode;

	}

	/**
	 * 
	 * This class is the cursor selection link of a cursor based on its key.
	 * 
	 * 
	 */
	private static class CursorSelectedNode extends ANode<Boolean> {

		/** Selected cursor node */
		private final INode<CursorKey> selectedCursorKeyNode;
		/** cursor key to compare */
		private final CursorKey cursorKey;

		/**
		 * Constructor of a {@link CursorSelectedNode}.
		 * 
		 * @param selectedCursorKeyNode
		 *            {@link INode} of the selected {@link CursorKey}
		 * @param cursoKey
		 *            the reference cursor key.
		 */
		public CursorSelectedNode(INode<CursorKey> selectedCursorKeyNode, CursorKey cursoKey) {
			super(Boolean.class);
			this.selectedCursorKeyNode = selectedCursorKeyNode;
			this.cursorKey = cursoKey;
			addDependency(selectedCursorKeyNode);
		}

		@Override
		protected IPropertyManager<Boolean> createPropertyManager() {
			return new IPropertyManager<Boolean>() {

				@Override
				public Boolean getPropertyValue() {
					// A null selection means no cursor is selected, so this yields false.
					if (selectedCursorKeyNode.getValue() == null) {
						return false;
					} else {
						EnumAscanUnit enumAscanUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
						Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
						boolean atfm = ImpactTools.isBalayageATFM(rafale);
						boolean tfm = ImpactTools.isBalayageFTP(rafale);
						// Every cursor type requires an equal cursor index; the cases below add
						// further criteria per type, and the default case keeps the index alone.
						boolean selected = cursorKey.getCursorIndex() == selectedCursorKeyNode.getValue().getCursorIndex();

						switch (cursorKey.getCursorType()) {
							case Amplitude:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
								break;
							case Channel:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
								break;
							case Shot:
							case ShotAngle:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								// Shot and ShotAngle cursors select each other within the same
								// salvo; the gate is not compared.
								selected &= selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Shot
										|| selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.ShotAngle;
								break;
							case Increment:
							case Scan:
								// Increment and Scan cursors ignore salvo and gate, so all cursors
								// of that type with the same index are selected together.
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
								break;
							case Distance:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
								selected &= cursorKey.getSkewId() == selectedCursorKeyNode.getValue().getSkewId();
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
								break;
							case Depth:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
								selected &= cursorKey.getSkewId() == selectedCursorKeyNode.getValue().getSkewId();
								// && binds tighter than ||: a depth cursor is also selected when
								// the selected key is a soundpath, provided true depth, ATFM or
								// FTP scanning is active and the salvo id is not -1.
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType() || 
											(enumAscanUnit == EnumAscanUnit.TRUEDEPTH || atfm || tfm) 
											&& cursorKey.getSalvoId() != -1
											&&  selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Soundpath;
								break;
							case Frequency:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType();
								break;
							case Soundpath:
								selected &= cursorKey.getSalvoId() == selectedCursorKeyNode.getValue().getSalvoId();
								selected &= cursorKey.getGateId() == selectedCursorKeyNode.getValue().getGateId();
								// Soundpath has the mirror rule: it is also selected when the
								// selected key is a depth, and here no salvo id check is made.
								selected &= cursorKey.cursorType == selectedCursorKeyNode.getValue().getCursorType() || 
											(enumAscanUnit == EnumAscanUnit.TRUEDEPTH || atfm || tfm) 
											&&  selectedCursorKeyNode.getValue().getCursorType() == EnumDimension.Depth;
								break;

							default:
								break;
						}
						return selected;
					}
				}

				@Override
				public void setPropertyValue(Boolean value) {
					// Setting false does nothing; deselection only happens by selecting another
					// key.
					if (value) {
						// In true depth, ATFM or TFM mode, a depth cursor is selected as its soundpath cursor
						Rafale rafale = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
						
						CursorKey cursorKeyLocal;
						// In true depth, ATFM or FTP mode, a depth cursor with a salvo id other
						// than -1 is stored as the soundpath key with the same salvo, gate, skew
						// and index; the getter then reports both as selected.
						if(cursorKey.getCursorType()==EnumDimension.Depth && 
								cursorKey.getSalvoId() != -1 && (
								DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue() == EnumAscanUnit.TRUEDEPTH
								|| ImpactTools.isBalayageATFM(rafale)
								|| ImpactTools.isBalayageFTP(rafale))){
							cursorKeyLocal = new CursorKey(cursorKey.getSalvoId(),
									cursorKey.getGateId(), cursorKey.getSkewId(), EnumDimension.Soundpath,
									cursorKey.getCursorIndex());
						}
						else{
							cursorKeyLocal = cursorKey;
						}
						
						// The value is written before logging, so the log records the key actually
						// stored, which may be the soundpath key.
						selectedCursorKeyNode.setValue(cursorKeyLocal);
						generateLogSelectedCursorKey(cursorKeyLocal, "Analysis_Service_Cursor_Selected");
					}
				}
			};
		}

		@Override
		public void close() {
			super.close();
		}

		/**
		 * This method generates log of an analysis command
		 * 
		 * @param cursorKey
		 *            the selected cursor key
		 * @param command
		 *            the command name
		 */
		private void generateLogSelectedCursorKey(CursorKey cursorKey, String command) {
			Logger loggerCommand = Logger.getLogger(CursorGrObjNodeManager.class.getName());
			// The log line has the form "COMMAND <command> java.lang.String
			// <salvo;gate;type;index;skew;> TIME <millis>".
			loggerCommand.info("COMMAND " + command + " " + String.class.getName() + " " + generateStringFromCursorKey(cursorKey)
					+ " TIME " + System.currentTimeMillis());
		}
		
		/**
		 * Convert a CursorKey to String.
		 * 
		 * @param cursorKey the {@link CursorKey}
		 * @return the {@link String}
		 */
		private String generateStringFromCursorKey(CursorKey cursorKey) {
			StringBuilder builder = new StringBuilder();
			// The field order is salvo, gate, type, index, skew, each followed by a semicolon,
			// including a trailing one.
			builder.append(cursorKey.salvoId).append(";");
			builder.append(cursorKey.gateId).append(";");
			builder.append(cursorKey.cursorType).append(";");
			builder.append(cursorKey.cursorIndex).append(";");
			builder.append(cursorKey.skewId).append(";");
			
			return builder.toString();
		}

	}

}
