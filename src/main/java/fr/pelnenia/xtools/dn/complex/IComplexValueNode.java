package fr.pelnenia.xtools.dn.complex;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.math.Complex;

/**
 * Interface d'un {@link IValueNode} dont la valeur est complexe.
 * 
 *
 */
public interface IComplexValueNode extends IValueNode<Complex>
{
	
	/** 
	 * Permet de modifier la valeur de la partie réelle du noeud.
	 * 
	 * @param value la nouvelle valeur.
	 * @exception UnavailableInstanceException si on essaie d'acceder à la 
	 * valeur du noeud (certains implémentent une lecture depuis une InstanceValuedNode
	 * alors que d'autres non) est que sa valeur n'est pas accessible.
	 */
	public void setRealPart( double value );
	
	/** 
	 * Permet de modifier la valeur de la partie imaginaire du noeud.
	 * 
	 * @param value la nouvelle valeur.
	 * @exception UnavailableInstanceException si on essaie d'acceder à la 
	 * valeur du noeud (certains implémentent une lecture depuis une InstanceValuedNode
	 * alors que d'autres non) est que sa valeur n'est pas accessible.
	 */
	public void setImagPart( double value );
	
	/**
	 * @return le noeud de la partie réelle du noeud courant.
	 */
	public IValueNode<Double> getRealPartValueNode( );
	
	/**
	 * @return le noeud de la partie imaginaire du noeud courant.
	 */
	public IValueNode<Double> getImagPartValueNode( );
	
}
