package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.civavisu.us.data.IPseudoSequenceNode;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

import java.beans.PropertyChangeEvent;

public class LignePSNode extends AInstanceNode<IPseudoSequence> implements IPseudoSequenceNode {

	private IInstanceNode<IIBSTSrc> ctrNode;
	private IValueNode<Double> balCurs;
	private IIntegerNode seqCurs;
	private IIntegerNode tirCurs;
	
	private boolean gridChanged = false;
	private boolean signalChanged = false;
	private boolean raypathChanged = false;

	/**
	 * constructeur de la Pseudo-séquence courante, ne fait aucune vérification d'integrité possible.
	 * @param ctrNode la source
	 * @param balCurs curseur du numéro de balayage courant (peut etre nul si ce n'est au'un seul balayage)
	 * @param seqCurs curseur du numéro de la séquence courante (peut etre nul)
	 * @param tirCurs le numéro du tir à visualiser (peut etre nul)
	 */
	public LignePSNode(IInstanceNode<IIBSTSrc> ctrNode, IValueNode<Double> balCurs, IIntegerNode seqCurs, IIntegerNode tirCurs) {
		this.ctrNode = ctrNode;
		this.balCurs = balCurs;
		this.seqCurs = seqCurs;
		this.tirCurs = tirCurs;
		listenTo(ctrNode);
		listenTo(balCurs);
		listenTo(seqCurs);
		listenTo(tirCurs);
	}

	@Override
	protected IPseudoSequence newInstance() throws UnavailableInstanceException {
		IIBSTSrc ctr = ctrNode.getInstance();
		try {
			int nbLig =  ctr.getNbLigne();
			int firstLig =  ctr.getFirstLigneNum();
			int[] rafNum = new int[nbLig];
			for (int i = 0; i < rafNum.length; i++) {
				// The sweep value is the same for every line; without a sweep cursor 0 is used.
				double bal =  (balCurs != null ) ? balCurs.getValue() : 0;
				rafNum[i] = ctr.getNumRafale(i+firstLig, bal);
			}
			// on se place à la première séquence par défaut
			int seqNum = (seqCurs != null) ? seqCurs.getValue() : ctr.getFirstSequenceNum();
			
			// on se place au premier tir de la ligne par défaut
			int tirNum = (tirCurs != null) ? tirCurs.getValue() : ctr.getFirstTirNum();
			return new LignePS(ctr, rafNum, seqNum, tirNum);
		} catch (InterruptedException e) {
			throw new UnavailableInstanceException(e);
		}
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object src = evt.getSource();
		String prop = evt.getPropertyName();

		// Flags gather the kinds of change seen during a transaction so each kind is announced
		// once in postProcessTransaction.
		if (src == ctrNode) {
			if (prop == "GridChange") {
				gridChanged = true;
				cancelInstance();
			} else if (prop == "RayPathChange") {
				raypathChanged = true;
				cancelInstance();
			} else if (prop == "SignalDataChange") {
				signalChanged = true;
				cancelInstance();
			}
		} else if (src == balCurs) {
			if (prop == "DataNodeContent") {
				signalChanged = true;
				raypathChanged = true;
				cancelInstance();
			}
		} else if (src == seqCurs) {
			if (prop == "DataNodeContent") {
				signalChanged = true;
				raypathChanged = true;
				cancelInstance();
			}
		} else if (src == tirCurs) {
			if (prop == "DataNodeContent") {
				signalChanged = true;
				raypathChanged = true;
				cancelInstance();
			}
		}
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		// Notifications go out in the order grid, ray path, signal, and each flag is cleared after
		// its event is sent.
		if (gridChanged) {
			notifyDataNodeChange(new PropertyChangeEvent(this, "GridChange", null, null));
			gridChanged = false;
		}
		if (raypathChanged) {
			notifyDataNodeChange(new PropertyChangeEvent(this, "RayPathChange", null, null));
			raypathChanged = false;
		}
		if (signalChanged) {
			notifyDataNodeChange(new PropertyChangeEvent(this, "SignalDataChange", null, null));
			signalChanged = false;
		}
		super.postProcessTransaction();
	}

}
