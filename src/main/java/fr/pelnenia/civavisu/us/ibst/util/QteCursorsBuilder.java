/*
 * Builds the 24-slot array of initial cursor value nodes, either from an application or from a
 * view context's source. Where a dimension has more than one value, its slot gets a centred
 * default, a middle index or the midpoint of a range; otherwise the slot stays null. Slot 13 is an
 * absolute-value view of slot 12, and the scan slots start at 0. Slots 0, 1, 5, 8, 9, 14, 15, 16
 * and 23 are never filled by either method.
 */
package fr.pelnenia.civavisu.us.ibst.util;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.PropertyValueNode;

public final class QteCursorsBuilder {
	
	private QteCursorsBuilder() {
		super();
	}

	/**
	 * Shows the absolute value of a referenced node and writes edits back with the reference's
	 * current sign: with the reference at -3, setValue(5) sets it to -5.
	 */
	public static class DoubleValAbsNode extends PropertyValueNode<Double>
	{
	  private final IValueNode<Double> refNode;

	  public DoubleValAbsNode(IValueNode<Double> refNode)
	  {
	  	super();
	  	this.refNode = refNode;
	    listenTo(refNode);
	    cancelInstance();
	  }

		@Override
		public void setValue(Double v)
		{
			double newval = computeValue(v);
			if(refNode != null)
			{
				// keep the sign of the referenced value
				double signedval = refNode.getValue();
				if(signedval < 0)
					newval = - newval;
				refNode.setValue(newval);
			}
			else
				changeCurrentValue(newval);
		}
	  
	  private double computeValue(double val) {
	  	return Math.abs(val);
		}

	  @Override
	  protected void postProcessTransaction()
	  throws UnavailableInstanceException, InterruptedException
	  {
	    // After each transaction the value is taken again from the reference, so the display
	    // follows it.
	    resetValue();
	  }

	  private void resetValue()
	  {
	  	if(refNode != null)
	    	changeCurrentValue(computeValue(refNode.getValue()));
	  	else
	    	changeCurrentValue(computeValue(getValue()));	
	  }
	}

	@SuppressWarnings("unchecked")
	public static IPropertyValueNode<Double>[] build(IIBSTApplication app) {
		IPropertyValueNode<Double>[] qteCurseurs = new IPropertyValueNode[24];
		try {
			int nbLig = app.getNbLigne();
			if(nbLig>1) {
				// Integer division picks the middle line: nbLig=4 gives index 1.
				double increment = app.getIncrement((nbLig-1)/2);
				qteCurseurs[6] = new PropertyValueNode<Double>(increment);
			}

			int nbRaf = 0;
			// Stops at the first line with more than one rafale; if there is none, nbRaf keeps the
			// last line's count, or 0 when there are no lines.
			for(int i=0; i<nbLig;i++) {
				nbRaf = app.getNbRafale(i);
				if(nbRaf>1)
					break;
			}
			if(nbRaf>1) {
				int ligNum = (nbLig-1)/2;
				// The balayage is read at the middle line and its middle rafale, which need not be
				// the line the loop found.
				double balayage = app.getBalayage(ligNum, (app.getNbRafale(ligNum)-1)/2);
				qteCurseurs[7] = new PropertyValueNode<Double>(balayage);
			}

			int nbSeq = app.getNbSequence();
			if(nbSeq>1) {
				// The division is done on ints before widening: nbSeq=4 gives 1.0, not 1.5.
				double sequence = (nbSeq-1)/2;
				qteCurseurs[2] = new PropertyValueNode<Double>(sequence);
			}

			int nbTir = app.getNbTir();
			if(nbTir>1){
				double tir = (nbTir-1)/2;
				qteCurseurs[3] = new PropertyValueNode<Double>(tir);
			}

			double tpsMaxOfGate = app.getTMaxPorte();
			// A time cursor is created only when the gate end lies after T0; it starts at their
			// midpoint.
			if(tpsMaxOfGate > app.getT0()) {
				double tps = (app.getT0()+tpsMaxOfGate)*0.5d;
				qteCurseurs[10] = new PropertyValueNode<Double>(tps);
			}

			qteCurseurs[12] = new PropertyValueNode<Double>((app.getMinSigValue()+app.getMaxSigValue())*0.5d);
			// Slot 11 is 0.25 divided by the time step; a dt of 0 gives infinity in double
			// arithmetic.
			qteCurseurs[11] = new PropertyValueNode<Double>(0.25d/app.getDt());

			// The channel count is read from element 0 only.
			int nbVoies = app.getNbVoiesElem(0);
			if (nbVoies > 1) {
				double voie = (nbVoies-1)/2;
				qteCurseurs[4] = new PropertyValueNode<Double>(voie);
			}

			// Setting slot 13 changes slot 12 while keeping slot 12's sign.
			qteCurseurs[13] = new DoubleValAbsNode(qteCurseurs[12]);

			// scintillogramme  
			qteCurseurs[21] = new PropertyValueNode<Double>(0.);

			// Slot 21 always exists; it starts at 0 and gets the same midpoint as slot 10 when the
			// range is not empty.
			if (tpsMaxOfGate > app.getT0()) {
				double tps = (app.getT0()+tpsMaxOfGate)*0.5d;
				qteCurseurs[21].setValue(tps);
			}

			// S-Scan
			qteCurseurs[17] = new PropertyValueNode<Double>(0.);
			qteCurseurs[18] = new PropertyValueNode<Double>(0.);

			// Stereo
			qteCurseurs[19] = new PropertyValueNode<Double>(0.);
			qteCurseurs[20] = new PropertyValueNode<Double>(0.);

			//E-Scan
			qteCurseurs[22] = new PropertyValueNode<Double>(0.);		

		} catch (InterruptedException e) {
			// Wrapped unchecked so that this overload declares no checked exception.
			throw new RuntimeException(e);
		}
		return qteCurseurs;
	}

	@SuppressWarnings("unchecked")
	public static IPropertyValueNode<Double>[] build(IIbstViewContext viewContext) throws InterruptedException {
		// Same slot layout as above, but indexes are offset by the source's first numbers and
		// times use the source's own range.
		IIBSTSrc src = viewContext.getSourceNode().getInstance();

		IPropertyValueNode<Double>[] qteCurseurs = new IPropertyValueNode[24];

		int numFirstLig = src.getFirstLigneNum();
		int nbLig = src.getNbLigne();
		if(nbLig>1) {
			double increment = src.getIncrement(numFirstLig+(nbLig-1)/2);
			qteCurseurs[6] = new PropertyValueNode<Double>(increment);
		}

		int nbRaf = 0;
		for(int i=numFirstLig; i<numFirstLig+nbLig;i++) {
			nbRaf = src.getNbRafale(i);
			if(nbRaf>1)
				break;
		}
		if(nbRaf>1) {
			int numFirstRaf = src.getFirstRafaleNum(numFirstLig);
			// Middle rafale of the first line, offset by that line's first rafale number.
			double balayage = src.getBalayage(numFirstLig, numFirstRaf+(src.getNbRafale(numFirstLig)-1)/2);
			qteCurseurs[7] = new PropertyValueNode<Double>(balayage);
		}

		int nbSeq = src.getNbSequence();
		int numFirstSeq = src.getFirstSequenceNum();
		if(nbSeq>1) {
			// First sequence number plus half the count, truncated: first 2 and nbSeq=5 give 4.0.
			double sequence = numFirstSeq+(nbSeq-1)/2;
			qteCurseurs[2] = new PropertyValueNode<Double>(sequence);
		}

		int nbTir = src.getNbTir();
		int numFirstTir = src.getFirstTirNum();
		if(nbTir>1){
			double tir = numFirstTir+(nbTir-1)/2;
			qteCurseurs[3] = new PropertyValueNode<Double>(tir);
		}

		if(src.getTpsMax() > src.getTpsMin()) {
			double tps = (src.getTpsMin()+src.getTpsMax())*0.5d;
			qteCurseurs[10] = new PropertyValueNode<Double>(tps);
		}

		qteCurseurs[12] = new PropertyValueNode<Double>((src.getMinSigValue()+src.getMaxSigValue())*0.5d);
		qteCurseurs[11] = new PropertyValueNode<Double>(0.25d/src.getDt());

		// The channel slot is filled only when the source has channels; it uses the largest count
		// and no first-number offset.
		if(src.hasVoies()) {
			int nbVoies = src.getNbVoiesMax();
			if (nbVoies > 1) {
				double voie = (nbVoies-1)/2;
				qteCurseurs[4] = new PropertyValueNode<Double>(voie);
			}
		}

		qteCurseurs[13] = new DoubleValAbsNode(qteCurseurs[12]);

		// scintillogramme  
		qteCurseurs[21] = new PropertyValueNode<Double>(0.);

		if (src.getTpsMax() > src.getTpsMin()) {
			double tps = (src.getTpsMin()+src.getTpsMax())*0.5d;
			qteCurseurs[21].setValue(tps);
		}

		// S-Scan
		qteCurseurs[17] = new PropertyValueNode<Double>(0.);
		qteCurseurs[18] = new PropertyValueNode<Double>(0.);

		// Stereo
		qteCurseurs[19] = new PropertyValueNode<Double>(0.);
		qteCurseurs[20] = new PropertyValueNode<Double>(0.);

		//E-Scan
		qteCurseurs[22] = new PropertyValueNode<Double>(0.);		

		return qteCurseurs;
	}
}
