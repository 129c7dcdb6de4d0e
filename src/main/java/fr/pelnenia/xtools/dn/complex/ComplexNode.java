/*
 * Holds a Complex value and derives four double nodes from it (real, imaginary, amplitude, phase),
 * each built on demand from ComplexNodeSupport with this node as its source. The instance-node and
 * value-node getters hand back the same real and imaginary nodes. Changing one part builds a new
 * Complex that keeps the other part and stores it through setValue.
 */
package fr.pelnenia.xtools.dn.complex;

import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.InstanceValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.math.Complex;

/**
 * Implémentation d'{@link IComplexNode}.
 * 
 *
 */
public class ComplexNode extends InstanceValueNode<Complex> implements IComplexNode, IComplexValuedInstanceNode, IComplexValueNode
{

	/**
	 * Noeud de partie réelle.
	 */
	private IDoubleNode realNode;
	
	/** 
	 * Noeud de partie imaginaire.
	 */
	private IDoubleNode imagNode;
	
	/** 
	 * Noeud d'amplitude.
	 */
	private IDoubleNode ampNode;
	
	/**
	 * Noeud de phase.
	 */
	private IDoubleNode phaseNode;
	

	/**
	 * Created on the first call and cached, so every later caller and listener shares one node.
	 */
	@Override
	public final IDoubleNode getImagPartNode( )
	{
		if( imagNode == null )
		{
			imagNode = new ComplexNodeSupport.ImagPartNode(this);
		}
		
		return imagNode;
	}
	
	@Override
	public final IDoubleNode getRealPartNode( )
	{
		if( realNode == null )
		{
			realNode = new ComplexNodeSupport.RealPartNode(this);
		}
		
		return realNode;
	}
	
	/**
	 * Returns the same cached node as getImagPartNode rather than a separate view.
	 */
	@Override
	public final IInstanceNode<? extends IValuedInstance<Double>> getImagPartValuedInstanceNode( )
	{
		return getImagPartNode();
	}
	
	@Override
	public final IInstanceNode<? extends IValuedInstance<Double>> getReadPartValuedInstanceNode( )
	{
		return getRealPartNode();
	}
	
	@Override
	public final IValueNode<Double> getImagPartValueNode( )
	{
		return getImagPartNode();
	}
	
	@Override
	public final IValueNode<Double> getRealPartValueNode( )
	{
		return getRealPartNode();
	}
	
	@Override
	public void setImagPart( double value )
	{
		// With no current value there is no other part to keep, so the call throws instead of
		// guessing one; e.g. 3+4i with setImagPart(7) gives 3+7i.
		Complex complex = getValue();
		if( complex == null )
		{
			throw new UnavailableInstanceException();
		}
		
		setValue(new Complex(complex.real(), value));
	}
	
	@Override
	public void setRealPart( double value )
	{
		Complex complex = getValue();
		if( complex == null )
		{
			throw new UnavailableInstanceException();
		}
		
		setValue(new Complex(value, complex.imag()));
	}
	
	/**
	 * This node is read-only and follows complex.abs() of this value, staying null while the value
	 * is null.
	 */
	@Override
	public IDoubleNode getAmpPartNode( )
	{
		if( ampNode == null )
		{
			ampNode = new ComplexNodeSupport.AmpPartNode(this);
		}
		
		return ampNode;
	}
	
	@Override
	public IDoubleNode getPhasePartNode( )
	{
		if( phaseNode == null )
		{
			phaseNode = new ComplexNodeSupport.PhasePartNode(this);
		}
		
		return phaseNode;
	}

}
