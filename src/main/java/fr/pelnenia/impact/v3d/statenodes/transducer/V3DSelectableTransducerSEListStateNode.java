/*
 * Lists transducers as selectable SE entries. A transducer whose probe configuration is a
 * ConfigSondeTOFD or ConfigSondePitchCatch expands into two entries, and any other transducer into
 * one. computeState depends on the transducer list node and the selection node. It records for
 * each entry its source list position and a mode, and returns the selected entry indices plus the
 * entry count. getStateNode reads those arrays to build a V3DCaptureTraducteurSEStateNode for one
 * entry.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.ConfigSondePitchCatch;
import fr.pelnenia.impact.uimodel.ConfigSondeTOFD;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DSelectableTransducerListState;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurSEState;

/**
 * Etat noeud listant les traducteurs SE (etat {@link V3DTraducteurSEState}).
 * <p>
 * Si les traducteurs sont de type TOFD, la liste aura une taille du double (puisque  les deux traducteurs apparaissent).
 */
public final class V3DSelectableTransducerSEListStateNode extends AV3DImpactStateNode<V3DSelectableTransducerListState> implements IV3DListOfObjectsStateNode<V3DTraducteurSEState, V3DSelectableTransducerListState>
{
	private final IListPropertyNode<Transducer> transducerListNode;
	private final IRONode<Transducer> selectedTransducerNode;

    /**
     * Parallel per-entry arrays of source list position and mode (0 for a first or only entry, 1
     * for the second entry of a two-entry transducer). They are null until computeState has run,
     * and getStateNode reads them.
     */
    private int[] transducerIndices;
    private int[] transducerModes;

	/**
	 * Initialise une nouvelle instance de la classe V3DSelectableTransducerSEListStateNode.
	 * @param activity l'activité.
	 * @param context le contexte de l'interface ImpactV3D.
	 */
	public V3DSelectableTransducerSEListStateNode(IActivity activity, IV3DImpactContext context, Registerer<IV3DStateNode<?>> stateNodeRegisterer)
    {
        super(activity, context, stateNodeRegisterer);
        transducerListNode = context.getTransducerListNode();
        selectedTransducerNode = context.getSelectedTransducerNode();

        // Declares the list and selection nodes as inputs of this state node.
        addDependency(transducerListNode);
        addDependency(selectedTransducerNode);
    }

	/**
	 * Retourne l'état noeud du traducteur suivant son index.
	 * @param index l'index du traducteur dont l'état noeud est cherché.
	 * @return un état noeud.
	 */
	@Override
	public IV3DStateNode<V3DTraducteurSEState> getStateNode(int index)
	{
		// Entry index to source list position. An index not below the entry count of the latest
		// computeState throws ArrayIndexOutOfBoundsException.
		TransducerNode transducerNodeNode = (TransducerNode)transducerListNode.getNodeAt(Transducer.class, transducerIndices[index]);
		// The entry's mode becomes the last constructor argument of the capture SE node.
		return new V3DCaptureTraducteurSEStateNode(getActivity(), getContext(), transducerNodeNode, getStateNodeRegisterer(), transducerModes[index]);
	}

    @Override
    protected V3DSelectableTransducerListState computeState()
    {
    	ObservableListCore<Transducer> transducerList = transducerListNode.getValue();
        Transducer selectedTransducer = selectedTransducerNode.getValue();
        
        int transducerIdx = 0;
        int[] selectedIndices = null;
        
        int nbTraducteurs = 0;
        for(Transducer transducer : transducerList)
        {
            // Classification tests the runtime class of the probe configuration with instanceof,
            // so subclasses of either configuration type also count as two entries.
            if((transducer.getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD)
            	|| (transducer.getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch))
            {
            	// Identity comparison. Example: list [A contact, B pitch-catch] with B selected
            	// gives selectedIndices {1, 2}, and transducerIdx ends at 3.
            	if (transducer == selectedTransducer)
            		selectedIndices = new int[] { transducerIdx, transducerIdx + 1 };
            	transducerIdx += 2;
            	nbTraducteurs += 2;
            }
            else
            {
            	if (transducer == selectedTransducer)
            		selectedIndices = new int[] { transducerIdx };
            	transducerIdx++;
            	nbTraducteurs++;
            }
        }

        // An unmatched or null selection leaves an empty array, never null.
        if (selectedIndices == null)
        	selectedIndices = new int[0];
        
        transducerIndices = new int[nbTraducteurs];
        transducerModes = new int[nbTraducteurs];
        int index = 0;
        // Must repeat exactly the classification of the first loop, because index has to end at
        // nbTraducteurs to fill the arrays. For the example above it gives indices {0,1,1} and
        // modes {0,0,1}.
        for(int trindex = 0; trindex < transducerList.size(); trindex++)
            if((transducerList.get(trindex).getSonde().getConfigurationSonde() instanceof ConfigSondeTOFD)
            	|| (transducerList.get(trindex).getSonde().getConfigurationSonde() instanceof ConfigSondePitchCatch))
            {
            	transducerIndices[index] = trindex;
	        	transducerModes[index++] = 0;
	        	
	        	transducerIndices[index] = trindex;
	        	transducerModes[index++] = 1;
            }
            else
            {            	
            	transducerIndices[index] = trindex;
	        	transducerModes[index++] = 0;
            }

        // transducerIdx has the same value as nbTraducteurs, the number of entries.
        return new V3DSelectableTransducerListState(selectedIndices, transducerIdx);
    }
}
