/*
 * Exposes an encoder axis's properties as typed child nodes, looked up by property name through
 * the parent class, and builds three derived nodes from them. Each derived node is created on
 * first call and cached in a field, so later calls return the same instance. The position
 * extractor node depends on input, start, resolution, inverted and the axis displacement. The
 * switched resolution node picks a resolution source per displacement, and the resolution unit
 * node combines the displacement with the global distance unit preference.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.position.extractor.CoderPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.AxisType;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class AAxeCodeurNode<C extends AxeCodeur> extends APropertyNode<C> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param cl
	 */
	public AAxeCodeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<C> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Return the mode node of the current axe coder
	 * 
	 * @return mode node
	 */
	public EnumModeNode getModeNode() {
		return (EnumModeNode) getChildNode("mode", EnumMode.class);
	}

	/**
	 * Return the input node of the current axe coder
	 * 
	 * @return input node
	 */
	public IntegerPropertyNode getInputNode() {
		return getIntegerNode("input");
	}
	
	/**
	 * Return the start node of the current axe coder
	 * 
	 * @return start node
	 */
	public DoublePropertyNode getStartNode() {
		return getDoubleNode("start");
	}
	
	/**
	 * Return the resolution node of the current axe coder
	 * 
	 * @return resolution node
	 */
	public DoublePropertyNode getResolutionNode() {
		return getDoubleNode("resolution");
	}
	
	/**
	 * Return the inverted node of the current axe coder
	 * 
	 * @return inverted node
	 */
	public BooleanPropertyNode getInvertedNode() {
		return getBooleanNode("inverted");
	}
	
	/**
	 * Boolean flag read by name like the other properties; it is not registered as a dependency of
	 * the position extractor node.
	 */
	public BooleanPropertyNode getResolutionCalibratedNode() {
		return getBooleanNode("resolutionCalibrated");
	}
	
	/**
	 * Return the type node of the current axe coder
	 * 
	 * @return type node
	 */
	public AxisTypeNode getAxisTypeNode() { return (AxisTypeNode) getChildNode("type", AxisType.class); };
	
	/** The IPositionExtractor node which computes the position extractor associated to model attributes */
	private IRONode<IPositionExtractor> positionExtractorNode;
	
	public IRONode<IPositionExtractor> getPositionExtractorNode() {
		if (positionExtractorNode == null) {
			// The initializer block registers the five source nodes as dependencies of the compute
			// node before it is returned and cached.
			positionExtractorNode = new AComputeNode<IPositionExtractor>(IPositionExtractor.class) {				
				{
					addDependency(getInputNode());
					addDependency(getStartNode());
					addDependency(getResolutionNode());
					addDependency(getInvertedNode());
					addDependency(getAxisTypeNode().getEnumDisplacementNode());
				}
				@Override
				protected IPositionExtractor computePropertyValue() {
					// If the axis value or its type is missing, nothing is read and a fixed
					// extractor at position 0 is returned.
					if ((AAxeCodeurNode.this.getValue() != null)
					&& (getAxisTypeNode().getValue() != null)) {
						int input = getInputNode().getValue();
						double start = getStartNode().getValue();
						double resolution = getResolutionNode().getValue();
						EnumDisplacement displacement = getAxisTypeNode().getEnumDisplacementNode().getValue();
						IPositionExtractor positionExtractor;
						switch( displacement ) {
							case TRANSLATION : positionExtractor = new CoderPositionExtractor(input,start,resolution); break;
							case ROTATION : positionExtractor = new CoderPositionExtractor(input,start,resolution); break;
							// INCREMENT keeps only the input and passes start 0 and resolution 1,
							// so the configured start and resolution have no effect for that type.
							case INCREMENT : positionExtractor = new CoderPositionExtractor(input,0,1); break;
							// Any displacement other than the three listed makes the computation
							// throw.
							default: throw new UnsupportedOperationException();
						}
						return positionExtractor;
					} else {
						return new FixedPositionExtractor(0.);
					}
				}				
			};
		}
		return positionExtractorNode;
	}
	
	public INumberNode<Double> getSwitchedResolutionNode() {
		if (switchedResolutionNode == null) {
			// The displacement node decides which registered reference node supplies the
			// resolution value.
			switchedResolutionNode = new SwitchedNumberNode<EnumDisplacement, Double>(Double.class, getAxisTypeNode().getEnumDisplacementNode());
			// For TRANSLATION, the raw resolution is wrapped in a converted node that applies the
			// point-per-inch converter.
			switchedResolutionNode.addRefNode(EnumDisplacement.TRANSLATION, new ConvertedDoubleNode(getResolutionNode(), NodeFactory.getInstance().createExternalNode(PointPerInchConverter.get())));
			// ROTATION and INCREMENT both read the unconverted resolution node directly.
			switchedResolutionNode.addRefNode(EnumDisplacement.ROTATION, getResolutionNode());
			switchedResolutionNode.addRefNode(EnumDisplacement.INCREMENT, getResolutionNode());
		}
		return switchedResolutionNode;
	}
	
	public IRONode<EnumUnit> getResolutionUnitNode() {
		if (resolutionUnitNode == null) {
			// The displacement and preference nodes are fetched once and captured by the compute
			// node below, so it keeps using these instances.
			final IRONode<EnumDisplacement> displacementTypeNode = getAxisTypeNode().getEnumDisplacementNode();
			final EnumUnitNode preferenceDistanceUnitNode = DefaultContext.getGlobalContext()
					.getPreferencesNode().getDistanceUnitNode();

			resolutionUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this) {
				@Override
				protected EnumUnit computePropertyValue() {
					switch (displacementTypeNode.getValue()) {
					case TRANSLATION:
						// For TRANSLATION the unit follows the global distance preference:
						// MILIMETER gives POINT_PER_MILIMETER, INCH gives POINT_PER_INCH, and any
						// other value throws.
						switch (preferenceDistanceUnitNode.getValue()) {
						case MILIMETER:
							return EnumUnit.POINT_PER_MILIMETER;
						case INCH:
							return EnumUnit.POINT_PER_INCH;
						default:
							throw new UnsupportedOperationException();
						}
					case ROTATION:
						return EnumUnit.POINT_PER_DEGREE;
					// Displacements other than TRANSLATION and ROTATION, such as INCREMENT, yield
					// a null unit.
					default:
						return null;
					}
				}
			};
			// Dependencies are added after construction, so changes to either the displacement or
			// the distance preference are tracked by the unit node.
			resolutionUnitNode.addDependency(displacementTypeNode);
			resolutionUnitNode.addDependency(preferenceDistanceUnitNode);
		}
		return resolutionUnitNode;
	}

	/**
	 * Lazy cache backing getSwitchedResolutionNode; stays null until that method is first called.
	 */
	private SwitchedNumberNode<EnumDisplacement, Double> switchedResolutionNode;
	private AComputeNode<EnumUnit> resolutionUnitNode;
	
}
