package fr.pelnenia.xtools.dn.complex;

import fr.pelnenia.xtools.dn.IInstanceValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.math.Complex;

/**
 * Interface d'un noeud de nombre complexe.
 * 
 *
 */
public interface IComplexNode extends IInstanceValueNode<Complex>, IComplexValuedInstanceNode, IComplexValueNode
{
	/**
	 * @return le noeud de la partie réelle.
	 */
	public IDoubleNode getRealPartNode( );
			
	/**
	 * @return le noeud de la partie imaginaire.
	 */
	public IDoubleNode getImagPartNode( );
	
	/** 
	 * @return le noeud de l'amplitude.
	 */
	public IDoubleNode getAmpPartNode( );
	
	/** 
	 * @return le noeud de la phase.
	 */
	public IDoubleNode getPhasePartNode( );
}
