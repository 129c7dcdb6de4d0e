/*
 * Drives the equipment summary step, where the specimen, probe and scanner of the prep-verif model
 * are each shown with an image, an info pane and edit/load buttons. install() wires buttons to
 * event bus topics, binds widgets to model nodes through synchros, and creates lazily built
 * compute nodes for the three images and for the enabled state of some buttons. The topic handlers
 * below open chooser popups for loading, or an image chooser whose outcome applyNewImage writes
 * back into the model. The field editImageMode is shared between the three picture-edit handlers,
 * which set it, and applyNewImage, which reads it. entryRoutine prepares repositories, indexes and
 * ribbons each time the step is shown, and leaveRoutine hides the ribbons again.
 */
package fr.pelnenia.impact.presenter.prepverif;

import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.scanner.UiChoixCodeurPr;

import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.activation.home.application.edition.equipment.EquipmentActivationNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumEtatEtapeNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.io.CoderDataFile;
import fr.pelnenia.impact.core.utils.io.MaterialDataFile;
import fr.pelnenia.impact.core.utils.io.SpecimenDataFile;
import fr.pelnenia.impact.core.utils.io.TransducerDataFile;
import fr.pelnenia.impact.core.utils.io.WedgeDataFile;
import fr.pelnenia.impact.gui.accueil.ImpactTree.AImpactDataFileTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.CoderTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.MaterialTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.SpecimenTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.TransducerTreeNode;
import fr.pelnenia.impact.gui.accueil.ImpactTree.WedgeTreeNode;
import fr.pelnenia.impact.gui.prepverif.UiResumePrepVerif;
import fr.pelnenia.impact.gui.tools.ImageChooserPopup;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoCodeur;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoPiece;
import fr.pelnenia.impact.presenter.infos.InfoTransducers;
import fr.pelnenia.impact.presenter.prepverif.piece.UiChoixPiecePr;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.EPowerSaveMode;

import java.awt.Image;
import java.io.File;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Presenter bound to a UiResumePrepVerif component; its event handlers are reached through the
 * topic names registered with addAction in install().
 */
public class UiResumePrepVerifPr extends ACVPresenter<UiResumePrepVerif>
{
	/**
	 * Records which of the three summary elements the shared image chooser popup is editing, so
	 * that one popup can serve all three.
	 */
	private enum EditImageMode
	{
		TRANSDUCER,
		CODEUR,
		PIECE
	}

	//	image en cours d'edition, utilise par applyNewImage
	private EditImageMode editImageMode = null;

	//	infos sur la sonde
	private AInfoTool<ImpactNode, Impact> infoSonde;

	//	info sur codeur
	private AInfoTool<CodeurNode, Codeur> infoCodeur;

	//	info sur piece
	private AInfoTool<PieceNode<Piece>, Piece> infoPiece;

	/**
	 * Built lazily by getUpdateSpecimenImageNode and bound one way to the specimen image panel in
	 * install().
	 */
	private AComputeNode<Image> updateSpecimenImageNode;
	//	image gardee en cache, rechargee si l'identifiant d'image change
	private Image specimenImage = null;
	/**
	 * Image identifier that was current when specimenImage was last loaded; compared by reference
	 * in the compute method to decide whether to reload.
	 */
	private String specimenName;

	/**
	 * Built lazily by getUpdateTransducerImageNode and bound one way to the probe image panel.
	 */
	private AComputeNode<Image> updateTransducerImageNode;
	//	image gardee en cache, rechargee si l'identifiant d'image change
	private Image transducerImage = null;
	/**
	 * Image identifier of the current transducer at the last reload of transducerImage.
	 */
	private String transducerName;

	/**
	 * Unlike the other two image nodes, this one keeps no cache and asks ResourceService on every
	 * recompute.
	 */
	private AComputeNode<Image> updateScannerImageNode;

	/**
	 * The five repository roots below are rebuilt by setRepo on each entry into the step and stay
	 * null until then.
	 */
	private AImpactDataFileTreeNode<?> specimenRepoTreeNode;
	private AImpactDataFileTreeNode<?> transducerRepoTreeNode;
	private AImpactDataFileTreeNode<?> scannerRepoTreeNode;
	private AImpactDataFileTreeNode<?> wedgeRepoTreeNode;
	private AImpactDataFileTreeNode<?> materialRepoTreeNode;

	/**
	 * Lazily created; true while the scanner type is not Time, and drives both the edit and the
	 * load buttons of the scanner.
	 */
	private INode<Boolean> widgetConstraint_codeur_editable_enabled_node = null;
	/**
	 * Lazily created; true while at most one transducer is in the list, and drives the probe load
	 * button.
	 */
	private INode<Boolean> widgetConstraint_transducer_external_load_enabled_node = null;
	/**
	 * Lazily created by getResolutionTrigger; sets the unit of scanner axis 0 when the nozzle, its
	 * control type or the scanner type changes.
	 */
	AMultiInvalidationTrigger resolutionTrigger;

	public UiResumePrepVerifPr(UiResumePrepVerif component){
		super(component);
	}

	/**
	 * Reads the parametric piece fresh from the global context on each call, so it always reflects
	 * the current model rather than a stored copy.
	 */
	private PieceParametrique getPieceParametrique()
	{
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
	}

	/**
	 * Created on the first call only; later calls return the same node, so the dependencies and
	 * the activity update are registered once.
	 */
	public AComputeNode<Image> getUpdateSpecimenImageNode()
	{
		if (updateSpecimenImageNode == null)
		{
			updateSpecimenImageNode = new AComputeNode<Image>(Image.class)
			{
				@Override
				protected Image computePropertyValue()
				{
					// Reloads when nothing is cached, when the image id is null, or when the id is
					// not the same String reference as specimenName; otherwise the cached image is
					// returned even if a geometry dependency triggered the recompute.
					if (specimenImage == null || getPieceNode().getIdImageNode().getValue() == null
							|| getPieceNode().getIdImageNode().getValue() != specimenName)
					{
						specimenName = getPieceNode().getIdImageNode().getValue();
						// The image is looked up from the parametric piece as a whole, while
						// specimenName only stores the id used for the cache check.
						specimenImage = ResourceService.getDefault().getSpecimenImage(getPieceNode().getPieceParametriqueNode().getValue());
					}

					return specimenImage;
				}
			};
			// Each of these dependencies makes the node recompute; changing the id, the geometry,
			// the weld or the outer cylinder orientation all lead back through the cache check
			// above.
			updateSpecimenImageNode.addDependency(getPieceNode().getIdImageNode());
			updateSpecimenImageNode.addDependency(getPieceNode().getPieceParametriqueNode().getGeometrieNode());
			updateSpecimenImageNode.addDependency(getPieceNode().getPieceParametriqueNode().getWeldNode());
			updateSpecimenImageNode.addDependency(getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode().getOrientationNode());
			addActivityUpdate(updateSpecimenImageNode);
		}

		return updateSpecimenImageNode;
	}

	/**
	 * Same lazy pattern as the specimen image, but based on the current transducer, whose
	 * selection is held in the global context.
	 */
	public AComputeNode<Image> getUpdateTransducerImageNode()
	{
		if (updateTransducerImageNode == null)
		{
			updateTransducerImageNode = new AComputeNode<Image>(Image.class, this)
			{
				@Override
				protected Image computePropertyValue()
				{
					//	on garde une trace de l'image du traducteur tant que son identifiant ne change pas
					if (transducerImage == null ||  getGlobalContext().getCurrentTransducerNode().getIdImageNode().getValue() == null
							|| getGlobalContext().getCurrentTransducerNode().getIdImageNode().getValue() != transducerName)
					{
						transducerName = getGlobalContext().getCurrentTransducerNode().getIdImageNode().getValue();
						// The transducer image also depends on the parametric piece, so the same
						// transducer can give a different image for a different specimen.
						transducerImage = ResourceService.getDefault().getTransducerImage(getGlobalContext().getCurrentTransducerNode().getValue(), getPieceParametrique());
					}

					return transducerImage;
				}
			};
			// Dependencies cover the image id, the transducer id, the probe configuration and cut,
			// and the wedge geometry.
			updateTransducerImageNode.addDependency(getGlobalContext().getCurrentTransducerNode().getIdImageNode());
			updateTransducerImageNode.addDependency(getGlobalContext().getCurrentTransducerNode().getTransducerIdNode());
			updateTransducerImageNode.addDependency(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode());
			updateTransducerImageNode.addDependency(getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode());
			updateTransducerImageNode.addDependency(getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode());
			addActivityUpdate(updateTransducerImageNode);
		}

		return updateTransducerImageNode;
	}

	/**
	 * Lazy like the other image nodes; the recompute always reloads because there is no cached
	 * image here.
	 */
	public AComputeNode<Image> getUpdateScannerImageNode()
	{
		if(updateScannerImageNode == null)
		{
			updateScannerImageNode = new AComputeNode<Image>(Image.class)
				{
					@Override
					protected Image computePropertyValue()
					{
						return ResourceService.getDefault().getScannerImage(getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getValue());
					}
				};

			// Depends on the codeur itself, its image id, its mechanical part and that part's axis
			// list, so replacing the scanner or editing its axes refreshes the picture.
			updateScannerImageNode.addDependency(getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode());
			updateScannerImageNode.addDependency(getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getIdImageNode());
			updateScannerImageNode.addDependency(getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode());
			updateScannerImageNode.addDependency(getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode().getAxeListNode());
			addActivityUpdate(updateScannerImageNode);
		}

		return updateScannerImageNode;
	}

	/**
	 * The Next button publishes this topic through addAction; the same payload is forwarded
	 * unchanged under the Settings topic.
	 */
	@EventTopicSubscriber(topic = "Equipment_Next")
	public void onResumePrepVerifValiderSuivant(String topic, Object data)
	{
		EventBus.publish("Settings", data);
	}

	/**
	 * No save is done before opening the scanner chooser, unlike the specimen and probe load
	 * handlers.
	 */
	@EventTopicSubscriber(topic = "Equipment_LoadScanner")
	public void onResumePrepVerifChargerCodeur(String topic, Object data)
	{
		//	choix d'un codeur depuis ce panel : mode EXTERNAL
		UiChoixCodeurPr pr = ACVPresenter.getUiPresenter(getFrameImpact().getUiEquipment().getUiScanner().getUiChoixCodeurPopUp(), UiChoixCodeurPr.class);
		// EXTERNAL mode is set on the chooser's own presenter before the popup is shown, so it
		// opens in that mode from this panel.
		pr.getContext().setMode(AChoiceContext.ChoiceMode.EXTERNAL);
		getFrameImpact().putPanel(getFrameImpact().getUiEquipment().getUiScanner().getUiChoixCodeurPopUp());
	}

	/**
	 * Saves the piece first so that its current edits are stored before the chooser can replace
	 * it.
	 */
	@EventTopicSubscriber(topic = "Equipment_LoadSpecimen")
	public void onResumePrepVerifChargerPiece(String topic, Object data)
	{
		//	on force la sauvegarde de la piece
		getPieceNode().save();

		//	choix d'une piece depuis ce panel : mode EXTERNAL
		UiChoixPiecePr pr = ACVPresenter.getUiPresenter(getFrameImpact().getUiEquipment().getUiSpecimen().getUiChoixPiecePopUp(), UiChoixPiecePr.class);
		pr.getContext().setMode(AChoiceContext.ChoiceMode.EXTERNAL);
		getFrameImpact().putPanel(getFrameImpact().getUiEquipment().getUiSpecimen().getUiChoixPiecePopUp());
	}

	@EventTopicSubscriber(topic = "Equipment_LoadProbe")
	public void onResumePrepVerifChargerTransducer(String topic, Object data)
	{
		// Saves each transducer node before the probe chooser opens; returning CONTINUE for every
		// item means no node ends the walk early.
		ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>()
		{
			@Override
			public ProcessState processItem(TransducerNode transducerNode)
			{
				transducerNode.save();
				return ProcessState.CONTINUE;
			}
		});

		getFrameImpact().putPanel(getFrameImpact().getUiEquipment().getUiSonde().getUiChoixTraducteurPopUp());
	}

	/**
	 * Registers actions, synchros, info panes, image edit callbacks and GUI constraints;
	 * infoCodeur, infoSonde and infoPiece are null until this has run.
	 */
	@Override
	public void install()
	{
		super.install();

//		@*********************************** ACTIONS ***********************************
		addAction("Equipment_EditProbe", getComponent().getBtnModifierSonde());
		addAction("Equipment_EditScanner", getComponent().getBtnModifierCodeur());
		addAction("Equipment_EditSpecimen", getComponent().getBtnModifierPiece());
		addAction("Equipment_Next", getComponent().getBtnValiderSuivant());
		addAction("Equipment_PicturePopup_Validate", getComponent().getImageChooserPopup().getBtnOk());
		addAction("Equipment_PicturePopup_Cancel", getComponent().getImageChooserPopup().getBtnCancel());
		addAction("Equipment_LoadScanner", getComponent().getBtnChargerCodeur());
		addAction("Equipment_LoadSpecimen", getComponent().getBtnChargerPiece());
		addAction("Equipment_LoadProbe", getComponent().getBtnChargerTransducer());

//		@*********************************** SYNCHRO ***********************************
		addSynchro(getScannerNode().getTypeNode().createSynchro
				(
						getComponent().getBtnOnOff(),
						"selectedItem",
						new Converter<CodeurNode.CoderType, Boolean>()
						{
							@Override
							public Boolean convertForward(CodeurNode.CoderType coderType)
							{
								return coderType == CodeurNode.CoderType.Mechanic;
							}

							@Override
							public CodeurNode.CoderType convertReverse(Boolean enabled)
							{
								// Unboxes the Boolean, so a null value from the widget would throw
								// here.
								if (enabled)
									return CodeurNode.CoderType.Mechanic;

								return CodeurNode.CoderType.Time;
							}
						}
				));

//		@*********************************** MISE A JOUR DE L'INTERFACE ***********************************
		//	unite de l'axe 0 selon le type de scanner et la geometrie de la piece
		addActivityUpdate(getResolutionTrigger());

		addSynchroResumePanelState();


		addSynchroNodeEtatBtnValiderSuivant();

		//	image piece
		addSynchro(getUpdateSpecimenImageNode().createUniSynchro(getComponent().getImagePanelPiece(), "image"));
		//	image transducer
		addSynchro(getUpdateTransducerImageNode().createUniSynchro(getComponent().getImagePanelSonde(), "image"));
		// Image codeur
		addSynchro(getUpdateScannerImageNode().createUniSynchro(getComponent().getImagePanelCodeur(), "image"));

		//	infos sur le codeur
		infoCodeur = InfoFactory.createInfo(this, InfoCodeur.class, getScannerNode(), getComponent().getEditorPaneCodeur());
		addSynchro(new SynchroInfoPanel(infoCodeur, getComponent().getEditorPaneCodeur()));

		//	infos sur la sonde
		infoSonde = InfoFactory.createInfo(this, InfoTransducers.class, getGlobalContext().getImpactNode(), getComponent().getEditorPaneSonde());
		addSynchro(new SynchroInfoPanel(infoSonde, getComponent().getEditorPaneSonde()));

		//	infos sur la piece
		infoPiece = InfoFactory.createInfo(this, InfoPiece.class, getPieceNode(), getComponent().getEPPiece());
		addSynchro(new SynchroInfoPanel(infoPiece, getComponent().getEPPiece()));

		//	actions d'edition des images
		getComponent().getImagePanelSonde().setEditAction(new Runnable()
		{
			@Override
			public void run()
			{
				final String infoLog = "noinfoclass" + " " + "noinfo";
				final String infoTimeLog = "Equipment_TransducerPicture_Edit" + " " + infoLog + " " + "TIME";
				Logger.getLogger("").info("COMMAND " + infoTimeLog + " " + System.currentTimeMillis());

				EventBus.publish("Equipment_TransducerPicture_Edit", null);
			}
		});

		getComponent().getImagePanelPiece().setEditAction(new Runnable()
		{
			@Override
			public void run()
			{
				final String infoLog = "noinfoclass" + " " + "noinfo";
				final String infoTimeLog = "Equipment_SpecimenPicture_Edit" + " " + infoLog + " " + "TIME";
				Logger.getLogger("").info("COMMAND " + infoTimeLog + " " + System.currentTimeMillis());

				EventBus.publish("Equipment_SpecimenPicture_Edit", null);
			}
		});

		getComponent().getImagePanelCodeur().setEditAction(new Runnable()
		{
			@Override
			public void run()
			{
				final String infoLog = "noinfoclass" + " " + "noinfo";
				final String infoTimeLog = "Equipment_ScannerPicture_Edit" + " " + infoLog + " " + "TIME";
				Logger.getLogger("").info("COMMAND " + infoTimeLog + " " + System.currentTimeMillis());

				EventBus.publish("Equipment_ScannerPicture_Edit", null);
			}
		});

		//	contraintes GUI
		addGuiConstraint();
	}

	/**
	 * Built once and registered in install(); the instance initializer inside adds the three
	 * dependencies when it is constructed.
	 */
	public AMultiInvalidationTrigger getResolutionTrigger()
	{
		if(resolutionTrigger == null)
		{
			resolutionTrigger = new AMultiInvalidationTrigger(this)
			{
				{
					addDependencies
							(
									//	resolution
									getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getNozzleNode()
							);
					addDependencies
							(
									//	controleType
									getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getNozzleNode().getControlTypeNode()
							);
					addDependencies
							(
									//	ScannerType
									getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode().getScannerTypeNode()
							);
				}

				@Override
				protected void invalidated()
				{
					// Worked cases for axis 0: scanner type Nozzle gives DEGREE; OneAxis on a
					// nozzle second cylinder gives DEGREE and returns early; any other case gives
					// MILIMETER, but only when axis 0 already has an axis type.
					if (getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode().getScannerTypeNode().getValue() != CodeurMecaNode.ScannerMecaType.Nozzle)
					{
						if (ImpactTools.isNozzleSecondCylinder(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue()))
						{
							if (getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode().getScannerTypeNode().getValue() == CodeurMecaNode.ScannerMecaType.OneAxis)
							{
								getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getAxeNode(0).getAxisTypeNode().getEnumUnitNode().setValue(EnumUnit.DEGREE);
								return;
							}
						}

						// With a null axis type the unit is left unchanged rather than forced to
						// MILIMETER.
						if (getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getAxeNode(0).getAxisTypeNode().getValue() != null)
							getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getAxeNode(0).getAxisTypeNode().getEnumUnitNode().setValue(EnumUnit.MILIMETER);
					}
					else
					{
						getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getAxeNode(0).getAxisTypeNode().getEnumUnitNode().setValue(EnumUnit.DEGREE);
					}
				}
			};
		}

		return resolutionTrigger;
	}

	/**
	 * The summary panels follow the specimen, probe and scanner activation nodes, while the
	 * buttons follow the two lazy constraint nodes defined below.
	 */
	private void addGuiConstraint()
	{
		//	quelles etapes doivent etre resume ou modifier?
		addSynchro(geEquipmentActivationNode().getSpecimenActivationNode().getEnabledNode().createUniSynchro(getComponent().getResumePanelPiece(), GuiConstraintType.SummaryEnabled.getPropertyName()));
		addSynchro(geEquipmentActivationNode().getProbeActivationNode().getEnabledNode().createUniSynchro(getComponent().getResumePanelSonde(), GuiConstraintType.SummaryEnabled.getPropertyName()));
		addSynchro(geEquipmentActivationNode().getScannerActivationNode().getEnabledNode().createUniSynchro(getComponent().getResumePanelCodeur(), GuiConstraintType.SummaryEnabled.getPropertyName()));

		//	quelles widgetAction doivent etre desactives?
		//	boutonModifier
		addSynchro(getWidgetConstraint_codeur_editable_enabled_node().createUniSynchro(getComponent().getBtnModifierCodeur(), GuiConstraintType.Enabled.getPropertyName()));
		//	boutonCharger
		addSynchro(getWidgetConstraint_codeur_editable_enabled_node().createUniSynchro(getComponent().getBtnChargerCodeur(), GuiConstraintType.Enabled.getPropertyName()));

		//	boutonCharger
		addSynchro(getWidgetConstraint_transducer_external_load_enabled_node().createUniSynchro(getComponent().getBtnChargerTransducer(), GuiConstraintType.Enabled.getPropertyName()));
	}

	/**
	 * Walks from the home capture activation node down to the equipment activation node; each call
	 * walks the chain again rather than caching it.
	 */
	private EquipmentActivationNode geEquipmentActivationNode()
	{
		return getGlobalContext().getCaptureHomeActivationNode()
				.getApplicationActivationNode()
				.getApplicationEditionActivationNode()
				.geEquipmentActivationNode();
	}

	/**
	 * Node qui indique si les boutons du codeur sont actifs
	 * (codeur different du type Time)
	 */
	private IRONode<Boolean> getWidgetConstraint_codeur_editable_enabled_node()
	{
		if(widgetConstraint_codeur_editable_enabled_node == null)
		{
			// The node registers its own activity update from its initializer, so creating it
			// through this getter is enough to keep it live.
			widgetConstraint_codeur_editable_enabled_node = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					addDependency(getScannerNode().getTypeNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					// A null type also counts as editable, since only an exact match with Time
					// disables the buttons.
					return (getScannerNode().getTypeNode().getValue() != CodeurNode.CoderType.Time);
				}
			};
		}

		return widgetConstraint_codeur_editable_enabled_node;
	}

	private IRONode<Boolean> getWidgetConstraint_transducer_external_load_enabled_node()
	{
		if(widgetConstraint_transducer_external_load_enabled_node == null)
		{
			widgetConstraint_transducer_external_load_enabled_node = new AComputeNode<Boolean>(Boolean.class)
			{
				{
					addDependency(getTransducersNode().getListTransducerNode().getSizeNode());
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					Integer transducerCount = getTransducersNode().getListTransducerNode().getSizeNode().getValue();
					// A null size counts as loadable; for example a list of 0 or 1 gives true,
					// while a list of 2 disables the load button.
					return transducerCount == null || transducerCount <= 1;
				}
			};
		}

		return widgetConstraint_transducer_external_load_enabled_node;
	}

	@Override
	protected void preInitModel()
	{
	}

	/**
	 * Runs on each entry into the step and resets several shared indexes and modes before the
	 * ribbons are shown.
	 */
	@Override
	protected void entryRoutine()
	{
		super.entryRoutine();

		// Repository tree nodes are rebuilt from the application properties on each entry,
		// replacing those from the previous visit.
		setRepo();
		controlCurrentTransducerIndex();
		// The current rafale index goes back to the first one on each entry.
		getGlobalContext().getCurrentRafaleIndexProperty().setValue(0);

		DefaultContext.getGlobalContext().getModelModeNode().setValue(ModelMode.PrepVerif_Piece);
		// Power saving is turned off while this step is shown.
		getApplication().getHAL().setPowerSaveMode(EPowerSaveMode.None);

		getFrameImpact().getUiImpact().getWorkflowRibbon().show(getStepNavigation());
		getFrameImpact().showFirstRibbon();
		getFrameImpact().showWorkflowRibbon();
	}

	@Override
	protected void leaveRoutine()
	{
		super.leaveRoutine();

		getFrameImpact().hideFirstRibbon();
		getFrameImpact().hideWorkflowRibbon();
	}

	private WorkflowRibbon.StepNavigation getStepNavigation()
	{
		return WorkflowRibbon.StepNavigation.MAIN_STEPS;
	}

	/**
	 * Keeps the current transducer index inside the list; for example with 2 transducers an index
	 * of 2 or more becomes 0. The value is unboxed to int, so the property must not be null.
	 */
	private void controlCurrentTransducerIndex()
	{
		int currentTransducerIndex = getGlobalContext().getCurrentTransducerIndexProperty().getValue();

		if (currentTransducerIndex >= getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode().size())
			getGlobalContext().getCurrentTransducerIndexProperty().setValue(0);
	}

	private void addSynchroResumePanelState()
	{
		//	SONDE
		addSynchro(getTransducersNode().getEtatNode().getValidatorNode().createUniSynchro(getComponent().getResumePanelSonde().getBtnModifier(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		//	PIECE
		addSynchro(getPieceNode().getEtatNode().getValidatorNode().createUniSynchro(getComponent().getResumePanelPiece().getBtnModifier(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		//	CODEUR
		addSynchro(getScannerNode().getEnabledEtatValidatorNode().createUniSynchro(getComponent().getResumePanelCodeur().getBtnModifier(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
	}

	private void addSynchroNodeEtatBtnValiderSuivant()
	{
		//	enabled validerSuivant
		addSynchro(getEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnValiderSuivant(), "enabled"));
		//	indication
		addSynchro(getEtatNode().getValidatorNode().createUniSynchro(getComponent().getBtnValiderSuivant(), "todo"));
	}

	private EnumEtatEtapeNode getEtatNode()
	{
		return getGlobalContext().getImpactNode().getPrepVerifNode().getEtatNode();
	}

	private PieceNode<Piece> getPieceNode()
	{
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
	}


	/**
	 * Reaches the codeur through getFacade() rather than getGlobalContext(), unlike the other
	 * model getters here.
	 */
	private CodeurNode getScannerNode()
	{
		return getFacade().getImpactNode().getPrepVerifNode().getCodeurNode();
	}

	/**
	 * The three edit handlers differ only in the mode stored for applyNewImage and the mode given
	 * to the popup.
	 */
	@EventTopicSubscriber(topic = "Equipment_TransducerPicture_Edit")
	public void onResumePrepVerifTransducerEditImage(String topic, UiResumePrepVerifPr data)
	{
		editImageMode = EditImageMode.TRANSDUCER;
		getComponent().getImageChooserPopup().setMode(ImageChooserPopup.ImageChooserMode.TRANSDUCER);
		getFrameImpact().putPanel(getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic = "Equipment_SpecimenPicture_Edit")
	public void onResumePrepVerifPieceEditImage(String topic, UiResumePrepVerifPr data)
	{
		editImageMode = EditImageMode.PIECE;
		getComponent().getImageChooserPopup().setMode(ImageChooserPopup.ImageChooserMode.PIECE);
		getFrameImpact().putPanel(getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic = "Equipment_ScannerPicture_Edit")
	public void onResumePrepVerifCodeurEditImage(String topic, UiResumePrepVerifPr data)
	{
		editImageMode = EditImageMode.CODEUR;
		getComponent().getImageChooserPopup().setMode(ImageChooserPopup.ImageChooserMode.CODEUR);
		getFrameImpact().putPanel(getComponent().getImageChooserPopup());
	}

	/**
	 * Applies the chosen file before closing the popup, so the new image id is in the model by the
	 * time the panel is removed.
	 */
	@EventTopicSubscriber(topic = "Equipment_PicturePopup_Validate")
	public void onResumePrepVerifEndEditImageValider(String topic, UiResumePrepVerifPr data)
	{
		applyNewImage();

		getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}

	@EventTopicSubscriber(topic = "Equipment_PicturePopup_Cancel")
	public void onResumePrepVerifEndEditImageAnnuler(String topic, UiResumePrepVerifPr data)
	{
		getFrameImpact().removePanel(getComponent().getImageChooserPopup());
	}

	/**
	 * Stores only the file name, not its path, as the image id; that change reaches the image
	 * compute nodes through their id dependency. The popup must return a selected file, since a
	 * null file would throw here.
	 */
	private void applyNewImage()
	{
		File imageFile = getComponent().getImageChooserPopup().getSelectedFile();

		switch (editImageMode)
		{
			case TRANSDUCER: getGlobalContext().getCurrentTransducerNode().getIdImageNode().setValue(imageFile.getName()); break;
			case PIECE: getPieceNode().getIdImageNode().setValue(imageFile.getName()); break;
			case CODEUR: getScannerNode().getIdImageNode().setValue(imageFile.getName()); break;
			default: throw new UnsupportedOperationException();
		}
	}

	/**
	 * The info tools are null-checked because they exist only after install() has run.
	 */
	@Override
	public void updateI18n()
	{
		super.updateI18n();

		if (infoCodeur != null)
			infoCodeur.updateI18n();
		if (infoSonde != null)
			infoSonde.updateI18n();
		if (infoPiece != null)
			infoPiece.updateI18n();
	}

	private TransducersNode getTransducersNode()
	{
		return getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode();
	}

	/**
	 * Each tree node is built with a null parent and false as its last argument, around a data
	 * file rooted at the repository given by the application properties.
	 */
	public void setRepo()
	{
		//	par defaut
		transducerRepoTreeNode = new TransducerTreeNode(null, new TransducerDataFile(getAppProperties().getProbeRepository().createRepositoryRootFile()), false);
		specimenRepoTreeNode = new SpecimenTreeNode(null, new SpecimenDataFile(getAppProperties().getComponentRepository().createRepositoryRootFile()), false);
		wedgeRepoTreeNode = new WedgeTreeNode(null, new WedgeDataFile(getAppProperties().getWedgeRepository().createRepositoryRootFile()), false);
		scannerRepoTreeNode = new CoderTreeNode(null, new CoderDataFile(getAppProperties().getScannerRepository().createRepositoryRootFile()), false);
		materialRepoTreeNode = new MaterialTreeNode(null, new MaterialDataFile(getAppProperties().getMaterialRepository().createRepositoryRootFile()), false);
	}

	public AImpactDataFileTreeNode<?> getSpecimenRepoTreeNode()
	{
		return specimenRepoTreeNode;
	}

	public AImpactDataFileTreeNode<?> getTransducerRepoTreeNode()
	{
		return transducerRepoTreeNode;
	}

	public AImpactDataFileTreeNode<?> getScannerRepoTreeNode()
	{
		return scannerRepoTreeNode;
	}

	public AImpactDataFileTreeNode<?> getWedgeRepoTreeNode()
	{
			return wedgeRepoTreeNode;
	}

	public AImpactDataFileTreeNode<?> getMaterialRepoTreeNode()
	{
			return materialRepoTreeNode;
	}

	/**
	 * On the Home_ClearModel topic, clears the scanner node's last values.
	 */
	@EventTopicSubscriber(topic = "Home_ClearModel")
	public void onAccueilClearModel(String topic, Object data)
	{
		getScannerNode().clearLastValues();
	}
}
