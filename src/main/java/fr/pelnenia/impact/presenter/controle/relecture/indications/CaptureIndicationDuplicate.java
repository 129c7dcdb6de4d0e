/*
 * A copy of an indication that delegates to the wrapped one through CaptureIndicationProxy but
 * reports its own identifier, DUPLICATE_ followed by a random UUID. getIdentifiantParent still
 * returns the wrapped indication's identifier, and close does nothing.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import java.util.UUID;

public class CaptureIndicationDuplicate extends CaptureIndicationProxy {

    final String identifiant;

    public CaptureIndicationDuplicate(ICaptureIndication proxy) {
        super(proxy);
        identifiant = ID_FIX + UUID.randomUUID().toString();
    }

    @Override
    public String getIdentifiant() {
        return identifiant;
    }

    public String getIdentifiantParent() {
        return super.getIdentifiant();
    }

    public static final String ID_FIX = "DUPLICATE_";

    @Override
    public void close() {

    }
}
