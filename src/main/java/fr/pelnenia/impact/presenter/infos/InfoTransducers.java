/*
 * Builds an HTML summary of every transducer in the impact's preparation list. Each transducer
 * gets a title made from its configuration name and id, then a table. The table shows the cutting
 * type, the central frequency, the element count with disabled-channel info, and the filter type
 * and range. When a wedge is present it adds wedge rows with calibration markers, and it adds an
 * amplitude-balancing row when balancing is calibrated. listen() registers the material nodes and
 * every transducer's sub-nodes through add(), hooks transducers inserted later, and calls
 * doClearCache on insertion or removal. createBodyResume reads the model objects directly, while
 * listening works on the node tree obtained from the same transducer list.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.DecMonoNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.uimodel.DecMono;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Equilibrage;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.observablecollections.ObservableListListener;

/**
 * Display informations' sonde
 */
public class InfoTransducers extends AInfoTool<ImpactNode, Impact> {

	/**
	 * Static, so the bundle is looked up once when the class loads and shared by every instance.
	 */
	private static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager()
			.getBundle();

	/**
	 * Pattern "0.##" keeps at most two fraction digits and drops trailing zeros, so 5.0 gives "5"
	 * and 2.25 gives "2.25"; it formats the central frequency.
	 */
	private static final DecimalFormat formatterTwoDecimal = GekkoUtil.getApplication().getLangManager()
			.createLocalizedDecimalFormat("0.##"); //$NON-NLS-1$
	/**
	 * Pattern "0.#" keeps one fraction digit, so 59.96 gives "60"; it formats the incident and
	 * refraction angles.
	 */
	private static final DecimalFormat formatterOneDecimal = GekkoUtil.getApplication().getLangManager()
			.createLocalizedDecimalFormat("0.#"); //$NON-NLS-1$

	InfoTransducers(final IActivity activity, final ImpactNode impactNode, final JComponent componentOwner) {
		super(activity, impactNode, componentOwner);
	}

	@Override
	protected void listen() {
		// Hooks the transducers already in the list, because the listener attached below only
		// reacts to later insertions.
		updateListenNode();

		this.getListTransducerNode().addObservableListListener(new ObservableListListener() {
			@Override
			public void listElementsAdded(final ObservableList list, final int index, final int length) {
				// index is the first inserted position. Every node from that position over length
				// is hooked so that changes to its properties refresh the summary.
				for (int i = index; i < index + length && i < list.size(); i++) {
					// Node i of the list built by createListOfNode is taken as the node of the
					// inserted element i; for index 2 and length 3 this hooks nodes 2, 3 and 4,
					// and the list.size() bound stops at the list's end.
					final TransducerNode transducerNode = (TransducerNode) InfoTransducers.this.getListTransducerNode()
							.createListOfNode(Transducer.class).get(i);
					listenTransducerNode(transducerNode);
				}

				// Cleared after hooking, so the next summary takes the new transducers into
				// account.
				InfoTransducers.this.doClearCache();
			}

			// Left empty: field changes inside a transducer reach this tool through the sub-nodes
			// registered one by one in listenTransducerNode.
			@Override
			public void listElementPropertyChanged(final ObservableList list, final int index) {
			}

			// Replacements are not handled here and clear no cache.
			@Override
			public void listElementReplaced(final ObservableList list, final int index, final Object oldElement) {
			}

			@Override
			public void listElementsRemoved(final ObservableList list, final int index, final List oldElements) {
				// Removal only clears the cache; no node is registered here.
				InfoTransducers.this.doClearCache();
			}
		});

		// matériau
		add(getMateriauNode());
		// The material and its two wave-velocity nodes are registered alongside the part, which
		// the wedge rows pass to computeRefractionAngle.
		add(getMateriauNode().getVitesseOndeLNode());
		add(getMateriauNode().getVitesseOndeTNode());
	}

	/**
	 * Walks from the facade's impact node through the part to its parametric material.
	 */
	private MateriauNode getMateriauNode() {
		return this.getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode()
				.getMateriauNode();
	}

	/**
	 * The burst list is used only to build each transducer's display name in createBodyResume.
	 */
	private ListPropertyNode<Rafale> getListRafaleNode() {
		return this.getModel().getCalibrationNode().getRafalesNode().getListRafaleNode();
	}

	private ListPropertyNode<Transducer> getListTransducerNode() {
		return this.getModel().getPrepVerifNode().getTransducersNode().getListTransducerNode();
	}

	@SuppressWarnings("unchecked")
	private void listenTransducerNode(final TransducerNode transducerNode) {
		// The sub-node chain is resolved once so that the add calls below share the same nodes.
		final SondeNode sondeNode = transducerNode.getSondeNode();
		final DecoupageNode<Decoupage> decoupageNode = sondeNode.getDecoupageNode();
		final DecMonoNode<DecMono> decMonoNode = decoupageNode.getDecMonoNode();
		final DecMultiNode<DecMulti> decMultiNode = decoupageNode.getDecMultiNode();

		// decoupage
		add(decoupageNode);

		// transducer
		add(transducerNode.getIdNomNode());
		// The flat-wedge height and every inclined-wedge field are registered whatever the wedge
		// type, since the height, angle and geometry rows draw on both.
		add(transducerNode.getSabotNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getVitesseNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getVitesseCalibratedNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getZeroCalibratedNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getAngleHeightCalibratedNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getHauteurNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getAngleNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHaNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHbNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHcNode());
		add(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getEnumRepereConventionNode());

		// decMono
		add(decMonoNode.getDecMonoCirculaireNode().getDiametreNode());
		// Circular and rectangular dimensions are all registered regardless of which cutting is
		// active.
		add(decMonoNode.getDecMonoRectangleNode().getLargeurNode());
		add(decMonoNode.getDecMonoRectangleNode().getLongueurNode());

		// decMulti
		add(decMultiNode.getDecMultiMatricielNode().getPitchLargeurNode());
		// Matrix and linear pitch and element counts feed the element count that
		// ImpactTools.computeNbElements shows in the frequency row.
		add(decMultiNode.getDecMultiMatricielNode().getNbEltLargeurNode());
		add(decMultiNode.getDecMultiMatricielNode().getPitchLongueurNode());
		add(decMultiNode.getDecMultiMatricielNode().getNbEltLongueurNode());
		add(decMultiNode.getDecMultiLineaireNode().getPitchNode());
		add(decMultiNode.getDecMultiLineaireNode().getNbElementNode());

		// probe
		add(sondeNode.getIdNomNode());
		// Frequency, configuration and filter nodes feed the frequency row and the filter-type and
		// range row.
		add(sondeNode.getFreqCentraleNode());
		add(sondeNode.getConfigurationSondeNode());
		add(sondeNode.getFilterOnNode());
		add(sondeNode.getFirFilterNode());
		add(sondeNode.getFirFilterNode().getFirParametersNode().getTypeNode());
		add(sondeNode.getFirFilterNode().getFirParametersNode().getFrequenceMaxNode());
		add(sondeNode.getFirFilterNode().getFirParametersNode().getFrequenceMinNode());

		// equilibrage
		add(transducerNode.getEquilibrageNode().getDisabledChannelsNode());
		// Disabled channels feed the dead-element text, and the calibrated flag decides whether
		// the balancing row appears.
		add(transducerNode.getEquilibrageNode().getCalibratedNode());
	}

	@SuppressWarnings("unchecked")
	private void updateListenNode() {
		// Registers every transducer present now; the cast is needed because createListOfNode
		// yields ANode<Transducer>.
		for (final ANode<Transducer> node : this.getListTransducerNode().createListOfNode(Transducer.class)) {
			listenTransducerNode((TransducerNode) node);
		}
	}

	@Override
	protected void createBodyResume(final StringBuffer sb, final Impact model, final int maxLength) {

		// The builder appends into sb and receives maxLength.
		final HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);

		final ListPropertyNode<Transducer> transducerList = this.getListTransducerNode();
		final ListPropertyNode<Rafale> rafaleList = this.getListRafaleNode();

		// Appends one title and one table per transducer, in list order; an empty list appends
		// nothing.
		for (final Transducer transducer : transducerList) {

			final Sonde sonde = transducer.getSonde();
			final ILocalizedString configSondeNameLocalized = CVModelUtilities.getTransducerName(transducer,
					transducerList, rafaleList);
			// A name "TR1" with id "P1" gives the title "[TR1] P1".
			final String configSondeName = "[" + configSondeNameLocalized.getValue() + "] "; //$NON-NLS-1$ //$NON-NLS-2$
			final Decoupage decoupage = sonde.getDecoupage();

			builder.addPIVText(configSondeName + transducer.getIdNom());

			// Create the first table
			builder.startTable(true);

			// Stays empty when there is no balancing; otherwise it holds the text built from the
			// number of disabled channels.
			String infoTransducer = ""; //$NON-NLS-1$
			final Equilibrage equilibrage = transducer.getEquilibrage();
			if (equilibrage != null) {
				infoTransducer = InfoTransducer
						.getDeadElementsInfoResumeTransducers(equilibrage.getDisabledChannels().size()).getValue();
			}

			// nombre éléments actifs et freq sonde
			builder.addFullRow(resourceBundle.getString(CVLangUtils.getBundleKey(decoupage)),
					formatterTwoDecimal.format(transducer.getSonde().getFreqCentrale())
					+ CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MEGAHERZ).getValue() + " - " //$NON-NLS-1$
					+ ImpactTools.computeNbElements(transducer) + " " //$NON-NLS-1$
					+ CVUnitStringUtilities.createLocalizedElementsUnit().getValue() + " " + infoTransducer); //$NON-NLS-1$

			// type de filtre et fenetre
			builder.addFullRow(InfoTransducer.getFilterType(transducer.getSonde()).getValue(),
					InfoTransducer.getRange(transducer.getSonde()).getValue());

			// sabot
			if (transducer.getSabot() != null) {
				// The wedge rows need a wedge; the unit and the distance formatter come from the
				// preferences node.
				final GeometrieSabot geometrieSabot = transducer.getSabot().getGeometrieSabot();
				final EnumUnit unit = this.getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
				final DecimalFormat distanceFormatter = this.getFacade().getPreferencesNode()
						.getDecimalFormatNode(2, 3).getValue();
				String incidentAngleText = ""; //$NON-NLS-1$
				boolean angleHeightCalibrated = false;
				String geometrieTextH = ""; //$NON-NLS-1$
				String geometrieTextV = ""; //$NON-NLS-1$
				String hauteurTextH = ""; //$NON-NLS-1$
				String hauteurTextV = ""; //$NON-NLS-1$
				String vitesseTextH = ""; //$NON-NLS-1$
				String vitesseTextV = ""; //$NON-NLS-1$
				// The wedge height from computeHauteurSabot passes through MmInchConverter before
				// formatting and gets the preferred unit label; both wedge branches reuse this
				// string.
				final String hauteur = distanceFormatter
						.format(MmInchConverter.get().convertForward(ImpactTools.computeHauteurSabot(geometrieSabot)))
						+ " " //$NON-NLS-1$
						+ CVUnitStringUtilities.createLocalizedUnit(unit).getValue();

				// isAssignableFrom also accepts subclasses of SabotIncline; any other geometry
				// takes the flat branch.
				if (SabotIncline.class.isAssignableFrom(geometrieSabot.getClass())) {
					final SabotIncline sabotIncline = (SabotIncline) geometrieSabot;
					incidentAngleText = formatterOneDecimal.format(sabotIncline.getAngle()) + " " //$NON-NLS-1$
							+ CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
					// This flag later marks both the incident-angle row and the height row as
					// calibrated.
					angleHeightCalibrated = sabotIncline.isAngleHeightCalibrated();
					// The convention adds " (A)", " (B)" or " (C)" to the height label; null or
					// any other value adds nothing.
					final EnumRepereConvention enumRepere = ImpactTools.getRepereConventionSabotIncline(sabotIncline);

					String strRepere = ""; //$NON-NLS-1$
					if (enumRepere != null) {
						switch (enumRepere) {
						case A:
							strRepere = " (A)"; //$NON-NLS-1$
							break;
						case B:
							strRepere = " (B)"; //$NON-NLS-1$
							break;
						case C:
							strRepere = " (C)"; //$NON-NLS-1$
							break;
						default:
							break;
						}
					}

					// ONDE_L selects the LW label; every other wave type selects the SW label.
					final String ondeLabel = sabotIncline.getTypeOnde() == EnumTypeOnde.ONDE_L
							? resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_LW)
							: resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_SW);
							// The part from the facade is passed, together with the wedge and its
							// angle, to computeRefractionAngle.
							final Piece piece = this.getFacade().getImpactNode().getPrepVerifNode().getPieceNode()
									.getValue();
							geometrieTextH = resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.Info.LBL_ANGLE_REFRACTION);
							// The value reads as the wave label, " - ", the refraction angle to
							// one decimal, then the degree unit.
							geometrieTextV = ondeLabel + " - " //$NON-NLS-1$
									+ formatterOneDecimal.format(ImpactTools.computeRefractionAngle(sabotIncline, piece,
											sabotIncline.getAngle())) + " " //$NON-NLS-1$
									+ CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue();
							hauteurTextH = resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.L0.Info.LBL_HEIGHT)
									+ strRepere;
							hauteurTextV = hauteur;
				} else {
					// For a flat wedge the geometry row holds only the label and its value stays
					// empty; incidentAngleText stays empty, so no incident-angle row is written.
					geometrieTextH = geometrieTextH
							+ resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Summary.LBL_FLAT_WEDGE);
					hauteurTextH = resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.L0.Info.LBL_HEIGHT);
					hauteurTextV = hauteur;
				}

				vitesseTextH = resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.L0.Info.LBL_VELOCITY);
				// The velocity goes through SpeedMeterInchConverter, and its unit is the distance
				// unit mapped by SpeedUnitConverter.
				vitesseTextV = distanceFormatter
						.format(SpeedMeterInchConverter.get().convertForward(geometrieSabot.getVitesse())) + " " //$NON-NLS-1$
						+ CVUnitStringUtilities
						.createLocalizedUnit(SpeedUnitConverter.get().convertForward(unit)).getValue();

				// angle incident
				if (!incidentAngleText.isEmpty()) {
					// Only inclined wedges reach this row, since only their branch fills
					// incidentAngleText.
					builder.addFullRowWithCalibration(
							resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.Info.LBL_ANGLE_INCIDENT),
							incidentAngleText, angleHeightCalibrated,
							" " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED)); //$NON-NLS-1$
				}
				// géométrie
				builder.addFullRow(geometrieTextH, geometrieTextV);
				// hauteur
				builder.addFullRowWithCalibration(hauteurTextH, hauteurTextV,
						geometrieSabot.isZeroCalibrated() || angleHeightCalibrated,
						" " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED)); //$NON-NLS-1$
				// vitesse
				builder.addFullRowWithCalibration(vitesseTextH, vitesseTextV, geometrieSabot.isVitesseCalibrated(),
						" " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED)); //$NON-NLS-1$
			}

			// amplitude balancing
			if (equilibrage != null && equilibrage.isCalibrated()) {
				// Reached only when balancing is calibrated, so the flag passed is always true;
				// the value is empty, and the row shows the label with the calibrated marker.
				builder.addFullRowWithCalibration(
						resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_AMPLITUDE_BALANCING), "", //$NON-NLS-1$
						equilibrage != null && equilibrage.isCalibrated(),
						" " + resourceBundle.getString(LocalizedResources.General.LBL_CALIBRATED)); //$NON-NLS-1$
			}

			// close first table
			builder.finishTable();
		}
	}

}
