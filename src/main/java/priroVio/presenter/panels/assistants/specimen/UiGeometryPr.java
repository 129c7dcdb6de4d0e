/*
 * Presenter for the specimen geometry assistant panel. It fills the specimen type combo box with
 * the geometry types it may offer, which can be narrowed by license features, and keeps the
 * combo's selection in sync with the geometry type node. It also replaces the weld when the
 * geometry changes. The static builders give callers one validator that follows the current
 * specimen type. Each time the panel is entered, every geometry type is marked active only if it
 * matches all transducers in the global list. Nodes and listeners are created lazily and wired up
 * in install().
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.panels.assistants.specimen.UiGeometry;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.SwitchedValidatorNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiNozzlePr;
import fr.pelnenia.impact.presenter.prepverif.piece.UiPieceTeeWeldPr;
import fr.pelnenia.impact.presenter.tools.PresenterChangeListener;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.equals.EqualsTools;
import fr.m2m.capture.license.LICFeature;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ObservableValue;

public class UiGeometryPr extends ACVContextPresenter<UiGeometry, SpecimenContext> {
	// geoPCL
	private PresenterChangeListener<Geometrie> geoPCL;
	/**
	 * Built lazily; it recomputes the list of selectable geometry types whenever one of the five
	 * license validator nodes or the hide-without-license preference changes.
	 */
	private AComputeNode<List<GeometrieNode.GeometryType>> geometriePieceAvailableNode;

	/**
	 * Same as the two-argument builder, with the license check included.
	 */
	public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode) {
		return buildValidatorNode(pieceNode, true);
	}

	/**
	 * The switched node follows the specimen type node and validates with whichever validator is
	 * registered for the current type. Both CAD types share UiCao2D5Pr's builder, which is told
	 * which of the two it serves.
	 */
	public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode, boolean checkLicense) {
		SwitchedValidatorNode<PieceNode.SpecimenType> validatorNode = new SwitchedValidatorNode<PieceNode.SpecimenType>(pieceNode.getSpecimenTypeNode());
		validatorNode.addRefNode(PieceNode.SpecimenType.Plane, UiSpecimenPlatePr.buildValidatorNode(pieceNode, checkLicense));
		validatorNode.addRefNode(PieceNode.SpecimenType.Cylinder, UiPipePr.buildValidatorNode(pieceNode, checkLicense));
		validatorNode.addRefNode(PieceNode.SpecimenType.Nozzle, UiNozzlePr.buildValidatorNode(pieceNode, checkLicense));
		validatorNode.addRefNode(PieceNode.SpecimenType.TWeld, UiPieceTeeWeldPr.buildValidatorNode(pieceNode, checkLicense));
		validatorNode.addRefNode(PieceNode.SpecimenType.Cao2D5Plane, UiCao2D5Pr.buildValidatorNode(PieceNode.SpecimenType.Cao2D5Plane, pieceNode, checkLicense));
		validatorNode.addRefNode(PieceNode.SpecimenType.Cao2D5Cyl, UiCao2D5Pr.buildValidatorNode(PieceNode.SpecimenType.Cao2D5Cyl, pieceNode, checkLicense));

		return validatorNode;
	}

	/**
	 * Constructor
	 *
	 * @param component assistant component
	 */
	public UiGeometryPr(UiGeometry component) {
		super(component);
	}

	// geoPCL
	private PresenterChangeListener<Geometrie> getGeoPCL() {
		if (this.geoPCL == null) {
			this.geoPCL = new PresenterChangeListener<Geometrie>(this) {

				@Override
				protected void changedRoutine(ObservableValue<? extends Geometrie> observable, Geometrie oldGeometry, Geometrie newGeometry) {
					// The DXF list is cleared on every notification, before the equality test, so
					// it is emptied even when old and new geometry compare equal.
					getPieceNode().getPieceParametriqueNode().getDxfListNode().clear();
					// If the geometry has changed
					if (!EqualsTools.INSTANCE.isEqual(oldGeometry, newGeometry)) {
						WeldNode<Weld> weldNode = getPieceNode().getPieceParametriqueNode().getWeldNode();
						Weld previousWeld = weldNode.getValue();
						Weld newWeld;
						// The weld is chosen by the new geometry. A tee weld piece always gets a
						// fresh TeeWeld. A nozzle keeps an existing NozzleWeld only at an angle of
						// exactly 90.0, so at 45 the weld becomes null. CAD geometry drops the
						// weld. Plate and cylinder keep only an existing WeldSTS.
						if (newGeometry instanceof PieceTeeWeld) {
							newWeld = ACVPresenter.getFacade().createModel(TeeWeld.class);
						} else if (newGeometry instanceof Nozzle) {
							if (previousWeld instanceof NozzleWeld && ((Nozzle) newGeometry).getNozzleAngle() == 90.0)
								newWeld = previousWeld;
							else
								newWeld = null;
						} else if (newGeometry instanceof Cao2D5) {
							newWeld = null;
						} else if (newGeometry instanceof Parallelepipede || newGeometry instanceof CylindreExterne) {
							if (previousWeld instanceof WeldSTS)
								newWeld = previousWeld;
							else
								newWeld = null;
						} else {
							// Reached by any other geometry class, and also by a null new geometry
							// that differs from the old one, because null fails every instanceof
							// test.
							throw new UnsupportedOperationException();
						}

						weldNode.setValue(newWeld);
					}
				}
			};
		}
		return this.geoPCL;
	}

	// geometriePieceAvailableNode
	private AComputeNode<List<GeometrieNode.GeometryType>> getGeometriePieceAvailableNode() {
		if (this.geometriePieceAvailableNode == null) {
			// The license validator nodes are fetched once here, then captured by the compute node
			// and registered as its dependencies below so that a license change triggers a
			// recompute.
			IValidatorNode<Boolean> licfSpecimenPlaneNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Plane).getValidatorNode();
			IValidatorNode<Boolean> licfSpecimenCylinderNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Cylinder).getValidatorNode();
			IValidatorNode<Boolean> licfSpecimenTWeldNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_TWeld).getValidatorNode();
			IValidatorNode<Boolean> licfSpecimenNozzleNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Nozzle).getValidatorNode();
			IValidatorNode<Boolean> licfSpecimenCao2D5Node = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Advanced).getValidatorNode();

			this.geometriePieceAvailableNode = new AComputeNode<List<GeometrieNode.GeometryType>>(null, this) {
				@Override
				protected List<GeometrieNode.GeometryType> computePropertyValue() {
					List<GeometrieNode.GeometryType> list = new ArrayList<GeometrieNode.GeometryType>();
					// When unlicensed items are hidden, licensed types are added in the fixed
					// order cylinder, plate, nozzle, tee weld, CAD. For example, only plate and
					// nozzle licensed gives [PLAQUE_PLANE, NOZZLE]. Otherwise every enum value is
					// listed in declaration order, whatever the licenses.
					if (ACVPresenter.getFacade().getPreferencesNode().getHideItemWithoutLicenseNode().getValue()) {
						if (licfSpecimenCylinderNode.getValue()) {
							list.add(GeometrieNode.GeometryType.CYLINDRE_EXTERNE);
						}
						if (licfSpecimenPlaneNode.getValue()) {
							list.add(GeometrieNode.GeometryType.PLAQUE_PLANE);
						}
						if (licfSpecimenNozzleNode.getValue()) {
							list.add(GeometrieNode.GeometryType.NOZZLE);
						}
						if (licfSpecimenTWeldNode.getValue()) {
							list.add(GeometrieNode.GeometryType.PIECE_TEE_WELD);
						}
						if (licfSpecimenCao2D5Node.getValue()) {
							list.add(GeometrieNode.GeometryType.CAO_2D5);
						}
					} else {
						for (GeometrieNode.GeometryType item : GeometrieNode.GeometryType.values()) {
							list.add(item);
						}
					}
					return list;
				}
			};
			this.geometriePieceAvailableNode.addDependency(licfSpecimenPlaneNode);
			this.geometriePieceAvailableNode.addDependency(licfSpecimenCylinderNode);
			this.geometriePieceAvailableNode.addDependency(licfSpecimenTWeldNode);
			this.geometriePieceAvailableNode.addDependency(licfSpecimenNozzleNode);
			this.geometriePieceAvailableNode.addDependency(licfSpecimenCao2D5Node);
			// Toggling the preference switches between the filtered list and the full list, so the
			// preference must be a dependency as well.
			this.geometriePieceAvailableNode.addDependency(getFacade().getPreferencesNode().getHideItemWithoutLicenseNode());
			addActivityUpdate(this.geometriePieceAvailableNode);
		}
		return this.geometriePieceAvailableNode;
	}

	@Override
	protected void preInitModel() {
		// nothing to do
	}

	@Override
	public void install() {
		super.install();
		// Binding of cbbSpecimenType
		addSynchro(this.getGeometriePieceAvailableNode().createUniSynchro(getComponent().getCbbSpecimenType(), "listModel", new AForwardConverter<List<GeometrieNode.GeometryType>, CVCbbListModel<GeometrieNode.GeometryType>>() {

			@Override
			public CVCbbListModel<GeometrieNode.GeometryType> convertForward(List<GeometrieNode.GeometryType> geometryTypes) {
				// A new combo model is built on every recompute and holds the types in list order.
				CVCbbListModel<GeometrieNode.GeometryType> model = new CVCbbListModel<GeometrieNode.GeometryType>();
				for (GeometrieNode.GeometryType elem : geometryTypes) {
					model.addElement(elem);
				}
				return model;
			}
		}));
		// Two-way binding: picking an item sets the geometry type node, and a type set elsewhere
		// updates the combo.
		addSynchro(getGeometrieNode().getTypeNode().createSynchro(getComponent().getCbbSpecimenType(), "selectedItem"));

		// Binding of the panel which contains the geometry component
		addSynchro(getGeometrieNode().getTypeNode().createUniSynchro(getComponent().getPanelParametre(), "selectedItem"));

		// Add PCL
		getGeometrieNode().addListener(getGeoPCL());

		// Coloration of cbbSpecimenType
		addSynchro(UiSpecimenPr.buildSpecimenTypeValidatorNode(getPieceNode().getPieceParametriqueNode()).createUniColorSynchro(getComponent().getCbbSpecimenType()));
	}

	private GeometrieNode getGeometrieNode() {
		return getPieceNode().getPieceParametriqueNode().getGeometrieNode();
	}

	// used by geoPCL
	private PieceNode<Piece> getPieceNode() {
		return getContext().getPieceNode();
	}

	@Override
	public SpecimenContext createContext() {
		// The context is borrowed from UiSpecimenPr, so the piece node read and changed here is
		// the same one the specimen presenter uses.
		return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		// Re-evaluated on each entry because the transducer list can change while the panel is not
		// shown.
		validConfigPiece();
	}

	private void validConfigPiece() {
		ListPropertyNode<Transducer> transducers = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();

		// Each type's fake specimen is tested against every transducer. With no transducers the
		// type stays active. If one of three transducers fails to match, the type becomes
		// inactive.
		for (GeometrieNode.GeometryType specimenType : GeometrieNode.GeometryType.values()) {
			PieceParametrique fakeSpecimen = specimenType.getFakeSpecimen();

			// Compute activity for the specimenType
			boolean active = true;
			for (Transducer transducer : transducers) {
				// The non-short-circuit &= still calls the matcher for the remaining transducers
				// after a mismatch.
				active &= ImpactTools.matchSpecimenWithProbe(fakeSpecimen, transducer);
			}

			specimenType.setActive(active);
		}
	}
}
