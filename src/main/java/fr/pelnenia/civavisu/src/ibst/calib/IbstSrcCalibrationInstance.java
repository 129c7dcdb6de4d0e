package fr.pelnenia.civavisu.src.ibst.calib;

import fr.pelnenia.civa.util.FloatComp;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;
import java.lang.ref.WeakReference;

import javax.swing.SwingUtilities;

/**
 * Nœuds calibration de source IBST de CIVA : donne accès aux différents paramètres de calibration de la source
 * en gérant quatre sous-nœuds : l'amplitude de référence, le gain matériel, le gain logiciel et le fichier
 * de référence.
 */
public final class IbstSrcCalibrationInstance
{
	/**
	 * Le nœud de calibration.
	 */
	private final IValueNode<IbstSrcCalibration> node;
	
	/**
	 * Le nœud amplitude de référence.
	 */
	private WeakReference<IValueNode<Double>> ampRefNode;
	
	/**
	 * Le nœud gain matériel.
	 */
	private WeakReference<IValueNode<Double>> gainHardwareNode;
	
	/**
	 * Le nœud gain logiciel.
	 */
	private WeakReference<IValueNode<Double>> gainSoftwareNode;
	
	/**
	 * Le nœud fichier de référence.
	 */
	private WeakReference<IValueNode<String>> referenceFileNode;
	
	/**
	 * Construit les propriétés étendues d'un nœud de calibration.
	 */
	private IbstSrcCalibrationInstance(ValueNode<IbstSrcCalibration> node)
	{
		// Both Node and RONode pass themselves in from a field initializer, so node is set before
		// the sub-nodes listen to it.
		this.node = node;
	}
	
	/**
	 * Retourne le sous-nœud amplitude de référence.
	 * 
	 * @return Le nœud amplitude de référence.
	 */
	private IValueNode<Double> getAmpRefNode()	
	{
		IValueNode<Double> ref = null;
		
		// Each sub-node is held only weakly. It is rebuilt whenever the caller has dropped it and
		// it has been collected, so callers must keep their own reference while they listen to it.
		if ((ampRefNode == null) || ((ref = ampRefNode.get()) == null))
		{
			ref = new AmpRefNode();
			ampRefNode = new WeakReference<IValueNode<Double>>(ref);
		}
		
		return ref;
	}

	/**
	 * Retourne le sous-nœud gain matériel.
	 * 
	 * @return Le nœud gain matériel.
	 */
	private IValueNode<Double> getGainHardwareNode()	
	{
		IValueNode<Double> ref = null;
		
		if ((gainHardwareNode == null) || ((ref = gainHardwareNode.get()) == null))
		{
			ref = new GainHardwareNode();
			gainHardwareNode = new WeakReference<IValueNode<Double>>(ref);
		}
		
		return ref;
	}

	/**
	 * Retourne le sous-nœud gain logiciel.
	 * 
	 * @return Le nœud gain logiciel.
	 */
	private IValueNode<Double> getGainSoftwareNode()	
	{
		IValueNode<Double> ref = null;
		
		if ((gainSoftwareNode == null) || ((ref = gainSoftwareNode.get()) == null))
		{
			ref = new GainSoftwareNode();
			gainSoftwareNode = new WeakReference<IValueNode<Double>>(ref);
		}
		
		return ref;
	}
	
	/**
	 * Retourne le sous-nœud fichier de référence.
	 * 
	 * @return Le nœud fichier de référence.
	 */
	private IValueNode<String> getReferenceFileNode()
	{
		IValueNode<String> ref = null;
		
		if ((referenceFileNode == null) || ((ref = referenceFileNode.get()) == null))
		{
			ref = new ReferenceFileNode();
			referenceFileNode = new WeakReference<IValueNode<String>>(ref);
		}
		
		return ref;
	}
	
	/**
	 * Construit un nœud de calibration settable
	 */
	public final static class Node extends ASettableValueNode<IbstSrcCalibration> implements IIbstCalibrationNode
	{
		/**
		 * Propriétés étendues.
		 */
		private final IbstSrcCalibrationInstance ext = new IbstSrcCalibrationInstance(this);
		
		/**
		 * Construit un node de calibration (settable)
		 */
		public Node(IbstSrcCalibration value)
		{
			super(value);
		}
		
		@Override
		public IValueNode<Double> getAmpRefNode()
		{
			return ext.getAmpRefNode();
		}

		@Override
		public IValueNode<Double> getGainHardwareNode()
		{
			return ext.getGainHardwareNode();
		}

		@Override
		public IValueNode<Double> getGainSoftwareNode()
		{
			return ext.getGainSoftwareNode();
		}

		@Override
		public IValueNode<String> getReferenceFileNode()
		{
			return ext.getReferenceFileNode();
		}
	}
	
	/**
	 * Construit un nœud de calibration read-only.
	 */
	public final static class RONode extends ValueNode<IbstSrcCalibration> implements IIbstCalibrationNode
	{
		/**
		 * Propriétés étendues.
		 */
		private final IbstSrcCalibrationInstance ext = new IbstSrcCalibrationInstance(this);
						
		/**
		 * Construit un node de calibration read-only.
		 */
		public RONode(IbstSrcCalibration value)
		{
			super(value);
		}
		
		@Override
		public boolean isSettable()
		{
			return false;
		}
		
		@Override
		public IValueNode<Double> getAmpRefNode()
		{
			return ext.getAmpRefNode();
		}

		@Override
		public IValueNode<Double> getGainHardwareNode()
		{
			return ext.getGainHardwareNode();
		}

		@Override
		public IValueNode<Double> getGainSoftwareNode()
		{
			return ext.getGainSoftwareNode();
		}

		@Override
		public IValueNode<String> getReferenceFileNode()
		{
			return ext.getReferenceFileNode();
		}
	}
	
	/**
	 * Nœud amplitude de référence.
	 */
	private class AmpRefNode extends ADoubleValueNode
	{
		/**
		 * Construit le nœud d'amplitude de référence.
		 */
		private AmpRefNode()
		{
			super();
		}
		
		@Override
		public void setValue(Double value)
		{
			// An amplitude of zero, within FloatComp tolerance, is silently ignored, since a zero
			// reference would turn every raw amplitude into 0. A null value throws on unboxing.
			if (!FloatComp.equals(value.doubleValue(), 0.))
			{
				node.setValue(IbstSrcCalibration.buildWithAmpRef(node.getValue(), value));
			}
		}
		
		@Override
		protected Double extractPropertyValue(IbstSrcCalibration ibstSrcCalibration)
		{
			return ibstSrcCalibration.getAmpRef();
		}
		
	}

	/**
	 * Nœud gain matériel.
	 */
	private class GainHardwareNode extends ADoubleValueNode
	{
		/**
		 * Construit le nœud de gain matériel.
		 */
		private GainHardwareNode()
		{
			super();
		}
		
		@Override
		public void setValue(Double value)
		{
			// Every sub-node setter replaces the whole parent calibration with a copy that has one
			// field changed. The parent's listeners then refresh all the sibling sub-nodes.
			node.setValue(IbstSrcCalibration.buildWithGainHardWare(node.getValue(), value));
		}
		
		@Override
		protected Double extractPropertyValue(IbstSrcCalibration ibstSrcCalibration)
		{
			return ibstSrcCalibration.getGainHardWare();
		}
		
	}
	
	/**
	 * Nœud gain logiciel.
	 */
	private class GainSoftwareNode extends ADoubleValueNode
	{
		/**
		 * Construit le nœud de gain logiciel.
		 */
		private GainSoftwareNode()
		{
			super();
		}
		
		@Override
		public void setValue(Double value)
		{
			node.setValue(IbstSrcCalibration.buildWithGainSoftware(node.getValue(), value));
		}
		
		@Override
		protected Double extractPropertyValue(IbstSrcCalibration ibstSrcCalibration)
		{
			return ibstSrcCalibration.getGainSoftWare();
		}
		
	}
	
	/**
	 * Nœud fichier de référence.
	 */
	private class ReferenceFileNode extends ASettableValueNode<String>
	{
		/**
		 * Construit le nœud de fichier de référence.
		 */
		public ReferenceFileNode()
		{
			// Listens to the parent and invalidates its own state, so the first read pulls the
			// parent's value and settable flag.
			listenTo(node);
			cancelInstance();
		}
		
		@Override
		public void setAjusting(boolean ajusting)
		{
			// Adjusting state is forwarded to the parent, so a drag on a sub-node batches the
			// parent's changes.
			node.setAjusting(ajusting);
		}
		
		@Override
		protected final void postProcessTransaction() throws UnavailableValueException, InterruptedException
		{
			updateValue();
		}
		
		/**
		 * Passe l'instance à jour car l'état "settable" peut avoir changé.
		 */
		@Override
		protected final void handlePropertyChangeEvent(PropertyChangeEvent evt)
		{
			Object evtsrc = evt.getSource();
			String prop = evt.getPropertyName();
			// A change in the parent's settable flag does not alter its value, so the instance is
			// cancelled here to force a refresh.
			if (evtsrc == node && prop.equals("DataNodeSettable"))
			{
				cancelInstance();
			}
			super.handlePropertyChangeEvent(evt);
		}
		
		protected final void updateValue()
		{
			IbstSrcCalibration srcCalibration = node.getValue();
			// The settable flag is copied from the parent before the value, so listeners see the
			// right editability along with the new value.
			changeSettable(node.isSettable());
			changeCurrentValue(extractPropertyValue(srcCalibration));
		}

		@Override
		public void setValue(String value)
		{
			node.setValue(IbstSrcCalibration.buildWithReferenceFile(node.getValue(), value));
		}
		
		private String extractPropertyValue(IbstSrcCalibration ibstSrcCalibration)
		{
			return ibstSrcCalibration.getReferenceFile();
		}
		
	}
	
	private abstract class ADoubleValueNode extends ASettableValueNode<Double>
	{
		/**
		 * Construit un sous-nœud réel à l'écoute du nœud de calibration.
		 */
		public ADoubleValueNode()
		{
			listenTo(node);
			cancelInstance();
		}
		
		@Override
		public void setAjusting(boolean ajusting)
		{
			node.setAjusting(ajusting);
		}
		
		@Override
		protected final void postProcessTransaction() throws UnavailableValueException, InterruptedException
		{
			updateValue();
		}
		
		/**
		 * Passe l'instance à jour car l'état "settable" peut avoir changé.
		 */
		@Override
		protected final void handlePropertyChangeEvent(PropertyChangeEvent evt)
		{
			Object evtsrc = evt.getSource();
			String prop = evt.getPropertyName();
			if (evtsrc == node && prop.equals("DataNodeSettable"))
			{
				cancelInstance();
			}
			super.handlePropertyChangeEvent(evt);
		}
		
		protected final void updateValue()
		{
			IbstSrcCalibration srcCalibration = node.getValue();
			changeSettable(node.isSettable());
			changeCurrentValue(extractPropertyValue(srcCalibration));
		}
		
		protected abstract Double extractPropertyValue(IbstSrcCalibration ibstSrcCalibration);
		
	} // Fin Class ADoubleValueNode
	
	private static abstract class ASettableValueNode<V> extends ValueNode<V>
	{
		private boolean settable = true;
		
		public ASettableValueNode()
		{
			super();
		}
		
		public ASettableValueNode(V value)
		{
			super(value);
		}
		
		@Override
		public final boolean isSettable()
		{
			return this.settable;
		}
		
		/**
		 * Change l'état "settable" de ce noeud.
		 * 
		 * @param settable <code>true</code> si l'utilisateur doit pouvoir modifier la valeur du noeud et <code>false</code> sinon.
		 */
		public final void changeSettable(boolean settable)
		{
			// Settable changes must happen on the Swing event dispatch thread. This is checked
			// only when assertions are enabled.
			assert (SwingUtilities.isEventDispatchThread());
			
			// Notifies only on a real change, which keeps sub-nodes from cancelling their
			// instances again and again.
			if (this.settable != settable)
			{
				this.settable = settable;
				notifyDataNodeChange(new PropertyChangeEvent(this, "DataNodeSettable", null, null));
			}
		}
	}
}
