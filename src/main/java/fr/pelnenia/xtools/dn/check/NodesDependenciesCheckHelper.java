package fr.pelnenia.xtools.dn.check;

import fr.pelnenia.util.collections.TypedTreePath;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.dnadapters.AdjustingROAsynchNodeToROValueNode;
import fr.pelnenia.xtools.dn.dnadapters.ROAsynchNodeToROInProgressNode;
import fr.pelnenia.xtools.dn.dnadapters.ROAsynchNodeToROValueNode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Classes d'aide aux vérifications de l'intégrité d'un graphe conforme à la
 * validation.
 * 
 *
 */
public final class NodesDependenciesCheckHelper
{
	// *****************************************************
	// ***** MEMBRES STATIC ****************************
	// *****************************************************
	
	/** 
	 * Noms des classes de noeuds exclues du contrôle.
	 */
	private static final Set<String> TO_IGNORE;
	/**
	 * Matching is done on the exact runtime class name (getClass().getName()), so subclasses of
	 * these types are still checked. Nested classes use the '$' binary name form.
	 */
	static
	{
		String[] toIgnoreArray =
			{
				"fr.pelnenia.visudck.us.ibst.graph.AlgoScanNode", //$NON-NLS-1$
				"fr.pelnenia.civavisu.indicationsstatement.contributors.roi.GroupRIContributorEntry$VisibilityNode", //$NON-NLS-1$
				"fr.pelnenia.visudck.core.graph.roi.roiadapted.AAdaptedVisibilityNodeFactory$AdaptedVisibilityNode", //$NON-NLS-1$
				"fr.pelnenia.civavisu.us.ibst.session.PolygoneRoiOnBscanNode", //$NON-NLS-1$
			};
		// A HashSet gives constant-time lookup for the name test done on every check.
		TO_IGNORE = new HashSet<>(Arrays.asList(toIgnoreArray));
	}
	
	// *****************************************************
	// ***** CONSTRUCTEURS ET INITS *************************
	// *****************************************************
	
	/** 
	 * Constructeur privé
	 */
	private NodesDependenciesCheckHelper( )
	{
		// Static helper only. Throwing keeps even reflective instantiation from succeeding.
		throw new UnsupportedOperationException();
	}

	// *****************************************************
	// ***** FONCTIONNALITES *******************************
	// *****************************************************
		
	/**
	 * Contrôle de l'intégrité de l'arbre de nodes.
	 *
	 * <p>L'arbre parcouru est une arborescence de noeud à dépendance sens noeud
	 * écoutant -> noeud écouté.</p>
	 *
	 * <p>
	 * Contrôle de :
	 * <ul>
	 * <li>Récursivité dans l'arbre des noeuds écoutés.
	 * <li>Interdiction, pour un noeud écoutant au moins deux noeuds, des noeuds
	 * {@link ROAsynchNodeToROValueNode}, {@link AdjustingROAsynchNodeToROValueNode}
	 * et {@link ROAsynchNodeToROInProgressNode} dans ses dépendances.
	 * </ul>
	 * </p>
	 *
	 * <p>Lance une exception si une incohérence est trouvée</p>
	 *
	 * @param dataNode le noeud à vérifier..
	 */
	public static void checkNodesDependenciesValidity( ADataNode dataNode )
	{
		// Contrôles
		if( dataNode == null )
		{
			throw new NullPointerException("dataNode can't be null."); //$NON-NLS-1$
		}
		
		// Noeuds exclus du contrôle.
		String className = dataNode.getClass().getName();
		// Ignored nodes skip every check, both the cycle search and the forbidden-dependency
		// search.
		if( NodesDependenciesCheckHelper.TO_IGNORE.contains(className) )
		{
			return;
		}
		
		// Récursivité dans le graphe des noeuds ?
		checkNoRecursivityInHierarchy(dataNode);

		// Noeud utilisant un autre noeud d'affichage : existe-t-il ?
		if( dataNode instanceof INodeDependenciesAccessor )
		{
			// Contrôle si le noeud a des dépendances.
			INodeDependenciesAccessor nodeDependenciesAccessor = (INodeDependenciesAccessor)dataNode;

			// The forbidden adapter types are only rejected for nodes that listen to two or more
			// nodes. With zero or one listened node this search is skipped entirely.
			if( nodeDependenciesAccessor.getListenedDataNodes().size() >= 2 )
			{
				// The search covers the whole listened subtree, not just the direct dependencies.
				checkNoUINodeInHierarchy(nodeDependenciesAccessor, dataNode);
			}
		}
	}

	// *****************************************************
	// ***** METHODES PRIVEES ********************************
	// *****************************************************

	/**
	 * Vérification qu'il n'y a pas de récusivité dans la hiérarchie.
	 * Les hiérarchies vérifiées sont :
	 * <ul>
	 * <li>Hiérarchie des noeuds écoutés.</li>
	 * </ul>
	 *
	 * @param dataNode le noeud à vérifier.
	 */
	private static void checkNoRecursivityInHierarchy( IDataNode dataNode )
	{
		assert dataNode != null;

		// Vérification de la hiérarchie des noeuds écoutés :
		TypedTreePath<IDataNode> listeningNodes = TypedTreePath.emptyPath();
		// The search starts from an empty path, so the root itself becomes the first element of
		// the path.
		checkNoRecursivityInHierarchy(dataNode, listeningNodes);
	}
	
	/**
	 * Vérification qu'il n'y a pas de récusivité dans la hiérarchie.
	 * Les hiérarchies vérifiées sont :
	 * <ul>
	 * <li>Hiérarchie des noeuds <b>écoutés</b>.</li>
	 * </ul>
	 *
	 * @param dataNode la noeud actuellement étudié.
	 * @param listeningNodes les noeuds ayant écoutés le noeud <code>dataNode</code>.
	 * @throws UnsupportedOperationException si une récursivité est trouvée.
	 */
	private static void checkNoRecursivityInHierarchy( IDataNode dataNode, TypedTreePath<IDataNode> listeningNodes )
	{
		assert dataNode != null;
		
		// Récursivité possible ?
		if( listeningNodes.contains(dataNode) )
		{
			// The repeated node is appended once more so the reported chain closes on itself. For
			// example, A -> B -> A is reported as three entries.
			TypedTreePath<IDataNode> nodes = listeningNodes.pathByAddingChild(dataNode);
			// Always throws, so the else branch is never run for a node already on the path.
			recursiveDependencyError(nodes);
		}
		else if( dataNode instanceof INodeDependenciesAccessor )
		{
			INodeDependenciesAccessor dependenciesAccessor = (INodeDependenciesAccessor) dataNode;
			Set<IDataNode> subNodes = dependenciesAccessor.getListenedDataNodes();

			// Parcours des noeuds écoutés :
			TypedTreePath<IDataNode> newListeningNodes = listeningNodes.pathByAddingChild(dataNode);
			for( IDataNode subNode : subNodes )
			{
				// The walk ends at nodes that do not implement INodeDependenciesAccessor, which
				// are treated as leaves.
				checkNoRecursivityInHierarchy(subNode, newListeningNodes);
			}
		}
	}
	
	/**
	 * Vérification qu'il n'y a pas d'interdiction de dépendance d'un noeud de
	 * données envers tout autre type de noeud interdit utilisé comme provider.
	 *
	 * @param nodeDependenciesAccessor l'{@link INodeDependenciesAccessor}
	 * actuellement étudié.
	 * @param mainDataNode le noeud de données de depart (à partir duquel on
	 * a commencé la recherche).
	 */
	private static void checkNoUINodeInHierarchy( INodeDependenciesAccessor nodeDependenciesAccessor, ADataNode mainDataNode )
	{
		assert nodeDependenciesAccessor != null;
		assert mainDataNode != null;
		
		// The accessor's own node is not tested here, only what it listens to, so the starting
		// node may itself be one of the forbidden types.
		for( IDataNode listenedNode : nodeDependenciesAccessor.getListenedDataNodes() )
		{
			checkNoUINodeInHierarchy(listenedNode, mainDataNode);
		}
	}

	/**
	 * Vérification qu'il n'y a pas d'interdiction de dépendance d'un noeud de
	 * données envers tout autre type de noeud interdit utilisé comme provider.
	 *
	 * @param node le noeud à étudier.
	 * @param mainDataNode le noeud de données de depart (à partir duquel on
	 * a commencé la recherche).
	 */
	private static void checkNoUINodeInHierarchy( IDataNode node, ADataNode mainDataNode )
	{
		assert node != null;
		assert mainDataNode != null;
		
		// Types de noeuds interdits :
		if( node instanceof ROAsynchNodeToROValueNode )
		{
			// Each forbidden test throws at once, so at most one error is reported, for the first
			// bad node found.
			asynchNodeError(ROAsynchNodeToROValueNode.class, node, mainDataNode);
		}

		if( node instanceof AdjustingROAsynchNodeToROValueNode )
		{
			asynchNodeError(AdjustingROAsynchNodeToROValueNode.class, node, mainDataNode);
		}

		if( node instanceof ROAsynchNodeToROInProgressNode )
		{
			asynchNodeError(ROAsynchNodeToROInProgressNode.class, node, mainDataNode);
		}
		
		// Sous-hiétarchie :
		if( node instanceof INodeDependenciesAccessor )
		{
			INodeDependenciesAccessor nodeDependenciesAccessor = (INodeDependenciesAccessor)node;
			// Goes on into deeper dependencies. No visited set is kept, so this relies on the
			// cycle check having already run.
			checkNoUINodeInHierarchy(nodeDependenciesAccessor, mainDataNode);
		}
	}


	/** 
	 * Erreur levée si une dépendance récursive est trouvée. 
	 *
	 * @param nodes le chemin de recurcivité dans les noeuds.
	 */
	private static void recursiveDependencyError( TypedTreePath<IDataNode> nodes )
	{
		assert nodes != null;
		
		// Construction du résultat :
		StringBuilder sb = new StringBuilder();
		// Iterates from the last node back to the first. Inserting each entry at the front makes
		// the message read in path order, root first.
		Iterator<IDataNode> reverseIterator = nodes.reverseIterator();
		while( reverseIterator.hasNext() )
		{
			// Construction brute :
			IDataNode node = reverseIterator.next();
			// identityHashCode tells apart nodes whose toString output is the same.
			String str = " - " + node.getClass().getName() + " - " + node + " (" + System.identityHashCode(node) + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			// Ajout du noeud en tête de liste
			if( sb.length() > 0 )
			{
				// The separator goes after the new head entry, so no comma trails the last one.
				sb.insert(0, str + ",\n");  //$NON-NLS-1$
			}
			else
			{
				sb.insert(0, str);
			}
		}

		// Levée de l'exception :
		throw new UnsupportedOperationException("Recursive dependencies detected : \n" + sb + "."); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/** 
	 * Erreur levée si un type de noeud interdit est trouvé dans les dépendances.
	 * 
	 * @param uiClass la classe de noeud interdite trouvée dans les dépendances.
	 * @param node le noeud à l'origine du problème.
	 * @param mainDataNode le noeuds de donnée dans lequel on a trouvé l'erreur.
	 **/
	private static void asynchNodeError( Class<?> uiClass, IDataNode node, ADataNode mainDataNode )
	{
		assert uiClass != null;
		assert node != null;
		assert mainDataNode != null;
		
		// The message names both the forbidden node and the starting node, since the bad node may
		// be several levels down.
		String msg = "Dependency on " + uiClass.getName() + " (" + node + ") is forbidden in hierarchy, since multiple nodes are listened." + "\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		msg += "Problem in " + mainDataNode + " of type " + mainDataNode.getClass().getName() + "."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		throw new UnsupportedOperationException(msg);
	}

}
