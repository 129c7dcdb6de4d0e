/*
 * Binds the text of two Swing labels with a READ_ONLY ASynchro. bind copies the source value at
 * once, later source changes follow, and after unbind the target keeps the last value it received.
 */
package fr.pelnenia.impact.core;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;

import org.junit.Test;

import fr.pelnenia.impact.core.synchro.SynchroStrategy;

public class ASynchroTest {

    @Test
    public void aReadOnlySynchroCopiesTheSourcePropertyUntilUnbound() {
        final JLabel source = new JLabel("first");
        final JLabel target = new JLabel();
        final ASynchro<JLabel, JLabel, String, String> synchro =
                new ASynchro<>(source, "text", target, "text", SynchroStrategy.READ_ONLY);
        synchro.bind();
        assertEquals("first", target.getText());
        source.setText("second");
        assertEquals("second", target.getText());
        synchro.unbind();
        source.setText("third");
        assertEquals("second", target.getText());
    }
}
