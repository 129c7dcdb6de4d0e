/*
 * Holds every input a RelectureView3D needs, receives them once in the constructor, and hands them
 * over each time createView is called. The constructor derives the base class's salvo number from
 * the salvo set. The view name comes lazily from the base class and stays the same across later
 * createView calls. getViewType fixes the type as BScan3DShader, which the base class also uses
 * for the scan type and the name prefix.
 */
package fr.pelnenia.impact.app.viewEssentials.relecture.scan3d;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.app.viewEssentials.relecture.CommonRelectureViewEssentialsBase;
import fr.pelnenia.impact.app.viewEssentials.relecture.IRelectureViewEssentials3D;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view3d.RelectureView3D;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.m2m.hal.access.ITriggerAccess;

import java.util.Map;
import java.util.Set;

/**
 * Implementation de l'interface IRelectureViewEssentials3D permettant de generer une vue de relecture
 * de type RelectureView3D
 */
public class RelectureView3DViewEssentials extends CommonRelectureViewEssentialsBase implements IRelectureViewEssentials3D {

    /**
     * Salvo ids to display; the size of this set also decides the salvo number the constructor
     * gives to the base class.
     */
    final private Set<Integer>                                   _salvoIds;
    final private IRONode<ITriggerAccess>                        _triggerAccessNode;
    final private Map<Integer, Integer>                          _gateIds;
    /**
     * The three node maps below are keyed by Integer and go to the view as received; nothing here
     * checks that their keys match _salvoIds.
     */
    private final Map<Integer, IRONode<Integer>>                 _frameIdNodeMap;
    final private Map<Integer, IRONode<IRaypathProvider>>        _raypathProviderNodeMap;
    final private Map<Integer, IRONode<IDataAccess>>             _dataAccessNodeMap;
    private final IRONode<Integer>                               _skewIndexNode;
    private final IRONode<Integer>                               _skewCountNode;
    private final IRONode<Integer>                               _shotIndexNode;
    private final Scan3DNode _scan3DNode;
    private final IRONode<Double>                                _pcsNode;
    private final Camera3D                                       _camera;
    /**
     * Plain flag forwarded to RelectureView3D, as is _hardwareAxisInversion; this class reads
     * neither of them itself.
     */
    private final boolean                                        _snapshot;
    /**
     * Returned by getActivity, which createView calls instead of reading this field directly.
     */
    private final IActivity                                      _activity;
    private final boolean                                        _hardwareAxisInversion;
    private final CursorGrObjNodeManager _cursorNodeManager;

    /**
     * Constructeur
     * @param viewContext         contexte de la fenetre IBST
     * @param salvoIds            ids de salvos de controle
     * @param gateIds             ids de portes de controle
     * @param dataAccessNodeMap   les noeuds d'acces aux donnees
     * @param camera              la camera 3D
     */
    public RelectureView3DViewEssentials(final IIbstViewContext viewContext,
                                          final CursorGrObjNodeManager cursorNodeManager,
                                          final IRONode<Integer> skewIndexNode,
                                          final IRONode<Integer> skewCountNode,
                                          final IRONode<Integer> shotIndexNode,
                                          final IRONode<ITriggerAccess> triggerAccessNode,
                                          final Set<Integer> salvoIds,
                                          final Map<Integer, Integer> gateIds,
                                          final Map<Integer, IRONode<Integer>> frameIdNodeMap,
                                          final Map<Integer, IRONode<IRaypathProvider>> raypathProviderNodeMap,
                                          final Map<Integer, IRONode<IDataAccess>> dataAccessNodeMap,
                                          final IRONode<Double> pcsNode,
                                          final Scan3DNode scan3DNode,
                                          final Camera3D camera,
                                          final boolean snapshot,
                                          final IActivity activity,
                                          final boolean hardwareAxisInversion) {
        // The base salvo number is the single id when the set holds exactly one element, otherwise
        // -1: {4} gives 4, while {1, 2} or an empty set gives -1. A null set throws
        // NullPointerException here, before any field is set.
        super(viewContext, salvoIds.size() == 1 ? salvoIds.iterator().next() : -1);
        _triggerAccessNode  = triggerAccessNode;
        _salvoIds           = salvoIds;
        _gateIds            = gateIds;
        _frameIdNodeMap     = frameIdNodeMap;
        _raypathProviderNodeMap = raypathProviderNodeMap;
        _dataAccessNodeMap  = dataAccessNodeMap;
        _scan3DNode          = scan3DNode;
        _camera             = camera;
        _snapshot           = snapshot;
        _cursorNodeManager  = cursorNodeManager;
        _activity           = activity;
        _skewIndexNode = skewIndexNode;
        _skewCountNode = skewCountNode;
        _shotIndexNode = shotIndexNode;
        _hardwareAxisInversion=hardwareAxisInversion;
        _pcsNode = pcsNode;
    }

    /**
     * Creation de la vue de relecture de type RelectureView3D
     */
    @Override
    public IImpactViewVTK3D createView() {
        // Builds a new RelectureView3D on every call. getIdName returns the name cached in the
        // base class, so views made by repeated calls share the same name.
        IImpactViewVTK3D view;
            view = new RelectureView3D(
                    getIdName(),
                    this,
                    _cursorNodeManager,
                    _skewIndexNode,
                    _skewCountNode,
                    _shotIndexNode,
                    _triggerAccessNode,
                    _salvoIds,
                    _gateIds,
                    _frameIdNodeMap,
                    _raypathProviderNodeMap,
                    _dataAccessNodeMap,
                    _pcsNode,
                    _scan3DNode,
                    _camera,
                    _snapshot,
                    getActivity(),
                    _hardwareAxisInversion);
        return view;
    }

    /**
     * Public accessor for the activity given to the constructor; createView goes through it when
     * it hands the activity to the view.
     */
    public IActivity getActivity() {
        return _activity;
    }

    /**
     * @return ViewType.BScan3DShader
     */
    @Override
    public IViewType getViewType() {
        // The base class derives getScanType from this constant, and uses its toViewType() name as
        // the prefix of the view id, so changing it changes both.
        return ViewType.BScan3DShader;
    }


}
