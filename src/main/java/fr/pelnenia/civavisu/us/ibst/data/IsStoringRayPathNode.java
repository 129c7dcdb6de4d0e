package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;

/**
 * Indique si les RayPath de la source sont présents en mémoire.
 */
public final class IsStoringRayPathNode extends ValueNode<Boolean> {
	
	private final IInstanceNode<IIBSTSrc> srcNode;
	
	public IsStoringRayPathNode(IInstanceNode<IIBSTSrc> srcNode){
		this.srcNode = srcNode;
		listenTo(this.srcNode);
		// The node starts with no instance, so the first transaction computes the value.
		cancelInstance();
	}
	
	/**
	 * Vérifie que la notification concerne bien cette source.
	 * Si c'est le cas, invalide l'instance pour que la valeur soit recalculée.
	 */
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object src = evt.getSource();
		String prop = evt.getPropertyName();
			
		// Only a ray path change of this source drops the value; every event still reaches the
		// superclass.
		if (src == srcNode && prop == "RayPathChange"){
			cancelInstance();
		}
		super.handlePropertyChangeEvent(evt);
		
	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		// The value is read again from the current source instance after each invalidation.
		changeCurrentValue(srcNode.getInstance().hasRayPath());
	}

}
