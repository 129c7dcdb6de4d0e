package fr.pelnenia.impact.presenter.prepverif.piece.weld.profile;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferXUUVNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.gui.prepverif.piece.weld.profile.UiChamferXUUV;
import fr.pelnenia.impact.presenter.prepverif.piece.UiWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferDoubleAngleValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferXHValidatorNode;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

/**
 * Model of the UI to Edit U-shaped chamfer X
 * 
 *
 */
public class UiChamferXUUVPr extends AContextPresenter<UiChamferXUUV, WeldContext>
{
	/**
	 * Build the validator node to tests the validity of the Chamfer XU+UV
	 * @param geometrieNode
	 * @param chamferXUUVNode
	 * @return the validator node
	 */
	public static IMultiValidatorNode buildValidatorNode(final GeometrieNode geometrieNode, final ChamferXUUVNode chamferXUUVNode)
	{
		// Aggregates the cross-field rules (S, H, H2, the angle pair) with each node's own
		// validator, so the chamfer is valid only when all of them pass.
		final IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode,chamferXUUVNode));
		validatorNode.addValidatorNode(buildHValidatorNode(geometrieNode,chamferXUUVNode));
		validatorNode.addValidatorNode(buildH2ValidatorNode(geometrieNode,chamferXUUVNode));
		// Angle 3 has no cross-field rule, so only its own node validator applies to it.
		validatorNode.addValidatorNode(buildDoubleAngleValidatorNode(chamferXUUVNode));
		validatorNode.addValidatorNode(chamferXUUVNode.getSpacingNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUUVNode.getSNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUUVNode.getAngle1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUUVNode.getAngle2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUUVNode.getAngle3Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUUVNode.getR1Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUUVNode.getR2Node().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUUVNode.getHNode().getValidatorNode());
		validatorNode.addValidatorNode(chamferXUUVNode.getH2Node().getValidatorNode());
		return validatorNode;
	}
	
	/**
	 * Build the validator node to tests S ChamferX model
	 * @param geometrieNode
	 * @param chamferNode
	 * @return the validator node
	 */
	public static IValidatorNode<Double> buildSValidatorNode(final GeometrieNode geometrieNode, final ChamferXUUVNode chamferNode)
	{
		return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(),chamferNode.getSNode());
	}
	
	/**
	 * Build the validator node to tests H in ChamferX model
	 * @param geometrieNode
	 * @param chamferNode
	 * @return the validator node
	 */
	public static IValidatorNode<Double> buildHValidatorNode(final GeometrieNode geometrieNode, final ChamferXUUVNode chamferNode)
	{
		final IRONode<Double> thicknessNode = geometrieNode.getEpaisseurNode();
		final IRONode<Double> r2Node = chamferNode.getR2Node();
		final IRONode<Double> h2Node = chamferNode.getH2Node();
		final IRONode<Double> sNode = chamferNode.getSNode();
		
		// The anonymous validator captures the four source nodes, so a rule that reads a new node
		// must also register it below or edits to that node will not re-run the check.
		return new AValidatorNode<Double>(chamferNode.getHNode())
		{
			{
				// Each dependency makes a change in thickness, R2, H2 or S re-validate H even when
				// H itself is unchanged.
				addDependency(thicknessNode);
				addDependency(r2Node);
				addDependency(h2Node);
				addDependency(sNode);
			}

			@Override
			public boolean verify(final Double h)
			{
				// Cas ou le model n'est pas encore définie
				if (chamferNode.getValue()==null)
					return true;
				
				// Past the null-model guard, a null h, thickness, r2, h2 or s fails validation
				// before any unboxing.
				if (h == null || thicknessNode.getValue() == null || r2Node.getValue() == null
						|| h2Node.getValue() == null || sNode.getValue() == null)
					return false;
				final double thickness = thicknessNode.getValue();
				final double r2 = r2Node.getValue();
				final double h2 = h2Node.getValue();
				final double s = sNode.getValue();
				
				// h doit être supérieur a h2 + s/2
				if (h < h2 + s/2) 
					return false;

				// h doit être inférieur a l'epaisseur
				if (h > thickness)
					return false;

				// h - (h2 + s/2) ne doit pas dépasser le diamètre 2*r2
				if ( (h-(h2 + s/2)) > 2*r2)
					return false;
				
				// Worked case: thickness 20, s 2, h2 4, r2 3 accepts h from 5 to 11, since h2 +
				// s/2 = 5 and 5 + 2*3 = 11 stays below 20.
				return true;
			}
		};
	}
	
	/**
	 * Build the validator node to tests H2 in ChamferX model
	 * @param geometrieNode
	 * @param chamferNode
	 * @return the validator node
	 */
	public static IValidatorNode<Double> buildH2ValidatorNode(final GeometrieNode geometrieNode, final ChamferXUUVNode chamferNode)
	{
		return new ChamferXHValidatorNode(geometrieNode.getEpaisseurNode(), 
				                          chamferNode.getSNode(),
				                          chamferNode.getH2Node());
	}

	
	/*
	 * Constructeur
	 */
	
	/**
	 * Create the Presenter 
	 * @param component GUI Component associated to the Presenter
	 */
	public UiChamferXUUVPr(final UiChamferXUUV component)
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
			sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(),getContext().getChamferXUUVNode());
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
			hValidatorNode = buildHValidatorNode(getContext().getGeometrieNode(),getContext().getChamferXUUVNode());
		return hValidatorNode;
	}
	
	/**
	 * Validator node to check H2 value
	 */
	private IValidatorNode<Double> h2ValidatorNode;

	/**
	 * @return the validator node to tests H2 ChamferX model
	 */
	public IValidatorNode<Double> getH2ValidatorNode()
	{
		if (h2ValidatorNode==null)
			h2ValidatorNode = buildH2ValidatorNode(getContext().getGeometrieNode(),getContext().getChamferXUUVNode());
		return h2ValidatorNode;
	}	
	
	/**
	 * Validator node to check the angle1 and angle2
	 */
	private IValidatorNode<Double> doubleAngleValidatorNode;

	/**
	 * @return the validator node to tests angle1 and angle2 values 
	 */
	public IValidatorNode<Double> getDoubleAngleValidatorNode()
	{
		// The same cached instance is attached to both angle fields, so editing either angle
		// re-checks the pair.
		if (doubleAngleValidatorNode==null)
			doubleAngleValidatorNode = buildDoubleAngleValidatorNode(getContext().getChamferXUUVNode());
		return doubleAngleValidatorNode;
	}	
	
	/**
	 * Build the validator node to tests angle1 and angle2 values
	 * @param chamferNode
	 * @return the validator node
	 */
	public static IValidatorNode<Double> buildDoubleAngleValidatorNode(final ChamferXUUVNode chamferNode)
	{
		return new ChamferDoubleAngleValidatorNode(chamferNode.getAngle1Node(),chamferNode.getAngle2Node());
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
		// Distance fields go through a mm/inch node so the model stays in one unit while the field
		// shows the preferred one.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUVNode().getSpacingNode()).createSynchro(
				getComponent().getFtfEcartement(), "value"));
		
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUVNode().getSNode()).createSynchro(
				getComponent().getFtfTalon(), "value",this.getSValidatorNode()));
		
		addSynchro(getContext().getChamferXUUVNode().getAngle1Node().createSynchro(
				getComponent().getFtfAngle1(), "value",this.getDoubleAngleValidatorNode()));
		
		addSynchro(getContext().getChamferXUUVNode().getAngle2Node().createSynchro(
				getComponent().getFtfAngle2(), "value",this.getDoubleAngleValidatorNode()));
		
		addSynchro(getContext().getChamferXUUVNode().getAngle3Node().createSynchro(
				getComponent().getFtfAngle3(), "value"));
		
		// Angles are not unit-converted and use a (2,2) format, while distance fields below use
		// (2,3).
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(
				getComponent().getFtfAngle1(), "DecimalFormat"));
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(
				getComponent().getFtfAngle2(), "DecimalFormat"));
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,2).createSynchro(
				getComponent().getFtfAngle3(), "DecimalFormat"));
		
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUVNode().getR1Node()).createSynchro(
				getComponent().getFtfRayon1(), "value"));
		
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUVNode().getR2Node()).createSynchro(
				getComponent().getFtfRayon2(), "value"));

		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUVNode().getHNode()).createSynchro(
				getComponent().getFtfH1(), "value",this.getHValidatorNode()));
		
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferXUUVNode().getH2Node()).createSynchro(
				getComponent().getFtfH2(), "value",this.getH2ValidatorNode()));
		
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfEcartement(), "DecimalFormat"));		
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfH1(), "DecimalFormat"));
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfH2(), "DecimalFormat"));
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfRayon1(), "DecimalFormat"));
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfRayon2(), "DecimalFormat"));
		
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(
				getComponent().getFtfTalon(), "DecimalFormat"));

		// Synchro choix de l'unité pour les champs distances
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitEcartement(), "value"));
		
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitTalon(), "value"));
		
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitH1(), "value"));
		
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitH2(), "value"));
		
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitRayon1(), "value"));
		
		addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(
				getComponent().getLblUnitRayon2(), "value"));

		// A one-way synchro, so the heel width field shows the computed value but edits to the
		// field are not written back.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferNode().getHeelWidthNode()).createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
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
