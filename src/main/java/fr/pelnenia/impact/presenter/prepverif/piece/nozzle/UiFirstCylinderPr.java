/*
 * Presenter for the first cylinder of a nozzle that binds its length, thickness and diameter
 * fields to the nozzle's first cylinder nodes. Values pass through mm/inch nodes and preference
 * formats. Secondary labels show the inch equivalent through a shared lazily created converter.
 * The static validator builders combine the length and thickness validators with a cross-check of
 * the first cylinder's outer radius against the second cylinder's. The popup presenter uses these
 * builders for its OK button and tab markers. This presenter uses the outer radius check to colour
 * the diameter field. The context is taken from the popup presenter, so both work on the same
 * nozzle node.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.NozzleContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ExternalValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.core.node.operators.MultiplicationNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.UiFirstCylinder;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;

import java.text.DecimalFormat;

import org.jdesktop.beansbinding.Converter;

public class UiFirstCylinderPr extends ACVContextPresenter<UiFirstCylinder, NozzleContext> {
	
	public UiFirstCylinderPr(UiFirstCylinder component) {
		super(component);
	}

	/**
	 * Holds a single converter instance, created on first use by getInchConverter and shared by
	 * every caller afterwards.
	 */
	private static Converter<Double, ILocalizedString> inchConverter;
	
	/**
	 * Combines three checks, length, thickness and outer radius, into one multi-validator. The
	 * whole result holds only when all three hold.
	 */
	public static IMultiValidatorNode buildValidatorNode(NozzleNode localNozzleNode, NozzleWeldNode<NozzleWeld> nozzleWeldNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(localNozzleNode.getFirstCylinderNode().getLongueurNode().getValidatorNode());
		validatorNode.addValidatorNode(localNozzleNode.getFirstCylinderNode().getEpaisseurNode().getValidatorNode());
		validatorNode.addValidatorNode(buildNozzleFirstCylinderRayonExterneValidatorNode(localNozzleNode,nozzleWeldNode));
		return validatorNode;
	}
	
	/**
	 * The first cylinder's outer radius must exceed the second cylinder's, and the radius node's
	 * own validator must also hold.
	 */
	public static IValidatorNode<Nozzle> buildNozzleFirstCylinderRayonExterneValidatorNode(final NozzleNode nozzleNode, final NozzleWeldNode<NozzleWeld> nozzleWeldNode) {
		final IRONode<Double> rayonPrincipalNode = nozzleNode.getFirstCylinderNode().getRayonExterneNode();
		final IRONode<Double> rayonSecondaireNode = nozzleNode.getSecondCylinderNode().getRayonExterneNode();
		return new ExternalValidatorNode<Nozzle>(nozzleNode) {
			{
				this.addDependencies(rayonPrincipalNode,rayonSecondaireNode, nozzleWeldNode);
			}
			@Override
			public boolean verify(Nozzle model) {
				boolean result = true;
				// A null model passes validation.
				if(model != null){
					if(nozzleWeldNode.getValue() == null) {
						// Without a weld the comparison is strict. With first 50 and second 50
						// this case fails, while the weld branch below accepts equal radii.
						result = (model.getFirstCylinder().getRayonExterne() > model.getSecondCylinder().getRayonExterne()) && rayonPrincipalNode.getValidatorNode().getValue();
					} else {
						result = (model.getFirstCylinder().getRayonExterne() >= model.getSecondCylinder().getRayonExterne()) && rayonPrincipalNode.getValidatorNode().getValue();
					}
				}
				return result;
			}
		};
	}
	
	/**
	 * Creates the converter on the first call and returns that same instance on later calls.
	 */
	public static Converter<Double,ILocalizedString> getInchConverter(){
		if(inchConverter  == null){
			inchConverter = new AForwardConverterWithNullSource<Double, ILocalizedString>(){
				@Override
				public ILocalizedString convertForward(Double source) {
					// When the preferred unit is already inches, the main field shows inches, so
					// the extra label is left empty.
					if(GekkoUtil.getApplication().getImpactModelFacade().getPreferencesNode().getDistanceUnitNode().getValue() == EnumUnit.INCH){
						return LocalizedStringEmpty.INSTANCE;
					} else{
						// millimetres to inches
						String value = DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(3, 3).getValue().format(source / 25.4) + " ";
						ILocalizedString diameterInch = new LocalizedStringConstant(value);
						ILocalizedString diameterUnit = CVUnitStringUtilities.createLocalizedUnit(EnumUnit.INCH);
						return new LocalizedStringConcat(diameterInch, diameterUnit);
					}
				}
				@Override
				public ILocalizedString getValueIfSourceNull() {
					return LocalizedStringEmpty.INSTANCE;
				}
			};
		}
		return inchConverter;
	}
	
	@Override
	public void install() {
		super.install();
		this.addSynchro(NodeFactory.getInstance().createMmInchNode(this.getLocalNozzleNode().getFirstCylinderNode().getLongueurNode())
				.createSynchro(this.getComponent().getFtfLength(),"value"));
		this.addSynchro(NodeFactory.getInstance().createMmInchNode(this.getLocalNozzleNode().getFirstCylinderNode().getEpaisseurNode())
				.createSynchro(this.getComponent().getFtfThickness(),"value"));
		// The diameter is never stored. It is the outer radius multiplied by the constant-two
		// node, so a radius of 25 mm shows as 50 mm, and edits flow back through this chain.
		this.addSynchro(NodeFactory.getInstance().createMmInchNode(
						new MultiplicationNode(this.getLocalNozzleNode().getFirstCylinderNode().getRayonExterneNode(),
								NodeFactory.getInstance().getTwoConstNode())).
									createSynchro(this.getComponent().getFtfDiameter(), "value"));
		
		// The inch label takes the doubled radius without a mm/inch node, because the converter
		// does the division itself and expects the source in millimetres.
		this.addSynchro(new MultiplicationNode(this.getLocalNozzleNode().getFirstCylinderNode().getRayonExterneNode(),
					NodeFactory.getInstance().getTwoConstNode()).
						createSynchro(this.getComponent().getLblDiameterInch(), "localizedString", UiFirstCylinderPr.getInchConverter()));
		
		// The thickness label binds the raw thickness node the same way, so it also expects
		// millimetres.
		this.addSynchro(this.getLocalNozzleNode().getFirstCylinderNode().getEpaisseurNode().
						createSynchro(this.getComponent().getLblThicknessInch(),"localizedString",UiFirstCylinderPr.getInchConverter()));
		
		this.addSynchro(this.getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(this.getComponent().getLblUnitLength(), "value"));
		this.addSynchro(this.getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(this.getComponent().getLblDiameterUnit(), "value"));
		this.addSynchro(this.getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(this.getComponent().getLblUnitThickness(), "value"));
		
		// All three editable fields share the same (2, 3) decimal format node from preferences.
		this.addSynchro(this.getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(this.getComponent().getFtfLength(), "DecimalFormat"));
		this.addSynchro(this.getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(this.getComponent().getFtfDiameter(), "DecimalFormat"));
		this.addSynchro(this.getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(this.getComponent().getFtfThickness(), "DecimalFormat"));
        
        // A separate outer radius validator is built here and bound to the diameter field's
        // colour. The diameter field shows the doubled radius, so this check is visible where the
        // user edits it.
        this.addSynchro(buildNozzleFirstCylinderRayonExterneValidatorNode(this.getLocalNozzleNode(), this.getContext().getNozzleWeldNode())
        				.createUniColorSynchro(this.getComponent().getFtfDiameter()));
	}
	
	/**
     * Local Context for NozzleConfiguration Window
     * @return NozzleNode from local context
     */
    private NozzleNode getLocalNozzleNode(){
    	return this.getContext().getNozzleNode();
    }

	@Override
	public NozzleContext createContext() {
		// Reuses the popup presenter's context, so this panel edits the same nozzle and weld nodes
		// that the popup validates.
		UiNozzleConfigurationPopupPr uiNozzleConfigurationPopupPr = ACVPresenter.getPresenter(UiNozzleConfigurationPopupPr.class);
	  	return uiNozzleConfigurationPopupPr.getContext();
	}

	@Override
	protected void preInitModel() {
	}

}
