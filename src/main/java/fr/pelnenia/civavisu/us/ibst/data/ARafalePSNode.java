/*
 * Data node whose pseudo-sequence depends on a source node and three integer cursors for line,
 * sequence and tir. Changes from any of them raise pending grid, ray path or signal flags and
 * cancel the current instance. After the transaction, postProcessTransaction sends one event for
 * each raised flag and clears it. Subclasses can raise the same flags through the protected
 * setters.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceNode;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

/**
 * Abstract Rafale pseudo sequence node
 */
public abstract class ARafalePSNode extends AInstanceNode<IPseudoSequence> implements IPseudoSequenceNode{
	private IInstanceNode<IIBSTSrc> ctrNode;
	private IIntegerNode ligCurs;
	private IIntegerNode seqCurs;
	private IIntegerNode tirCurs;
	/**
	 * Pending change flags: events and subclasses set them, and only postProcessTransaction clears
	 * them.
	 */
	private boolean gridChanged=false;
	private boolean signalChanged=false;
	private boolean raypathChanged=false;
	
	/**
	 * Constructor
	 */
	public ARafalePSNode(IInstanceNode<IIBSTSrc> ctrNode,IIntegerNode ligCurs,IIntegerNode seqCurs,IIntegerNode tirCurs) {
		super();
		this.ctrNode = ctrNode;
		this.ligCurs = ligCurs;
		this.seqCurs = seqCurs;
		this.tirCurs = tirCurs;
		// Subscribes to all four inputs so that their changes reach handlePropertyChangeEvent.
		listenTo(ctrNode);
		listenTo(ligCurs);
		listenTo(seqCurs);
		listenTo(tirCurs);	
	}

	// Getters
	protected final IInstanceNode<IIBSTSrc> getCtrNode() {
		return ctrNode;
	}

	protected final IIntegerNode getLigCurs() {
		return ligCurs;
	}

	protected final IIntegerNode getSeqCurs() {
		return seqCurs;
	}

	protected final IIntegerNode getTirCurs() {
		return tirCurs;
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.AInstanceNode#handlePropertyChangeEvent(java.beans.PropertyChangeEvent)
	 */
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		if(evt!=null){
			Object src = evt.getSource();
			String prop = evt.getPropertyName();
			// Source events keep their kind, with each one raising only the matching flag.
			if(src == ctrNode){
				if(prop == "GridChange"){
					gridChanged=true;
					cancelInstance();
					return;
				}
				if(prop == "RayPathChange"){
					raypathChanged=true;
					cancelInstance();
					return;
				}
				if(prop == "SignalDataChange"){
					signalChanged=true;
					cancelInstance();
					return;
				}
			}
			else if(src == ligCurs){
				if(prop == "DataNodeContent"){
					signalChanged=true;
					raypathChanged=true;
					cancelInstance();
					return;
				}
			}
			else if(src == seqCurs){
				if(prop == "DataNodeContent"){
					signalChanged=true;
					raypathChanged=true;
					cancelInstance();
					return;
				}
			}
			else if(src == tirCurs){
				if(prop == "DataNodeContent"){
					signalChanged=true;
					raypathChanged=true;
					cancelInstance();
					return;
				}
			}
		}
		// Reached for a null event, an unmatched property or another source; the handled cases
		// return before this call.
		super.handlePropertyChangeEvent(evt);
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.AInstanceNode#postProcessTransaction()
	 */
	@Override
	protected  void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		// Events are sent in a fixed order of grid, ray path, then signal, and each flag is
		// cleared right after its notification.
		if(gridChanged){
			notifyDataNodeChange(new PropertyChangeEvent(this,"GridChange",null,null));
			gridChanged=false;
		}
		if(raypathChanged){
			notifyDataNodeChange(new PropertyChangeEvent(this,"RayPathChange",null,null));
			raypathChanged=false;
		}
		if(signalChanged){
			notifyDataNodeChange(new PropertyChangeEvent(this,"SignalDataChange",null,null));
			signalChanged=false;
		}
		// The superclass step runs only after the change events have gone out.
		super.postProcessTransaction();
	}
	
	// Protected
	protected void signalChanged(){
		signalChanged=true;
	}
	
	protected void gridChanged(){
		gridChanged=true;
	}

	protected void raypathChanged(){
		raypathChanged=true;
	}

}
