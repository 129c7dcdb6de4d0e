/*
 * Presents the tee weld parameter panel by binding its fields to the tee weld and piece geometry
 * nodes, which it reaches through the specimen context it shares with UiSpecimenPr. install wires
 * synchros for the chamfers, the backstrips and their dimensions, passes length values through
 * mm/inch nodes, and makes the fields follow the decimal format and distance unit preferences.
 * Each field is also coloured by its own validator node, and static builders let other code
 * combine the same validators into one multi-validator. Two lazily built triggers keep the model
 * coherent by recomputing the root face T and zeroing the gap E, and a compute node decides
 * whether the gap field is enabled.
 */
package fr.pelnenia.impact.presenter.prepverif.piece;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.TeeWeldNode;
import fr.pelnenia.impact.gui.prepverif.piece.UiTeeWeldParameters;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.BackStripEValidator;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.BackStripEValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.BackStripH1ValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.BackStripH2ValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.BackStripL1ValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.BackStripL2ValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldHC1ValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldHC2ValidatorNode;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldRootFaceValidatorNode;
import fr.pelnenia.impact.uimodel.BackStrip;
import fr.pelnenia.impact.uimodel.TeeWeld;
import fr.pelnenia.impact.uimodel.TeeWeldChamfer;
import fr.pelnenia.impact.util.ModelConverter;
import fr.pelnenia.impact.util.TeeWeldTools;

import org.jdesktop.beansbinding.Converter;

/**
 * This is the controller part of the UITeeWeldParameters
 * @see {@link UiTeeWeldParameters}
 */
public class UiTeeWeldParametersPr extends ACVContextPresenter<UiTeeWeldParameters,SpecimenContext>
{
    @Override
    public SpecimenContext createContext()
    {
        // Borrows the context of the UiSpecimenPr presenter instead of building one, so both
        // presenters read and write the same specimen nodes.
        return ACVPresenter.getPresenter(UiSpecimenPr.class).getContext();
    }

    /** Node : Validation of the tee weld parameters. */
    private static IMultiValidatorNode validatorNode;
    /** Node : Enable of the gap parameter. */
    private AComputeNode<Boolean> ecartementEnableNode;
    /** Trigger to force the root face node computation. */
    private AMultiInvalidationTrigger rootFaceTrigger;
    /** Trigger to reset the gap when a backstrip is missing. */
    private AMultiInvalidationTrigger coherenceTrigger;

    /**
     * Returns the shared validator node, building it on first call.
     */
    public static IMultiValidatorNode getValidatorNode(PieceParametriqueNode pieceNode)
    {
        // The node is static and built from whichever pieceNode arrives first. Later calls return
        // that same node whatever pieceNode they pass, so every caller and instance shares one
        // validator.
        if(validatorNode == null)
        {
            validatorNode = buildValidatorNode(pieceNode);
        }
        return validatorNode;
    }

    /**
     * Builds the validator node.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode)
    {
        // Groups eight per-field validators in the order root face, H1, H2, L1, L2, E, HC1, HC2.
        // Each call builds fresh nodes, whereas getValidatorNode caches one.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(            buildChamferValidatorNode(pieceNode));
        validatorNode.addValidatorNode( buildH1ValidatorNode(pieceNode));
        validatorNode.addValidatorNode( buildH2ValidatorNode(pieceNode));
        validatorNode.addValidatorNode( buildL1ValidatorNode(pieceNode));
        validatorNode.addValidatorNode( buildL2ValidatorNode(pieceNode));
        validatorNode.addValidatorNode(      buildEValidatorNode(pieceNode));
        validatorNode.addValidatorNode(          buildHc1ValidatorNode(pieceNode));
        validatorNode.addValidatorNode(          buildHc2ValidatorNode(pieceNode));
        return validatorNode;
    }

    /**
     * Build the chamfer validator node.
     */
    public static IValidatorNode<TeeWeld> buildChamferValidatorNode(PieceParametriqueNode pieceNode)
    {
        // The chamfer validator is the root face validator; install reuses this builder to colour
        // both the A1 and A2 fields.
        return new TeeWeldRootFaceValidatorNode(pieceNode);
    }

    /**
     * Build the Hc1 validator node.
     */
    public static IValidatorNode<TeeWeld> buildHc1ValidatorNode(PieceParametriqueNode pieceNode)
    {
        return new TeeWeldHC1ValidatorNode(pieceNode);
    }

    /**
     * Build the Hc2 validator node.
     */
    public static IValidatorNode<TeeWeld> buildHc2ValidatorNode(PieceParametriqueNode pieceNode)
    {
        return new TeeWeldHC2ValidatorNode(pieceNode);
    }

    /**
     * The H, L and E builders wrap backstrip validators bound to the given piece node. They serve
     * both buildValidatorNode and the field colouring in install.
     */
    public static IValidatorNode<TeeWeld> buildH1ValidatorNode(PieceParametriqueNode pieceNode)
    {
        return new BackStripH1ValidatorNode(pieceNode);
    }

    public static IValidatorNode<TeeWeld> buildH2ValidatorNode(PieceParametriqueNode pieceNode)
    {
        return new BackStripH2ValidatorNode(pieceNode);
    }

    public static IValidatorNode<TeeWeld> buildL1ValidatorNode(PieceParametriqueNode pieceNode)
    {
        return new BackStripL1ValidatorNode(pieceNode);
    }

    public static IValidatorNode<TeeWeld> buildL2ValidatorNode(PieceParametriqueNode pieceNode)
    {
        return new BackStripL2ValidatorNode(pieceNode);
    }

    public static IValidatorNode<TeeWeld> buildEValidatorNode(PieceParametriqueNode pieceNode)
    {
        return new BackStripEValidatorNode(pieceNode);
    }


    /**
     * Constructor.
     */
    public UiTeeWeldParametersPr(UiTeeWeldParameters component) {
        // Binds nothing itself; all synchros and triggers are set up in install.
        super(component);
    }

    @Override
    public void install()
    {
        super.install();

        //backstrips and chamfers
        Converter<BackStrip,Boolean> backstrip1Converter = new ModelConverter<BackStrip>(BackStrip.class);
        // Each checkbox gets its own converter between the model object and its selected state,
        // typed on BackStrip or TeeWeldChamfer.
        Converter<BackStrip,Boolean> backstrip2Converter = new ModelConverter<BackStrip>(BackStrip.class);
        Converter<TeeWeldChamfer,Boolean> chamfer1Converter = new ModelConverter<TeeWeldChamfer>(TeeWeldChamfer.class);
        Converter<TeeWeldChamfer,Boolean> chamfer2Converter = new ModelConverter<TeeWeldChamfer>(TeeWeldChamfer.class);

        //converter to disable edit fields.
        Converter<Double,Boolean> notZeroConverter = new AForwardConverterWithNullSource<Double, Boolean>()
        {
            @Override
            public Boolean getValueIfSourceNull()
            {
                // A null source counts as enabled, so the HC field stays editable when no A value
                // exists.
                return true;
            }

            @Override
            public Boolean convertForward(Double value)
            {
                // Exact comparison: A = 0.0 gives false and disables the field, while 0.001 or
                // -2.0 gives true.
                if(value.doubleValue() != 0.0){ return true; }
                else
                {
                    return false;
                }
            }
        };

        // The chamfer 1 node drives the visible state of the A1 and HC1 fields and the selected
        // state of its checkbox. These use createSynchro, unlike the createUniSynchro used for the
        // enabled states below.
        addSynchro(getTeeWeldNode().getTeeWeldChamfer1Node().createSynchro(
                getComponent().getFtfA1(),
                "visible",
                new ObjectExistenceConverter()));

        addSynchro(getTeeWeldNode().getTeeWeldChamfer1Node().createSynchro(
                getComponent().getFtfHC1(),
                "visible",
                new ObjectExistenceConverter()));

        addSynchro(getTeeWeldNode().getTeeWeldChamfer1Node().createSynchro(
                getComponent().getChbChamfer1(),
                "selected",
                chamfer1Converter));

        addSynchro(getTeeWeldNode().getTeeWeldChamfer2Node().createSynchro(
                getComponent().getFtfA2(),
                "visible",
                new ObjectExistenceConverter()));

        addSynchro(getTeeWeldNode().getTeeWeldChamfer2Node().createSynchro(
                getComponent().getFtfHC2(),
                "visible",
                new ObjectExistenceConverter()));

        addSynchro(getTeeWeldNode().getTeeWeldChamfer2Node().createSynchro(
                getComponent().getChbChamfer2(),
                "selected",
                chamfer2Converter));

        // One-way binding from A1 to the HC1 enabled flag through notZeroConverter. For example,
        // A1 = 0.0 disables HC1, while A1 = 3.0 or null enables it. Visibility still comes from
        // the chamfer node.
        addSynchro(getTeeWeldNode().getA1Node().createUniSynchro(
                getComponent().getFtfHC1(),
                "enabled",notZeroConverter));

        addSynchro(getTeeWeldNode().getA2Node().createUniSynchro(
                getComponent().getFtfHC2(),
                "enabled",notZeroConverter));

        // The backstrip nodes drive their checkboxes and, just below, the visibility of the H and
        // L fields of the same backstrip.
        addSynchro(getTeeWeldNode().getBackStrip1Node().createSynchro(
                getComponent().getChbBackstrip1(),
                "selected",
                backstrip1Converter));

        addSynchro(getTeeWeldNode().getBackStrip2Node().createSynchro(
                getComponent().getChbBackstrip2(),
                "selected",
                backstrip2Converter));

        addSynchro(getTeeWeldNode().getBackStrip1Node().createSynchro(
                getComponent().getFtfH1(), "visible",
                new ObjectExistenceConverter()));

        addSynchro(getTeeWeldNode().getBackStrip1Node().createSynchro(
                getComponent().getFtfL1(), "visible",
                new ObjectExistenceConverter()));

        addSynchro(getTeeWeldNode().getBackStrip2Node().createSynchro(
                getComponent().getFtfH2(), "visible",
                new ObjectExistenceConverter()));

        addSynchro(getTeeWeldNode().getBackStrip2Node().createSynchro(
                getComponent().getFtfL2(), "visible",
                new ObjectExistenceConverter()));

        // A1 and A2 are bound directly, not wrapped in createMmInchNode like HC, T, H, L and E
        // below.
        addSynchro(getTeeWeldNode().getA1Node().createSynchro(
                getComponent().getFtfA1(), "value"));

        addSynchro(getTeeWeldNode().getA2Node().createSynchro(
                getComponent().getFtfA2(), "value"));

        // Each length node is wrapped in a mm/inch node from NodeFactory before binding, and the
        // same fields take their unit label from the distance unit preference at the end of
        // install.
        addSynchro(NodeFactory.getInstance().createMmInchNode(
            getTeeWeldNode().getHC1Node()).createSynchro(
                getComponent().getFtfHC1(), "value"));

        addSynchro(NodeFactory.getInstance().createMmInchNode(
            getTeeWeldNode().getHC2Node()).createSynchro(
                getComponent().getFtfHC2(), "value"));

        // The root face field shows T, which the root face trigger writes, so recomputed values
        // appear here.
        addSynchro(NodeFactory.getInstance().createMmInchNode(
            getTeeWeldNode().getTNode()).createSynchro(
                getComponent().getFtfRootFace(), "value"));

        addSynchro(NodeFactory.getInstance().createMmInchNode(
            getTeeWeldNode().getBackStrip1Node().getHNode()).createSynchro(
                getComponent().getFtfH1(), "value"));

        addSynchro(NodeFactory.getInstance().createMmInchNode(
            getTeeWeldNode().getBackStrip1Node().getLNode()).createSynchro(
                getComponent().getFtfL1(), "value"));

        addSynchro(NodeFactory.getInstance().createMmInchNode(
            getTeeWeldNode().getBackStrip2Node().getHNode()).createSynchro(
                getComponent().getFtfH2(), "value"));

        addSynchro(NodeFactory.getInstance().createMmInchNode(
            getTeeWeldNode().getBackStrip2Node().getLNode()).createSynchro(
                getComponent().getFtfL2(), "value"));

        addSynchro(NodeFactory.getInstance().createMmInchNode(
            getTeeWeldNode().getENode()).createSynchro(
                getComponent().getFtfE(), "value"));

        // All eight length fields follow the preference decimal format; A1 and A2 are not among
        // them.
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getFtfHC1(), "decimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getFtfHC2(), "decimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getFtfRootFace(), "decimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getFtfH1(), "decimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getFtfL1(), "decimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getFtfH2(), "decimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getFtfL2(), "decimalFormat"));
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode().createSynchro(getComponent().getFtfE(), "decimalFormat"));

        // Entries in the E field are checked by a BackStripEValidator on the same piece node, in
        // addition to the colour synchro added for E below.
        getComponent().getFtfE().installPropertyValidator(new BackStripEValidator(getPieceParametriqueNode()));
        // Calling the getter here creates the enable node on first use and registers it as an
        // activity update.
        addSynchro(getEcartementEnableNode().createSynchro(getComponent().getFtfE(), "enabled"));
        // Both triggers join this presenter's activity updates; their getters build them and bind
        // their dependencies if needed.
        addActivityUpdate(getRootFaceTrigger());
        addActivityUpdate(getCoherenceTrigger());

        // Colour synchros use freshly built validators, not the static shared node. The root face
        // validator colours both A1 and A2, and every other field gets its own validator.
        addSynchro(buildChamferValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtfA1()));
        addSynchro(buildChamferValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtfA2()));
        addSynchro(buildHc1ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtfHC1()));
        addSynchro(buildHc2ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtfHC2()));
        addSynchro(buildH1ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtfH1()));
        addSynchro(buildH2ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtfH2()));
        addSynchro(buildL1ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtfL1()));
        addSynchro(buildL2ValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtfL2()));
        addSynchro(buildEValidatorNode(getPieceParametriqueNode()).createUniColorSynchro(getComponent().getFtfE()));

        // Unit labels of the same eight length fields track the distance unit preference.
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtfHC1().getLblUnit(),"value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtfHC2().getLblUnit(),"value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtfRootFace().getLblUnit(),"value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtfH1().getLblUnit(),"value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtfL1().getLblUnit(),"value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtfH2().getLblUnit(),"value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtfL2().getLblUnit(),"value"));
        addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getFtfE().getLblUnit(),"value"));  
    }

    /**
     * Trigger which resets the gap E to zero when one of the backstrips is missing
     */
    public AMultiInvalidationTrigger getCoherenceTrigger()
    {
        // Built once and then reused, so its dependencies are added only once.
        if(coherenceTrigger == null)
        {
            coherenceTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() 
                {
                    // If either backstrip is null, E is forced to 0.0. For example, removing
                    // backstrip 2 while E = 1.5 sets E to 0.0; with both backstrips present, E is
                    // left unchanged.
                    if(getTeeWeldNode().getBackStrip1Node().getValue() == null
                    || getTeeWeldNode().getBackStrip2Node().getValue() == null
                    ){
                        getTeeWeldNode().getENode().setValue(0.0);
                    }
                }
            };
            // Depends only on the two backstrip nodes, so editing E alone never fires this
            // trigger.
            coherenceTrigger.addDependencies(new INodeBinding[]{getTeeWeldNode().getBackStrip1Node()});
            coherenceTrigger.addDependencies(new INodeBinding[]{getTeeWeldNode().getBackStrip2Node()});
        }
        return coherenceTrigger;
    }

    /**
     * Trigger which compute the root face node of model
     */
    public AMultiInvalidationTrigger getRootFaceTrigger()
    {
        if(rootFaceTrigger == null)
        {
            rootFaceTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() 
                {
                    // Skips when the piece geometry or the tee weld is null, leaving the previous
                    // T in place.
                    if(getPieceTeeWeldNode().getValue() != null
                    && getTeeWeldNode().getValue() != null
                    ){ 
                        // TeeWeldTools derives T from both the piece geometry and the tee weld,
                        // and the result is written into the model's T node.
                        double T = TeeWeldTools.computeTeeWeldRootFace(getPieceTeeWeldNode().getValue(), getTeeWeldNode().getValue());
                        getTeeWeldNode().getTNode().setValue(T);
                    }
                }
            };
            // Fires on changes to the piece tee weld node, its E2 and angle, and the tee weld's
            // HC1, HC2, A1 and A2. A change in a backstrip or in E does not recompute T.
            rootFaceTrigger.addDependencies(new INodeBinding[]{getPieceTeeWeldNode()});
            rootFaceTrigger.addDependencies(new INodeBinding[]{getPieceTeeWeldNode().getE2Node()});
            rootFaceTrigger.addDependencies(new INodeBinding[]{getPieceTeeWeldNode().getAngleNode()});
            rootFaceTrigger.addDependencies(new INodeBinding[]{getTeeWeldNode().getHC1Node()});
            rootFaceTrigger.addDependencies(new INodeBinding[]{getTeeWeldNode().getHC2Node()});
            rootFaceTrigger.addDependencies(new INodeBinding[]{getTeeWeldNode().getA1Node()});
            rootFaceTrigger.addDependencies(new INodeBinding[]{getTeeWeldNode().getA2Node()});
        }
        return rootFaceTrigger;
    }

    /**
     * @return Node which enables the ecartement field if at least one backstrip is enabled
     */
    public AComputeNode<Boolean> getEcartementEnableNode()
    {
        if(ecartementEnableNode == null)
        {
            ecartementEnableNode = new AComputeNode<Boolean>(Boolean.class,this) 
            {
                @Override
                protected Boolean computePropertyValue() 
                {
                    // True as soon as one backstrip exists. For example, backstrip 1 present and
                    // backstrip 2 null gives true, while both null gives false and disables E.
                    return  getTeeWeldNode().getBackStrip1Node().getValue() != null
                        ||  getTeeWeldNode().getBackStrip2Node().getValue() != null;
                }
            };
            // Depends on the tee weld node as well as both backstrips, so replacing the whole tee
            // weld object also triggers a recompute.
            ecartementEnableNode.addDependency(getTeeWeldNode());
            ecartementEnableNode.addDependency(getTeeWeldNode().getBackStrip1Node());
            ecartementEnableNode.addDependency(getTeeWeldNode().getBackStrip2Node());
            // Registered inside the lazy branch, so it is added only once however often the getter
            // is called.
            addActivityUpdate(ecartementEnableNode);
        }
        return ecartementEnableNode;
    }


 
    /** @return acces node context */
    private TeeWeldNode getTeeWeldNode()
    {
        // Resolved through the context on every call, so trigger and compute bodies read the
        // current tee weld node. Their dependencies, however, were bound to the nodes present when
        // they were created.
        return getPieceParametriqueNode().getWeldNode().getTeeWeldNode();
    }

    /** @return acces node context */
    private PieceParametriqueNode getPieceParametriqueNode()
    {
        return getContext().getPieceParametriqueNode();
    }
    
    /** @return acces node context */
    private PieceTeeWeldNode getPieceTeeWeldNode()
    {
        // Geometry side of the piece, which the root face trigger reads alongside the tee weld
        // node.
        return getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode();
    }

    /**
     * Left empty; this presenter does no model set-up here.
     */
    @Override
    protected void preInitModel() 
    {

    }
}
