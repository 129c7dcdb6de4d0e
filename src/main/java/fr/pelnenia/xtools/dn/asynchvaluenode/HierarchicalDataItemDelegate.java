package fr.pelnenia.xtools.dn.asynchvaluenode;

import fr.pelnenia.util.collections.WeakIdentityOrderedSetArray;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * Cette classe peut être utilisée par délégation par les classes implémentant
 * {@link IHierarchicalDataItem}.<br>
 * Bien que les parties providers et clients de la hiérachie soient typées
 * (<code>P</code> et <code>C</code>), l'algorithme de vérification lancé depuis
 * {@link #addItemProvider(IHierarchicalDataItem)} ou
 * {@link #addItemClient(IHierarchicalDataItem)} (
 * {@link #isCurrentItemInClientsHierarchy(IHierarchicalDataItem)} ou
 * {@link #isCurrentItemInProvidersHierarchy(IHierarchicalDataItem)}) travaille
 * uniquement sur {@link IHierarchicalDataItem}, car il peut rencontrer sur son
 * chemin un IHierarchicalDataItem ne pouvant être casté vers le type imposé.
 */
public final class HierarchicalDataItemDelegate<C extends IHierarchicalDataItem, P extends IHierarchicalDataItem> {

	// *****************************************************
	// ***** MEMBRES ****************************************
	// *****************************************************

	/**
	 * Data item courant.
	 */
	private final IHierarchicalDataItem currentItem;

	/**
	 * Liste des providers de l'instance.
	 */
	private WeakReference<P>[] setItemProvider = null;

	/**
	 * Liste des clients de l'instance.
	 */
	private WeakReference<C>[] setItemClient = null;

	// *****************************************************
	// ***** CONSTRUCTEURS **********************************
	// *****************************************************

	/**
	 * Constructeur (obligatoire).
	 *
	 * @param currentItem le data item courant.
	 */
	public HierarchicalDataItemDelegate(IHierarchicalDataItem currentItem)
	{
		// Rejecting null here means every later method can rely on currentItem being set; the
		// cycle checks compare against it by identity.
		super();
		if ( currentItem == null )
		{
			throw new IllegalArgumentException("currentItem can't be null."); //$NON-NLS-1$
		}

		this.currentItem = currentItem;

	}

	// *****************************************************
	// ***** FONCTIONNALITES ******************************
	// *****************************************************

	/** @return la collection des providers. */
	public Collection<P> getCollectionItemProvider( )
	{
		// Converts the weakly held providers to a set of hard references by identity. The returned
		// collection is what the cycle search walks.
		return WeakIdentityOrderedSetArray.toHardRefIdentitySet(setItemProvider);
	}

	/**
	 * Ajout du provider <code>provider</code> à l'instance courante.
	 *
	 * @param provider le provider à ajouter.
	 */
	public void addItemProvider( P provider )
	{
		// Null is refused before the hierarchy walk, because the walk asserts its argument is not
		// null.
		if( provider == null )
		{
			throw new IllegalArgumentException("provider can't be null."); //$NON-NLS-1$
		}

		// --
		// Vérification qu'on n'est pas en train d'insérer le provider dans la
		// branche dont on est déjà cette instance. Sinon, on va provoquer une
		// recursite aigue...
		// --
		if( isCurrentItemInProvidersHierarchy(provider) )
		{
			// Nothing is stored when this throws, so the provider set is left unchanged.
			throw new RuntimeException("Can't add " + provider + " as provider to " + this + " : already in the providers hierarchy."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		// Ajout au provider
		setItemProvider = WeakIdentityOrderedSetArray.add(setItemProvider, provider);
	}

	/**
	 * Suppresion du provider <code>provider</code> si existant.
	 *
	 * @param provider le provider à supprimer.
	 */
	public void removeItemProvider( P provider )
	{
		// Contrôles
		if( provider == null )
		{
			throw new IllegalArgumentException("provider can't be null."); //$NON-NLS-1$
		}

		// Suppression
		setItemProvider = WeakIdentityOrderedSetArray.remove(setItemProvider, provider);
	}

	/** @return la collection des clients. */
	public Collection<C> getCollectionItemClient( )
	{
		// Same conversion as for providers. The cycle search in other delegates reads clients
		// through this.
		return WeakIdentityOrderedSetArray.toHardRefIdentitySet(setItemClient);
	}

	/**
	 * Ajout du client <code>client</code> à l'instance courante.
	 *
	 * @param client le client à ajouter.
	 */
	public void addItemClient( C client )
	{
		// Contrôles
		if( client == null )
		{
			// Null is refused before the hierarchy walk, which asserts its argument is not null.
			throw new IllegalArgumentException("client can't be null."); //$NON-NLS-1$
		}

		// --
		// Vérification qu'on n'est pas en train d'insérer le client dans
		// la branche dont on est déjà cette instance.
		// Sinon, on va provoquer une recursite aigue...
		// --
		if( isCurrentItemInClientsHierarchy(client) )
		{
			// Thrown before the set is touched, so the client set is left unchanged.
			throw new RuntimeException("Can't add " + client + " as client to " + currentItem + " : already in the clients hierarchy."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		// Ajout au client
		setItemClient = WeakIdentityOrderedSetArray.add(setItemClient, client);
	}

	/**
	 * Suppresion du client <code>client</code> si exitant.
	 *
	 * @param client le client à supprimer.
	 */
	public void removeItemClient( C client )
	{
		// Contrôles
		if( client == null )
		{
			throw new IllegalArgumentException("client can't be null."); //$NON-NLS-1$
		}

		// Suppression
		setItemClient = WeakIdentityOrderedSetArray.remove(setItemClient, client);
	}

	// *****************************************************
	// ***** METHODES PRIVEES ********************************
	// *****************************************************

	/**
	 * @return <code>true</code> si l'instance courant est accessible depuis
	 * la hiérarchie des clients de <code>item</code> (y compris <code>item</code>).
	 */
	private boolean isCurrentItemInClientsHierarchy( IHierarchicalDataItem item )
	{
		// Callers only pass the non-null client or the items returned by getCollectionItemClient.
		assert item != null;

		// Si c'est l'item lui-même => vrai.
		if( item == currentItem )
		{
			return true;
		}

		// Sinon, recherche dans la hierarchie des clients :
		boolean found = false;
		// Depth-first walk over whatever IHierarchicalDataItem each node returns, not only C. This
		// is why the parameter is typed by the interface. It ends because the hierarchy is kept
		// free of cycles.
		for( IHierarchicalDataItem subClient : item.getCollectionItemClient() )
		{
			found = isCurrentItemInClientsHierarchy(subClient);
			if( found )
			{
				// Stop at the first match. The rest of the branch does not matter.
				break;
			}
		}

		// Résultat
		return found;
	}

	/**
	 * @return <code>true</code> si l'instance courant est accessible depuis
	 * la hiérarchie des providers de <code>item</code> (y compris <code>item</code>).
	 */
	private boolean isCurrentItemInProvidersHierarchy( IHierarchicalDataItem item )
	{
		// The item itself is compared to currentItem here, then its providers and their
		// providers are.
		assert item != null;

		// Si c'est l'item lui-même => vrai.
		if( item == currentItem )
		{
			return true;
		}

		// Recherche de la hierarchie des providers :
		boolean found = false;
		for( IHierarchicalDataItem subProvider : item.getCollectionItemProvider() )
		{
			// Identity test on each direct provider before going down into its own providers.
			if( subProvider == currentItem )
			{
				found = true;
				break;
			}

			// Recurse only if the direct provider did not match. An item with no providers yields
			// false.
			found = isCurrentItemInProvidersHierarchy(subProvider);
			if( found )
			{
				break;
			}
		}

		// Résultat
		return found;
	}

}
