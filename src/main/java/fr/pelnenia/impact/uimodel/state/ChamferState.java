package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

/**
 * \class ChamferState.java
 * Class definition for ChamferState 
 */
public class ChamferState implements IState {
    /** The spacing (pitch) between intermediate chamfer elements */
    public final double spacing;
    /** The heel width of the chamfer */
    public final double heelWidth;
    
    /**
     * Both values are stored as given, with no range check. They stay fixed for the object's life
     * because the fields are final.
     */
    public ChamferState(double spacing, double heelWidth) {
        this.spacing = spacing;
        this.heelWidth = heelWidth;
    }
    
    /**
     * Get the spacing (pitch) between intermediate chamfer elements
     * @return the spacing between intermediate chamfer elements
     */
    public final double getSpacing() {
        return this.spacing;
    }
    
    /**
     * Get the heel width of the chamfer
     * @return the heel width
     */
    public final double getHeelWidth() {
        return this.heelWidth;
    }
    
}
