/*
 * Shows a list of single-element transducers as VTK children and colors each by whether its index
 * is among the state's selected indices. updateSelection runs at init and whenever the selected
 * indices change, and list-level property events push the list's color or delay law visibility to
 * every child.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.v3d.statenodes.transducer.IV3DTraducteurSEStateNode;
import fr.pelnenia.impact.v3d.states.V3DSelectableTransducerListState;
import fr.pelnenia.impact.v3d.vtk.traducteur.V3DTraducteurSEVTK;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK_2;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurSEState;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;

public final class V3DSelectableTransducerSEListVTK extends
        AV3DListOfObjectsVTK_2<V3DTraducteurSEState, V3DSelectableTransducerListState, V3DTraducteurSEVTK, V3DTraducteurProperties>
{
    /**
     * Color of unselected children and the list's initial color.
     */
    private static final V3DColorRGB defaultColor = V3DColorRGB.GREY;
    private static final V3DColorRGB selectedColor = V3DColorRGB.BLUE_CYAN;

    public V3DSelectableTransducerSEListVTK(IV3DListOfObjectsStateNode<V3DTraducteurSEState, V3DSelectableTransducerListState> stateNode)
    {
        super(stateNode, new V3DTraducteurProperties(defaultColor, false));
        init();
    }

    @Override
    protected void init()
    {
        super.init();
        // Unlike the other list, this call does not check getState() for null first.
        updateSelection();
    }

    @Override
    public void releaseResources()
    {
        super.releaseResources();
        // The state node is closed after the superclass releases its resources.
        getStateNode().close();
    }

    @Override
    protected void stateChangedIntern(V3DSelectableTransducerListState oldState, V3DSelectableTransducerListState newState)
    {
        super.stateChangedIntern(oldState, newState);
        
        // Arrays.equals is order sensitive, so a reordered selection also triggers a recoloring.
        if (oldState == null
                || !Arrays.equals(oldState.getSelectedIndices(), newState.getSelectedIndices()))
            updateSelection();
    }

    @Override
    protected V3DTraducteurSEVTK createObject(IV3DStateNode<V3DTraducteurSEState> stateNode)
    {
        // Children are built from their state node alone; their properties are not derived from
        // the list's.
        return new V3DTraducteurSEVTK((IV3DTraducteurSEStateNode) stateNode);
    }

    private void updateSelection()
    {
        int[] selectedIndex = getState().getSelectedIndices();
        int size = getNumberOfObjects();
        for (int index = 0; index < size; index++) {
            // Index in the selected indices gives selectedColor, otherwise defaultColor; with
            // indices [0] only the first child turns blue cyan.
            getV3DObject(index).getProperties().setColor(contains(selectedIndex, index) ? selectedColor : defaultColor);
        }
    }

    private static boolean contains(int[] array, int value)
    {
        for (int i = 0; i < array.length; i++) {
            if (value == array[i]) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void processOtherPropertiesEvents(PropertyChangeEvent event)
    {
        super.processOtherPropertiesEvents(event);
        // A list color change overrides every child's color, selected ones included, until the
        // selected indices next change.
        if (event.getPropertyName().equals("V3d_color_changed")) {
            int nbChildren = getNumberOfObjects();
            for (int i = 0; i < nbChildren; i++) {
                getV3DObject(i).getProperties().setColor(getProperties().getColor());
            }
        } else if (event.getPropertyName().equals("V3d_delay_laws_visible_changed")) {
            int nbChildren = getNumberOfObjects();
            for (int i = 0; i < nbChildren; i++) {
                getV3DObject(i).getProperties().setDelayLawsVisible(getProperties().isDelayLawsVisible());
            }
        }
    }
}
