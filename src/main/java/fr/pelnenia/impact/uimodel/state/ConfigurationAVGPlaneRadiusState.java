package fr.pelnenia.impact.uimodel.state;

/**
 * \class ConfigurationAVGPlaneRadiusState.java
 * Class definition for a ConfigurationAVGPlaneRadiusState 
 */
public class ConfigurationAVGPlaneRadiusState extends ConfigurationAVGState {
    
    /** Radius */
    public final double radius;
    /** Thickness of the plane */
    public final double thickness;

    /**
     * Radius and thickness are stored as given. The parent constructor takes nothing, so these two
     * fields are the whole state.
     */
    public ConfigurationAVGPlaneRadiusState(double radius, double thickness) {
        super();
        this.radius = radius;
        this.thickness = thickness;
    }

    /**
     * Get the radius
     * @return the radius
     */
    public final double getRadius() {
        return this.radius;
    }

    /**
     * Get the thickness 
     * @return the thickness
     */
    public final double getThickness() {
        return this.thickness;
    }
}
