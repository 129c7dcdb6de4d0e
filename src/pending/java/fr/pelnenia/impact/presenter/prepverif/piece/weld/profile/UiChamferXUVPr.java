package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferXUVNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferXUV;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * Presenter to edit UV-shaped chamfer X 
 * 
 */
public class UiChamferXUVPr extends AContextPresenter<UiChamferXUV, WeldContext>
{
	/**
	 * Build the validator node to tests the validity of the Chamfer XUV
	 * @param geometrieNode
	 * @param chamferXUVNode
	 * @return the validator node
	 */
	public static IMultiValidatorNode buildValidatorNode(final GeometrieNode geometrieNode, final ChamferXUVNode chamferXUVNode)
	{
		// Aggregates the cross-field S and H rules with each node's own validator; unlike the
		// XU+UV variant there is no angle-pair rule.
		final IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode,chamferXUVNode));
		validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode,chamferXUVNode));
		validatorNode.addValidatorNode(chamferXUVNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUVNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUVNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUVNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUVNode.getRNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUVNode.getHNode().getValidatorNode());
		return validatorNode;
	}
	
	/**
	 * Build the validator node to tests S ChamferX model
	 * @param geometrieNode
	 * @param chamferNode
	 * @return the validator node
	 */
	public static IValidatorNode<Double> buildSValidatorNode(final GeometrieNode geometrieNode, final ChamferXUVNode chamferNode)
	{
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(),chamferNode.getSNode());
	}
	
	/**
	 * Build the validator node to tests H ChamferX model
	 * @param geometrieNode
	 * @param chamferNode
	 * @return the validator node
	 */
	public static IValidatorNode<Double> buildHValidatorNode(final GeometrieNode geometrieNode, final ChamferXUVNode chamferNode)
	{
		final IRONode<Double> thicknessNode = geometrieNode.getEpaisseurNode();
		final IRONode<Double> rNode = chamferNode.getRNode();
		final IRONode<Double> sNode = chamferNode.getSNode();
		 
		// The anonymous validator captures the three source nodes, so a rule that reads a new node
		// must also register it below or edits to that node will not re-run the check.
		return new AValidatorNode<Double>(chamferNode.getHNode())
		{
			{
				// Each dependency makes a change in thickness, R or S re-validate H even when H
				// itself is unchanged.
				addDependency(thicknessNode);
				addDependency(rNode);
				addDependency(sNode);
			}

			@Override
			public boolean verify(final Double h)
			{
				// Cas ou le model n'est pas encore définie
				if (chamferNode.getValue()==null)
					return true;
				
				// Past the null-model guard, a null h, thickness, r or s fails validation before
				// any unboxing.
				if (h == null || thicknessNode.getValue() == null || rNode.getValue() == null || sNode.getValue() == null)
					return false;
				final double thickness = thicknessNode.getValue();
				final double r = rNode.getValue();
				final double s = sNode.getValue();
				
				// h doit être supérieur a s/2
				if (h < s/2) 
					return false;

				// h doit être inférieur a l'epaisseur - (r + s/2)
				if (h > thickness - (r + s/2))
					return false;

				// Worked case: thickness 20, s 2, r 5 accepts h from 1 to 14, since s/2 = 1 and 20
				// - (5 + 1) = 14; if r + s/2 exceeds the thickness, no h passes.
				return true;
			}
		};
	}

	/*
	 * Constructeur
	 */
	
	/**
	 * Create the Presenter 
	 * @param component GUI Component associated to the Presenter
	 */
	public UiChamferXUVPr(final UiChamferXUV component)
	{
		super(component);
	}

	
	/**
	 * Validator node to check S value
	 */
	private IValidatorNode<Double> sValidatorNode;

	/**
	 * @return the validator node to tests S ChamferX model
	 */
	public IValidatorNode<Double> getSValidatorNode()
	{
		// Built lazily and cached so the synchro and any other caller share one validator instance
		// bound to the current context.
		if (sValidatorNode==null)
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(),getContext().getChamferXUVNode());
		return sValidatorNode;
	}
	

	/**
	 * Validator node to check H value
	 */
	private IValidatorNode<Double> hValidatorNode;

	/**
	 * @return the validator node to tests H ChamferX model
	 */
	public IValidatorNode<Double> getHValidatorNode()
	{
		if (hValidatorNode==null)
			hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(),getContext().getChamferXUVNode());
		return hValidatorNode;
	}
	
	/*
	 * Initialisation
	 */
	
	/**
	 * Initialize component listeners
	 */
	@Override
	public void install()
	{
		// Synchros are installed before the heel trigger, so the fields are bound when the trigger
		// first fires.
		super.install();
		initSynchro();
		initListeners();
	}
	
	/**
	 * Initialize listeners to update the value of the weld heel when needed
	 */
	private void initListeners()
	{
		// The trigger watches the parametric piece and the weld STS node, so a change in either
		// recomputes the heel width.
		final AMultiInvalidationTrigger trigger = UiWeldPr.createHeelWidthUpdateTrigger(getContext().getPieceParametriqueNode(),getContext().getWeldNode().getWeldSTSNode());
		UiWeldPr.setHeelWidthUpdateTrigger(getContext().getGeometrieNode(), getContext().getWeldNode(), trigger);
		addActivityUpdate(trigger);		
	}
	
	/**
	 * Initialize synchros between GUI and Model
	 */
	private void initSynchro()
	{
		// The convert node applies the resolution preference together with the mm/inch conversion,
		// so the model keeps one unit whatever the display unit.
		addSynchro(getContext().getChamferXUVNode().getSpacingNode().
				getConvertNode(getContext().getPreferencesNode().getResolutionNode(),MmInchConverter.get()).
				createSynchro(getComponent().getFtfEcartement(), "value"));
		
		addSynchro(getContext().getChamferXUVNode().getSNode().
				getConvertNode(getContext().getPreferencesNode().getResolutionNode(),MmInchConverter.get()).
				createSynchro(getComponent().getFtfTalon(), "value",this.getSValidatorNode()));
		
		// Angle fields are bound without a validator, so only the node's own validator in
		// buildValidatorNode checks them.
		addSynchro(getContext().getChamferXUVNode().getAngle1Node().createSynchro(
				getComponent().getFtfAngle1(), "value"));
		
		addSynchro(getContext().getChamferXUVNode().getAngle2Node().createSynchro(
				getComponent().getFtfAngle2(), "value"));
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(
				getComponent().getFtfAngle1(), "DecimalFormat"));
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(
				getComponent().getFtfAngle2(), "DecimalFormat"));
		
		addSynchro(getContext().getChamferXUVNode().getRNode().
				getConvertNode(getContext().getPreferencesNode().getResolutionNode(),MmInchConverter.get()).
				createSynchro(getComponent().getFtfRayon(), "value"));

		addSynchro(getContext().getChamferXUVNode().getHNode().
				getConvertNode(getContext().getPreferencesNode().getResolutionNode(),MmInchConverter.get()).
				createSynchro(getComponent().getFtfH(), "value",this.getHValidatorNode()));
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfEcartement(), "DecimalFormat"));		
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfH(), "DecimalFormat"));
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfRayon(), "DecimalFormat"));
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfTalon(), "DecimalFormat"));

		// Synchro choix de l'unité pour les champs distances
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitEcartement(), "value"));
		
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitTalon(), "value"));
		
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitH(), "value"));
		
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitRayon(), "value"));
		
		// A one-way synchro, so the heel width field shows the computed value but edits to the
		// field are not written back.
		addSynchro(((WeldContext)getContext()).getChamferNode().getHeelWidthNode().
				getConvertNode(getContext().getPreferencesNode().getResolutionNode(),MmInchConverter.get()).
				createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblUnitHeelWidth(), "value"));		
	}

	/**
	 * In this case, there is no model to choose or to create
	 */
	@Override
	protected void preInitModel()
	{
		// Nothing to do
	}

	/**
	 * Init the model
	 */
	@Override
	protected WeldContext createContext()
	{
		// Shares the context of the modify-weld presenter, so this panel edits the same weld model
		// as its parent rather than a copy.
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(), UiModifyWeldPr.class).getContext();
	}
}
