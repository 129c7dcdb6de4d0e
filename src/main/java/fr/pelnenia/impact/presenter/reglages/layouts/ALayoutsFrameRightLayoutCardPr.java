/*
 * Drives the card for editing one layout's scan views, keeping the model nodes and the card's
 * combo boxes in step. install wires everything: it pads the layouts whenever their list changes,
 * mirrors edition visibility and layout type onto the card, and shares one scan-type listener
 * across the scan nodes of four layouts. It also gives each of nine view slots its salvo,
 * view-type and gate combo models. preInitModel and validateModel bring scans in line with the
 * salvo they point to. valider trims each layout to its type's scan count and rebuilds scans
 * through createScanFromType.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ObservableListSingleAdapter;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.EnumLayoutConfigurableTypeNode;
import fr.pelnenia.impact.core.node.model.EnumScanTypeNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameRightLayoutCard;
import fr.pelnenia.impact.gui.reglages.layouts.component.LayoutViewConfiguration;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumLayoutConfigurableType;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutConfigurable;
import fr.pelnenia.impact.uimodel.LayoutStatic;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ALayoutsFrameRightLayoutCardPr<C extends ALayoutsFrameRightLayoutCard> extends ALayoutsPresenter<C> {

    /**
     * Salvo nodes cached per view slot (0 to 8) by getScanRafaleNode, so the combo models and any
     * later call for the same slot share one node.
     */
    private final Map<Integer, RafaleNode> scanRafaleNodes = new HashMap<Integer, RafaleNode>();

    protected abstract void addLayoutActions();

    /**
     * Called from install and again from prepareLayoutsModel for the same combo, so
     * implementations must accept being run more than once per combo.
     */
    protected abstract void setModelComboBox(IntegerPropertyNode numRafaleNode, ListPropertyNode<ScanLimitation> scanLimitationListNode, ACVComboBox<SalvoCellItem> cboSalvo);

    /**
     * Created lazily by getScanTypeListener so the very same instance is added to every scan type
     * node in install.
     */
    private PresenterPropertyChangeListener scanTypeListener;

    ALayoutsFrameRightLayoutCardPr(C component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        addLayoutActions();

        // Any change to the layouts list re-pads the scan lists and rebuilds the salvo combos,
        // since slots may now point at new scans.
        getLayoutsNode().addObservableListListener(new ObservableListSingleAdapter() {
            @Override
            public void routine() {
                prepareLayoutsModel();
            }
        });

        // The edition panel is shown only while the current layout has a configurable part: null
        // maps to false, any value to true.
        addSynchro(getCurrentLayoutNode().getLayoutConfigurableNode()
                        .createUniSynchro((ALayoutsFrameRightLayoutCard) getComponent(), "layoutEditionVisible",
                                new AForwardConverterWithNullSource<LayoutConfigurable, Boolean>() {
                                    @Override
                                    public Boolean getValueIfSourceNull() {
                                        return false;
                                    }

                                    @Override
                                    public Boolean convertForward(LayoutConfigurable source) {
                                        return true;
                                    }
                                }
                        ));

        // With no configurable type set, the card falls back to VIEW_1.
        addSynchro(getEnumLayoutConfigurableTypeNode().
                createUniSynchro((ALayoutsFrameRightLayoutCard) getComponent(), "enumLayoutConfigurableType",
                        new AForwardConverterWithNullSource<EnumLayoutConfigurableType, EnumLayoutConfigurableType>() {

                            @Override
                            public EnumLayoutConfigurableType getValueIfSourceNull() {
                                return EnumLayoutConfigurableType.VIEW_1;
                            }

                            @Override
                            public EnumLayoutConfigurableType convertForward(EnumLayoutConfigurableType source) {
                                return source;
                            }
                        }
                )
        );

        // Attaches the shared listener to scans 0 to 8 of layouts 0 to 3, 36 scan type nodes in
        // all, so a type change in any of them can correct its gate.
        for (int nl : MathUtil.count(4)) {
            LayoutNode<Layout> layoutNode = getLayoutsNode().getNodeAt(Layout.class, nl);
            for (int ns : MathUtil.count(9)) {
                ScanNode scanNode = layoutNode.getScanListNode().getNodeAt(Scan.class, ns);
                scanNode.getScanTypeNode().addPropertyChangeListener("value", getScanTypeListener());
            }
        }

        // Each of the nine view slots of the card is bound to the scan at the same index in the
        // current layout's configurable part.
        for (int idx = 0; idx < 9; idx += 1) {
            ScanNode scanNode = getScanNodeAt(idx);
            final RafaleNode scanRafaleNode = getScanRafaleNode(idx, scanNode);

            IntegerPropertyNode numRafaleNode = scanNode.getNumRafaleNode();
            IntegerPropertyNode numPorteNode = scanNode.getNumPorteNode();
            EnumScanTypeNode scanTypeNode = scanNode.getScanTypeNode();
            ListPropertyNode<ScanLimitation> scanLimitationListNode = scanNode.getScanLimitationsNode().getListLimitationsNode();

            LayoutViewConfiguration layoutViewConfiguration = ((ALayoutsFrameRightLayoutCard) getComponent()).getLayoutViewConfiguration(idx);

            ACVComboBox<SalvoCellItem> cboSalvo = layoutViewConfiguration.getCboSalvo();
            ACVComboBox<Object> cboViewType = layoutViewConfiguration.getCboViewType();
            ACVComboBox<Object> cboGate = layoutViewConfiguration.getCboGate();

            // The salvo and gate combos take their colour from the validity of the salvo number
            // and gate number.
            addSynchro(UiLayoutsFrameRightLayoutCardPr.buildNumRafaleValidatorNode(numRafaleNode).createUniColorSynchro(cboSalvo));
            addSynchro(numPorteNode.getValidatorNode().createUniColorSynchro(cboGate));

            setModelComboBox(numRafaleNode, scanLimitationListNode, cboSalvo);

            // The last argument tells the view-type model whether this presenter is the
            // UiRelectureLayoutsFrameRightLayoutCardPr variant.
            ViewTypeComboBoxModel viewTypeComboBoxModel = new ViewTypeComboBoxModel(this,
                    numRafaleNode, scanRafaleNode,
                    scanLimitationListNode,
                    scanTypeNode, UiRelectureLayoutsFrameRightLayoutCardPr.class.isInstance(this));

            cboViewType.setListModel(viewTypeComboBoxModel);

            GateComboBoxModel gateComboBoxModel = new GateComboBoxModel(this,
                    scanRafaleNode,
                    numRafaleNode,
                    numPorteNode,
                    scanTypeNode);

            cboGate.setListModel(gateComboBoxModel);
        }
    }

    /**
     * Builds a validator that passes when the salvo's sweep has no FTP, and otherwise passes only
     * in Relecture mode.
     */
    private IValidityNode buildCboGateEnabledValidatorNode(final RafaleNode scanRafaleNode) {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        validatorNode.addValidatorNode(new AValidatorNode<Rafale>(scanRafaleNode) {

            private final IRONode<ModelMode> modelModeNode = DefaultContext.getGlobalContext().getModelModeNode();

            {
                addDependencies(modelModeNode);
                addDependencies(scanRafaleNode.getCalibrationTirsNode()
                        .getCalibrationBalayageNode()
                        .getBalayageNode()
                        .getFTPNode());
            }

            @Override
            public boolean verify(Rafale value) {
                FTP ftp = scanRafaleNode.getCalibrationTirsNode()
                        .getCalibrationBalayageNode()
                        .getBalayageNode()
                        .getFTPNode().getValue();

                if (ftp != null) {
                    return modelModeNode.getValue() == ModelMode.Relecture;
                }

                return true;
            }
        });

        return validatorNode;
    }

    /**
     * Returns the cached node for the slot if present. Otherwise it creates a node that picks,
     * from the calibration salvo list, the entry indexed by the scan's salvo number, and caches
     * it. Once cached, a later call for that slot ignores the scanNode argument.
     */
    protected RafaleNode getScanRafaleNode(int numLocalRafaleNode, ScanNode scanNode) {
        if (scanRafaleNodes.containsKey(numLocalRafaleNode)) {
            return scanRafaleNodes.get(numLocalRafaleNode);
        }

        RafaleNode rafaleNode = NodeFactory.getInstance().createPropertyNode(getContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode(),
                scanNode.getNumRafaleNode(),
                Rafale.class);

        scanRafaleNodes.put(numLocalRafaleNode, rafaleNode);
        return rafaleNode;
    }

    /**
     * Writes one log line per layout, read from the live acquisition layouts when isActive() is
     * true and from the application family's layouts otherwise.
     */
    protected void printLayouts() {
        LayoutAcquisitionNode layoutAcquisitionNode;
        if (isActive()) {
            layoutAcquisitionNode = getContext().getLayoutAcquisitionNode();
        } else {
            layoutAcquisitionNode = getContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
        }

        for (Layout layout : layoutAcquisitionNode.getLayoutsNode()) {
            String res = layout.getNom() + ": ";
            for (Scan scan : layout.getScans()) {
                // Each scan adds a chunk of the form "[S=salvo ; G=gate ; T=type", closed by "] "
                // after any limits.
                res += "[S=" + scan.getNumRafale() + " ; G=" + scan.getNumPorte() + " ; T=" + scan.getScanType();

                // Limits are appended only when the limitations container and its list both exist
                // and the list is non-empty.
                if (scan.getScanLimitations() != null && scan.getScanLimitations().getLimitations() != null && scan.getScanLimitations().getLimitations().size() > 0) {
                    List<ScanLimitation> scanLimitationList = scan.getScanLimitations().getLimitations();
                    res += "; Limits=";
                    for (ScanLimitation scanLimitation : scanLimitationList) {
                        res += "{type=" + scanLimitation.getType() + ";min=" + scanLimitation.getMin() + ";max=" + scanLimitation.getMax() + "}";
                    }
                }

                res += "] ";
            }
            LogSettings.printLn(res);
        }
    }

    protected ScanNode getScanNodeAt(int idx) {
        return getContext().getCurrentLayoutNode().getLayoutConfigurableNode().getScanListNode().getNodeAt(Scan.class, idx);
    }

    protected EnumLayoutConfigurableTypeNode getEnumLayoutConfigurableTypeNode() {
        return getContext().getCurrentLayoutNode().getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode();
    }

    protected void deleteCurrentLayout() {
        // After the removal the selection is reset to index 0.
        getLayoutsNode().remove(getContext().getCurrentLayoutNode().getValue());
        getContext().getCurrentLayoutIndexNode().setValue(0);
    }


    /**
     * Aligns one scan with the salvo it references. A salvo number outside 0..size-1 (for example
     * -1, or 3 with three salvos) leaves the scan untouched. getScanLimitations() must be non-null
     * here; preInitModel creates it before calling.
     */
    private void validateModel(Scan scan) {
        RafalesNode rafalesNode = getContext().getImpactNode().getCalibrationNode().getRafalesNode();
        List<Rafale> rafalesList = rafalesNode.getListRafaleNode().getValue();

        if (scan.getNumRafale() >= 0 && scan.getNumRafale() < rafalesList.size()) {
            Rafale rafale = rafalesList.get(scan.getNumRafale());

            int nbPlan = ImpactTools.getSkewCount(rafale);

            if (scan.getScanTransform() == null) {
                scan.setScanTransform(ImpactTools.createIdentityScanTransform());
            }
            // A salvo with more than one plane needs at least one limitation, so a default one is
            // added if the list is empty. With one plane, the list is emptied.
            if (nbPlan > 1) {
                if (scan.getScanLimitations().getLimitations().size() <= 0) {
                    scan.getScanLimitations().getLimitations().add(createDefaultScanLimitation());
                }
            } else {
                scan.getScanLimitations().getLimitations().clear();
            }

            // S_SCAN and E_SCAN are swapped to match the salvo's sweep kind: electronic sweeps get
            // E_SCAN, sectorial sweeps get S_SCAN.
            if (ImpactTools.isBalayageElectronique(rafale) && scan.getScanType() == EnumScanType.S_SCAN) {
                scan.setScanType(EnumScanType.E_SCAN);
            } else if (ImpactTools.isBalayageSectoriel(rafale) && scan.getScanType() == EnumScanType.E_SCAN) {
                scan.setScanType(EnumScanType.S_SCAN);
            }

            // C_SCAN becomes C_SCAN_CUMUL when the setup has two axes, is not carto and the salvo
            // is not mono. The cumulative and fixed-shot variants go back to C_SCAN when there are
            // not two axes or the setup is carto.
            if (scan.getScanType() == EnumScanType.C_SCAN &&
                    ImpactTools.isTwoAxes(getContext().getImpactNode().getValue()) &&
                    !ImpactTools.isCarto(getContext().getImpactNode().getValue(), rafale) &&
                    !ImpactTools.isMono(rafale)) {
                scan.setScanType(EnumScanType.C_SCAN_CUMUL);
            } else if ((scan.getScanType() == EnumScanType.C_SCAN_CUMUL || scan.getScanType() == EnumScanType.C_SCAN_TIR_FIXE) && (!ImpactTools.isTwoAxes(getContext().getImpactNode().getValue()) ||
                    ImpactTools.isCarto(getContext().getImpactNode().getValue(), rafale))) {
                scan.setScanType(EnumScanType.C_SCAN);
            }
        }
    }

    /**
     * The default limitation is a SEQUENCE limit from 0 to 0.
     */
    private ScanLimitation createDefaultScanLimitation() {
        ScanLimitation scanLimitation = getFacade().getFactoryModel().createScanLimitation();
        scanLimitation.setType(EnumScanLimitationType.SEQUENCE);
        scanLimitation.setMin(0);
        scanLimitation.setMax(0);
        return scanLimitation;
    }

    /**
     * Defaults to 1 plane. Only a sectorial sweep that has a plane count set replaces it, so a
     * missing sectorial node or a null count gives 1.
     */
    protected int getNbPlan(RafaleNode rafaleNode) {
        BalayageNode<?> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

        int nbPlan = 1;
        if (balayageNode.getBalayageSectorielNode().getValue() != null) {
            Integer value = balayageNode.getBalayageSectorielNode().getDesorientationNode().getNbPlanNode().getValue();
            if (value != null) {
                nbPlan = value;
            }
        }

        return nbPlan;
    }

    /**
     * Static layouts are skipped. Missing limitation containers are created first because
     * validateModel reads their list without a null check.
     */
    @Override
    protected void preInitModel() {
        ListPropertyNode<Layout> layoutsNode = getLayoutsNode();
        if (layoutsNode.getValue() != null) {
            for (Layout layout : layoutsNode.getValue()) {
                if(layout instanceof LayoutStatic) {
                    // pas de validation de modele pour les layout statics
                    continue;
                }

                for (Scan scan : layout.getScans()) {

                    if (scan.getScanLimitations() == null) {
                        scan.setScanLimitations(getFacade().getFactoryModel().createScanLimitations());
                    }
                    validateModel(scan);
                }
            }
        }
    }

    /**
     * Pads every configurable layout to nine scans, then rebinds the nine salvo combos of the
     * card. For example, a layout with 4 scans gets 5 new ones, and each is validated before it is
     * added.
     */
    protected void prepareLayoutsModel() {
        ListPropertyNode<Layout> layoutsListNode = getLayoutsNode();

        for (int layoutIdx = 0; layoutIdx < layoutsListNode.size(); layoutIdx++) {
            LayoutNode<Layout> layoutNode = layoutsListNode.getNodeAt(Layout.class, layoutIdx);
            if(layoutNode.getValue() instanceof LayoutStatic) {
                // pas de validation de modele pour les layout statics
                continue;
            }
            ObservableListCore<Scan> scans = layoutNode.getScanListNode().getValue();

            // The loop starts at the current size, so a list that already holds nine or more scans
            // is left as it is.
            for (int scanCount = scans.size(); scanCount < 9; scanCount++) {
                Scan scan = getFacade().getFactoryModel().createScan();
                validateModel(scan);
                scans.add(scan);
            }
        }

        for (int idx = 0; idx < 9; idx += 1) {
            ScanNode scanNode = getScanNodeAt(idx);

            IntegerPropertyNode numRafaleNode = scanNode.getNumRafaleNode();
            LayoutViewConfiguration layoutViewConfiguration = ((ALayoutsFrameRightLayoutCard) getComponent()).getLayoutViewConfiguration(idx);
            ACVComboBox<SalvoCellItem> cboSalvo = layoutViewConfiguration.getCboSalvo();
            ListPropertyNode<ScanLimitation> scanLimitationListNode = scanNode.getScanLimitationsNode().getListLimitationsNode();

            setModelComboBox(numRafaleNode, scanLimitationListNode, cboSalvo);
        }
    }


    /**
     * Commits the edits. Listening is switched off first so the model writes below do not fire
     * this presenter's listeners.
     */
    void valider() {
        setListening(false);
        ListPropertyNode<Layout> layouts = getLayoutsNode();
        ListPropertyNode<Layout> localLayouts = getContext().getCloneNode().getLayoutsNode();
        // Handles at most four layouts, stops at the first empty slot and leaves static layouts
        // unchanged.
        for (int layoutIdx = 0; layoutIdx < 4; layoutIdx++) {
            LayoutNode<Layout> layoutNode = layouts.getNodeAt(Layout.class, layoutIdx);
            LayoutNode<Layout> layoutNodeLocal = localLayouts.getNodeAt(Layout.class, layoutIdx);
            if (layoutNode.getValue() == null) {
                break;
            }

            if (layoutNode.getValue() instanceof LayoutStatic) {
                continue;
            }

            final EnumLayoutConfigurableType lct = layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue();
            final int countOfScan = CVModelUtilities.countOfScan(lct);

            // The index is never incremented: each removal shifts the rest down, so removing at
            // countOfScan repeats until the size equals countOfScan. For example, 9 scans with a
            // count of 4 take five removals.
            for (int scanIdx = countOfScan; scanIdx < layoutNode.getScanListNode().size(); ) {
                layoutNode.getScanListNode().remove(scanIdx);
            }

            for (int scanNodeIdx = 0; scanNodeIdx < countOfScan; scanNodeIdx++) {
                ScanNode scanNode = layoutNode.getScanListNode().getNodeAt(Scan.class, scanNodeIdx);
                Scan scan = scanNode.getValue();
                if (scan != null) {
                    ScanNode scanNodeLocal = layoutNodeLocal.getScanListNode().getNodeAt(Scan.class, scanNodeIdx);
                    if (scanNodeLocal != null && scanNodeLocal.getValue() != null) {
                        Scan scanLocal = scanNodeLocal.getValue();
                        // If the salvo, gate or type differs from the same scan in the clone, zoom
                        // linking is switched on for that scan.
                        if (scan.getNumRafale() != scanLocal.getNumRafale() || scan.getNumPorte() != scanLocal.getNumPorte()
                                || scan.getScanType() != scanLocal.getScanType()) {
                            scanNode.getZoomLinkedNode().setValue(true);
                        }
                    }

                    EnumScanType scanType = scanNode.getScanTypeNode().getValue();
                    boolean isRelecture = DefaultContext.getGlobalContext().getModelModeNode().getValue() == ModelMode.Relecture;

                    // Replaces the scan with an instance whose class matches its current type,
                    // converting it when the class changes.
                    scanNode.setValue(createScanFromType(scanType, scan, getContext().getImpactNode().getValue(), isRelecture));
                }
            }
        }
    }

    /**
     * On a scan type change, finds the owning scan node and asks which gates are available for its
     * salvo, type and model mode. The numerization gate is preferred when available. Otherwise the
     * current gate is kept if allowed, or else replaced by the set's first element in iteration
     * order. A null salvo number or an empty set leaves the gate unchanged.
     */
    private PresenterPropertyChangeListener getScanTypeListener() {
        if (scanTypeListener == null) {
            scanTypeListener = new PresenterPropertyChangeListener(this) {

                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    if (evt.getSource() instanceof EnumScanTypeNode) {
                        EnumScanTypeNode scanTypeNode = (EnumScanTypeNode) evt.getSource();
                        ScanNode scanNode = RootNodeUtilities.getRootNode(scanTypeNode, ScanNode.class);

                        if (scanNode != null) {
                            Integer numRafale = scanNode.getNumRafaleNode().getValue();
                            if (numRafale != null) {
                                ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
                                Set<Integer> availableGateIds = CVModelUtilities.getGateIdAvailable(ALayoutsFrameRightLayoutCardPr.this.getContext().getImpactNode().getValue(), numRafale, scanTypeNode.getValue(), modelMode);
                                if (!availableGateIds.isEmpty()) {

                                    if (availableGateIds.contains(ModelConstants.NUMERIZATION_GATE_ID)) {
                                        scanNode.getNumPorteNode().setValue(ModelConstants.NUMERIZATION_GATE_ID);
                                    } else if (!availableGateIds.contains(scanNode.getNumPorteNode().getValue())) {
                                        scanNode.getNumPorteNode().setValue(availableGateIds.iterator().next());
                                    }
                                }
                            }
                        }
                    }
                }
            };
        }
        return scanTypeListener;
    }


    @Override
    public void entryRoutine() {
        super.entryRoutine();
        // Each entry re-pads the layouts, since the model may have changed while the card was not
        // shown.
        prepareLayoutsModel();
    }

    /**
     * If the old scan already has the class for the type, only its type is changed and the same
     * object is returned. Otherwise a new scan is created and gets salvo, gate, shot, rotation,
     * bounds and the limitations object from the old one. Any failure is rethrown wrapped in a
     * RuntimeException.
     */
    public static Scan createScanFromType(EnumScanType scanType, Scan oldScan, Impact impact, boolean isRelecture) {
        Class<? extends Scan> scanTypeClass = ImpactTools.getScanClass(scanType);

        // Le scan est du meme type que la saisie, on se contente de changer le type
        if (oldScan.getClass().equals(scanTypeClass)) {
            oldScan.setScanType(scanType);
            return oldScan;
        }

        try {
            // The factory method is found by name: a scan class with simple name X needs a
            // no-argument createX on ObjectFactoryEx, and invoke(null) requires it to be static.
            Method createMethod = ObjectFactoryEx.class.getMethod("create" + scanTypeClass.getSimpleName());

            Scan newScan = (Scan) createMethod.invoke(null);
            ImpactTools.setDefaultOptions(scanType, newScan);

            newScan.setNumRafale(oldScan.getNumRafale());
            newScan.setNumPorte(oldScan.getNumPorte());
            newScan.setNumTir(oldScan.getNumTir());
            newScan.setRotation(oldScan.isRotation());
            newScan.setBounds(oldScan.getBounds());

            newScan.setScanLimitations(oldScan.getScanLimitations());


            // A-scan and echo types build their transform from the old bounds' height and width.
            // S, E, B and FTP scans use the salvo orientation. Other types keep whatever
            // setDefaultOptions set.
            if (scanType == EnumScanType.A_SCAN || scanType == EnumScanType.ECHO_H || scanType == EnumScanType.ECHO_V || scanType == EnumScanType.ECHO_SCAN) {

                newScan.setScanTransform(ImpactTools.getAScanScanTransform(oldScan.getBounds().getHeight(), oldScan.getBounds().getWidth()));

            } else if (scanType == EnumScanType.S_SCAN || scanType == EnumScanType.E_SCAN || scanType == EnumScanType.B_SCAN || scanType == EnumScanType.FTP_SCAN) {

                ScanTransform newScanTransform = getSScanDefaultTransform(impact, oldScan.getNumRafale(), isRelecture);
                newScan.setScanTransform(newScanTransform);
            }

            return newScan;


        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    /**
     * The all-salvos id always gives the identity. Otherwise an orientation outside 0..180 gives
     * an X mirror: for example 270 or -10 mirror, while 90 or 180 keep the identity.
     */
    private static ScanTransform getSScanDefaultTransform(Impact impact, int salvoId, boolean isRelecture) {

        if (salvoId == ModelConstants.ALL_SALVOS_ID) {
            return ImpactTools.createIdentityScanTransform();
        }

        double orientation;
        // Relecture mode reads the transducer orientation, and other modes read the acquisition
        // transducer orientation.
        if (isRelecture) {
            orientation = ImpactTools.getTransducerOrientation(impact, salvoId);
        } else {
            orientation = ImpactTools.getAcquisitionTransducerOrientation(impact, salvoId);
        }

        if (orientation > 180 || orientation < 0) {
            return ImpactTools.createXMirrorScanTransform();
        }

        return ImpactTools.createIdentityScanTransform();
    }


}
