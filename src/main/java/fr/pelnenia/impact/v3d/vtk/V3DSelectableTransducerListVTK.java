/*
 * Shows a list of transducers as VTK children and colors each child by whether its index is in the
 * state's selected indices. Children are created with grey properties, updateSelection recolors
 * them at init and whenever the selected indices change, and list-level property events push the
 * list's color or delay law visibility down to every child.
 */
package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.impact.v3d.statenodes.transducer.IV3DTraducteurStateNode;
import fr.pelnenia.impact.v3d.states.V3DSelectableTransducerListState;
import fr.pelnenia.impact.v3d.vtk.traducteur.V3DTraducteurVTK;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;
import fr.pelnenia.v3d.base.objects.vtk.AV3DListOfObjectsVTK_2;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurState;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;

/**
 * Liste de traducteurs contenant une recuperation d'indices courant de traducteur selectionnes.
 *
 */
public final class V3DSelectableTransducerListVTK extends
        AV3DListOfObjectsVTK_2<V3DTraducteurState, V3DSelectableTransducerListState, V3DTraducteurVTK, V3DTraducteurProperties>
{
    /**
     * Color of unselected children; also the list's own initial color.
     */
    private static final V3DColorRGB defaultColor = V3DColorRGB.GREY;
    private static final V3DColorRGB selectedColor = V3DColorRGB.BLUE_CYAN;

    public V3DSelectableTransducerListVTK(IV3DListOfObjectsStateNode<V3DTraducteurState, V3DSelectableTransducerListState> stateNode)
    {
        super(stateNode, new V3DTraducteurProperties(defaultColor, false));
        init();
    }

    @Override
    protected void init()
    {
        super.init();
        if (getState() != null) {
            updateSelection();
        }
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
        // Arrays.equals is order sensitive, so [1, 2] replaced by [2, 1] also triggers a
        // recoloring.
        if (oldState == null || (newState != null && !Arrays.equals(oldState.getSelectedIndices(), newState.getSelectedIndices()))) {
            updateSelection();
        }
    }

    private V3DTraducteurProperties createPropertiesWithNewColor(V3DTraducteurProperties properties, V3DColorRGB color)
    {
        // Copies opacity and delay law visibility, replacing only the color.
        return new V3DTraducteurProperties(properties.getOpacity(), color, properties.isDelayLawsVisible());
    }

    @Override
    protected V3DTraducteurVTK createObject(IV3DStateNode<V3DTraducteurState> stateNode)
    {
        // Each child gets its own properties object, so recoloring one child does not affect the
        // others.
        return new V3DTraducteurVTK((IV3DTraducteurStateNode) stateNode, createPropertiesWithNewColor(getProperties(), defaultColor));
    }

    private void updateSelection()
    {
        int[] selectedIndex = getState().getSelectedIndices();
        int size = getNumberOfObjects();
        for (int index = 0; index < size; index++) {
            // A child whose index appears in the selected indices is colored selectedColor, any
            // other defaultColor; for 3 children with indices [2], only the third turns blue cyan.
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
        // A list color change overrides every child's color, including selected ones, until the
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
