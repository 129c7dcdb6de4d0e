package fr.pelnenia.impact.app.viewEssentials.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.app.ViewFactory;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.uimodel.EnumScanType;

/**
 * Implementation de l'interface IViewEssentialsBase
 */
public abstract class CommonRelectureViewEssentialsBase implements IViewEssentialsBase<IIbstViewContext> {

    private String                 _idName;
    private final int              _numRafale;
    private final IIbstViewContext _viewContext;


    /**
     * Constructeur
     * @param viewContext le contexte de la vue this
     * @param numRafale   le numero de la rafale associee
     */
    public CommonRelectureViewEssentialsBase(IIbstViewContext viewContext, int numRafale) {
        _viewContext = viewContext;
        _numRafale = numRafale;
    }

    /**
     * Nom de la vue
     *
     * Utilise le type de vue + un compteur de vues creees pour garantir
     * l'unicite du nom.
     *
     * @return le nom de la vue
     */
    public String getIdName() {
        // The name is built once on first call and cached, so the shared counter is bumped only
        // once per instance; later calls return the same name. Example: a view type named X with
        // counter at 4 gives "X4" and leaves the counter at 5.
        if (_idName == null) {
            _idName = this.getViewType().toViewType().name() + ViewFactory.VUES_CREEES++;
        }
        return _idName;
    }

    /**
     * @return le contexte de la vue this
     */
    @Override
    public IIbstViewContext getViewContext() {
        return _viewContext;
    }

    /**
     * @return le numero de la rafale attache a cette vue
     */
    public int getNumRafale() {
        return _numRafale;
    }


    /**
     * @return le type de donnees que manipule la vue this
     */
    @Override
    public EnumScanType getScanType() {
        return getViewType().getScanType();
    }


    /**
     * Relecture views never offer the ROI manager unless a subclass overrides this.
     */
    @Override
    public boolean isManagerRoiAvailable() {
        return false;
    }
}
