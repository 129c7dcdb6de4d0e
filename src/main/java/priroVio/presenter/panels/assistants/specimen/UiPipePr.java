/*
 * Presenter for the pipe (external cylinder) specimen panel. It binds length, thickness, angular
 * sector and a diameter derived from the outer radius to their fields, switching between mm and
 * inch. Labels show inch equivalents of the diameter and thickness. The thickness field is colored
 * by a rule that thickness must stay below the outer radius. The static builders expose the same
 * checks to other presenters, and the context is shared with UiSpecimenPr.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.assistants.specimen.UiPipe;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.model.CylindreExterneNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.operators.MultiplicationNode;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.capture.license.LICFeature;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

public class UiPipePr extends ACVContextPresenter<UiPipe, SpecimenContext> {
	// inchConverter
	private static Converter<Double, ILocalizedString> inchConverter;
	// thicknessValidatorNode
	private IValidatorNode<Double> thicknessValidatorNode;

	/**
	 * Combines the length validator, the thickness-below-radius rule and the thickness node's own
	 * validator. When checkLicense is true it also adds the cylinder license feature, so an
	 * unlicensed cylinder fails validation.
	 */
	public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode, boolean checkLicense) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

		CylindreExterneNode cylindreExterneNode = pieceNode.getGeometrieNode().getCylindreExterneNode();

		// Length
		validatorNode.addValidatorNode(cylindreExterneNode.getLongueurNode().getValidatorNode());
		// Thickness
		validatorNode.addValidatorNode(buildThicknessValidatorNode(cylindreExterneNode));
		// Thickness
		validatorNode.addValidatorNode(cylindreExterneNode.getEpaisseurNode().getValidatorNode());

		if (checkLicense)
			validatorNode.addValidatorNode(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Specimen_Cylinder).getValidatorNode());

		return validatorNode;
	}


	/**
	 * Constructor
	 *
	 * @param component assistant component
	 */
	public UiPipePr(UiPipe component) {
		super(component);
	}

	// inchConverter
	public static Converter<Double, ILocalizedString> getInchConverter() {
		if (inchConverter == null) {
			inchConverter = new AForwardConverterWithNullSource<Double, ILocalizedString>() {
				@Override
				public ILocalizedString getValueIfSourceNull() {
					// A null distance yields an empty label rather than a number.
					return LocalizedStringEmpty.INSTANCE;
				}

				@Override
				public ILocalizedString convertForward(Double distance) {
					// When distances are already shown in inches, the inch label is left blank so
					// the value is not repeated. Otherwise millimetres are divided by 25.4, so
					// 50.8 mm gives 2. That is formatted with the preferences' (3, 3) decimal
					// format, followed by a space and the localized inch unit.
					if (GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode()
							.getDistanceUnitNode().getValue() == EnumUnit.INCH) {
						return LocalizedStringEmpty.INSTANCE;
					}

					String value = DefaultContext.getGlobalContext().getPreferencesNode()
							.getDecimalFormatNode(3, 3).getValue().format(distance / 25.4) + " ";
					ILocalizedString diameterInch = new LocalizedStringConstant(value);
					ILocalizedString diameterUnit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH);

					return new LocalizedStringConcat(new ILocalizedString[]{diameterInch, diameterUnit});
				}
			};
		}
		return inchConverter;
	}

	public IValidatorNode<Double> getThicknessValidatorNode() {
		if (this.thicknessValidatorNode == null)
			this.thicknessValidatorNode = buildThicknessValidatorNode(getCylindreExterneNode());
		return this.thicknessValidatorNode;
	}

	public static IValidatorNode<Double> buildThicknessValidatorNode(final CylindreExterneNode cylinderNode) {
		// Validates the thickness node against the outer radius. The radius is added as a
		// dependency so the result updates when only the radius changes. A null thickness passes.
		// With a radius of 10, a thickness of 10 fails and 9.99 passes.
		return new ExternalValidatorNode<Double>(cylinderNode.getEpaisseurNode()) {

			{
				addDependency(cylinderNode.getRayonExterneNode());
			}

			@Override
			public boolean verify(Double value) {
				if (value == null)
					return true;

				double radius = cylinderNode.getRayonExterneNode().getValue();

				return value < radius;
			}
		};
	}

	@Override
	protected void preInitModel() {
		// nothing to do
	}

	@Override
	public void install() {
		super.install();

		addSynchro(NodeFactory.getInstance().createMmInchNode(getCylindreExterneNode().getLongueurNode(), 1, 2).createSynchro(getComponent().getFtfLength(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getCylindreExterneNode().getEpaisseurNode()).createSynchro(getComponent().getFtfThickness(), "value"));

		// Colors the thickness field with the thickness-below-radius rule, not only with the
		// thickness node's own range.
		addSynchro(getThicknessValidatorNode().createUniColorSynchro(getComponent().getFtfThickness()));

		// Synchronisation of the diameter field
		// Get the validator from the external radius
		INumberValidator<Double> defaultValidator = getCylindreExterneNode().getRayonExterneNode().getDefaultValidator();

		// Resolution of the default radius validator
		double resolution = defaultValidator.getResolution();

		// Convert diameter from radius (mm or inch)
		DoubleValidatorNode validatorNode = new DoubleValidatorNode(
				NodeFactory.getInstance().createExternalNode(defaultValidator.getMaxValue()),
				NodeFactory.getInstance().createExternalNode(defaultValidator.getMinValue()),
				NodeFactory.getInstance().createExternalNode(0.01)
		);

		// The radius is read through a validator built from the default radius bounds and 0.01.
		// The diameter is the product of that radius, the default validator's resolution and the
		// constant two, so with a resolution of 1 a radius of 50 gives 100.
		NumberValidatedNode<Double> radiusNode = new NumberValidatedNode<Double>(getCylindreExterneNode().getRayonExterneNode(), validatorNode);
		MultiplicationNode outsideDiameterNode = new MultiplicationNode(radiusNode, NodeFactory.getInstance().createExternalNode(resolution), NodeFactory.getInstance().getTwoConstNode());

		addSynchro(NodeFactory.getInstance().createMmInchNode(outsideDiameterNode, 1, 2).createSynchro(getComponent().getFtfDiameter(), "value"));
		// Both inch labels use the shared converter, so they are blank while the display unit is
		// inch.
		addSynchro(outsideDiameterNode.createSynchro(getComponent().getLblDiameterInch(), "localizedString", getInchConverter()));
		addSynchro(getCylindreExterneNode().getEpaisseurNode().createSynchro(getComponent().getLblThicknessInch(), "localizedString", getInchConverter()));

		// The thickness field's decimal format comes from the preferences, with arguments (2, 3).
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfThickness(), "DecimalFormat"));
		addSynchro(getCylindreExterneNode().getSecteurAngulaireNode().createSynchro(getComponent().getFtfAngularSector(), "value"));

		// Unit Synchronization
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblLengthUnit(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblDiameterUnit(), "value"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblThicknessUnit(), "value"));

		installWidgetConstraints();

		// Heel validator
		UiWeldPr.HeelWidthValidatorNode heelWidthValidatorNode = new UiWeldPr.HeelWidthValidatorNode(getPieceParametriqueNode().getWeldNode().getWeldSTSNode(), getPieceParametriqueNode());

		// The heel width validator from UiWeldPr, built on the STS weld node and the piece node,
		// colors both the diameter and the angular sector fields.
		addSynchro(heelWidthValidatorNode.createUniColorSynchro(getComponent().getFtfDiameter()));
		addSynchro(heelWidthValidatorNode.createUniColorSynchro(getComponent().getFtfAngularSector()));
	}

	@Override
	public SpecimenContext createContext() {
		// The context is taken from UiSpecimenPr, so this panel edits the same piece as the
		// specimen assistant.
		return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
	}

	private void installWidgetConstraints() {

	}

	private CylindreExterneNode getCylindreExterneNode() {
		return getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode();
	}

	private PieceParametriqueNode getPieceParametriqueNode() {
		return getContext().getPieceParametriqueNode();
	}
}
