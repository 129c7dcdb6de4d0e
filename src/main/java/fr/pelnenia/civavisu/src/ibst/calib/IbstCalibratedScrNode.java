package fr.pelnenia.civavisu.src.ibst.calib;

import fr.pelnenia.civavisu.src.ibst.AIbstSrcNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.IbstSrc;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.RefValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;

/**
 * Nœud de source IBST de CIVA calibrée.
 */
public final class IbstCalibratedScrNode extends AIbstSrcNode
{
	/**
	 * Source root.
	 */
	private final IIBSTSrcNode srcNode;
	
	/**
	 * La calibration par défaut.
	 */
	private IbstSrcCalibrationInstance.RONode defaultCalibrationNode = null;
	
	/**
	 * Le nœd contrôlant les valeurs de calibration.
	 */
	private final IbstSrcCalibrationInstance.Node calibrationNode;
	
	/**
	 * Le nœud indiquant si on impose ou non la calibration.
	 */
	private final IValueNode<Boolean> useCalibrationNode = new ValueNode<Boolean>(Boolean.FALSE);
	
	/**
	 * La calibration de référence.
	 */
	private final RefValueNode<IbstSrcCalibration> refCalibrationNode = new RefValueNode<IbstSrcCalibration>();
	
	/**
	 * Listener.
	 */
	private final AdapterListener adapterListener = new AdapterListener();
	
	/**
	 * Construit un nœud de source IBST de CIVA calibrée à partir d'une source IBST de CIVA.
	 */
	public static IbstCalibratedScrNode build(IIBSTSrcNode srcNode)
	{
		// If the source is unavailable or the read is interrupted, every value stays at 0, and the
		// calibration is built from zeros with an empty reference file.
		double ampRef = 0.;
		double gainHardwareRef = 0.;
		double gainSoftwareRef = 0.;
		
		try
		{
			ampRef = srcNode.getInstance().getAmpReference();
			gainHardwareRef = srcNode.getInstance().getGainHardware();
			gainSoftwareRef = srcNode.getInstance().getGainSoftware();
			
		}
		catch (InterruptedException | UnavailableInstanceException e)
		{
		}
		
		IbstSrcCalibration calibration = IbstSrcCalibration.build(ampRef, gainHardwareRef, gainSoftwareRef, "");
		IbstSrcCalibrationInstance.Node calibrationNode = new IbstSrcCalibrationInstance.Node(calibration);
		
		return new IbstCalibratedScrNode(srcNode, calibrationNode);
	}
	
	/**
	 * Construit un nœud de source IBST de CIVA calibrée à partir d'une source IBST de CIVA et d'une calibration
	 * donnée.
	 */
	private IbstCalibratedScrNode(IIBSTSrcNode srcNode, IbstSrcCalibrationInstance.Node calibrationNode)
	{
		this.srcNode = srcNode;
		this.calibrationNode = calibrationNode;
		// The reference node has to point at a calibration before the listeners are attached, so
		// the first events already see a valid target.
		resetCalibration();
		listenTo(this.srcNode);
		listenTo(this.refCalibrationNode);
		// A local calibration can be edited only while useCalibrationNode is true. It starts
		// false, so the node starts read-only.
		calibrationNode.changeSettable(useCalibrationNode.getValue().booleanValue());
		adapterListener.listenTo(useCalibrationNode);
	}
	
	
	/**
	 * Listener.
	 */
	private class AdapterListener extends ADataNodeListener
	{
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
		{
			resetCalibration();
		}
	}
	
	/**
	 * Reset de la calibration.
	 */
	private void resetCalibration()
	{
		// A TRUE value points the reference at the editable local calibration. FALSE or null falls
		// back to the default calibration, which is read from the source.
		if (getUseCalibrationNode().getValue() == Boolean.TRUE)
		{
			refCalibrationNode.setReferenceNode(getLocalCalibrationNode());
		}
		else
		{
			refCalibrationNode.setReferenceNode(getDefaultCalibrationNode());
		}
		
		// This runs after the reference switch, so the local node's settable flag follows the same
		// choice.
		calibrationNode.changeSettable(getUseCalibrationNode().getValue().booleanValue());
	}
	
	/**
	 * Retourne la calibration par défaut.
	 */
	public IIbstCalibrationNode getDefaultCalibrationNode()
	{
		// Built lazily and only once. Later changes to the source do not refresh it. A failed read
		// gives zeros that are not kept, so the next call reads the source again.
		if (null == defaultCalibrationNode)
		{
			double ampRef = 0.;
			double gainHardWare = 0.;
			double gainSoftWare = 0.;
			
			try
			{
				ampRef = srcNode.getInstance().getAmpReference();
				gainHardWare = srcNode.getInstance().getGainHardware();
				gainSoftWare = srcNode.getInstance().getGainSoftware();
				
			}
			catch (InterruptedException | UnavailableInstanceException e)
			{
				if (e instanceof InterruptedException)
				{
					Thread.currentThread().interrupt();
				}
				return new IbstSrcCalibrationInstance.RONode(IbstSrcCalibration.build(ampRef, gainHardWare, gainSoftWare, ""));
			}
			
			IbstSrcCalibration calibration = IbstSrcCalibration.build(ampRef, gainHardWare, gainSoftWare, "");
			defaultCalibrationNode = new IbstSrcCalibrationInstance.RONode(calibration);
		}
		return defaultCalibrationNode;
	}
	
	/**
	 * Retourne le nœud de calibration.
	 */
	public IIbstCalibrationNode getLocalCalibrationNode()
	{
		return calibrationNode;
	}
	
	/**
	 * Retourne le nœud de choix d'utilisation de calibration.
	 */
	public IValueNode<Boolean> getUseCalibrationNode()
	{
		return useCalibrationNode;
	}
	
	/**
	 * Retourne le nœud de calibration de reference.
	 */
	public IValueNode<IbstSrcCalibration> getCalibrationNode()
	{
		return refCalibrationNode;
	}

	@Override
	protected IIBSTSrc newInstance() throws UnavailableInstanceException
	{
		IIBSTSrc src = srcNode.getInstance();
		
		// The signal part is created only once, from whatever calibration the reference holds at
		// that moment.
		if (signal == null)
		{
			signal = IbstCalibrationSignalDataPart.build(src, refCalibrationNode.getValue());
		}
		return new IbstSrc(src, src, src, signal, src, src.getIndexationTool());
	}
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt)
	{
		Object src;
		String propnam;
		if ((evt != null) && (null != (src = evt.getSource())) && (null != (propnam = evt.getPropertyName())))
		{
			// Property names are compared by reference (==), so this matches only an interned
			// "DataNodeContent" string.
			if (src == refCalibrationNode && propnam == "DataNodeContent")
			{
				// A new reference calibration triggers handleSignalDataChange before the default
				// handling runs.
				handleSignalDataChange();
			}
		}
		super.handlePropertyChangeEvent(evt);
	}
	
	/**
     * Méthode permettant d'activer ou de désactiver la saisie du noeud Calibration.
     * 
     * @param settable <code>True</code> si l'utilisateur peut modifier la valeur et <code>false</code> sinon. 
     */
	public void changeSettableLocalCalibrationNode(boolean settable) 
	{
		calibrationNode.changeSettable(settable);
	}
}
