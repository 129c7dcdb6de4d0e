/*
 * Runs the specimen step of the preparation wizard. It binds the geometry, material and weld tabs
 * to the specimen node tree held by the context, and shows the part in a 3D view. On validation it
 * pushes the edits out to the salvos, transducers, encoder and motion settings. install wires the
 * buttons to event topics and node synchros, and lazily built validator and compute nodes drive
 * the enabled, visible and valid states of the widgets. createScans builds the 3D view, whose
 * camera a trigger refreshes from many geometry and weld nodes; leaveRoutine releases that view
 * again. DXF profiles are imported and deleted through popups and kept in the specimen's DXF list
 * node.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import fr.pelnenia.apiCivaUT.APICADGeometry2D;
import fr.pelnenia.apiCivaUT.APIPieceView;
import fr.pelnenia.apiCivaUT.ICADGeometryDXF2D;
import fr.pelnenia.impact.app.viewEssentials.common.others.Empty3DViewPieceEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.comparator.ConfigCircuCylComparator;
import fr.pelnenia.impact.comparator.ConfigGeometrieComparator;
import fr.pelnenia.impact.comparator.ConfigMaterialComparator;
import fr.pelnenia.impact.comparator.ConfigPieceComparator;
import fr.pelnenia.impact.comparator.ConfigPieceThicknessComparator;
import fr.pelnenia.impact.comparator.ConfigPieceWeldComparator;
import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.context.SpecimenChoiceContext;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.ChamferNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.EnumFamilleAppTypeNode;
import fr.pelnenia.impact.core.node.model.EnumOriginNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.PrepVerifNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.io.ApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.DXFDataFileController;
import fr.pelnenia.impact.core.utils.io.IBrowseFileController;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.prepverif.UiPrepVerif;
import fr.pelnenia.impact.gui.prepverif.piece.UiPiece;
import fr.pelnenia.impact.gui.tools.MessageWaitingPopup;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoPiece;
import fr.pelnenia.impact.presenter.prepverif.codeur.UiCodeurPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.TempChamferManager;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiReferencesPr;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.AScanPresenterEx;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.WaitingTask;
import fr.pelnenia.impact.presenter.tools.popup.browse.ImportDXFBrowsePopupPr;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanelAsync;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.panel.APanel;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ImpactNavigationPanel;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.Chamfer;
import fr.pelnenia.impact.uimodel.Dxf;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.coherency.ModelCoherency_x_to_2_3;
import fr.pelnenia.impact.utils.ResetNode;
import fr.pelnenia.impact.v3d.context.V3DImpactSpecimenContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.exceptions.HALDataFileCorruptedException;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Presenter for the UiPiece panel over a SpecimenContext. Most node fields below are created on
 * first use by their getters and kept for the presenter's lifetime. view3D is the exception: it is
 * rebuilt each time scans are created and dropped on leave.
 */
public class UiPiecePr extends AScanPresenterEx<UiPiece, SpecimenContext, IFullSettingsData, IImmutableModelImpact[]>
{
	/**
	 * Bundle that supplies the "importing" message format shown in the waiting popup during DXF
	 * import.
	 */
	private static final IResourceBundle resourceBundle = ResourceService.getDefault().getBundle();

	/**
	 * Created in install; updateI18n checks it for null because it may be called before install
	 * has run.
	 */
	private AInfoTool<PieceNode<Piece>, Piece>	infoImpactPiece;
	/**
	 * When false, onSave skips the base save. It is cleared when leaving for the velocity
	 * calibration sub-screen and set back to true on every entry.
	 */
	private boolean								discardEnabled	= true;
	/**
	 * Set in createScans and released and nulled in leaveRoutine. While it is null, the camera
	 * trigger does nothing and onSettingsTriggerInvalidation_mustRecreateScans asks for new scans.
	 */
	private IImpactViewVTK3D					view3D;
	/**
	 * Current tab (geometry, material or weld). It selects the camera kind and the visibility of
	 * the velocity calibration button.
	 */
	private INode<UiPiece.EnumTab>				selectedTabNode;
	/**
	 * Invalidates whenever the tab or any framing-related geometry or weld dimension changes, then
	 * pushes a fresh camera into view3D.
	 */
	private AMultiInvalidationTrigger			cameraTrigger;
	/**
	 * True only for plain geometries (no nozzle, no tee weld, no CAD 2.5D); drives the visibility
	 * of the DXF panel.
	 */
	private AComputeNode<Boolean>				visibleDXFNode;
	/**
	 * True when either wave velocity is marked calibrated; drives the checked state of the
	 * velocity calibration button.
	 */
	private AComputeNode<Boolean>				velocityCalibratedNode;
	/**
	 * Listener that clears the longitudinal "calibrated" flag as soon as the longitudinal velocity
	 * value changes.
	 */
	private PresenterPropertyChangeListener		vitesseOndeLCalibratedTrigger;
	/**
	 * Same role as the longitudinal listener, for the transverse velocity and its flag.
	 */
	private PresenterPropertyChangeListener		vitesseOndeTCalibratedTrigger;
	/**
	 * Full specimen validator with license checks; its result enables the Validate button.
	 */
	private IMultiValidatorNode					validatorNode;
	/**
	 * Full specimen validator built without license checks; handed to the 3D context.
	 */
	private IMultiValidatorNode					validatorWithoutLicenseNode;
	/**
	 * Geometry-only validator feeding the geometry tab button's valid mode.
	 */
	private IMultiValidatorNode					geometrieValidatorNode;
	/**
	 * Weld validator without license checks, shared by the weld tab button and the modify-weld
	 * button.
	 */
	private IMultiValidatorNode					weldValidatorNoLicenseNode;
	/**
	 * Enabled state of the delete-DXF button: the DXF license must be present and the list must
	 * hold at least one entry.
	 */
	private AComputeNode<Boolean>				enabledBtnDeleteDXF;

	/**
	 * Shortcut for the full validator with license checks switched on.
	 */
	public static IMultiValidatorNode buildValidatorNode(final PieceNode<Piece> pieceNode, IActivity activity)
	{
		return buildValidatorNode(pieceNode, true, activity);
	}

	/**
	 * Builds one multi-validator from four parts: specimen-versus-probe compatibility, geometry,
	 * weld and material. checkLicense reaches only the geometry and weld builders, and activity
	 * only the weld builder.
	 */
	public static IMultiValidatorNode buildValidatorNode(final PieceNode<Piece> pieceNode, boolean checkLicense, IActivity activity)
	{
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(buildSpecimenTypeValidatorNode(pieceNode.getPieceParametriqueNode()));
		validatorNode.addValidatorNode(UiGeometriePr.buildValidatorNode(pieceNode, checkLicense));
		validatorNode.addValidatorNode(UiWeldPr.buildValidatorNode(pieceNode, checkLicense, activity));
		validatorNode.addValidatorNode(UiMateriauPr.buildValidatorNode(pieceNode));

		return validatorNode;
	}

	/**
	 * Builds a validator that checks the parametric specimen against every transducer of the
	 * preparation list. Its dependencies make it re-run when the application family changes, the
	 * geometry changes, or any salvo's scan calibration, probe cut or probe configuration changes.
	 */
	public static IValidatorNode<PieceParametrique> buildSpecimenTypeValidatorNode(PieceParametriqueNode pieceNode)
	{
		EnumFamilleAppTypeNode configNode = DefaultContext.getGlobalContext().getFamilleAppTypeNode();
		ListPropertyNode<Rafale> rafalesNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
		ListPropertyNode<Transducer> transducers = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
		AValidatorNode<PieceParametrique> validatorNode = new AValidatorNode<PieceParametrique>(pieceNode)
		{
			@Override
			public boolean verify(PieceParametrique value)
			{
				// No specimen yet is treated as valid rather than as a failure.
				if (value == null)
					return true;
				// &= evaluates every transducer. One mismatch, e.g. the first of two probes, keeps
				// the result false whatever the later probes return.
				boolean valid = true;
				for (Transducer transducer : transducers)
					valid &= ImpactTools.matchSpecimenWithProbe(value, transducer);
				return valid;
			}
		};
		validatorNode.addDependencies(configNode, pieceNode.getGeometrieNode());
		// Dependencies are registered for every salvo index produced from the hardware's maximum
		// salvo count, not only for the salvos currently in use.
		for (int salvoIndex : MathUtil.count(HardwarePropertiesManager.getCountOfSalvoMax()))
		{
			RafaleNode rafaleNode = (RafaleNode) rafalesNode.getNodeAt(Rafale.class, salvoIndex);
			SondeNode sondeNode = rafaleNode.getTransducerEmissionNode().getSondeNode();
			validatorNode.addDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode(), sondeNode.getDecoupageNode(), sondeNode.getConfigurationSondeNode());
		}

		return validatorNode;
	}

	/**
	 * Only hands the panel to the base presenter; nodes and bindings are created later in install
	 * and by the lazy getters.
	 */
	public UiPiecePr(UiPiece component)
	{
		super(component);
	}

	/**
	 * Built lazily with license checks on; install calls it first to bind the Validate button.
	 */
	private IMultiValidatorNode getValidatorNode()
	{
		if (validatorNode == null)
			validatorNode = buildValidatorNode(getPieceNode(), this);
		return validatorNode;
	}

	/**
	 * Public so other code can check the specimen without license gating; also used by
	 * createV3DImpactContext.
	 */
	public IMultiValidatorNode getValidatorWithoutLicenseNode()
	{
		if (validatorWithoutLicenseNode == null)
			validatorWithoutLicenseNode = buildValidatorNode(getPieceNode(), false, this);
		return validatorWithoutLicenseNode;
	}

	/**
	 * Lazy geometry-only validator, built with UiGeometriePr's default arguments.
	 */
	private IMultiValidatorNode getGeometrieValidator()
	{
		if (geometrieValidatorNode == null)
			geometrieValidatorNode = UiGeometriePr.buildValidatorNode(getPieceNode());
		return geometrieValidatorNode;
	}

	/**
	 * Lazy weld validator with license checks off, passing this presenter as the activity.
	 */
	private IMultiValidatorNode getWeldValidatorNoLicenseNode()
	{
		if (weldValidatorNoLicenseNode == null)
			weldValidatorNoLicenseNode = UiWeldPr.buildValidatorNode(getPieceNode(), false, this);
		return weldValidatorNoLicenseNode;
	}

	/**
	 * Runs on each entry to the step. It shows the main-step navigation with its bar disabled, and
	 * re-selects the tab given by the component parameter.
	 */
	@Override
	public void entryRoutine()
	{
		super.entryRoutine();

		// Resets the flag in case the previous exit went to the velocity calibration sub-screen,
		// so the next save works again.
		discardEnabled = true;

		this.getFrameImpact().getUiImpact().getImpactNavigationPanel().show(getStepNavigation());

		this.getFrameImpact().getUiImpact().getImpactNavigationPanel().setEnabledNavigationBar(false);

		// Setting the tab also invalidates the camera trigger, which depends on this node.
		this.getSelectedTabNode().setValue(this.getComponent().getParameter().getSelectedItem());
	}

	@Override
	protected void leaveRoutine()
	{
		// Last values are cleared first. The 3D view is then released when it supports it;
		// otherwise only a message is printed. In both cases view3D is nulled so the next visit
		// builds a new one.
		getPieceNode().clearLastValues();
		if (view3D != null)
		{
			if (view3D instanceof IReleaseResources)
			{
				IReleaseResources irr = (IReleaseResources) view3D;
				irr.releaseResources();
			} else
				System.err.println("No resource released !"); //$NON-NLS-1$
			view3D = null;
		}

		// Restores the velocity calibration button's visibility for the next visit: visible only
		// when the default tab is the material tab.
		if (this.getComponent().getParameter().getDefaultTab() != null)
		{
			getComponent().getBtnEtalonnageVitesse().setVisible(this.getComponent().getParameter().getDefaultTab() == UiPiece.EnumTab.MATERIAU);
		}

		// The base leave routine runs after the local cleanup.
		super.leaveRoutine();
	}

	/**
	 * Tab-switch topics only change the selected tab node; the velocity button synchro and the
	 * camera trigger react to it.
	 */
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab")
	public void onPieceGeometrie(String topic, Object data)
	{
		getSelectedTabNode().setValue(UiPiece.EnumTab.GEOMETRIE);
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab")
	public void onPieceMateriau(String topic, Object data)
	{
		getSelectedTabNode().setValue(UiPiece.EnumTab.MATERIAU);
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_WeldTab")
	public void onPieceWeld(String topic, Object data)
	{
		getSelectedTabNode().setValue(UiPiece.EnumTab.WELD);
	}

	private WeldNode<Weld> getWeldNode()
	{
		return getPieceNode().getPieceParametriqueNode().getWeldNode();
	}

	/**
	 * Makes the rest of the model consistent with the specimen, in three independent stages.
	 * First, when the transverse velocity is zero, salvo and wedge wave types are forced to
	 * longitudinal. Second, the encoder is reset when it no longer fits the specimen. Third, when
	 * updateOffset is true, the offsets of non-TOFD transducers are re-initialised. Public and
	 * static so it can run outside this presenter.
	 */
	public static void modelCorehency(final PieceParametriqueNode pieceNode, CodeurNode codeurNode, boolean updateOffset)
	{
		// Specific tasks when the material has no transverse wave velocity.
		if (pieceNode.getMateriauNode().getVitesseOndeTNode().getValue() == 0)
		{
			// Visits every salvo; returning CONTINUE makes the walk go through all of them.
			ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>()
			{
				@Override
				public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode)
				{
					// TypeOnde of Sect always longitudinal
					rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getTypeOndeNode().setValue(EnumTypeOnde.ONDE_L);

					// TypeOnde of Ele always longitudinal
					rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getTypeOndeNode().setValue(EnumTypeOnde.ONDE_L);

					// EnumFTPMode TT and TL are unavailable
					rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getModeNode().setValue(EnumFTPMode.LL);
					return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
				}
			});
			// Only transducers with an inclined wedge have their wedge wave type forced to
			// longitudinal; others are left as they are.
			ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>()
			{
				@Override
				public ForEachProcedures.IForEachProcess.ProcessState processItem(TransducerNode transducerNode)
				{
					// to directTransmittionProbe: setWave on Longitudinal mode
					if (transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue() != null)
					{
						transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode().setValue(EnumTypeOnde.ONDE_L);
					}
					return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
				}
			});
		}

		// When the specimen and the scanner no longer match, the encoder falls back to the
		// mechanical type and is marked not valid, so that step must be passed again.
		if (!ImpactTools.matchSpecimenWithScanner(pieceNode.getValue(), codeurNode.getValue()))
		{
			codeurNode.getTypeNode().setValue(CodeurNode.CoderType.Mechanic);
			codeurNode.getEtatNode().setValue(EnumEtatEtape.NONVALIDE);
		}
		if (updateOffset)
		{
			ForEachProcedures.transducerNodes(new ForEachProcedures.IForEachProcess<TransducerNode>()
			{
				@Override
				public ForEachProcedures.IForEachProcess.ProcessState processItem(TransducerNode transducerNode)
				{
					// Transducers whose TOFD configuration is null get their offset initialised
					// from the whole impact model, the parametric specimen and the transducer
					// itself.
					if (transducerNode.getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode().getValue() == null)
					{
						ImpactTools.initOffset(APresenterEx.getFacade().getImpactNode().getValue(), (PieceParametrique) (pieceNode.getValue()), transducerNode.getValue());
					}
					return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
				}
			});
		}
	}

	/**
	 * Static accessor into the global context, needed because modelCorehency and the other static
	 * helpers have no instance to use.
	 */
	private static PrepVerifNode getPrepVerifNode()
	{
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode();
	}

	/**
	 * Only opens the save-to-folder popup; the save itself is done elsewhere.
	 */
	@EventTopicSubscriber(topic = "Equipment_Specimen_SaveSpecimenPopup")
	public void onSaveSpecimen(String topic, Object data)
	{
		getFrameImpact().putPanel(getComponent().getSpecimenSaveFileFolderPopup());
	}

	/**
	 * The choice context is put into INTERNAL mode before the popup is shown, so the popup's
	 * presenter already sees that mode when it opens.
	 */
	@EventTopicSubscriber(topic = "Equipment_Specimen_LoadSpecimenPopup")
	public void onChoisirAutrePiece(String topic, Object data)
	{
		((SpecimenChoiceContext) getPresenter(getComponent().getUiChoixPiecePopUp(), UiChoixPiecePr.class).getContext()).setMode(AChoiceContext.ChoiceMode.INTERNAL);
		getFrameImpact().putPanel(getComponent().getUiChoixPiecePopUp());
	}

	/**
	 * Created on first use with the parameter's default tab as its initial value.
	 */
	private INode<UiPiece.EnumTab> getSelectedTabNode()
	{
		if (selectedTabNode == null)
			selectedTabNode = NodeFactory.getInstance().createExternalNode(this.getComponent().getParameter().getDefaultTab());
		return selectedTabNode;
	}

	/**
	 * Built lazily, and only called from createScans once the view exists. On invalidation it sets
	 * a camera built by createCamera3D. Every dimension that affects framing must be listed as a
	 * dependency; a geometry or weld field left out here will not re-frame the view when edited.
	 */
	private AMultiInvalidationTrigger getCameraTrigger()
	{
		if (cameraTrigger == null)
		{
			cameraTrigger = new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					// The trigger outlives the view, so after leaveRoutine has nulled view3D,
					// invalidations are ignored.
					if (view3D != null)
						view3D.getCameraNode().setValue(createCamera3D());
				}
			};
			cameraTrigger.addDependencies(getSelectedTabNode());
			cameraTrigger.addDependencies(getGeometrieNode());
			cameraTrigger.addDependencies(getGeometrieNode().getParallelepipedeNode().getLongueurNode());
			cameraTrigger.addDependencies(getGeometrieNode().getParallelepipedeNode().getLargeurNode());
			cameraTrigger.addDependencies(getGeometrieNode().getParallelepipedeNode().getEpaisseurNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCylindreExterneNode().getLongueurNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCylindreExterneNode().getSecteurAngulaireNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCylindreExterneNode().getEpaisseurNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCylindreExterneNode().getOrientationNode());
			cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getControlTypeNode());
			cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getFirstCylinderNode().getLongueurNode());
			cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getFirstCylinderNode().getRayonExterneNode());
			cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getFirstCylinderNode().getEpaisseurNode());
			cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getSecondCylinderNode().getLongueurNode());
			cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getSecondCylinderNode().getRayonExterneNode());
			cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getSecondCylinderNode().getEpaisseurNode());
			cameraTrigger.addDependencies(getGeometrieNode().getNozzleNode().getOuterConnectionNode());
			cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getAngleNode());
			cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getE1Node());
			cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getE2Node());
			cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getL1Node());
			cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getL2Node());
			cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getL3Node());
			cameraTrigger.addDependencies(getGeometrieNode().getPieceTeeWeldNode().getL4Node());
			cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getDxfContentNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMinXNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMinYNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMinZNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMaxXNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMaxYNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCao2D5Node().getMaxZNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCao2D5PlaneNode().getDirectionNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCao2D5PlaneNode().getDimExtrusionNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCao2D5CylNode().getRayonRevolNode());
			cameraTrigger.addDependencies(getGeometrieNode().getCao2D5CylNode().getSecteurAngulaireNode());
			cameraTrigger.addDependencies(getWeldNode());
			cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getA1Node());
			cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getA2Node());
			cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getHC1Node());
			cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getHC2Node());
			cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getBackStrip1Node().getHNode());
			cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getBackStrip1Node().getLNode());
			cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getBackStrip2Node().getHNode());
			cameraTrigger.addDependencies(getWeldNode().getTeeWeldNode().getBackStrip2Node().getLNode());
			cameraTrigger.addDependencies(getWeldNode().getWeldSTSNode().getChamferNode().getHeelWidthNode());
			cameraTrigger.addDependencies(getWeldNode().getWeldSTSNode().getHazNode().getWidthNode());
		}
		return cameraTrigger;
	}

	/**
	 * Binds each button to its event topic, then sets up the info panel, the chamfer image, the
	 * validator-driven button states, the DXF controls and the velocity button. Widget constraints
	 * and the velocity listeners are installed last.
	 */
	@Override
	public void install()
	{
		super.install();
		addAction("Equipment_Specimen_MaterialTab_VelocityCalibration", getComponent().getBtnEtalonnageVitesse());
		addAction("Equipment_Specimen_Cancel", getComponent().getBtnAnnuler());

		addAction("Equipment_Specimen_LoadSpecimenPopup", getComponent().getBtnChooseSpecimens());
		addAction("Equipment_Specimen_Validate", getComponent().getBtnValider());
		addAction("Equipment_Specimen_SaveSpecimenPopup", getComponent().getBtnSaveSpecimen());
		addAction("Equipment_Specimen_GeometryTab", getComponent().getBtnGeometrie());
		addAction("Equipment_Specimen_MaterialTab", getComponent().getBtnMateriau());
		addAction("Equipment_Specimen_WeldTab", getComponent().getBtnWeld());

		infoImpactPiece = InfoFactory.createInfo(this, InfoPiece.class, this.getPieceNode(), getComponent().getEPPiece());
		addSynchro(new SynchroInfoPanelAsync<>(infoImpactPiece, getComponent().getEPPiece()));

		// Chamfer-to-image converter; a null chamfer shows the "null" visual from the image
		// provider.
		Converter<Chamfer, Image> converter = new AForwardConverterWithNullSource<Chamfer, Image>()
		{
			@Override
			public Image convertForward(Chamfer value)
			{
				return TempChamferManager.getChamferImage(value);
			}

			@Override
			public Image getValueIfSourceNull()
			{
				return ImageProviderManager.getVisuelNull();
			}

		};

		// Shows the weld image panel only when a chamfer exists; for example, a weld with no
		// chamfer hides the panel.
		Converter<Chamfer, Boolean> converterVisible = new AForwardConverterWithNullSource<Chamfer, Boolean>()
		{
			@Override
			public Boolean convertForward(Chamfer value)
			{
				return value == null ? Boolean.FALSE : Boolean.TRUE;
			}

			@Override
			public Boolean getValueIfSourceNull()
			{
				return false;
			}

		};

		addSynchro(getImpactChamferNode().createSynchro(getComponent().getWeldImagePanel(), "image", converter)); //$NON-NLS-1$
		addSynchro(getImpactChamferNode().createSynchro(getComponent().getWeldImagePanel(), "visible", converterVisible)); //$NON-NLS-1$

		// The Validate button uses the license-checking validator, while the tab buttons below use
		// validators built without license checks.
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnValider(), "enabled")); //$NON-NLS-1$
		addSynchro(getVelocityCalibratedNode().createUniSynchro(getComponent().getBtnEtalonnageVitesse(), "checked")); //$NON-NLS-1$
		addSynchro(getGeometrieValidator().createUniSynchro(getComponent().getBtnGeometrie(), "validMode")); //$NON-NLS-1$
		addSynchro(getWeldValidatorNoLicenseNode().createUniSynchro(getComponent().getBtnWeld(), "validMode")); //$NON-NLS-1$
		addSynchro(getWeldValidatorNoLicenseNode().createUniSynchro(getComponent().getUiWeld().getUiButtWeldParameters().getBtnModifyWeld(), "validMode")); //$NON-NLS-1$
		addSynchro(UiMateriauPr.getValidatorNode().createUniSynchro(getComponent().getBtnMateriau(), "validMode")); //$NON-NLS-1$

		addAction("Equipment_Specimen_GeometryTab_ImportDXF", getComponent().getUiGeometrie().getBtnImportDXF());
		addAction("Equipment_Specimen_GeometryTab_ImportDXFPopup_Validate", getComponent().getImportDXFPopup().getBtnValider());
		addAction("Equipment_Specimen_GeometryTab_ImportDXFPopup_Cancel", getComponent().getImportDXFPopup().getBtnAnnuler());
		addAction("Equipment_Specimen_GeometryTab_DeleteDXF", getComponent().getUiGeometrie().getBtnDeleteDXF());
		addAction("Equipment_Specimen_GeometryTab_DeleteDXFPopup_Validate", getComponent().getDeletePopup().getBtnValider());
		addAction("Equipment_Specimen_GeometryTab_DeleteDXFPopup_Cancel", getComponent().getDeletePopup().getBtnAnnuler());
		addSynchro(getVisibleDXFNode().createUniSynchro(getComponent().getUiGeometrie().getPnlDXF(), "visible"));

		// The velocity calibration button is shown only while the material tab is selected.
		addSynchro(getSelectedTabNode().createUniSynchro(getComponent().getBtnEtalonnageVitesse(), "visible", new AForwardConverter<UiPiece.EnumTab, Boolean>()
		{
			@Override
			public Boolean convertForward(UiPiece.EnumTab selected)
			{
				return selected == UiPiece.EnumTab.MATERIAU;
			}
		}));

		installWidgetConstraints();

		// Both velocity listeners are created once; repeat calls find the field already set and do
		// nothing.
		initVitesseOndeLCalibratedTrigger();
		initVitesseOndeTCalibratedTrigger();
	}

	/**
	 * The import button's enabled and license states follow the DXF import license feature. The
	 * delete button is enabled by getEnabledBtnDeleteDXF, while its license state follows the
	 * feature alone.
	 */
	private void installWidgetConstraints()
	{
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Import_DXF).createUniSynchro(getComponent().getUiGeometrie().getBtnImportDXF(), "enabled"));
		addSynchro(getEnabledBtnDeleteDXF().createUniSynchro(getComponent().getUiGeometrie().getBtnDeleteDXF(), "enabled"));
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Import_DXF).createUniSynchro(getComponent().getUiGeometrie().getBtnImportDXF(), "licenseAvailable"));
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Import_DXF).createUniSynchro(getComponent().getUiGeometrie().getBtnDeleteDXF(), "licenseAvailable"));
	}

	private ChamferNode<Chamfer> getImpactChamferNode()
	{
		return getWeldNode().getWeldSTSNode().getChamferNode();
	}

	private GeometrieNode getGeometrieNode()
	{
		return getPieceNode().getPieceParametriqueNode().getGeometrieNode();
	}

	private ListPropertyNode<Dxf> getDxfListNode()
	{
		return getPieceNode().getPieceParametriqueNode().getDxfListNode();
	}

	/**
	 * Read from the context on every call; the geometry, weld, DXF list and material getters all
	 * chain from it.
	 */
	private PieceNode<Piece> getPieceNode()
	{
		return getContext().getPieceNode();
	}

	private CodeurNode getCodeurNode()
	{
		return getPrepVerifNode().getCodeurNode();
	}

	/**
	 * Listening is turned off first, then the context edits are cancelled, and then the wizard
	 * goes back to the preparation summary.
	 */
	@EventTopicSubscriber(topic = "Equipment_Specimen_Cancel")
	public void onPieceAnnuler(String topic, UiPiecePr data)
	{
		this.setListening(false);

		this.onCancel();
		this.getFrameImpact().getUiPrepVerif().showProcess(UiPrepVerif.PrepVerifWizardType.ResumePrepVerif, true);
	}

	/**
	 * Returns true at the first salvo that uses an FTP scan. An empty salvo list gives false.
	 */
	private boolean hasTfmSalvo()
	{
		ListPropertyNode<Rafale> rafaleNodeList = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
		for (int i = 0; i < rafaleNodeList.size(); i++)
		{
			RafaleNode rafaleNode = (RafaleNode) rafaleNodeList.getNodeAt(Rafale.class, i);
			// Checking TFM only, not FFM / ATFM
			if (ImpactTools.isBalayageFTP(rafaleNode.getValue()))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Works out which parts of the specimen changed by comparing the context with each
	 * configuration comparator. It then applies model coherency, marks the specimen valid, and
	 * updates each salvo, the motion settings and the display layout. Finally it returns to the
	 * summary, deferring that return when a law computation was started.
	 */
	@EventTopicSubscriber(topic = "Equipment_Specimen_Validate")
	public void onPieceValider(String topic, UiPiecePr data)
	{
		// Each flag covers one kind of change: whole specimen, weld, thickness, material, geometry
		// or circumferential-cylinder configuration.
		boolean modifiedSpecimen = getContext().isModified(ConfigPieceComparator.get());
		// Weld modifications are ignored when a TFM salvo exists
		boolean modifiedWeld = hasTfmSalvo() ? false : getContext().isModified(ConfigPieceWeldComparator.get());
		boolean modifiedThickness = getContext().isModified(ConfigPieceThicknessComparator.get());
		boolean modifiedMaterial = getContext().isModified(ConfigMaterialComparator.get());
		boolean modifiedGeometrie = getContext().isModified(ConfigGeometrieComparator.get());
		boolean modifiedConfigCircuCyl = getContext().isModified(ConfigCircuCylComparator.get());
		MotionNode motionNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode();

		boolean computing = false; // set if the calibration waiting dialog is
									// needed

		// update offset if specimen or weld has been modified or not valid state
		boolean updateOffset = modifiedSpecimen || modifiedWeld || (getContext().getPieceParametriqueNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE);

		// Coherency runs before the piece is marked valid and before onValidate.
		modelCorehency(getContext().getPieceParametriqueNode(), getCodeurNode(), updateOffset);
		// The cylinder trajectory is re-adjusted only when the circumferential-cylinder
		// configuration changed.
		if (modifiedConfigCircuCyl)
		{
			UiCodeurPr.adjustCylinderTrajectory(getContext().getPieceParametriqueNode(), getCodeurNode().getCodeurMecaNode(), motionNode);
		}

		getPieceNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
		this.onValidate();

		// Checks the inspection face across the whole impact model once the specimen has been
		// validated.
		ModelCoherency_x_to_2_3.checkInspectionFace(DefaultContext.getGlobalContext().getImpactNode().getValue());

		// Initialize mapTransducerPositionning for the multi salvo TFM mode
		RafalesNode rafalesNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
		MapTransducerPositionningNode mapTransducerPositionningNode = rafalesNode.getMapTransducerPositionningNode();
		boolean isNozzle = ImpactTools.isNozzle(getGeometrieNode().getValue());

		ListPropertyNode<Rafale> rafaleNodeList = rafalesNode.getListRafaleNode();
		for (int i = 0; i < rafaleNodeList.size(); i++)
		{
			RafaleNode rafaleNode = (RafaleNode) rafaleNodeList.getNodeAt(Rafale.class, i);
			boolean isTFM = ImpactTools.isBalayageFTP(rafaleNode.getValue());
			boolean isTFMdirect = isTFM && FTPTools.getTypeRebond(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue()) == EnumRebond.DIRECT;
			boolean isPWI = ImpactTools.isPWI(rafaleNode.getValue());

			// Cancel laws if specimen or material changed
			if (modifiedSpecimen || modifiedMaterial || isPWI && modifiedThickness)
			{
				CancelProcedures.cancelLaws(rafaleNode);
				CancelProcedures.cancelCalibrationAmplitudeAVG(rafaleNode);
			}

			// If thickness has changed, the quality of the law may be different, so
			// we recalculate it
			if (!modifiedSpecimen && modifiedThickness && (!isTFMdirect || isPWI))
			{
				computing |= computeLaws(rafaleNode, i);
			}

			// For a TFM salvo on a nozzle geometry, the positioning orientation of that salvo's
			// emission transducer is set to 90.
			if (isTFM && isNozzle)
			{
				mapTransducerPositionningNode.getElementNode(rafaleNode.getTransducerEmissionNode()).getOrientationNode().setValue(90.0); // Hard coded to 90deg
			}
		}

		// Select None reflection parameters when geometry changed
		if (modifiedGeometrie)
		{
			if (motionNode.getTrajectoryNode().getOrientationNode().getValue() != EnumOrientation.ALONG)
			{
				motionNode.getTrajectoryNode().getOrientationNode().setValue(EnumOrientation.ALONG);
				// Set orientation to 90deg to probe if orientation has been set
				// to Along
				TransducerPositionningNode positionningNode = mapTransducerPositionningNode.getElementNode(DefaultContext.getGlobalContext().getCurrentTransducerNode());
				positionningNode.getOrientationNode().setValue(90.0);
				rafalesNode.getOrientationNode().setValue(EnumOrientation.ALONG);
			}

			DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().setValue(EnumReflexionDisplay.NONE);
			DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().setValue(0);

			adjustSpecimenOrigin(getGeometrieNode(), motionNode);
		}

		// When a computation was started, the return to the summary is submitted to the computing
		// thread, which runs it on the Swing thread through invokeAndWait. An interruption or a
		// failure there is rethrown as an unchecked exception.
		if (computing)
		{
			ServicesCivaModel.getComputingThread().submit(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						SwingUtilities.invokeAndWait(new Runnable()
						{
							@Override
							public void run()
							{
								getFrameImpact().getUiPrepVerif().showProcess(UiPrepVerif.PrepVerifWizardType.ResumePrepVerif, true);
							}
						});
					}
					catch (InterruptedException | InvocationTargetException e)
					{
						throw new RuntimeException(e);
					}
				}
			});
		}
		else
		{
			getFrameImpact().getUiPrepVerif().showProcess(UiPrepVerif.PrepVerifWizardType.ResumePrepVerif, true);
		}
	}

	/**
	 * When the current origin is not among those the new geometry offers, the first offered origin
	 * is used and the motion step is set back to pending. A null origin is left untouched.
	 */
	private static void adjustSpecimenOrigin(GeometrieNode geometrieNode, MotionNode motionNode)
	{
		List<EnumOrigin> availableOrigins = UiReferencesPr.getAvailableOrigins(geometrieNode.getValue());
		EnumOriginNode originNode = motionNode.getReferencesNode().getSpecimenReferenceNode().getOriginNode();
		EnumOrigin origin = originNode.getValue();
		if (origin != null && !availableOrigins.contains(origin))
		{
			originNode.setValue(availableOrigins.get(0));
			motionNode.getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
		}
	}

	/**
	 * The time calibration node is saved first. Then saving is disabled for this exit, the panel
	 * enters its sub-UI, and the time calibration wizard is shown.
	 */
	@EventTopicSubscriber(topic = "Equipment_Specimen_MaterialTab_VelocityCalibration")
	public void onModifierCalibrationTemps(String topic, Object data)
	{
		DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCalibrationTempsNode().save();
		this.discardEnabled = false;
		this.getComponent().enterInSubUi();
		this.getFrameImpact().getUiPrepVerif().showProcess(UiPrepVerif.PrepVerifWizardType.CalibrationTemps, true);

	}

	/**
	 * When saving is disabled (after leaving for velocity calibration) the base save is skipped.
	 */
	@Override
	public void onSave()
	{

		if (discardEnabled)
			super.onSave();
	}

	@Override
	public void updateI18n()
	{
		super.updateI18n();
		if (infoImpactPiece != null)
			infoImpactPiece.updateI18n();
	}

	/**
	 * Nothing is prepared before the model is initialised for this step.
	 */
	@Override
	protected void preInitModel()
	{

	}

	@Override
	protected ModelMode getCurrentMode()
	{
		return ModelMode.PrepVerif_Piece;
	}

	/**
	 * Exactly one internal pane is used: the 3D scan pane of the double-visual form panel.
	 */
	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes()
	{
		return new IScanLayeredPane[] { this.getComponent().getFormulairePanelDoubleVisuel3D().getScanLayeredPane3D() };
	}

	/**
	 * Builds the 3D view from a fresh view context, the specimen 3D context and the initial
	 * camera. It turns listening on, places the view in the panel and registers it. Then it
	 * creates the camera trigger, now that a view exists for it to update.
	 */
	@Override
	protected void createScans()
	{
		final IbstViewContextImpact viewContext = new IbstViewContextImpact(new SrcNodeFactory(this, new ResetNode()));
		Empty3DViewPieceEssentials empty3dViewEssentials = new Empty3DViewPieceEssentials(viewContext, this.createV3DImpactContext(),
				this, this.createCamera3D());
		view3D = (IImpactViewVTK3D) empty3dViewEssentials.createView();

		this.setListening(true);

		this.getComponent().getFormulairePanelDoubleVisuel3D().setScanView(view3D, this.getIdFromView(view3D));
		this.setViews(view3D);
		this.getCameraTrigger();
		view3D.setActive(true);
	}

	/**
	 * The 3D context gets the validator without license checks, so license gating does not affect
	 * what it is given.
	 */
	private IV3DImpactContext createV3DImpactContext()
	{
		return new V3DImpactSpecimenContext(this, getContext(), getValidatorWithoutLicenseNode());
	}

	/**
	 * Each call returns a new default gain.
	 */
	@Override
	public Gain getGain()
	{
		return new Gain();
	}

	/**
	 * This step works without firmware.
	 */
	@Override
	protected boolean useFirmware()
	{
		return false;
	}

	/**
	 * Always returns false for the configuration check.
	 */
	@Override
	protected boolean checkConfiguration()
	{
		return false;

	}

	@Override
	protected APanel getAnimationSupport()
	{
		return (APanel) this.getFrameImpact().getUiImpact().getUiPrepVerif();
	}

	/**
	 * Scans are recreated only after leaveRoutine has released the view.
	 */
	@Override
	protected boolean onSettingsTriggerInvalidation_mustRecreateScans()
	{
		return view3D == null;
	}

	/**
	 * Only the first file's DXF compatibility is checked; "None" shows the failure popup and
	 * nothing is imported. Otherwise a waiting task runs two runnables that share the names and
	 * descriptions arrays by file index. The first fills names, plus descriptions for files not
	 * yet loaded; the second adds a Dxf entry for each non-null description and closes the import
	 * popup. A read error shows the failure popup.
	 */
	private void importDXFFiles(final List<File> files)
	{
		final IBrowseFileController browseFileController = DXFDataFileController.getSingleton();
		final MessageWaitingPopup waitPopup = getComponent().getMessageWaitingPopup();
		final String[] names = new String[files.size()];
		final String[] descriptions = new String[files.size()];

		try
		{
			ICADGeometryDXF2D dxf = APICADGeometry2D.readDXFPath(files.get(0).getPath());
			if (dxf.getDXFCompatibility() == ICADGeometryDXF2D.DXFCompatibility.None)
			{
				this.getFrameImpact().putPanel(getComponent().getImportDXFFailPopup());
			}
			else
			{
				WaitingTask waitingTask = new WaitingTask(waitPopup, new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.Specific.Equipment.Specimen.Interior.DXF.LBL_COPY_INIT),
						new Runnable()
				{
					@Override
					public void run()
					{
						String msg = resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.DXF.LBL_IMPORT_DXF);
						for (int i = 0; i < files.size(); i++)
						{
							File file = files.get(i);
							String name;
							try
							{
								// A file reported as corrupted still gets a name, taken without
								// its decoration.
								name = browseFileController.getName(file);
							}
							catch (HALDataFileCorruptedException e)
							{
								name = browseFileController.getNameWithoutDecoration(file);
							}

							names[i] = name;
							// Skips files whose name already matches a loaded entry. Example:
							// files [a, b] with b already loaded leaves descriptions[1] null, so
							// only a is added.
							if (!isDxfAlreadyLoaded(names[i]))
							{
								waitPopup.setMessage(String.format(msg, names[i]));
								descriptions[i] = APIPieceView.getProfileDescription(file);
							}
						}
					}
				}, new Runnable()
				{
					@Override
					public void run()
					{
						for (int i = 0; i < files.size(); i++)
						{
							if (descriptions[i] != null)
							{
								Dxf dxf = new Dxf();
								dxf.setName(names[i]);
								dxf.setDescription(descriptions[i]);
								getDxfListNode().add(dxf);
							}
						}

						getFrameImpact().removePanel(getComponent().getImportDXFPopup());
					}
				});

				waitingTask.runTask();
			}
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			this.getFrameImpact().putPanel(getComponent().getImportDXFFailPopup());
		}
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportDXFFail_OK")
	public void onImportDXFFailOK(String topic, Object data)
	{
		this.getFrameImpact().removePanel(getComponent().getImportDXFFailPopup());
	}

	/**
	 * Imports the files chosen in the browse popup. Afterwards it deletes every file ending in
	 * ".dxf" directly inside the root folder of the application data file.
	 */
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_ImportDXFPopup_Validate")
	public void onImportDXFValider(String topic, Object data)
	{
		ImportDXFBrowsePopupPr pr = (ImportDXFBrowsePopupPr) getComponent().getImportDXFPopup().getPresenter();
		List<File> fileList = pr.getSelectedFiles();
		importDXFFiles(fileList);

		File folder = ((ApplicationImpactDataFile) getContext().getApplicationImpactDataFileNode().getValue()).getRootFolder();
		String[] dxf = folder.list(new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String name)
			{
				return name.endsWith(".dxf");
			}
		});

		// File.list returns null when the folder cannot be listed, so no deletion is attempted
		// then.
		if (dxf != null)
		{
			for (String name : dxf)
			{
				File file = new File(folder, name);
				if (file.exists())
					file.delete();
			}
		}
	}

	/**
	 * Matches by suffix. Example: a stored name "x_part" counts as loaded for the name "part".
	 */
	private boolean isDxfAlreadyLoaded(final String name)
	{
		for (Dxf dxf : getDxfListNode())
		{
			if (dxf.getName().endsWith(name))
			{
				return true;
			}
		}
		return false;
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_DeleteDXF")
	public void onDeleteDXF(String topic, Object data)
	{
		this.getFrameImpact().putPanel(getComponent().getDeletePopup());
	}

	/**
	 * The selected entries are collected first and removed in one call, so removing items cannot
	 * shift the indices still to be read.
	 */
	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_DeleteDXFPopup_Validate")
	public void onDeleteDXFValider(String topic, Object data)
	{
		int[] selectedIndices = getComponent().getDeletePopup().getSliderList().getSelectedIndices();
		List<Dxf> toRemove = new ArrayList<>(selectedIndices.length);
		for (int selectedIndex : selectedIndices)
		{
			toRemove.add(getDxfListNode().get(selectedIndex));
		}
		getDxfListNode().removeAll(toRemove);
		this.getFrameImpact().removePanel(getComponent().getDeletePopup());
	}

	@EventTopicSubscriber(topic = "Equipment_Specimen_GeometryTab_DeleteDXFPopup_Cancel")
	public void onDeleteDXFAnnuler(String topic, Object data)
	{
		this.getFrameImpact().removePanel(getComponent().getDeletePopup());
	}

	/**
	 * Recomputed whenever the DXF list size or the license feature changes. Example: licensed with
	 * 0 entries gives false; licensed with 2 entries gives true.
	 */
	public AComputeNode<Boolean> getEnabledBtnDeleteDXF()
	{
		if (enabledBtnDeleteDXF == null)
		{
			enabledBtnDeleteDXF = new AComputeNode<Boolean>(Boolean.class, this)
			{
				@Override
				protected Boolean computePropertyValue()
				{
					return ((Boolean) getLicenseFeatureNode(LICFeature.LICF_Import_DXF).getValue()) && ((Integer) getDxfListNode().getSizeNode().getValue() > 0);
				}
			};

			enabledBtnDeleteDXF.addDependency(getDxfListNode().getSizeNode());
			enabledBtnDeleteDXF.addDependency(getLicenseFeatureNode(LICFeature.LICF_Import_DXF));

			addActivityUpdate(enabledBtnDeleteDXF);
		}

		return enabledBtnDeleteDXF;
	}

	/**
	 * The geometry's nozzle, tee-weld and CAD 2.5D nodes are passed to the constructor so a change
	 * in any of them recomputes visibility. The instance initializer registers the node for
	 * activity updates.
	 */
	private AComputeNode<Boolean> getVisibleDXFNode()
	{
		if (visibleDXFNode == null)
		{
			final GeometrieNode geometrieNode = getGeometrieNode();
			final NozzleNode nozzleNode = geometrieNode.getNozzleNode();
			final PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
			final Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
			visibleDXFNode = new AComputeNode<Boolean>(Boolean.class, this, nozzleNode, pieceTeeWeldNode, cao2D5Node)
			{
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue()
				{
					boolean isNozzle = ImpactTools.isNozzle(geometrieNode.getValue());
					boolean isPieceTeeWeld = pieceTeeWeldNode.getValue() != null;
					boolean isCao2D5 = (cao2D5Node.getValue() != null);

					return !isNozzle && !isPieceTeeWeld && !isCao2D5;
				}
			};
		}
		return visibleDXFNode;
	}

	/**
	 * Final: every specimen-step presenter uses the generic settings producer.
	 */
	@Override
	protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer()
	{
		return new SettingsGeneratorDataProducerGeneric();
	}

	/**
	 * The context wraps the preparation piece node taken from the facade.
	 */
	@Override
	public SpecimenContext createContext()
	{
		return new SpecimenContext(getFacade().getImpactNode().getPrepVerifNode().getPieceNode());
	}

	/**
	 * Material and geometry tabs share a global specimen camera built with the fixed values 45, 30
	 * and 0.5. The weld tab uses a profile camera with 0.7. Any other tab value throws.
	 */
	private Camera3D createCamera3D()
	{
		Geometrie geometrie = getGeometrieNode().getValue();
		Weld weld = getWeldNode().getValue();

		Camera3D c = null;
		switch (getSelectedTabNode().getValue())
		{
		case MATERIAU:
		case GEOMETRIE:
			c = ImpactCameraTools.createSpecimenGlobalCamera(geometrie, weld, 45.d, 30.d, 0.5d);
			break;
		case WELD:
			c = ImpactCameraTools.createSpecimenProfileCamera(geometrie, weld, 0.7d);
			break;
		default:
			// Can't happen
			throw new UnsupportedOperationException();
		}
		return c;
	}

	/**
	 * Dependencies on both calibrated flags are added in the initializer, so resetting either flag
	 * re-evaluates the button's checked state.
	 */
	private AComputeNode<Boolean> getVelocityCalibratedNode()
	{
		if (velocityCalibratedNode == null)
		{
			velocityCalibratedNode = new AComputeNode<Boolean>(Boolean.class, this)
			{
				{
					this.addDependency(getMateriauNode().getVitesseOndeLCalibratedNode());
					this.addDependency(getMateriauNode().getVitesseOndeTCalibratedNode());
				}

				@Override
				protected Boolean computePropertyValue()
				{
					return getMateriauNode().getVitesseOndeLCalibratedNode().getValue() || getMateriauNode().getVitesseOndeTCalibratedNode().getValue();
				}
			};
			addActivityUpdate(velocityCalibratedNode);
		}

		return velocityCalibratedNode;
	}

	/**
	 * Example: the user types a new longitudinal velocity, the flag becomes false, and if the
	 * transverse flag is also false the velocity button becomes unchecked.
	 */
	private void initVitesseOndeLCalibratedTrigger()
	{
		if (vitesseOndeLCalibratedTrigger == null)
		{
			vitesseOndeLCalibratedTrigger = new PresenterPropertyChangeListener(this)
			{
				{
					getMateriauNode().getVitesseOndeLNode().addPropertyChangeListener("value", this);
				}

				@Override
				public void propertyChangeRoutine(PropertyChangeEvent evt)
				{
					if (evt.getPropertyName().equals("value"))
					{
						getMateriauNode().getVitesseOndeLCalibratedNode().setValue(false);
					}
				}
			};
		}
	}

	/**
	 * Mirror of the longitudinal trigger, driven by the transverse velocity node.
	 */
	private void initVitesseOndeTCalibratedTrigger()
	{
		if (vitesseOndeTCalibratedTrigger == null)
		{
			vitesseOndeTCalibratedTrigger = new PresenterPropertyChangeListener(this)
			{
				{
					getMateriauNode().getVitesseOndeTNode().addPropertyChangeListener("value", this);
				}

				@Override
				public void propertyChangeRoutine(PropertyChangeEvent evt)
				{
					if (evt.getPropertyName().equals("value"))
					{
						getMateriauNode().getVitesseOndeTCalibratedNode().setValue(false);
					}
				}
			};
		}
	}

	/**
	 * Reached through the context's parametric node, not through getPieceNode.
	 */
	private MateriauNode getMateriauNode()
	{
		return getContext().getPieceParametriqueNode().getMateriauNode();
	}

	/**
	 * Decides how to refresh one salvo's laws and returns true only when a computation was
	 * started. Indirect TFM and TOFD salvos just have their laws cancelled. A salvo with settings
	 * that is neither TFM nor ATFM has its laws marked invalid, then focusing, laws and path
	 * recomputed on that salvo's calibration model. Otherwise a mono-element emission gets its
	 * native path recomputed; anything else is left alone.
	 */
	public static boolean computeLaws(RafaleNode rafaleNode, int salvoIdx)
	{
		boolean computing = false;
		BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		Rafale rafale = rafaleNode.getValue();

		boolean isTFM = ImpactTools.isBalayageFTP(rafale);
		boolean isATFM = ImpactTools.isBalayageATFM(rafale);
		boolean isTFMdirect = (isTFM && (FTPTools.getTypeRebond(balayageNode.getFTPNode().getValue()) == EnumRebond.DIRECT));
		boolean isTFMindirect = isTFM && !isTFMdirect;
		if (!isTFMindirect && !ImpactTools.isTOFDMode(rafale))
		{
			if (balayageNode.getReglagesNode().getValue() != null && !isTFM && !isATFM)
			{
				// Cancel loi calculation
				balayageNode.getLawsValidityNode().setValue(false);

				// Re-calculate loi
				IServicesCivaModelImpact servicesCiva = getApplication().getModelImpact(ModelMode.Calibration_PosBal, salvoIdx).getServicesCiva();
				servicesCiva.computeFocusingModel();
				servicesCiva.calculerLoisEtTrajet();

				computing = true;
			}
			else if (ImpactTools.isMonoPE(rafale.getTransducerEmission()))
			{
				ServicesCivaModel servicesCiva = (ServicesCivaModel) GekkoUtil.getApplication().getModelImpact(ModelMode.Calibration_PosBal, salvoIdx).getServicesCiva();
				servicesCiva.computePENativeTrajet();

				computing = true;
			}
		}
		else
		{
			CancelProcedures.cancelLaws(rafaleNode);
		}

		return computing;
	}

	/**
	 * Runs the per-salvo computation over every salvo and ORs the results; an empty list gives
	 * false.
	 */
	public static boolean computeLaws()
	{
		boolean computing = false;

		ListPropertyNode<Rafale> rafaleNodeList = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode();
		for (int i = 0; i < rafaleNodeList.size(); i++)
		{
			RafaleNode rafaleNode = (RafaleNode) rafaleNodeList.getNodeAt(Rafale.class, i);
			computing |= computeLaws(rafaleNode, i);
		}

		return computing;
	}

	/**
	 * Always returns the main-steps navigation.
	 */
	private ImpactNavigationPanel.StepNavigation getStepNavigation()
	{
		return ImpactNavigationPanel.StepNavigation.MAIN_STEPS;
	}
}
