/*
 * Forwards unit reads and writes to a referenced unit node, which can be swapped or cleared while
 * this node listens to it. With no reference, reads give null or false and writes throw
 * IllegalStateException. If the referenced node announces it closed, the reference is dropped.
 */
package fr.pelnenia.common.util.units;

import fr.pelnenia.xtools.dn.ADataNode;

import java.beans.PropertyChangeEvent;

public final class UnitRefNode extends ADataNode implements IUnitNode {

	private IUnitNode refNode;
	/**
	 * Fixed at construction; when false, setValue and setUnit throw UnsupportedOperationException
	 * even if the referenced node accepts changes.
	 */
	private final boolean settable;
	
    public UnitRefNode() {
        this(null);
    }
    
    public UnitRefNode(boolean settable) {
        this(null, settable);
    }
    
    public UnitRefNode(IUnitNode referenceNode) {
        this(referenceNode, true);
    }
    
    public UnitRefNode(IUnitNode referenceNode, boolean settable) {
        this.refNode = referenceNode;
        this.settable = settable;

        this.listenTo(referenceNode);
    }
    
	@Override
	public IUnit getValue() {
        return (this.refNode != null)? this.refNode.getValue() : null;
	}
    
    @Override
    public boolean isSettable() {
        // True only when a reference exists, this flag is true and the referenced node is
        // settable.
        return (this.refNode != null && this.settable)? this.refNode.isSettable() : false;
    }
    
    @Override
    public void setAjusting(boolean ajusting) {
        if (this.refNode == null) {
            // Adjusting is forwarded even when the settable flag is false; only a missing
            // reference makes it fail.
            throw new IllegalStateException();
        }
        this.refNode.setAjusting(ajusting);
    }
    
    @Override
    public void setValue(IUnit value) {
        if (this.refNode == null) {
            throw new IllegalStateException();
        }
        
        if (!this.settable) {
            throw new UnsupportedOperationException();
        }
        
        this.refNode.setValue(value);
    }
    
    public final void setReferenceNode(IUnitNode newRefNode) {
        // Passing the same node, including null when already null, changes nothing. The field is
        // updated before the allowed-names event fires, so getAllowedUnitNames already answers
        // from the new node.
        if (newRefNode != this.refNode) {
        	IUnitNode oldRefNode = this.refNode;
            this.stopListening(oldRefNode);
            
            this.refNode = newRefNode;
            
            this.listenTo(newRefNode);
            
            this.cancelInstance();
            
            // fire allowedUnitNames property change
            this.notifyDataNodeChange(allowedUnitNamesChangeEvent);
        }
    }
    
    @Override
    protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object evtsrc = evt.getSource();
		String prop = evt.getPropertyName();
        
        // The identity test on the source lets closures of other listened nodes reach the
        // superclass; a matching close clears the reference and is not passed on.
        if ( (evtsrc == this.refNode )  &&  prop.equals("DataNodeClosed") )
        {
            this.setReferenceNode(null);
            return;
        }
		
        super.handlePropertyChangeEvent(evt);
    }

	@Override
	public String[] getAllowedUnitNames() {
		if (this.refNode == null) {
			return null;
		} else {
			return this.refNode.getAllowedUnitNames();
		}
	}

	@Override
	public void setUnit(String name) throws IllegalArgumentException {
        if (this.refNode == null) {
            throw new IllegalStateException();
        }
        
        if (!this.settable) {
            throw new UnsupportedOperationException();
        }
		
        this.refNode.setUnit(name);
	}

}
