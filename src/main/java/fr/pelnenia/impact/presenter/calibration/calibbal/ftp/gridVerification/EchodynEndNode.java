/*
 * Presents the end depth of a 2D zone's Y range as an editable number node, computed as start plus
 * length. Reading adds the zone's start and length nodes. Writing keeps the start and stores the
 * new length, so moving the end resizes the zone. The node depends on start, length and salvo id
 * so that it refreshes when any of them change.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification;

import fr.pelnenia.impact.core.node.ANumberNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;

/**
 * The cursor manager and salvo id node are kept as fields, but only the zone's start and length
 * nodes are read or written.
 */
public class EchodynEndNode extends ANumberNode<Double> {

	private final CursorGrObjNodeManager cursorGrObjNodeManager;
	private final Zone2DNode zone2DNode;
	private final IRONode<Integer> salvoIdNode;
	
	public EchodynEndNode (CursorGrObjNodeManager cursorGrObjNodeManager, Zone2DNode zone2DNode, IRONode<Integer> salvoIdNode) {
		super(Double.class);
		this.zone2DNode = zone2DNode;
		this.cursorGrObjNodeManager  = cursorGrObjNodeManager;
		this.salvoIdNode = salvoIdNode;
		
		// to be notified when Start or Length property value changed
		addDependency(zone2DNode.getStartYNode());
		addDependency(zone2DNode.getLengthYNode());
		// The getter never reads the salvo id, so this dependency only triggers a refresh when the
		// salvo changes.
		addDependency(salvoIdNode);
	}
	
	/**
	 * Transactions are empty, so each set is written straight into the zone's length node.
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
				// If start or length is unset, the node shows 0 instead of null; with start 10 and
				// length 5 it shows 15.
				Double startDepth = zone2DNode.getStartYNode().getValue();
				Double length = zone2DNode.getLengthYNode().getValue();
				if (length!=null && startDepth!=null) {
					return startDepth + length;
				}
				return 0.;
			}

			@Override
			public void setPropertyValue(Double endDepth) {
	    		// End is turned back into a length from the current start: with start 10, setting
	    		// the end to 20 stores length 10. Nothing is written while start is null.
	    		if (zone2DNode.getStartYNode().getValue()!=null) {
	    			double startDepth = zone2DNode.getStartYNode().getValue();
	    			zone2DNode.getLengthYNode().setValue(endDepth - startDepth);
	    		}
			}
		};
	}
	
	private INumberValidator<Double> defaultValidator;
	@Override
	public INumberValidator<Double> getDefaultValidator() {
		// The validator is built on first use and the same instance is returned afterwards.
		if (defaultValidator == null) {
			defaultValidator = (INumberValidator) new BasicDoubleValidator(100000.d,0.d,0.d);
		}
		return defaultValidator;
	}
}
