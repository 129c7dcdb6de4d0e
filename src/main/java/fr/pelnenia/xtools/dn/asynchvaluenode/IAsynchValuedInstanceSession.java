package fr.pelnenia.xtools.dn.asynchvaluenode;

import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IROProgressStatusModel;

import java.util.concurrent.Future;

/**
 * Session d'une instance valorisée calculée de manière asynchrone.
 * 
 *
 */
public interface IAsynchValuedInstanceSession<V>
{
	/** @see IAsynchValuedInstance#getCumulatedProgress() **/
	public abstract IROProgressStatusModel getCumulatedProgress( );
	
	/** @return la valeur courante. **/							
	public abstract V getValue( );
	
	/** @return <code>true</code> si la valeur est initialisée. **/					
	public abstract boolean isInitialized( );

	/** @return <code>true</code> si un calcul est en cours. **/				
	public abstract boolean isComputationInProgress( );
	
	/** @return <code>true</code> si le calcul a été annulé. **/				
	public abstract boolean isCanceled( );
	
	/** @see IAsynchValuedInstance#getAsynchValue(IProgressStatusModel, IResultCallback) **/
	public abstract Future<V> getAsynchValue(IProgressStatusModel progressModelToUse, IResultCallback<V> interfaceCallback);
	
	/** Tente d'interrompre le calcul en cours. **/
	public abstract void tryAbortBuild( );
}
