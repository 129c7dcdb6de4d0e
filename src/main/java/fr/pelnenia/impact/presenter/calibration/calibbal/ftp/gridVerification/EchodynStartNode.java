/*
 * Presents the start depth of a 2D zone's Y range as an editable number node. Reading returns the
 * zone's start node. Writing moves the start and shrinks or grows the length by the same amount,
 * so the end of the range stays where it was. Dependencies on the start node and the salvo id make
 * the node refresh when either changes.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.core.node.ANumberNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;

public class EchodynStartNode extends ANumberNode<Double> {

	private final CursorGrObjNodeManager cursorGrObjNodeManager;
	private final Zone2DNode zone2DNode;
	private final IRONode<Integer> salvoIdNode;
	
	public EchodynStartNode (CursorGrObjNodeManager cursorGrObjNodeManager, Zone2DNode zone2DNode, IRONode<Integer> salvoIdNode) {
		super(Double.class);
		this.zone2DNode = zone2DNode;
		this.cursorGrObjNodeManager  = cursorGrObjNodeManager;
		this.salvoIdNode = salvoIdNode;
		
		// to be notified when Start property value changed
		addDependency(zone2DNode.getStartYNode());
		// The length node is not a dependency, since the displayed value reads only the start.
		addDependency(salvoIdNode);
	}
	
	/**
	 * Transactions are empty, so writes go straight into the zone's start and length nodes.
	 */
	@Override
	public void openTransaction() {
	}

	@Override
	public void closeTransaction() {
	}

	@Override
	protected IPropertyManager<Double> createPropertyManager() {
		return new IPropertyManager<Double>() {
			
			@Override
			public Double getPropertyValue() {
				// An unset start is shown as 0 instead of null.
				Double startDepth = zone2DNode.getStartYNode().getValue();
				if (startDepth != null) {
					return startDepth;
				} 
				return 0.;
			}

			@Override
			public void setPropertyValue(Double startDepth) {
	    		// Both old values are read before the start is overwritten, so the length is
	    		// adjusted by the real shift. With start 10 and length 5 (end 15), setting 12
	    		// gives length 5 - (12 - 10) = 3, and the end is still 15. Nothing changes while
	    		// start is null.
	    		if (zone2DNode.getStartYNode().getValue()!=null) {
	    			double oldStartDepth = zone2DNode.getStartYNode().getValue();
	    			double oldLengthDepth = zone2DNode.getLengthYNode().getValue();
	    			// to avoid overwritting endDepth
	    			zone2DNode.getStartYNode().setValue(startDepth);
	    			zone2DNode.getLengthYNode().setValue(oldLengthDepth - (startDepth - oldStartDepth));
	    		}
			}
		};
	}
	
	private INumberValidator<Double> defaultValidator;
	@Override
	public INumberValidator<Double> getDefaultValidator() {
		// The validator is built lazily and reused on later calls.
		if (defaultValidator == null) {
			defaultValidator = (INumberValidator) new BasicDoubleValidator(100000.d,0.d,0.d);
		}
		return defaultValidator;
	}
}
