/*
 * Builds VTK geometry for a rectangular grid of elements. Each element becomes an eight-point box
 * from z = -height up to 0. When a delay is defined and delay laws are shown, a second box per
 * element hangs lower down, with a depth taken from that element's delay height. updateAllGeometry
 * recreates the shared point, cell and scalar arrays, then fills them through updateTopology,
 * updatePoints and updateScalars, and the surface and wire poly data share those points and
 * per-cell scalars. The scalars index two colour transfer functions built in updateLookupTable,
 * where 0 is the property colour and 1 to 6 follow EColorEntry, and state or property changes pick
 * the smallest rebuild that keeps the counts consistent.
 */
package fr.pelnenia.v3d.scenevtk.traducteur;

import fr.pelnenia.myvtk.VtkArrays;
import fr.pelnenia.v3d.base.objects.vtk.AV3DGenericLinearObjectVTK3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.properties.V3DTraducteurProperties;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMultiRectangleState;
import fr.pelnenia.v3d.util.V3DColorHSL;
import fr.pelnenia.v3d.util.V3DColorRGB;

import java.beans.PropertyChangeEvent;

import vtk.vtkAppendPolyData;
import vtk.vtkCellArray;
import vtk.vtkColorTransferFunction;
import vtk.vtkPoints;
import vtk.vtkPolyData;
import vtk.vtkScalarsToColors;
import vtk.vtkUnsignedCharArray;

public final class V3DDecoupageMultiRectangleVTK extends AV3DGenericLinearObjectVTK3D<V3DDecoupageMultiRectangleState, V3DTraducteurProperties> {

    /**
     * Colour entries for the delay boxes; updateScalars and updateLookupTable both key on
     * ordinal() + 1, so the six entries map to scalars 1 to 6 in declaration order.
     */
    private enum EColorEntry {
        // La valeur scalaire d'une entree est son numero + 1 ; la valeur zero est reservee a la geometrie
        Disable(new V3DColorRGB(0.33, 0.33, 0.33)),
        DisableHighlighted(new V3DColorRGB(0.66, 0.66, 0.66)),
        Transmission(V3DColorRGB.RED),
        TransmissionHighlighted(V3DColorRGB.ORANGE),
        Reception(V3DColorRGB.BLUE),
        ReceptionHighlighted(V3DColorRGB.BLUE_CYAN);

        private final V3DColorRGB color;

        EColorEntry(V3DColorRGB _color) {
            this.color = _color;
        }

        public V3DColorRGB getColor() {
            return color;
        }
    }

    /**
     * Colour used when no properties are supplied; it becomes scalar 0 in the lookup tables, which
     * is the colour of the element boxes.
     */
    private static final V3DColorRGB defaultColor = new V3DColorRGB(0.7, 0.7, 0.0);

    /**
     * Scalar-to-colour maps for the surface and wire poly data; updateLookupTable fills both with
     * identical points.
     */
    private vtkColorTransferFunction colorsSurface;
    private vtkColorTransferFunction colorsWire;

    private vtkPolyData polySurface;
    private vtkPolyData polyWire;

    /**
     * Points, cells and scalars are recreated together by updateAllGeometry and stay null until it
     * first runs after allocation, which the null checks in updatePoints and updateScalars rely
     * on; the points and scalars are shared by both poly data objects.
     */
    private vtkPoints points;
    private vtkCellArray polygonsSurface;
    private vtkCellArray linesWire;
    private vtkUnsignedCharArray scalars;

    public V3DDecoupageMultiRectangleVTK(IV3DStateNode<V3DDecoupageMultiRectangleState> _stateNode) {
        this(_stateNode, new V3DTraducteurProperties(defaultColor, false));
    }

    public V3DDecoupageMultiRectangleVTK(IV3DStateNode<V3DDecoupageMultiRectangleState> _stateNode, V3DTraducteurProperties _properties) {
        super(_stateNode, _properties);
    }

    @Override
    protected void allocate() {
        // Created before the base allocation, so from here on the lookup-table getters return
        // these objects and updateAllGeometry has poly data to fill.
        colorsSurface = new vtkColorTransferFunction();
        colorsWire = new vtkColorTransferFunction();

        polySurface = new vtkPolyData();
        polyWire = new vtkPolyData();

        super.allocate();
    }

    @Override
    protected final boolean useCellScalars() {
        return true;
    }

    @Override
    protected vtkScalarsToColors getSurfaceLookupTable() {
        return colorsSurface;
    }

    @Override
    protected vtkScalarsToColors getWireLookupTable() {
        return colorsWire;
    }

    @Override
    protected void updateAll() {
        // The lookup table is built first, then updateAllGeometry rebuilds points, cells and
        // scalars in one pass.
        super.updateAll();
        updateLookupTable();
        updateAllGeometry();
    }

    @Override
    protected void updatePropIntern(V3DDecoupageMultiRectangleState oldState, V3DDecoupageMultiRectangleState newState) {
        super.updatePropIntern(oldState, newState);

        // A full rebuild is needed whenever the point and cell counts can change: there is no
        // previous state, the topology differs, or the delay switches between defined and
        // undefined, which adds or removes the second layer of boxes.
        if (oldState == null || !oldState.equalsTopology(newState) || (oldState.isDelayDefined() != newState.isDelayDefined())) {
            updateAllGeometry();
        } else {
            // Counts are unchanged here, so coordinates are rewritten in place, and only when the
            // point comparison reports a difference.
            if (!oldState.equalsPoints(newState, getProperties().isDelayLawsVisible())) {
                updatePoints();
            }
            // Element states only colour the delay boxes; without them every scalar is 0, so a
            // state change alone needs no scalar update.
            if (getProperties().isDelayLawsVisible()) {
                if (!oldState.equalsStates(newState)) {
                    updateScalars();
                }
            }
        }
    }

    @Override
    protected void updatePolyDataContentsIntern(vtkAppendPolyData _appendSurface, vtkAppendPolyData _appendWire) {
        // Hands the two poly data to the appenders supplied by the caller.
        _appendSurface.AddInputData(polySurface);
        _appendWire.AddInputData(polyWire);
    }

    private void updateAllGeometry() {
        // Before allocate() the poly data fields are null, so nothing can be built yet.
        if (!isAllocated()) {
            return;
        }

        // Fresh arrays replace the old ones, and the poly data are pointed at them just below.
        points = new vtkPoints();
        polygonsSurface = new vtkCellArray();
        linesWire = new vtkCellArray();
        scalars = new vtkUnsignedCharArray();

        // Points
        int nbElemU = getState().getNbElemU();
        int nbElemV = getState().getNbElemV();
        // Eight points per box, and the delay layer doubles the box count; for example, 4 × 2
        // elements give 64 points, or 128 with delay boxes.
        if (getState().isDelayDefined() && getProperties().isDelayLawsVisible()) {
            points.SetNumberOfPoints(8 * 2 * nbElemU * nbElemV);
        } else {
            points.SetNumberOfPoints(8 * nbElemU * nbElemV);
        }
        polySurface.SetPoints(points);
        polySurface.SetPolys(polygonsSurface);
        polySurface.GetCellData().SetScalars(scalars);
        // Drops cell structures left from the previous geometry before new cells are inserted.
        polySurface.DeleteCells();

        polyWire.SetPoints(points);
        polyWire.SetLines(linesWire);
        polyWire.GetCellData().SetScalars(scalars);
        polyWire.DeleteCells();

        // Order matters: topology fixes the cell count, and updateScalars must then supply six
        // values per box to match it.
        updateTopology();
        updatePoints();
        updateScalars();
    }

    private void updatePoints() {
        // Points
        if (points == null) {
            return;
        }

        int nbElemU = getState().getNbElemU();
        int nbElemV = getState().getNbElemV();
        double dimElemU = getState().getDimElemU();
        double dimElemV = getState().getDimElemV();
        double gapU = getState().getGapU();
        double gapV = getState().getGapV();
        double height = getState().getHeight();
        // Pitch is the centre-to-centre spacing; elements along U are laid on the y axis and
        // elements along V on the x axis.
        double pitchU = dimElemU + gapU;
        double pitchV = dimElemV + gapV;
        double lengthU = getState().getLengthU();
        double lengthV = getState().getLengthV();
        // The first centre sits half an element inside the negative edge. Example: lengthV 2.5,
        // dimElemV 1, gapV 0.5 and two elements give centres at x = -0.75 and 0.75, with outer
        // edges at ±1.25.
        double initialX = -lengthV / 2 + dimElemV / 2;
        double initialY = -lengthU / 2 + dimElemU / 2;
        // Half-sizes, used as the corner offsets of each box.
        double xRefMin = dimElemV / 2;
        double yRefMin = dimElemU / 2;

        for (int i = 0; i < nbElemU; i++) {
            double y = initialY + i * pitchU;
            for (int j = 0; j < nbElemV; j++) {
                double x = initialX + j * pitchV;
                int index = i * nbElemV + j;
                // The element box spans z from -height up to 0, and its points start at 8 × index.
                setPoints(index, x, y, xRefMin, yRefMin, -height, 0, points);
            }
        }
        if (getState().isDelayDefined() && getProperties().isDelayLawsVisible()) {
            double[] delayHeights = getState().getDelayHeights();
            int nb = nbElemU * nbElemV;
            // Delay boxes start 0.2 × height below the element bottom and extend downwards by the
            // element's delay height, so a larger delay gives a taller bar. Example: height 10 and
            // delay 3 give z from -15 to -12.
            double refMin = -1.2 * height;
            for (int i = 0; i < nbElemU; i++) {
                double y = initialY + i * pitchU;
                for (int j = 0; j < nbElemV; j++) {
                    double x = initialX + j * pitchV;
                    int index = i * nbElemV + j;
                    double refMax = delayHeights[index];
                    // Offset by nb so delay boxes follow all element boxes in the point array,
                    // matching the cell order in updateTopology and the scalar order in
                    // updateScalars.
                    setPoints(index + nb, x, y, xRefMin, yRefMin, refMin - refMax, refMin, points);
                }
            }
        }
        // Marks the points changed so VTK pipelines reading them re-execute.
        points.Modified();
    }

    /**
     * Writes the eight corners of an axis-aligned box centred on (x, y) with half-sizes dx and dy.
     * Even slots take dzMin and odd slots dzMax, bit 1 of the slot selects +dy and bit 2 selects
     * +dx.
     */
    private static void setPoints(int _index, double _x, double _y, double _dx, double _dy, double _dzMin, double _dzMax,
            vtkPoints _points) {
        _points.SetPoint(8 * _index + 0, _x - _dx, _y - _dy, _dzMin);
        _points.SetPoint(8 * _index + 1, _x - _dx, _y - _dy, _dzMax);
        _points.SetPoint(8 * _index + 2, _x - _dx, _y + _dy, _dzMin);
        _points.SetPoint(8 * _index + 3, _x - _dx, _y + _dy, _dzMax);
        _points.SetPoint(8 * _index + 4, _x + _dx, _y - _dy, _dzMin);
        _points.SetPoint(8 * _index + 5, _x + _dx, _y - _dy, _dzMax);
        _points.SetPoint(8 * _index + 6, _x + _dx, _y + _dy, _dzMin);
        _points.SetPoint(8 * _index + 7, _x + _dx, _y + _dy, _dzMax);
    }

    private void updateTopology() {
        if (!isAllocated()) {
            return;
        }

        // Uses the same condition as updateAllGeometry and updatePoints, so the cell indices stay
        // within the sized point array.
        boolean withDelay = getState().isDelayDefined() && getProperties().isDelayLawsVisible();
        int nbElemU = getState().getNbElemU();
        int nbElemV = getState().getNbElemV();
        int nb = nbElemU * nbElemV;

        // Cells
        if (withDelay) {
            polygonsSurface.Allocate(6 * nbElemU * nbElemV, 0);
            linesWire.Allocate(6 * nbElemU * nbElemV, 0);
        } else {
            polygonsSurface.Allocate(12 * nbElemU * nbElemV, 0);
            linesWire.Allocate(12 * nbElemU * nbElemV, 0);
        }
        // Element boxes come first, then delay boxes at index + nb, the same order as the points
        // and scalars.
        for (int i = 0; i < nbElemU; i++) {
            for (int j = 0; j < nbElemV; j++) {
                int index = i * nbElemV + j;
                addCells(index, polygonsSurface, linesWire);
            }
        }
        if (withDelay) {
            for (int i = 0; i < nbElemU; i++) {
                for (int j = 0; j < nbElemV; j++) {
                    int index = i * nbElemV + j;
                    addCells(index + nb, polygonsSurface, linesWire);
                }
            }
        }
    }

    /**
     * Adds six quad faces to the surface and six line cells to the wire: two closed five-point
     * loops round the x - dx and x + dx faces, plus four segments joining them along x, which
     * together cover all twelve box edges. Both arrays get six cells per box, so one scalar array
     * serves both.
     */
    private static void addCells(int _index, vtkCellArray _polygonsSurface, vtkCellArray _linesWire) {

        _polygonsSurface.InsertNextCell(4);
        _polygonsSurface.InsertCellPoint(8 * _index + 0);
        _polygonsSurface.InsertCellPoint(8 * _index + 1);
        _polygonsSurface.InsertCellPoint(8 * _index + 3);
        _polygonsSurface.InsertCellPoint(8 * _index + 2);
        _polygonsSurface.InsertNextCell(4);
        _polygonsSurface.InsertCellPoint(8 * _index + 2);
        _polygonsSurface.InsertCellPoint(8 * _index + 3);
        _polygonsSurface.InsertCellPoint(8 * _index + 7);
        _polygonsSurface.InsertCellPoint(8 * _index + 6);
        _polygonsSurface.InsertNextCell(4);
        _polygonsSurface.InsertCellPoint(8 * _index + 6);
        _polygonsSurface.InsertCellPoint(8 * _index + 7);
        _polygonsSurface.InsertCellPoint(8 * _index + 5);
        _polygonsSurface.InsertCellPoint(8 * _index + 4);
        _polygonsSurface.InsertNextCell(4);
        _polygonsSurface.InsertCellPoint(8 * _index + 4);
        _polygonsSurface.InsertCellPoint(8 * _index + 5);
        _polygonsSurface.InsertCellPoint(8 * _index + 1);
        _polygonsSurface.InsertCellPoint(8 * _index + 0);
        _polygonsSurface.InsertNextCell(4);
        _polygonsSurface.InsertCellPoint(8 * _index + 1);
        _polygonsSurface.InsertCellPoint(8 * _index + 5);
        _polygonsSurface.InsertCellPoint(8 * _index + 7);
        _polygonsSurface.InsertCellPoint(8 * _index + 3);
        _polygonsSurface.InsertNextCell(4);
        _polygonsSurface.InsertCellPoint(8 * _index + 0);
        _polygonsSurface.InsertCellPoint(8 * _index + 2);
        _polygonsSurface.InsertCellPoint(8 * _index + 6);
        _polygonsSurface.InsertCellPoint(8 * _index + 4);

        _linesWire.InsertNextCell(5);
        _linesWire.InsertCellPoint(8 * _index + 0);
        _linesWire.InsertCellPoint(8 * _index + 1);
        _linesWire.InsertCellPoint(8 * _index + 3);
        _linesWire.InsertCellPoint(8 * _index + 2);
        _linesWire.InsertCellPoint(8 * _index + 0);
        _linesWire.InsertNextCell(5);
        _linesWire.InsertCellPoint(8 * _index + 6);
        _linesWire.InsertCellPoint(8 * _index + 7);
        _linesWire.InsertCellPoint(8 * _index + 5);
        _linesWire.InsertCellPoint(8 * _index + 4);
        _linesWire.InsertCellPoint(8 * _index + 6);
        _linesWire.InsertNextCell(2);
        _linesWire.InsertCellPoint(8 * _index + 0);
        _linesWire.InsertCellPoint(8 * _index + 4);
        _linesWire.InsertNextCell(2);
        _linesWire.InsertCellPoint(8 * _index + 1);
        _linesWire.InsertCellPoint(8 * _index + 5);
        _linesWire.InsertNextCell(2);
        _linesWire.InsertCellPoint(8 * _index + 2);
        _linesWire.InsertCellPoint(8 * _index + 6);
        _linesWire.InsertNextCell(2);
        _linesWire.InsertCellPoint(8 * _index + 3);
        _linesWire.InsertCellPoint(8 * _index + 7);
    }

    /**
     * Builds one value per cell, six per box: 12 × nb values with the delay layer and 6 × nb
     * without it.
     */
    private void updateScalars() {
        if (scalars == null) {
            return;
        }

        boolean withDelay = getState().isDelayDefined() && getProperties().isDelayLawsVisible();
        int nbElemU = getState().getNbElemU();
        int nbElemV = getState().getNbElemV();
        int nb = nbElemU * nbElemV;

        // Scalars
        byte[] scalarsArray;
        if (withDelay) {
            scalarsArray = new byte[6 * 2 * nb];
        } else {
            scalarsArray = new byte[6 * nb];
        }

        // Element boxes take 0, which is the property colour in the lookup tables.
        for (int i = 0; i < nb; i++) {
            for (int j = 0; j < 6; j++) {
                scalarsArray[6 * i + j] = 0;
            }
        }
        if (withDelay) {
            // Each delay box takes the colour entry of its element's state, never highlighted
            // here; states is read by element index and needs at least nb entries.
            V3DDecoupageMultiRectangleState.EElemState[] states = getState().getStates();
            for (int i = 0; i < nb; i++) {
                V3DDecoupageMultiRectangleState.EElemState state = states[i];
                EColorEntry colorEntry = convertToColorEntry(state, false);
                // Ordinal + 1 keeps 0 free for the element boxes. Example: Reception has ordinal
                // 4, so its boxes get scalar 5.
                byte scalar = (byte) (colorEntry.ordinal() + 1);
                for (int j = 0; j < 6; j++) {
                    scalarsArray[6 * (i + nb) + j] = scalar;
                }
            }
        }
        // The array is resized before copying so its length matches the cell count.
        scalars.SetNumberOfValues(scalarsArray.length);
        VtkArrays.copyUnsignedByteArray(scalarsArray, scalars);
        scalars.Modified();
    }

    /**
     * Maps an element state to its normal or highlighted colour entry; any state other than
     * Disable, Transmission or Reception falls back to Disable.
     */
    private static EColorEntry convertToColorEntry(V3DDecoupageMultiRectangleState.EElemState _state, boolean _isHighlighted) {
        EColorEntry colorEntry = EColorEntry.Disable;
        if (_isHighlighted) {
            switch (_state) {
                case Disable ->
                    colorEntry = EColorEntry.DisableHighlighted;
                case Transmission ->
                    colorEntry = EColorEntry.TransmissionHighlighted;
                case Reception ->
                    colorEntry = EColorEntry.ReceptionHighlighted;
                default -> { /* NOTHING */ }
            }
        } else {
            switch (_state) {
                case Disable ->
                    colorEntry = EColorEntry.Disable;
                case Transmission ->
                    colorEntry = EColorEntry.Transmission;
                case Reception ->
                    colorEntry = EColorEntry.Reception;
                default -> { /* NOTHING */ }
            }
        }
        return colorEntry;
    }

    private void updateLookupTable() {
        if (!isAllocated()) {
            return;
        }

        // Earlier points are cleared so a colour change fully replaces the mapping.
        colorsSurface.RemoveAllPoints();
        colorsWire.RemoveAllPoints();

        // La valeur zero correspond a la geometrie a coder
        V3DColorRGB colorRGB = getProperties().getColor();
        // Every colour, the property colour and the entries alike, goes through HLS, is scaled by
        // mult(1, 1.1, 0.85) and is converted back to RGB, so the displayed colours differ from
        // the raw values; surface and wire get the same result.
        V3DColorHSL colorHLS = colorRGB.toHLS();
        colorHLS = colorHLS.mult(1, 1.1, 0.85);
        V3DColorRGB cs = colorHLS.toRGB();
        V3DColorRGB cw = cs;
        colorsSurface.AddRGBPoint(0, cs.getR(), cs.getG(), cs.getB());
        colorsWire.AddRGBPoint(0, cw.getR(), cw.getG(), cw.getB());

        // Points 1 to 6 follow the enum order, matching the scalars written by updateScalars.
        for (EColorEntry colorEntry : EColorEntry.values()) {
            colorRGB = colorEntry.getColor();
            colorHLS = colorRGB.toHLS();
            colorHLS = colorHLS.mult(1, 1.1, 0.85);
            cs = colorHLS.toRGB();
            cw = cs;
            colorsSurface.AddRGBPoint(colorEntry.ordinal() + 1, cs.getR(), cs.getG(), cs.getB());
            colorsWire.AddRGBPoint(colorEntry.ordinal() + 1, cw.getR(), cw.getG(), cw.getB());
        }
    }

    @Override
    protected void processOtherPropertiesEvents(PropertyChangeEvent evt) {
        super.processOtherPropertiesEvents(evt);
        // A colour change only affects the mapping, but toggling delay-law visibility changes the
        // point and cell counts, so the geometry is rebuilt fully.
        if (evt.getPropertyName().equals("V3d_color_changed")) {
            updateLookupTable();
        } else if (evt.getPropertyName().equals("V3d_delay_laws_visible_changed")) {
            updateAllGeometry();
        }
    }
}
