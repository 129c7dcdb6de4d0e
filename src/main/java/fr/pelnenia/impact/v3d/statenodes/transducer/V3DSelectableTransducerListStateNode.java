/*
 * Flattens the transducer list into displayable entries and tracks which entries belong to the
 * selected transducer. The list node and the selection node are declared as dependencies.
 * computeState expands each transducer that the ImpactTools checks class as TOFD or pitch-catch
 * into two entries, and every other transducer into one. For each entry it records the position in
 * the source list and a mode of 0 or 1, then returns the selected entry indices together with the
 * entry count. getStateNode reads those two arrays to build a V3DTraducteurStateNode for one
 * entry.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DSelectableTransducerListState;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurState;

/**
 * Etat noeud listant les traducteurs wedge et découpages (etat {@link V3DTraducteurState}).
 * <p>
 * Si les traducteurs sont de type TOFD, la liste aura une taille du double (puisque  les deux traducteurs apparaissent).
 */
public final class V3DSelectableTransducerListStateNode extends AV3DImpactStateNode<V3DSelectableTransducerListState> implements IV3DListOfObjectsStateNode<V3DTraducteurState, V3DSelectableTransducerListState>
{
	private final IListPropertyNode<Transducer> transducerListNode;
	private final IRONode<Transducer> selectedTransducerNode;

    /**
     * Parallel arrays indexed by entry: source list position, and mode (0 for the first or only
     * entry of a transducer, 1 for the second entry of a two-entry one). Both stay null until
     * computeState first runs, so getStateNode depends on an earlier computeState.
     */
    private int[] transducerIndices;
    private int[] transducerModes;

	/**
	 * Initialise une nouvelle instance de la classe V3DSelectableTransducerListStateNode.
	 * @param activity l'activité.
	 * @param context le contexte de l'interface ImpactV3D.
	 */
	public V3DSelectableTransducerListStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer)
    {
        super(activity, context, stateNodeRegisterer);
        transducerListNode = context.getTransducerListNode();
        selectedTransducerNode = context.getSelectedTransducerNode();

        // Registers both input nodes as dependencies of this state node.
        addDependency(transducerListNode);
        addDependency(selectedTransducerNode);
    }

	/**
	 * Retourne l'état noeud du traducteur suivant son index.
	 * @param index l'index du traducteur dont l'état noeud est cherché.
	 * @return un état noeud.
	 */
	@Override
	public IV3DStateNode<V3DTraducteurState> getStateNode(int index)
	{
		// Maps the entry index to its source list position. An index at or beyond the entry count
		// of the last computeState throws ArrayIndexOutOfBoundsException. Example: with entries
		// {0,1,1,2}, index 2 reads list position 1.
		TransducerNode transducerNodeNode = (TransducerNode)transducerListNode.getNodeAt(Transducer.class, transducerIndices[index]);
		// The entry's mode is passed as the index argument, so the two entries of a TOFD or
		// pitch-catch transducer differ only by 0 versus 1.
		return new V3DTraducteurStateNode(getActivity(), getContext(), transducerNodeNode, getStateNodeRegisterer(), transducerModes[index]);
	}

    @Override
    protected V3DSelectableTransducerListState computeState()
    {
    	ObservableListCore<Transducer> transducerList = transducerListNode.getValue();
        Transducer selectedTransducer = selectedTransducerNode.getValue();
        
        int transducerIndex = 0;
        int[] selectedIndices = null;

        int nbTraducteurs = 0;
        for(Transducer transducer : transducerList)
        {
        	// Two-entry transducers take consecutive indices. Example: list [A single, B TOFD, C
        	// single] with B selected gives selectedIndices {1, 2}, and transducerIndex ends at 4.
        	if (ImpactTools.isTOFD(transducer) || ImpactTools.isPitchCatch(transducer))
        	{
        		// Selection is matched by object identity, not equals. If the selected object sits
        		// at several list positions, the last one wins.
        		if (transducer == selectedTransducer)
        			selectedIndices = new int[] { transducerIndex, transducerIndex + 1 };
        		transducerIndex += 2;
        		nbTraducteurs += 2;
        	}
            else
        	{
            	if (transducer == selectedTransducer)
            		selectedIndices = new int[] { transducerIndex };
            	transducerIndex++;
            	nbTraducteurs++;
        	}
        }
        // A null selection, or one that is not in the list, gives an empty array rather than null.
        if (selectedIndices == null)
        	selectedIndices = new int[0];

        transducerIndices = new int[nbTraducteurs];
        transducerModes = new int[nbTraducteurs];
        int idx = 0;
        // This second pass fills arrays sized by the first pass, so both passes must classify each
        // transducer the same way or idx would overrun or fall short of nbTraducteurs. For the
        // example above it gives indices {0,1,1,2} and modes {0,0,1,0}.
        for(int trindex = 0; trindex < transducerList.size(); trindex++)
        	if (ImpactTools.isTOFD(transducerList.get(trindex)) || ImpactTools.isPitchCatch(transducerList.get(trindex)))
        	{
        		transducerIndices[idx] = trindex;
	        	transducerModes[idx++] = 0;
	
	        	transducerIndices[idx] = trindex;
	        	transducerModes[idx++] = 1;
        	}
        	else
        	{
        		transducerIndices[idx] = trindex;
	        	transducerModes[idx++] = 0;
        	}        	

        // transducerIndex equals nbTraducteurs here, so the state carries the entry count.
        return new V3DSelectableTransducerListState(selectedIndices, transducerIndex);
    }
}
