/*
 * Shows a square as wires only by delegating to a V3DPlainSquareVTK source built in each
 * constructor. The source's properties copy this proxy's opacity and color but force the WIRE
 * representation. A source built from a plain state receives each new state from the proxy, while
 * a node-based source shares the node; later color changes on the proxy are copied to the source.
 */
package fr.pelnenia.v3d.objects.vtk.box;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTKProxy3D;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.services.IRepresentationModifiable;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.box.V3DSquareState;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;

/**
 * Proxy VTK représentant une carré 1x1.
 */
@SuppressWarnings("nls")
public final class V3DSquareVTK extends AV3DObjectVTKProxy3D<V3DSquareState, V3DPropertiesWithColor, V3DPlainSquareVTK> {

	/**
	 * True when built from a state node, which the source shares and follows itself; false when
	 * built from a plain state, which stateChangedIntern must push to the source.
	 */
	private final boolean usingStateNode;
    
	/**
     * Constructeur.
     * @param stateNode état à représenter.
     */
	public V3DSquareVTK(final IV3DStateNode<V3DSquareState> stateNode) {
		// getProperties() is read only after super has stored the default red properties.
		super(stateNode, new V3DPropertiesWithColor(V3DColorRGB.RED));
		setSourceIntern(new V3DPlainSquareVTK(stateNode, createSourceProperties(getProperties())));
		this.usingStateNode = true;
	}
	
	/**
     * Constructeur.
     * @param stateNode état à représenter.
     * @param properties propriétés graphiques.
     */
	public V3DSquareVTK(final IV3DStateNode<V3DSquareState> stateNode, final V3DPropertiesWithColor properties) {
		super(stateNode, properties);
		setSourceIntern(new V3DPlainSquareVTK(stateNode, createSourceProperties(properties)));
		this.usingStateNode = true;
	}
	
	/**
     * Constructeur.
     * @param state état à représenter.
     */
	public V3DSquareVTK(final V3DSquareState state) {
		super(state, new V3DPropertiesWithColor(V3DColorRGB.RED));
		setSourceIntern(new V3DPlainSquareVTK(state, createSourceProperties(getProperties())));
		this.usingStateNode = false;
	}
	
	/**
     * Constructeur.
     * @param state état à représenter.
     * @param color couleur graphique.
     */
	public V3DSquareVTK(final V3DSquareState state, final V3DColorRGB color) {
		super(state, new V3DPropertiesWithColor(color));
		setSourceIntern(new V3DPlainSquareVTK(state, createSourceProperties(getProperties())));
		this.usingStateNode = false;
	}
	
	/**
     * Constructeur.
     * @param state état à représenter.
     * @param properties propriétés graphiques.
     */
	public V3DSquareVTK(final V3DSquareState state, final V3DPropertiesWithColor properties) {
		super(state, properties);
		setSourceIntern(new V3DPlainSquareVTK(state, createSourceProperties(properties)));
		this.usingStateNode = false;
	}
	
	/**
	 * Builds a new properties object, so setting WIRE on it leaves the proxy's own representation
	 * unchanged; only opacity and color are carried over.
	 */
	private static V3DPropertiesWithColor createSourceProperties(final V3DPropertiesWithColor properties) {
		final V3DPropertiesWithColor sourceProperties = new V3DPropertiesWithColor(properties.getOpacity(), properties.getColor());
		sourceProperties.setRepresentation(IRepresentationModifiable.Representation.WIRE);
		return sourceProperties;
	}
	
	@Override
	protected void stateChangedIntern(final V3DSquareState oldState,
			final V3DSquareState newState) {
		// A node-based source already sees the node's changes, so only a plain-state source needs
		// setState.
		if (!this.usingStateNode) {
			getSource().setState(newState);
		}
	}

	/**
	 * Representation changes on the proxy are not forwarded, so the source keeps WIRE and never
	 * adds its filled surface actor.
	 */
	@Override
	protected void updateRepresentationIntern() {
		// Le proxy fonctionne en représentation wire
	}
	
	@Override
	protected void processOtherPropertiesEvents(final PropertyChangeEvent event) {
		// Any other property event copies the proxy color to the source, whichever property
		// changed; opacity is not copied here.
		getSource().getProperties().setColor(getProperties().getColor());
	}
}
