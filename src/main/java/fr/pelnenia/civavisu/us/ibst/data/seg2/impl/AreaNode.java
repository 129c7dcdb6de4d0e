/*
 * Exposes the extraction area as one value node holding an AreaModel, plus eight child nodes, one
 * per X axis, Y axis, increment and shot bound. Writes go up: a child's setValue calls the
 * matching setter here, which rebuilds the whole model with that single field replaced and hands
 * it to changeCurrentValue. Reads come down: each child listens to this node and, in its
 * postProcessTransaction, copies its field out of the current model. This node's own
 * postProcessTransaction replaces the model with AreaModel.DEFAULT_INSTANCE. The two sequence
 * bounds are carried unchanged in every rebuilt model; no child or setter writes them.
 */
package fr.pelnenia.civavisu.us.ibst.data.seg2.impl;

import fr.pelnenia.civavisu.us.ibst.data.seg2.IAreaNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;

/**
 * Noeud d' accès au domaine inclus dans l'extraction en cours
 */
public class AreaNode extends ValueNode<AreaModel> implements IAreaNode {

    /**
     * Selects which Double field of AreaModel an AreaDoubleValueNode reads and writes. The
     * switches below cover every constant and have no default branch, so a new constant needs a
     * case in both.
     */
    private enum EDoubleName {
        START_X_AXIS, END_X_AXIS, START_Y_AXIS, END_Y_AXIS, START_INCREMENT, END_INCREMENT
    }

    /**
     * Plays the same role for the two Integer shot bounds handled by AreaIntegerValueNode.
     */
    private enum EIntegerName {
        START_SHOT, END_SHOT
    }

    /**
     * Noeud d'accès à une des valeurs réelles du domaine
     */
    private class AreaDoubleValueNode extends ValueNode<Double> {

        /**
         * Set at construction; it decides both the field mirrored in postProcessTransaction and
         * the parent setter called from setValue.
         */
        private EDoubleName name;

        public AreaDoubleValueNode(EDoubleName name) {
            super();
            this.name = name;
            // Runs during AreaNode field initialisation, after the parent's super() and before its
            // cancelInstance(). Each child is therefore wired to the parent before the parent is
            // cancelled.
            listenTo(AreaNode.this);
            cancelInstance();
        }

        @Override
        protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
            // With no parent model there is nothing to copy, so the child returns without calling
            // changeCurrentValue.
            if (AreaNode.this.getValue() == null) {
                return;
            }
            switch (this.name) {
            case END_X_AXIS:
                // Example: a parent model with endXAxis 12.5 makes this END_X_AXIS child take
                // 12.5; a null field in the model passes null through.
                this.changeCurrentValue(AreaNode.this.getValue().getEndXAxis());
                break;
            case END_Y_AXIS:
                this.changeCurrentValue(AreaNode.this.getValue().getEndYAxis());
                break;
            case START_X_AXIS:
                this.changeCurrentValue(AreaNode.this.getValue().getStartXAxis());
                break;
            case START_Y_AXIS:
                this.changeCurrentValue(AreaNode.this.getValue().getStartYAxis());
                break;
            case END_INCREMENT:
                this.changeCurrentValue(AreaNode.this.getValue().getEndIncrement());
                break;
            case START_INCREMENT:
                this.changeCurrentValue(AreaNode.this.getValue().getStartIncrement());
                break;
            }
        }

        @Override
        public void setValue(Double value) {
            switch (this.name) {
            case END_X_AXIS:
                AreaNode.this.setEndXAxis(value);
                break;
            case END_Y_AXIS:
                AreaNode.this.setEndYAxis(value);
                break;
            case START_X_AXIS:
                AreaNode.this.setStartXAxis(value);
                break;
            case START_Y_AXIS:
                AreaNode.this.setStartYAxis(value);
                break;
            case END_INCREMENT:
                AreaNode.this.setEndIncrement(value);
                break;
            case START_INCREMENT:
                AreaNode.this.setStartIncrement(value);
                break;
            }
        }

    }

    /**
     * Integer twin of AreaDoubleValueNode for the start and end shot, using the same listen,
     * mirror and delegate pattern.
     */
    private class AreaIntegerValueNode extends ValueNode<Integer> {

        private EIntegerName name;

        public AreaIntegerValueNode(EIntegerName name) {
            super();
            this.name = name;
            listenTo(AreaNode.this);
            cancelInstance();
        }

        @Override
        protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
            // Same guard as the Double child: nothing is copied while the parent holds no model.
            if (AreaNode.this.getValue() == null) {
                return;
            }
            switch (this.name) {
            case END_SHOT:
                this.changeCurrentValue(AreaNode.this.getValue().getEndShot());
                break;
            case START_SHOT:
                this.changeCurrentValue(AreaNode.this.getValue().getStartShot());
                break;
            }
        }

        @Override
        public void setValue(Integer value) {
            switch (this.name) {
            case END_SHOT:
                AreaNode.this.setEndShot(value);
                break;
            case START_SHOT:
                AreaNode.this.setStartShot(value);
                break;
            }
        }
    }

    /**
     * The field names say scanning and time, but these nodes use the X axis and Y axis enum
     * constants and are returned by the X and Y axis getters.
     */
    private final AreaDoubleValueNode startScanningNode = new AreaDoubleValueNode(EDoubleName.START_X_AXIS);
    private final AreaDoubleValueNode endScanningNode = new AreaDoubleValueNode(EDoubleName.END_X_AXIS);
    private final AreaDoubleValueNode startTimeNode = new AreaDoubleValueNode(EDoubleName.START_Y_AXIS);
    private final AreaDoubleValueNode endTimeNode = new AreaDoubleValueNode(EDoubleName.END_Y_AXIS);
    private final AreaDoubleValueNode startIncrementNode = new AreaDoubleValueNode(EDoubleName.START_INCREMENT);
    private final AreaDoubleValueNode endIncrementNode = new AreaDoubleValueNode(EDoubleName.END_INCREMENT);
    private final AreaIntegerValueNode startShotNode = new AreaIntegerValueNode(EIntegerName.START_SHOT);
    private final AreaIntegerValueNode endShotNode = new AreaIntegerValueNode(EIntegerName.END_SHOT);

    /**
     * The field initialisers have already created and wired the eight children by the time
     * cancelInstance() runs here.
     */
    public AreaNode() {
        super();
        cancelInstance();
    }

    @Override
    protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
        // Each post-processing pass replaces the model with DEFAULT_INSTANCE, so the children then
        // mirror null for all bounds; this step does not carry over values set through the
        // setters.
        this.updateValue();
    }

    private void updateValue() throws InterruptedException {
        this.changeCurrentValue(AreaModel.DEFAULT_INSTANCE);
    }

    @Override
    public final IValueNode<Double> getStartXAxisNode() {
        return this.startScanningNode;
    }

    @Override
    public final IValueNode<Double> getStartYAxisNode() {
        return this.startTimeNode;
    }

    @Override
    public final IValueNode<Double> getEndXAxisNode() {
        return this.endScanningNode;
    }

    @Override
    public final IValueNode<Double> getEndYAxisNode() {
        return this.endTimeNode;
    }

    @Override
    public IValueNode<Double> getStartIncrementNode() {
        return this.startIncrementNode;
    }

    @Override
    public IValueNode<Double> getEndIncrementNode() {
        return this.endIncrementNode;
    }

    @Override
    public IValueNode<Integer> getStartShotNode() {
        return this.startShotNode;
    }

    @Override
    public IValueNode<Integer> getEndShotNode() {
        return this.endShotNode;
    }

    @Override
    public void setStartXAxis(Double value) {

        Double startScanning = value;
        // Nine fields are copied from the current model and one comes from the argument.
        // getValue() is dereferenced without a check, so a model must be in place before any
        // setter runs.
        Double endScanning = this.getValue().getEndXAxis();
        Double startTime = this.getValue().getStartYAxis();
        Double endTime = this.getValue().getEndYAxis();
        Double startIncrement = this.getValue().getStartIncrement();
        Double endIncrement = this.getValue().getEndIncrement();
        Integer startShot = this.getValue().getStartShot();
        Integer endShot = this.getValue().getEndShot();
        Integer startSequence = this.getValue().getStartSequence();
        Integer endSequence = this.getValue().getEndSequence();

        // A fresh AreaModel is built because instances have no setters. Example: with startXAxis
        // 0.0 and endXAxis 10.0, value 2.0 gives startXAxis 2.0 and endXAxis 10.0.
        this.changeCurrentValue(new AreaModel(startScanning, endScanning, startTime, endTime, startIncrement,
                endIncrement, startShot, endShot, startSequence, endSequence));
    }

    @Override
    public void setStartYAxis(Double value) {

        // Only startYAxis comes from the argument; the sequence bounds, which have no setter of
        // their own, are copied through here as in every setter.
        Double startScanning = this.getValue().getStartXAxis();
        Double endScanning = this.getValue().getEndXAxis();
        Double startTime = value;
        Double endTime = this.getValue().getEndYAxis();
        Double startIncrement = this.getValue().getStartIncrement();
        Double endIncrement = this.getValue().getEndIncrement();
        Integer startShot = this.getValue().getStartShot();
        Integer endShot = this.getValue().getEndShot();
        Integer startSequence = this.getValue().getStartSequence();
        Integer endSequence = this.getValue().getEndSequence();

        // Example: setStartYAxis(null) yields a model whose startYAxis is null, since the value is
        // not validated.
        this.changeCurrentValue(new AreaModel(startScanning, endScanning, startTime, endTime, startIncrement,
                endIncrement, startShot, endShot, startSequence, endSequence));
    }

    @Override
    public void setEndXAxis(Double value) {

        // Same copy-all-but-one pattern as setStartXAxis, replacing endXAxis. No check compares it
        // with startXAxis, so an end below the start is stored as given.
        Double startScanning = this.getValue().getStartXAxis();
        Double endScanning = value;
        Double startTime = this.getValue().getStartYAxis();
        Double endTime = this.getValue().getEndYAxis();
        Double startIncrement = this.getValue().getStartIncrement();
        Double endIncrement = this.getValue().getEndIncrement();
        Integer startShot = this.getValue().getStartShot();
        Integer endShot = this.getValue().getEndShot();
        Integer startSequence = this.getValue().getStartSequence();
        Integer endSequence = this.getValue().getEndSequence();

        this.changeCurrentValue(new AreaModel(startScanning, endScanning, startTime, endTime, startIncrement,
                endIncrement, startShot, endShot, startSequence, endSequence));
    }

    @Override
    public void setEndYAxis(Double value) {
        // Replaces endYAxis. Example: with startYAxis 1.0 and endYAxis 4.0, setEndYAxis(5.0) gives
        // startYAxis 1.0 and endYAxis 5.0, with all other fields unchanged.
        Double startScanning = this.getValue().getStartXAxis();
        Double endScanning = this.getValue().getEndXAxis();
        Double startTime = this.getValue().getStartYAxis();
        Double endTime = value;
        Double startIncrement = this.getValue().getStartIncrement();
        Double endIncrement = this.getValue().getEndIncrement();
        Integer startShot = this.getValue().getStartShot();
        Integer endShot = this.getValue().getEndShot();
        Integer startSequence = this.getValue().getStartSequence();
        Integer endSequence = this.getValue().getEndSequence();

        this.changeCurrentValue(new AreaModel(startScanning, endScanning, startTime, endTime, startIncrement,
                endIncrement, startShot, endShot, startSequence, endSequence));
    }

    @Override
    public void setStartIncrement(Double value) {

        // Replaces startIncrement only; the X axis, Y axis and shot bounds come from the current
        // model.
        Double startScanning = this.getValue().getStartXAxis();
        Double endScanning = this.getValue().getEndXAxis();
        Double startTime = this.getValue().getStartYAxis();
        Double endTime = this.getValue().getEndYAxis();
        Double startIncrement = value;
        Double endIncrement = this.getValue().getEndIncrement();
        Integer startShot = this.getValue().getStartShot();
        Integer endShot = this.getValue().getEndShot();
        Integer startSequence = this.getValue().getStartSequence();
        Integer endSequence = this.getValue().getEndSequence();

        this.changeCurrentValue(new AreaModel(startScanning, endScanning, startTime, endTime, startIncrement,
                endIncrement, startShot, endShot, startSequence, endSequence));
    }

    @Override
    public void setEndIncrement(Double value) {
        // Replaces endIncrement only; the END_INCREMENT child's setValue calls it.
        Double startScanning = this.getValue().getStartXAxis();
        Double endScanning = this.getValue().getEndXAxis();
        Double startTime = this.getValue().getStartYAxis();
        Double endTime = this.getValue().getEndYAxis();
        Double startIncrement = this.getValue().getStartIncrement();
        Double endIncrement = value;
        Integer startShot = this.getValue().getStartShot();
        Integer endShot = this.getValue().getEndShot();
        Integer startSequence = this.getValue().getStartSequence();
        Integer endSequence = this.getValue().getEndSequence();

        this.changeCurrentValue(new AreaModel(startScanning, endScanning, startTime, endTime, startIncrement,
                endIncrement, startShot, endShot, startSequence, endSequence));
    }

    @Override
    public void setStartShot(Integer value) {
        // Replaces startShot only; the value is kept boxed, so null stays null.
        Double startScanning = this.getValue().getStartXAxis();
        Double endScanning = this.getValue().getEndXAxis();
        Double startTime = this.getValue().getStartYAxis();
        Double endTime = this.getValue().getEndYAxis();
        Double startIncrement = this.getValue().getStartIncrement();
        Double endIncrement = this.getValue().getEndIncrement();
        Integer startShot = value;
        Integer endShot = this.getValue().getEndShot();
        Integer startSequence = this.getValue().getStartSequence();
        Integer endSequence = this.getValue().getEndSequence();

        this.changeCurrentValue(new AreaModel(startScanning, endScanning, startTime, endTime, startIncrement,
                endIncrement, startShot, endShot, startSequence, endSequence));
    }

    @Override
    public void setEndShot(Integer value) {
        // Replaces endShot only; the END_SHOT child calls it, so for example setValue(9) there
        // ends up storing endShot 9.
        Double startScanning = this.getValue().getStartXAxis();
        Double endScanning = this.getValue().getEndXAxis();
        Double startTime = this.getValue().getStartYAxis();
        Double endTime = this.getValue().getEndYAxis();
        Double startIncrement = this.getValue().getStartIncrement();
        Double endIncrement = this.getValue().getEndIncrement();
        Integer startShot = this.getValue().getStartShot();
        Integer endShot = value;
        Integer startSequence = this.getValue().getStartSequence();
        Integer endSequence = this.getValue().getEndSequence();

        this.changeCurrentValue(new AreaModel(startScanning, endScanning, startTime, endTime, startIncrement,
                endIncrement, startShot, endShot, startSequence, endSequence));
    }
}
