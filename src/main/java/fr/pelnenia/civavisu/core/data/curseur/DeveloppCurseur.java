/*
 * Shows an angle node as an arc length on a circle of radius r. Writes divide by r and go to
 * angNode, and after each angNode transaction the value becomes angle*r. Example: r=2 and
 * setValue(3) set the angle to 1.5.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;

public class DeveloppCurseur extends DoubleNode {
	private double r;
	private DoubleNode angNode;

	public DeveloppCurseur(DoubleNode angNode,double r) {
		super();
		this.angNode=angNode;
		this.r=r;
		listenTo(angNode);
	}

	@Override
	public void setValue(Double value) {
		angNode.setValue(value/r);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		changeCurrentValue(angNode.getValue()*r);
	}

}
