package fr.pelnenia.xtools.dn.complex;

import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.InstanceValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.math.Complex;

/**
 * Classes de support pour les {@link IComplexNode}.
 * 
 *
 */
public final class ComplexNodeSupport
{
	// *****************************************************
	// ***** CONSTRUCTEURS *********************************
	// *****************************************************
	
	/** 
	 * Constructeur privé.
	 */
	private ComplexNodeSupport( )
	{
		// Rien.
	}

	// *****************************************************
	// ***** CLASSES ***************************************
	// *****************************************************
	
	/** 
	 * IValuedInstance de la partie réelle d'un {@link IComplexNode}.
	 * 
		 */
	public static final class RealPartValuedInstance implements IValuedInstance<Double>
	{
		
		// *****************************************************
		// ***** MEMBRES *************************************
		// *****************************************************
		
		/** 
		 * L'instance du noeud mère.
		 */
		private IValuedInstance<Complex> complexInstance;
		
		// *****************************************************
		// ***** CONSTRUCTEURS *********************************
		// *****************************************************
		
		/**
		 * Constructeur complet.
		 * 
		 * @param complexInstance l'{@link IValuedInstance} de l'{@link IComplexNode}
		 * dont l'instance est extraite.
		 */
		public RealPartValuedInstance( IValuedInstance<Complex> complexInstance )
		{
			// No null check here. getValue would fail if this were null.
			this.complexInstance = complexInstance;
		}

		// *****************************************************
		// ***** FONCTIONNALITES *******************************
		// *****************************************************
		
		@Override
		public Double getValue( ) throws InterruptedException
		{
			// The parent's getValue may block and throw InterruptedException. A null complex value
			// would fail here with a NullPointerException.
			return complexInstance.getValue().real();
		}
		
		// *****************************************************
		// ***** CLASSES INTERNES ******************************
		// *****************************************************
		
		/**
		 * Classe d'{@link AInstanceNode} pour les {@link RealPartValuedInstance}.
		 * 
			 */
		public static final class Node extends AInstanceNode<IValuedInstance<Double>>
		{

			// *****************************************************
			// ***** MEMBRES *************************************
			// *****************************************************
			
			/** 
			 * Le noeud {@link IComplexValuedInstanceNode} de l'instance.
			 */
			private final IComplexValuedInstanceNode complexNode;
			
			// *****************************************************
			// ***** CONSTRUCTEURS *********************************
			// *****************************************************

			/**
			 * Constructeur complet.
			 * 
			 * @param complexNode le {@link IComplexValuedInstanceNode} de
			 * l'{@link IComplexNode} dont l'instance réelle est extraite.
			 */
			public Node( IComplexValuedInstanceNode complexNode )
			{
				this.complexNode = complexNode;
				// Listening to the parent means this node is told when the complex instance
				// changes, and newInstance then rebuilds the wrapper.
				listenTo(complexNode);
			}

			// *****************************************************
			// ***** METHODES **************************************
			// *****************************************************
			
			@Override
			protected IValuedInstance<Double> newInstance( ) throws UnavailableInstanceException
			{
				// Wraps the parent's current instance. If that instance is unavailable, the
				// UnavailableInstanceException propagates from here.
				return new RealPartValuedInstance(complexNode.getInstance());
			}
			
		}
		
	}
	
	/** 
	 * IValuedInstance de la partie imaginaire d'un {@link IComplexNode}.
	 * 
		 */
	public static final class ImagPartValuedInstance implements IValuedInstance<Double>
	{
		
		// *****************************************************
		// ***** MEMBRES ***************************************
		// *****************************************************
		
		/** 
		 * L'instance du noeud mère.
		 */
		private IValuedInstance<Complex> complexInstance;
		
		// *****************************************************
		// ***** CONSTRUCTEURS *********************************
		// *****************************************************
		
		/**
		 * Constructeur complet.
		 * 
		 * @param complexInstance l'{@link IValuedInstance} de l'{@link IComplexNode}
		 * dont l'instance est extraite.
		 */
		public ImagPartValuedInstance( IValuedInstance<Complex> complexInstance )
		{
			// No null check here. getValue would fail if this were null.
			this.complexInstance = complexInstance;
		}

		// *****************************************************
		// ***** FONCTIONNALITES *******************************
		// *****************************************************
		
		@Override
		public Double getValue( ) throws InterruptedException
		{
			// Takes the imaginary part from the parent's value. A null complex value would fail
			// here.
			return complexInstance.getValue().imag();
		}
		
		// *****************************************************
		// ***** CLASSES INTERNES ******************************
		// *****************************************************
		
		/**
		 * Classe d'{@link AInstanceNode} pour les {@link ImagPartValuedInstance}.
		 * 
			 */
		public static final class Node extends AInstanceNode<IValuedInstance<Double>>
		{

			// *****************************************************
			// ***** MEMBRES ***************************************
			// *****************************************************
			
			/** 
			 * Le noeud {@link IComplexValuedInstanceNode} de l'instance.
			 */
			private final IComplexValuedInstanceNode complexNode;
			
			// *****************************************************
			// ***** CONSTRUCTEURS *********************************
			// *****************************************************

			/**
			 * Constructeur complet.
			 * 
			 * @param complexNode le {@link IComplexValuedInstanceNode} de
			 * l'{@link IComplexNode} dont l'instance imaginaire est extraite.
			 */
			public Node( IComplexValuedInstanceNode complexNode )
			{
				this.complexNode = complexNode;
				// Listens to the parent so newInstance runs again after changes.
				listenTo(complexNode);
			}

			// *****************************************************
			// ***** METHODES **************************************
			// *****************************************************
			
			@Override
			protected IValuedInstance<Double> newInstance( ) throws UnavailableInstanceException
			{
				// Rebuilt from the parent's current instance each time.
				return new ImagPartValuedInstance(complexNode.getInstance());
			}
			
		}
		
	}
	
	/** 
	 * Noeud de valeur de la partie réelle d'un {@link IComplexValueNode}.
	 * 
		 */
	public static final class RealPartValueNode extends ValueNode<Double>
	{

		// *****************************************************
		// ***** MEMBRES *************************************
		// *****************************************************
		
		/**
		 * Le noeud {@link IComplexValueNode} de l'instance.
		 */
		private IComplexValueNode complexNode;
		
		// *****************************************************
		// ***** CONSTRUCTEURS *********************************
		// *****************************************************
		
		/**
		 * Constructeur complet.
		 * 
		 * @param complexNode le {@link IComplexValueNode} de l'{@link IComplexNode}
		 * dont l'instance réelle est extraite.
		 */
		public RealPartValueNode( IComplexValueNode complexNode )
		{
			super();
			this.complexNode = complexNode;
			// listenTo must come before updateValue. Once listening, changes in the parent reach
			// postProcessTransaction, which recomputes the value.
			listenTo(complexNode);
			// Seeds the value at construction, so it is correct before any transaction happens.
			updateValue();
		}

		// *****************************************************
		// ***** FONCTIONNALITEES ******************************
		// *****************************************************
		
		@Override
		public boolean isSettable( )
		{
			// With no parent the node acts as a plain settable value. Otherwise it follows whether
			// the parent can be set.
			return complexNode != null ? complexNode.isSettable() : true;
		}
		
		@Override
		public void setValue( Double value )
		{
			if( complexNode != null )
			{
				// The write goes to the parent. Passing a null Double fails when it is unboxed to
				// double. This node's value changes later, through the listener.
				complexNode.setRealPart(value);
			}
			else
			{
				// With no parent, the value is stored directly.
				changeCurrentValue(value);
			}
		}
		
		@Override
		public void setAjusting( boolean ajusting )
		{
			if( complexNode != null )
			{
				// The adjusting flag is sent to the parent, so both parts share one adjusting
				// state.
				complexNode.setAjusting(ajusting);
			}
			else
			{
				changeAjusting(ajusting);
			}
		}
		
		@Override
		protected void postProcessTransaction( ) throws UnavailableInstanceException, InterruptedException
		{
			// Runs after each transaction of the listened parent and recomputes the value from it.
			updateValue();
		}
		
		// *****************************************************
		// ***** METHODES PRIVEES ******************************
		// *****************************************************
		
		/**
		 * Mise à jour de la valeur du node.
		 */
		private void updateValue( )
		{
			if( complexNode != null )
			{
				Complex complex = complexNode.getValue();
				// A null complex value becomes a null part, not 0.
				changeCurrentValue(complex != null ? complex.real() : null);
			}
			else
			{
				// With no parent the value is reset to null here. This step also runs from
				// postProcessTransaction.
				changeCurrentValue(null);
			}

		}

	}
	
	/** 
	 * Noeud de valeur de la partie imaginaire d'un {@link IComplexValueNode}.
	 * 
		 */
	public static final class ImagPartValueNode extends ValueNode<Double>
	{

		// *****************************************************
		// ***** MEMBRES *************************************
		// *****************************************************
		
		/**
		 * Le noeud {@link IComplexValueNode} de l'instance.
		 */
		private IComplexValueNode complexNode;
		
		// *****************************************************
		// ***** CONSTRUCTEURS *********************************
		// *****************************************************
		
		/**
		 * Constructeur complet.
		 * 
		 * @param complexNode le {@link IComplexValueNode} de l'{@link IComplexNode}
		 * dont l'instance imaginaire est extraite.
		 */
		public ImagPartValueNode( IComplexValueNode complexNode )
		{
			super();
			this.complexNode = complexNode;
			listenTo(complexNode);
			// listenTo comes before the first updateValue, in the same order as RealPartValueNode.
			updateValue();
		}
		
		// *****************************************************
		// ***** FONCTIONNALITEES ******************************
		// *****************************************************
		
		@Override
		public boolean isSettable( )
		{
			return complexNode != null ? complexNode.isSettable() : true;
		}
		
		@Override
		public void setValue( Double value )
		{
			if( complexNode != null )
			{
				// Writes through to the parent. Unboxing requires a value that is not null.
				complexNode.setImagPart(value);
			}
			else
			{
				changeCurrentValue(value);
			}
		}
		
		@Override
		public void setAjusting( boolean ajusting )
		{
			if( complexNode != null )
			{
				complexNode.setAjusting(ajusting);
			}
			else
			{
				changeAjusting(ajusting);
			}
		}
		
		@Override
		protected void postProcessTransaction( ) throws UnavailableInstanceException, InterruptedException
		{
			updateValue();
		}
		
		// *****************************************************
		// ***** METHODES PRIVEES ******************************
		// *****************************************************
		
		/**
		 * Mise à jour de la valeur du node.
		 */
		private void updateValue( )
		{
			if( complexNode != null )
			{
				Complex complex = complexNode.getValue();
				// A null complex value gives a null imaginary part.
				changeCurrentValue(complex != null ? complex.imag() : null);
			}
			else
			{
				changeCurrentValue(null);
			}

		}

	}
	
	/** 
	 * Noeud de la partie réelle d'un {@link ComplexNode}.
	 * 
		 */
	public static final class RealPartNode extends InstanceValueNode<Double> implements IDoubleNode
	{

		// *****************************************************
		// ***** MEMBRES *************************************
		// *****************************************************
		
		/**
		 * Le noeud {@link IComplexNode} de l'instance.
		 */
		private IComplexNode complexNode;
		
		// *****************************************************
		// ***** CONSTRUCTEURS *********************************
		// *****************************************************
		
		/**
		 * Constructeur complet.
		 * 
		 * @param complexNode l'{@link IComplexNode} dont la partie réelle est
		 * extraite.
		 */
		public RealPartNode( IComplexNode complexNode )
		{
			super();
			this.complexNode = complexNode;
			// Same pattern as the value nodes: listen first, then seed the value.
			listenTo(complexNode);
			updateValue();
		}

		// *****************************************************
		// ***** FONCTIONNALITEES ******************************
		// *****************************************************
		
		@Override
		public boolean isSettable( )
		{
			return complexNode != null ? complexNode.isSettable() : true;
		}
		
		@Override
		public void setValue( Double value )
		{
			if( complexNode != null )
			{
				// Through ComplexNode this throws UnavailableInstanceException when the parent has
				// no value yet.
				complexNode.setRealPart(value);
			}
			else
			{
				changeCurrentValue(value);
			}
		}
		
		@Override
		public void setAjusting( boolean ajusting )
		{
			if( complexNode != null )
			{
				complexNode.setAjusting(ajusting);
			}
			else
			{
				changeAjusting(ajusting);
			}
		}
		
		@Override
		protected void postProcessTransaction( ) throws UnavailableInstanceException, InterruptedException
		{
			updateValue();
		}
		
		// *****************************************************
		// ***** METHODES PRIVEES ******************************
		// *****************************************************
		
		/**
		 * Mise à jour de la valeur du node.
		 */
		private void updateValue( )
		{
			if( complexNode != null )
			{
				Complex complex = complexNode.getValue();
				// Reads the parent's value directly, so the result follows the parent's value
				// after each transaction.
				changeCurrentValue(complex != null ? complex.real() : null);
			}
			else
			{
				changeCurrentValue(null);
			}

		}

	}
	
	/** 
	 * Noeud de la partie imaginaire d'un {@link ComplexNode}.
	 * 
		 */
	public static final class ImagPartNode extends InstanceValueNode<Double> implements IDoubleNode
	{

		// *****************************************************
		// ***** MEMBRES *************************************
		// *****************************************************
		
		/**
		 * Le noeud {@link IComplexValueNode} de l'instance.
		 */
		private IComplexValueNode complexNode;
		
		// *****************************************************
		// ***** CONSTRUCTEURS *********************************
		// *****************************************************
		
		/**
		 * Constructeur complet.
		 * 
		 * @param complexNode le {@link IComplexValueNode} de l'{@link IComplexNode}
		 * dont l'instance imaginaire est extraite.
		 */
		public ImagPartNode( IComplexValueNode complexNode )
		{
			super();
			this.complexNode = complexNode;
			// This field is typed IComplexValueNode while RealPartNode uses IComplexNode.
			// ComplexNode satisfies both.
			listenTo(complexNode);
			updateValue();
		}
		
		// *****************************************************
		// ***** FONCTIONNALITEES ******************************
		// *****************************************************
		
		@Override
		public boolean isSettable( )
		{
			return complexNode != null ? complexNode.isSettable() : true;
		}
		
		@Override
		public void setValue( Double value )
		{
			if( complexNode != null )
			{
				// The parent rebuilds the Complex with its real part unchanged.
				complexNode.setImagPart(value);
			}
			else
			{
				changeCurrentValue(value);
			}
		}
		
		@Override
		public void setAjusting( boolean ajusting )
		{
			if( complexNode != null )
			{
				complexNode.setAjusting(ajusting);
			}
			else
			{
				changeAjusting(ajusting);
			}
		}
		
		@Override
		protected void postProcessTransaction( ) throws UnavailableInstanceException, InterruptedException
		{
			updateValue();
		}
		
		// *****************************************************
		// ***** METHODES PRIVEES ******************************
		// *****************************************************
		
		/**
		 * Mise à jour de la valeur du node.
		 */
		private void updateValue( )
		{
			if( complexNode != null )
			{
				Complex complex = complexNode.getValue();
				// Null propagates: no complex value means no imaginary part.
				changeCurrentValue(complex != null ? complex.imag() : null);
			}
			else
			{
				changeCurrentValue(null);
			}

		}

	}
	
	/**
	 * Noeud de l'amplitude d'un {@link ComplexNode}.
	 * 
		 */
	public static final class AmpPartNode extends InstanceValueNode<Double> implements IDoubleNode
	{

		// *****************************************************
		// ***** MEMBRES *************************************
		// *****************************************************
		
		/**
		 * Le noeud {@link IComplexValueNode} de l'instance.
		 */
		private IComplexValueNode complexNode;
		
		// *****************************************************
		// ***** CONSTRUCTEURS *********************************
		// *****************************************************
		
		/**
		 * Constructeur complet.
		 * 
		 * @param complexNode le {@link IComplexValueNode} dont l'amplitude
		 * est extraite.
		 */
		public AmpPartNode( IComplexValueNode complexNode )
		{
			super();
			this.complexNode = complexNode;
			listenTo(complexNode);
			updateValue();
		}
		
		// *****************************************************
		// ***** FONCTIONNALITEES ******************************
		// *****************************************************
		
		@Override
		public boolean isSettable( )
		{
			// Read-only. There is no write path for amplitude, so setting must be refused.
			return false; 
		}
		
		@Override
		protected void postProcessTransaction( ) throws UnavailableInstanceException, InterruptedException
		{
			updateValue();
		}
		
		// *****************************************************
		// ***** METHODES PRIVEES ******************************
		// *****************************************************
		
		/**
		 * Mise à jour de la valeur du node.
		 */
		private void updateValue( )
		{
			if( complexNode != null )
			{
				Complex complex = complexNode.getValue();
				// This is the modulus. For example, (3, 4) gives 5.
				changeCurrentValue(complex != null ? complex.abs() : null);
			}
			else
			{
				changeCurrentValue(null);
			}

		}

	}
	
	/** 
	 * Noeud de la phase d'un {@link ComplexNode}.
	 * 
		 */
	public static final class PhasePartNode extends InstanceValueNode<Double> implements IDoubleNode
	{

		// *****************************************************
		// ***** MEMBRES *************************************
		// *****************************************************
		
		/**
		 * Le noeud {@link IComplexValueNode} de l'instance.
		 */
		private IComplexValueNode complexNode;
		
		// *****************************************************
		// ***** CONSTRUCTEURS *********************************
		// *****************************************************
		
		/**
		 * Constructeur complet.
		 * 
		 * @param complexNode le {@link IComplexValueNode} dont la phase
		 * est extraite.
		 */
		public PhasePartNode( IComplexValueNode complexNode )
		{
			super();
			this.complexNode = complexNode;
			listenTo(complexNode);
			updateValue();
		}
		
		// *****************************************************
		// ***** FONCTIONNALITEES ******************************
		// *****************************************************
		
		@Override
		public boolean isSettable( )
		{
			// Read-only, like the amplitude.
			return false; 
		}
		
		@Override
		protected void postProcessTransaction( ) throws UnavailableInstanceException, InterruptedException
		{
			updateValue();
		}
		
		// *****************************************************
		// ***** METHODES PRIVEES ******************************
		// *****************************************************
		
		/**
		 * Mise à jour de la valeur du node.
		 */
		private void updateValue( )
		{
			if( complexNode != null )
			{
				Complex complex = complexNode.getValue();
				// The phase is computed by Complex.angle(). A null complex value gives null.
				changeCurrentValue(complex != null ? complex.angle() : null);
			}
			else
			{
				changeCurrentValue(null);
			}

		}

	}

}
