/*
 * Loads the timezone list once, when the node is built, from Timezones.xml under the internal
 * repository path, and publishes it as the node's value.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.uimodel.Timezones;
import fr.pelnenia.impact.util.ModelImpactFileHelper;

import java.io.File;
import java.io.IOException;

public class TimezonesNode extends ANode<Timezones> {

    private Timezones timezones;
    private static final File timezonesFile = new File(GekkoUtil.getApplication().getAppProperties().getInternalRepositoryPath() + "/Timezones.xml");

    public TimezonesNode() {
        super(Timezones.class);
        getTimezones();
    }

    private Timezones getTimezones() {
        if (timezones == null) {
            try {
                timezones = ModelImpactFileHelper.getSingleton().load(Timezones.class, timezonesFile);
            } catch (IOException e) {
                // On a load failure the error is only printed, and the node's value is set to
                // null.
                e.printStackTrace();
            }
            setValue(timezones);
        }
        return timezones;
    }
}
