/*
 * Presenter for the inclined-wedge panel of the probe setup. It binds the wedge's incidence angle,
 * refraction angle, width, length, wave type and computed height to the form fields. A refraction
 * converter is built from the wedge speed and the part material's speed for the chosen wave type.
 * The refraction angle is the incidence angle passed through that converter, and the incidence
 * maximum is 90° passed back through it. Nodes are created lazily and share one activity that is
 * borrowed from the probe presenter. install() registers listeners and synchros, and
 * entryRoutine() refreshes the height and the convention label.
 */
package fr.pelnenia.impact.presenter.prepverif.sabot;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.ConvertedNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.sabot.UiSabotIncline;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiRepereSabotInclinePr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiSondePr;
import fr.pelnenia.impact.presenter.tools.RefractionConverter;
import fr.pelnenia.impact.presenter.tools.ReverseDoubleConverterNode;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.util.ImpactTools;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class UiSabotInclinePr extends ACVPresenter<UiSabotIncline> {

	private PropertyChangeListener heightReperePCL;
	private PropertyChangeListener configurationReperePCL;
	/**
	 * Wraps the probe presenter's activity, so the nodes below become active and inactive together
	 * with the probe panel.
	 */
	private IActivity sabotInclineActivity;
	private INumberNode<Double> angleIncidenceNode;
	private INumberNode<Double> angleRefractionNode;
	/**
	 * Null whenever the current wedge geometry is not an inclined wedge. Read by both angle nodes.
	 */
	private IRONode<RefractionConverter> refractionConverterNode;
	private IValidityNode refractionValidityNode;
	private DecimalFormat formatter;
	private AComputeNode<Boolean> shearWaveEnabledNode;

	/**
	 * Builds the combined validity of an inclined wedge for one transducer: front wedge, angle
	 * against refraction, speed, angle range and width. The angle check reads the prep-verif piece
	 * from the global context.
	 */
	public static IMultiValidatorNode buildValidatorNode(TransducerNode pTransducerNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		SabotInclineNode sabotInclineNode = pTransducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode();

		validatorNode.addValidatorNode(UiRepereSabotInclinePr.buildFrontWedgeValidatorNode(sabotInclineNode));
		validatorNode.addValidatorNode(buildAngleValidatorNode(sabotInclineNode, getPieceNode()));
		validatorNode.addValidatorNode(sabotInclineNode.getVitesseNode().getValidatorNode());
		validatorNode.addValidatorNode(sabotInclineNode.getAngleNode().getValidatorNode());
		validatorNode.addValidatorNode(sabotInclineNode.getLargeurNode().getValidatorNode());

		return validatorNode;
	}

	/**
	 * An angle passes when the wedge has no value. A null angle fails. Otherwise the angle must be
	 * non-negative and must give a non-negative refraction angle for the wedge and the piece.
	 */
	private static IValidatorNode<Double> buildAngleValidatorNode(SabotInclineNode pSabotInclineNode, PieceNode<Piece> pPieceNode) {
		IValidatorNode<Double> result = new AValidatorNode<Double>(pSabotInclineNode.getAngleNode()) {
			@Override
			public boolean verify(Double value) {
				if (pSabotInclineNode.getValue() == null) {
					return true;
				} else if (value == null) {
					return false;
				} else {
					// The && short-circuits, so a negative angle is rejected without computing any
					// refraction.
					return value >= 0 && ImpactTools.computeRefractionAngle(pSabotInclineNode.getValue(), pPieceNode.getValue(), value) >= 0;
				}
			}
		};
		// These dependencies re-run the check when the wave type, the wedge speed or a material
		// speed changes, not only when the angle itself is edited.
		result.addDependency(pSabotInclineNode.getTypeOndeNode());
		result.addDependency(pSabotInclineNode.getVitesseNode());
		MateriauNode materiauNode = pPieceNode.getPieceParametriqueNode().getMateriauNode();
		result.addDependency(materiauNode.getVitesseOndeLNode());
		result.addDependency(materiauNode.getVitesseOndeTNode());

		return result;
	}

	public UiSabotInclinePr(UiSabotIncline component) {
		super(component);
	}

	@Override
	protected void preInitModel() {
	}

	/**
	 * One lazily built listener instance serves all four node registrations in install(), and each
	 * of them recomputes the displayed height.
	 */
	private PropertyChangeListener getHeightReperePCL() {
		if (heightReperePCL == null) {
			heightReperePCL = new PresenterPropertyChangeListener(this) {
				@Override
				public void propertyChangeRoutine(PropertyChangeEvent evt) {
					updateHeightSabotIncline();
				}
			};
		}
		return heightReperePCL;
	}

	private PropertyChangeListener getConfigurationReperePCL() {
		if (configurationReperePCL == null) {
			configurationReperePCL = new PresenterPropertyChangeListener(this) {
				@Override
				public void propertyChangeRoutine(PropertyChangeEvent evt) {
					// The event's new value is cast directly, so this listener may only be
					// attached to the convention node.
					updateLblConfigurationRepere((EnumRepereConvention) evt.getNewValue());
				}
			};
		}
		return configurationReperePCL;

	}

	private IActivity getPceActivity() {
		if (sabotInclineActivity == null) {
			// Delegates all activity handling to the probe presenter
			sabotInclineActivity = new IActivity() {

				// This field initializer runs when the wrapper is first created. The frame, the
				// equipment UI and the probe presenter must already exist at that point.
				IActivity sondeActivity = ACVPresenter.getUiPresenter(getFrameImpact().getUiEquipment().getUiSonde(), UiSondePr.class);

				@Override
				public boolean isActive() {
					return sondeActivity.isActive();
				}

				@Override
				public void addActivityUpdate(IActivityUpdate activityUpdate) {
					sondeActivity.addActivityUpdate(activityUpdate);
				}

				@Override
				public void removeActivityUpdate(IActivityUpdate activityUpdate) {
					sondeActivity.removeActivityUpdate(activityUpdate);
				}

				@Override
				public void removeAllActivityUpdate() {
					sondeActivity.removeAllActivityUpdate();
				}
			};
		}
		return sabotInclineActivity;
	}

	@Override
	public void install() {
		super.install();
		// A change of the convention or of any of Ha, Hb or Hc refreshes the height. The
		// convention node also carries the label listener added below.
		getSabotInclineNode().getEnumRepereConventionNode().addPropertyChangeListener("value", getHeightReperePCL());
		getSabotInclineNode().getHaNode().addPropertyChangeListener("value", getHeightReperePCL());
		getSabotInclineNode().getHbNode().addPropertyChangeListener("value", getHeightReperePCL());
		getSabotInclineNode().getHcNode().addPropertyChangeListener("value", getHeightReperePCL());

		getSabotInclineNode().getEnumRepereConventionNode().addPropertyChangeListener("value", getConfigurationReperePCL());

		addSynchro(getAngleIncidenceNode().createSynchro(getComponent().getFtfIncidence(), "value"));
		addSynchro(getAngleRefractionNode().createSynchro(getComponent().getFtfRefraction(), "value"));
		// Both angle fields are colored by the refraction validity, so a NaN refraction angle
		// marks the incidence field too.
		addSynchro(getRefractionValidityNode().createUniColorSynchro(getComponent().getFtfIncidence()));
		addSynchro(getRefractionValidityNode().createUniColorSynchro(getComponent().getFtfRefraction()));

		// Both angle fields share one formatter, which prints NaN as the localized not-available
		// text.
		getComponent().getFtfIncidence().setDecimalFormat(getFormatter());
		getComponent().getFtfRefraction().setDecimalFormat(getFormatter());

		// Width and length are edited through mm/inch nodes and validated by the model's own
		// validators.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getSabotInclineNode().getLargeurNode(), 1, 3).createSynchro(getComponent().getFtfWidth(), "value",
				getSabotInclineNode().getLargeurNode().getValidatorNode()));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getSabotInclineNode().getLongueurNode(), 1, 3).createSynchro(getComponent().getFtfLength(), "value",
				getSabotInclineNode().getLongueurNode().getValidatorNode()));
		// The height field gets only its format from a synchro. Its value is written by
		// updateHeightSabotIncline().
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfHeight(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 3).createSynchro(getComponent().getFtfLength(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 3).createSynchro(getComponent().getFtfWidth(), "DecimalFormat"));
		addSynchro(getSabotInclineNode().getTypeOndeNode().createSynchro(getComponent().getTypeOndeButtonGroup(), "selectedItem"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitHeight(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitLength(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitWidth(), "value"));

		// The shear-wave radio button is enabled only while the material's shear speed is
		// non-zero.
		addSynchro(getShearWaveEnabledNode().createUniSynchro(getComponent().getRdBtnT(), "enabled"));

	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		updateHeightSabotIncline();
		updateLblConfigurationRepere(getSabotInclineNode().getEnumRepereConventionNode().getValue());
	}

	/**
	 * Computes the wedge height from the model and shows it in inches when that is the preferred
	 * unit. The result is written only to the field, never back to the model. If the wedge has no
	 * value, the field is left untouched.
	 */
	private void updateHeightSabotIncline() {
		SabotIncline sabotIncline = getSabotInclineNode().getValue();
		if (sabotIncline == null) {
			return;
		}
		Double hauteur = ImpactTools.computeHauteurSabot(sabotIncline);
		if (getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH) {
			hauteur = MmInchConverter.get().convertForward(hauteur);
		}
		getComponent().getFtfHeight().setValue(hauteur);
	}

	/**
	 * These static getters re-resolve the current transducer and the prep-verif piece from the
	 * global context on every call, so they follow the current selection.
	 */
	private static GeometrieSabotNode<?> getGeometrieSabotNode() {
		return getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode();
	}

	private static SabotInclineNode getSabotInclineNode() {
		return getGeometrieSabotNode().getSabotInclineNode();
	}

	private static PieceNode<Piece> getPieceNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
	}

	/**
	 * Minimum is the zero constant. Maximum is the converter's reverse mapping of 90°, so the
	 * incidence limit moves with the wedge and material speeds. The zero constant is also passed
	 * as resNode.
	 */
	private INumberNode<Double> getAngleIncidenceNode() {
		if (angleIncidenceNode == null) {
			IRONode<Double> minNode = NodeFactory.getInstance().getZeroConstNode();
			IRONode<Double> maxNode = new ConvertedNode<Double, Double>(Double.class, NodeFactory.getInstance().createExternalNode(90.0), new ReverseDoubleConverterNode(getRefractionConverterNode()));
			IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();
			DoubleValidatorNode validatorNode = new DoubleValidatorNode(maxNode, minNode, resNode, getPceActivity()) {
				{
					// Each lazily built node registers with the shared activity and updates
					// immediately, so it carries a value before the first activity change.
					getPceActivity().addActivityUpdate(this);
					update(getPceActivity());
				}
			};
			angleIncidenceNode = new NumberValidatedNode<Double>(getSabotInclineNode().getAngleNode(), validatorNode, getPceActivity()) {
				{
					getPceActivity().addActivityUpdate(this);
					update(getPceActivity());
				}
			};
		}
		return angleIncidenceNode;
	}

	private INumberNode<Double> getAngleRefractionNode() {
		if (angleRefractionNode == null) {
			IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();
			// Building this node also builds the incidence node. The refraction angle is derived
			// from the incidence angle, not stored in the model.
			angleRefractionNode = new ConvertedDoubleNode(getAngleIncidenceNode(), resNode, getRefractionConverterNode(), getPceActivity()) {

			{
				getPceActivity().addActivityUpdate(this);
				update(getPceActivity());
				}
			};
		}
		return angleRefractionNode;
	}

	private IRONode<RefractionConverter> getRefractionConverterNode() {
		if (refractionConverterNode == null) {
			// Recomputed when the wedge speed, the wave type, or the material's longitudinal or
			// shear speed changes.
			refractionConverterNode = new AComputeNode<RefractionConverter>(RefractionConverter.class, getPceActivity()) {

			{
				addDependency(getSabotInclineNode().getVitesseNode());
				addDependency(getSabotInclineNode().getTypeOndeNode());
				addDependency(getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode());
				addDependency(getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());
				getPceActivity().addActivityUpdate(this);
				update(getPceActivity());
				}

			@Override
			protected RefractionConverter computePropertyValue() {
				RefractionConverter refractionConverter = null;

				// Gives null for any geometry that is not an inclined wedge.
				GeometrieSabot geometrieSabot = getGeometrieSabotNode().getValue();
				if (geometrieSabot instanceof SabotIncline) {
					SabotIncline sabotIncline = (SabotIncline) geometrieSabot;

					double wedgeSpeed = sabotIncline.getVitesse();
					double specimenSpeed;
					// ONDE_L pairs the wedge speed with the material's longitudinal speed, and
					// ONDE_T pairs it with the shear speed. For example, a wedge speed of 2700
					// with ONDE_T and a shear speed of 3200 builds RefractionConverter(2700,
					// 3200). Any other wave type throws.
					switch (sabotIncline.getTypeOnde()) {
						case ONDE_L:
							specimenSpeed = getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode().getValue();
							break;

						case ONDE_T:
							specimenSpeed = getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue();
							break;

						default:
							throw new UnsupportedOperationException();
					}
					refractionConverter = new RefractionConverter(wedgeSpeed, specimenSpeed);
				}
				return refractionConverter;
			}

			// No recompute happens while the current geometry is not an inclined wedge.
			@Override
			public void update(IActivity activity) {
				if (getGeometrieSabotNode().getValue() != null && getGeometrieSabotNode().getValue() instanceof SabotIncline) {
					super.update(activity);
				}
			}
			};
		}
		return refractionConverterNode;
	}

	private IValidityNode getRefractionValidityNode() {
		if (refractionValidityNode == null) {
			// Null and finite refraction angles are valid. Only NaN marks the two angle fields
			// invalid.
			refractionValidityNode = new AValidatorNode<Double>(getAngleRefractionNode()) {

			@Override
			public boolean verify(Double value) {
				return value == null || !Double.isNaN(value);
			}
			};
		}
		return refractionValidityNode;
	}

	/**
	 * A shows "(A)", B shows "(B)", and any other non-null convention shows "(C)". A null
	 * convention leaves the label unchanged.
	 */
	private void updateLblConfigurationRepere(EnumRepereConvention newValue) {

		if (newValue != null) {
			String text = "(";
			text += newValue == EnumRepereConvention.A ? "A" : (newValue == EnumRepereConvention.B ? "B" : "C");
			text += ")";

			getComponent().getLblConfigurationRepere().setText(text);
		}

	}

	/**
	 * Built once and shared by both angle fields. The pattern "0.##" keeps at most two fraction
	 * digits and drops trailing zeros, so 30.0 shows as "30" and 45.678 as "45.68".
	 */
	private DecimalFormat getFormatter() {

		if (formatter == null) {
			DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
			LocalizedString NanValue;
			NanValue = new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.General.LBL_NOT_AVAILABLE);

			symbols.setNaN(NanValue.getValue());
			formatter = GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("0.##", symbols);
		}

		return formatter;

	}

	private PieceParametriqueNode getPieceParametriqueNode() {

		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	/**
	 * True when the material's shear speed differs from 0. Unlike the other nodes, this one uses
	 * the presenter itself as its activity, and the dependency recomputes it whenever that speed
	 * changes.
	 */
	public AComputeNode<Boolean> getShearWaveEnabledNode() {
		if (shearWaveEnabledNode == null) {
			shearWaveEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {

			@Override
			protected Boolean computePropertyValue() {
				return getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue() != 0.;
			}
			};
			shearWaveEnabledNode.addDependency(getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());
			addActivityUpdate(shearWaveEnabledNode);
		}
		return shearWaveEnabledNode;
	}
}
