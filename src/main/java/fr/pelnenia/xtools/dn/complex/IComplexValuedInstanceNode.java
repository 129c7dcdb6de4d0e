package fr.pelnenia.xtools.dn.complex;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.math.Complex;

/**
 * Interface d'un {@link IInstanceNode} dont l'instance est un
 * {@link IValuedInstance} de valeur complexe.
 * 
 *
 */
public interface IComplexValuedInstanceNode extends IInstanceNode<IValuedInstance<Complex>>
{
	/** 
	 * Retourne un {@link IInstanceNode} valorisé par la partie réelle de
	 * l'instance.
	 * 
	 * 
	 * @return le noeud de la partie réelle.
	 */
	public IInstanceNode<? extends IValuedInstance<Double>> getReadPartValuedInstanceNode( );
	
	/** 
	 * Retourne un {@link IInstanceNode} valorisé par la partie imaginaire de
	 * l'instance.
	 * 
	 * 
	 * @return le noeud de la partie imaginaire.
	 */
	public IInstanceNode<? extends IValuedInstance<Double>> getImagPartValuedInstanceNode( );
		
}
