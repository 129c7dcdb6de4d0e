/*
 * Builds and keeps the data parts of an IBST application (grid, ray path, sum signal, channels,
 * profile) and packages them as an IbstAppAdapter when an instance is requested. Parts are cached
 * in fields, and newInstance creates only those still null. Mode and path options are held here
 * and turned into a wave mask for the ray path part. Changing them closes and drops the affected
 * parts, cancels the current instance and fires change events. A listener on the application
 * handles a model change by checking the mode and rebuilding every part.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civavisu.src.ibst.IIbstCachePart;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstProfilPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

public class IbstAppAdapterNode extends AInstanceNode<IbstAppAdapter> {
    /**
     * Modes are single bits of the application's wave type mask and match EMode. MODET_First is
     * only checked as a priority flag by getDefaultMode and is never returned as a mode itself.
     */
    public static final int MODENOMODE= 0;
    public static final int MODELqL= 1;
    public static final int MODETqT1= 2;
    public static final int MODETqT2= 4;
    public static final int MODEL= 8;
    public static final int MODET= 16;
    public static final int MODET_First= 32;

    /**
     * Property names fired when the sum or channel signal parts are dropped.
     */
    public static final String sommeChange="SommeChange";
    public static final String voiesChange="VoiesChange";

    private final IIBSTApplication app;
    /**
     * Read once at construction; it selects the concatenated grid part over the plain one.
     */
    private final boolean concat;

    // Listeners
    private final AppListener lst = new AppListener();

    // Parts
    private IIbstGridPart    grid = null;
    private IIbstRayPathPart raypath = null;
    private IIbstSignalDataPart  somme = null;   // allocated only if 'the infos exist
    private IIbstSignalDataPart  voies = null;   // allocated only if 'the infos exist
    private IIbstProfilPart  profil = null;

    // App parameters (sent to part builder)
    private int  typeOnde;
    /**
     * These flags are folded with typeOnde into the ray path mask by getOndeMask.
     */
    private boolean trajetNominal= false;
    private boolean avecReflexion= false;



    public static IbstAppAdapterNode build(IIBSTApplication app) {
        return new IbstAppAdapterNode(app);
    }

    private IbstAppAdapterNode(IIBSTApplication app) {
        super();
        this.app= app;
        this.concat= app.concatenationSequence();
        app.addPropertyChangeListener(lst);
        // The starting mode comes from the application's mask, so an application that offers no
        // wave type starts at MODENOMODE.
        this.typeOnde = getDefaultMode();
    }

    // First available mode from the wave type mask
    public final int getDefaultMode() {
        // If reading the mask is interrupted, the exception is printed and swallowed, the mask
        // stays 0 and MODENOMODE is returned.
        int ondMask = 0;
        try {
            ondMask= app.getTypeOndes();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (ondMask==0)
            return MODENOMODE;

        // Priority order is: the MODET_First bit selects MODET, then L, LqL, T, TqT1, TqT2. E.g.
        // mask 19 (16+2+1) has neither 32 nor 8, so MODELqL is returned.
        if ((ondMask & MODET_First)!=0) {
            return MODET;
        }

        // L
        if ((ondMask & MODEL)!=0) {
            return MODEL;
        }

        if ((ondMask & MODELqL)!=0) {
            return MODELqL;
        }

        // T
        if ((ondMask & MODET)!=0) {
            return MODET;
        }

        if ((ondMask & MODETqT1)!=0) {
            return MODETqT1;
        }

        if ((ondMask & MODETqT2)!=0) {
            return MODETqT2;
        }
        //Can't come here
        assert false : "Mode trajets invalide";
        // Reached only when the mask holds none of the known bits, e.g. 64; with assertions
        // disabled it falls back to MODENOMODE.
        return MODENOMODE;
    }

    // Get all the availables modes
    public int[] getAvailableModes() {
        int ondMask=0;
        try {
            ondMask = app.getTypeOndes();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A capacity of 5 covers the five mode bits that can be listed. The listing order is L, T,
        // LqL, TqT1, TqT2, which differs from getDefaultMode; e.g. mask 26 (16+8+2) gives [8, 16,
        // 2].
        int cnt = 0;
        int[] availableModes= new int[5];
        if ((ondMask & MODEL)!=0) {
            availableModes[cnt++]=MODEL;
        }

        //T
        if ((ondMask & MODET)!=0) {
            availableModes[cnt++]=MODET;
        }

        // L
        if ((ondMask & MODELqL)!=0) {
            availableModes[cnt++]=MODELqL;
        }

        // T
        if ((ondMask & MODETqT1)!=0) {

            availableModes[cnt++]=MODETqT1;
        }

        if ((ondMask & MODETqT2)!=0) {

            availableModes[cnt++]=MODETqT2;
        }

        // Trimmed to the number of modes found, so an empty mask gives an empty array.
        return Arrays.copyOf(availableModes, cnt);
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it drops the ray path and profile parts
     * so the next instance rebuilds them, and keeps the grid and signal parts.
     */
    public void setMode(int newappmode) {
        if (typeOnde!=newappmode) {
            this.typeOnde = newappmode;
            handlePathChange();
            handleProfilChange();
        }
    }

    /**
     * Applies the mode and both path options together, and acts only if at least one of the three
     * differs.
     */
    public void setTrajetMode(int newappmode, boolean reflexion, boolean nominal) {
        if (typeOnde!=newappmode || reflexion!=avecReflexion || nominal != trajetNominal) {
            this.typeOnde = newappmode;
            this.avecReflexion= reflexion;
            this.trajetNominal= nominal;
            // The getTypeOndes result is not kept. If either call is interrupted, the exception is
            // printed and the parts are still dropped below.
            try {
                app.getTrajet3D(0, 0, 0, 0, getOndeMask(), null);//La simulation a ete modifie, on force un premier appel du calcul de trajet avec le nouveau mode
                app.getTypeOndes();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handlePathChange();
            handleProfilChange();
        }
    }

    /**
     * Builds a fresh ray path part on the grid as currently held, which is null before newInstance
     * runs and after a grid change.
     */
    public IIbstRayPathPart getRayPath(int ondeMask) {
        return new IbstAppRayPathPart(app, grid, ondeMask);
    }

    public int getMode() {
        return this.typeOnde;
    }

    //===============================================================================
    public boolean isAvecReflexion() {
        return avecReflexion;
    }

    /**
     * Only the ray path depends on the reflection flag, so the profile part is kept.
     */
    public void setAvecReflexion(boolean avecReflexion) {
        if (this.avecReflexion != avecReflexion) {
            this.avecReflexion= avecReflexion;
            handlePathChange();
        }
    }

    public boolean isTrajetNominal() {
        return trajetNominal;
    }

    //===============================================================================

    /**
     * A single-channel elementary A-scan is treated as a sum A-scan.
     */
    public boolean isAscanSomme() {
        // Falls back to the channel count only when the application does not report sum A-scans;
        // e.g. elementary data with one channel in every sequence counts as sum. An interruption
        // becomes a RuntimeException.
        boolean isAscanSomme;
        try {
            isAscanSomme = app.isAscanSomme();
            if (isAscanSomme==false){
                int maxChannelsCount= getMaxChannelsCount();
                if (maxChannelsCount==1 && app.isAscanElem())
                    isAscanSomme=true;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return isAscanSomme;
    }

    public boolean isAscanElem() {
        boolean result;
        try {
            int maxChannelsCount= getMaxChannelsCount();
            // Requires more than one channel in some sequence, the complement of the
            // single-channel case that isAscanSomme takes.
            result = app.isAscanElem() && maxChannelsCount>1;
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
    
    /**
     * Largest elementary channel count over all sequences. It is 0 when there are no sequences, in
     * which case neither the single-channel rule nor the multi-channel rule holds.
     */
    private int getMaxChannelsCount() {
        int  maxChannelsCount=0;
        int nbBalElec;
        try {
            nbBalElec = app.getNbSequence();
            for (int i = 0; i < nbBalElec; i++) {
                int nbVoiesElem = app.getNbVoiesElem(i);
                maxChannelsCount= Math.max(maxChannelsCount, nbVoiesElem);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return maxChannelsCount;
    }
    
    //===============================================================================

    @Override
    protected IbstAppAdapter newInstance() throws UnavailableInstanceException {

        try {

            // The grid is built first because the sum signal and ray path parts both take it.
            if (grid == null) {
                grid = (this.concat) ? new IbstAppConcatGridPart(app) : new IbstAppGridPart(app);
            }

            // This test reads the application's flags directly rather than calling isAscanSomme,
            // so the single-channel rule does not apply here.
            if (somme == null && (app.isAscanSomme() || !app.isAscanElem())) {
                somme = new IbstAppSignalDataSumPart(app, grid);
            }

            if (raypath == null) {
                raypath = getRayPath(getOndeMask());
            }

            if (profil == null){
                profil = new IbstAppProfilPart(app);
            }

            // voies is passed as held; this class only ever resets it to null and never builds it.
            return new IbstAppAdapter(grid, raypath, somme, voies, profil);

        } catch (InterruptedException e) {
            throw new UnavailableInstanceException(e);
        }

    }

    @Override
    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
    }

    /**
     * Combines the mode with the reflection and nominal flags through RayPath3DUtil.
     */
    private int getOndeMask() {
        return RayPath3DUtil.getOndeMask(this.typeOnde, avecReflexion, trajetNominal);
    }
    /**
     * Drops all five parts because each one is built from or alongside the grid. The five events
     * are sent inside one transaction, which is popped in finally even if a listener throws.
     */
    private void handleGridChange() {

        //Part has to be closed before transaction (notify)
        if (grid instanceof IIbstCachePart) {
            ((IIbstCachePart)grid).close();
        }
        grid = null;
        if (raypath instanceof IIbstCachePart) {
            ((IIbstCachePart)raypath).close();
        }
        raypath = null;
        if (somme instanceof IIbstCachePart) {
            ((IIbstCachePart)somme).close();
        }
        somme = null;
        if (voies instanceof IIbstCachePart) {
            ((IIbstCachePart)voies).close();
        }
        voies = null;
        if (profil instanceof IIbstCachePart) {
            ((IIbstCachePart)profil).close();
        }
        profil = null;

        pushTransaction();
        try {
            cancelInstance();
            notifyDataNodeChange(new PropertyChangeEvent(this, "GridChange", null, null));
            notifyDataNodeChange(new PropertyChangeEvent(this, "RayPathChange", null, null));
            notifyDataNodeChange(new PropertyChangeEvent(this, sommeChange, null, null));
            notifyDataNodeChange(new PropertyChangeEvent(this, voiesChange, null, null));
            notifyDataNodeChange(new PropertyChangeEvent(this, "ProfilChange", null, null));
        }
        finally {
            popTransaction();
        }
    }

    /**
     * Drops only the signal parts; grid, ray path and profile stay cached for the next instance.
     */
    protected void handleSignalDataChange() {

        //Part has to be closed before transaction (notify)
        if (somme instanceof IIbstCachePart) {
            ((IIbstCachePart)somme).close();
        }
        somme = null;
        if (voies instanceof IIbstCachePart) {
            ((IIbstCachePart)voies).close();
        }
        voies = null;

        pushTransaction();
        try {
            cancelInstance();
            notifyDataNodeChange(new PropertyChangeEvent(this, sommeChange, null, null));
            notifyDataNodeChange(new PropertyChangeEvent(this, voiesChange, null, null));
        }
        finally {
            popTransaction();
        }
    }

    /**
     * Sends its single event without a transaction.
     */
    private void handleProfilChange() {

        if (profil instanceof IIbstCachePart) {
            ((IIbstCachePart)profil).close();
        }
        profil = null;

        //Part has to be closed before transaction (notify)
        cancelInstance();
        notifyDataNodeChange(new PropertyChangeEvent(this, "ProfilChange", null, null));
    }


    private void handlePathChange() {

        //Part has to be closed before transaction (notify)
        // No pushTransaction here: only the ray path part is rebuilt
        if (raypath instanceof IIbstCachePart) {
            ((IIbstCachePart)raypath).close();
        }
        raypath = null;

        cancelInstance();
        notifyDataNodeChange(new PropertyChangeEvent(this, "RayPathChange", null, null));
    }

    /**
     * Keeps the current mode if the application still offers it and otherwise picks the default,
     * or MODENOMODE when nothing is offered. E.g. current MODET with available modes [8] gives
     * getDefaultMode, which returns MODEL.
     */
    private void resetTypeOnde() {
        int[] avModes= getAvailableModes();
        int idx=-1;
        if (avModes!=null) {
            int iMax= avModes.length;
            if (iMax==0) {
                typeOnde= MODENOMODE;
                return;
            }
            for (int i=0; i<iMax; i++)
                if (avModes[i]==typeOnde)
                    idx=i;
            if (idx==-1) {
                typeOnde=  getDefaultMode();
            }
        } else {
            typeOnde=  MODENOMODE;
        }
    }


    /**
     * Only "ModelChange" is handled; any other property name is ignored.
     */
    private class AppListener implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            switch (evt.getPropertyName()) {
                case "ModelChange":
                    // The mode is corrected before the path computation and before the parts are
                    // rebuilt, so both use a mode that the new model offers.
                    resetTypeOnde();
                    if (app!=null) { // model change
                        try {
                            app.getTrajet3D(0,0,0,0,getMode(),null);//La simulation a ete modifie, on force un premier appel du calcul de trajet avec le nouveau mode
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // modelUsChange is fired as a separate event after handleGridChange has popped
                    // its transaction.
                    handleGridChange();
                    notifyDataNodeChange(new PropertyChangeEvent(IbstAppAdapterNode.this, "modelUsChange", null, null));

                    // the most generic event is send determining that the data have changed

                    break;

            }
        }
    }
    
    public final boolean isSimulatedData() {
    	return app.isSimulatedData();
    }

    /**
     * Uses the longitudinal velocity for the L modes and the transverse one for the T modes.
     * MODENOMODE and any other value give 0.
     */
    public  double getVelocity(int mode) {
        switch (mode) {
            case MODELqL:
            case MODEL:
                return app.getModel().getVitessePieceOndeL();
            case MODETqT1:
            case MODETqT2:
            case MODET:
                return app.getModel().getVitessePieceOndeT();
            default:
                return 0d;
            
        }
    }

}
