/*
 * Configures the base AdaptatorFactory with a fixed table that pairs each of the eight generated
 * adapter types with the implementation used when reading captures. The table is built once per
 * factory instance in a static helper and handed to the superclass constructor.
 */
package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.access.adapters.AdapterByteBuffer;
import fr.pelnenia.impact.core.AdaptatorFactory;
import fr.pelnenia.impact.core.Adapter5Empty;
import fr.pelnenia.impact.core.Adapter6Empty;
import fr.pelnenia.impact.core.Adapter8Empty;
import fr.pelnenia.impact.core.AdapterElement;
import fr.pelnenia.impact.uimodel.Adapter1;
import fr.pelnenia.impact.uimodel.Adapter2;
import fr.pelnenia.impact.uimodel.Adapter3;
import fr.pelnenia.impact.uimodel.Adapter4;
import fr.pelnenia.impact.uimodel.Adapter5;
import fr.pelnenia.impact.uimodel.Adapter6;
import fr.pelnenia.impact.uimodel.Adapter7;
import fr.pelnenia.impact.uimodel.Adapter8;

import java.util.Arrays;
import java.util.List;

public class CaptureReviewAdapterFactory extends AdaptatorFactory{


    
    public CaptureReviewAdapterFactory() {
       // The list comes from a static method because the superclass call must come first and
       // cannot use instance state.
       super(createAdapterList());
    }
    
    
    /**
     * Maps each generated adapter type to the adapter used here: the same binaries as the
     * application reads, without the reference parameters of the amplitude settings.
     */
    private static List<AdapterElement<?>> createAdapterList(){
        // The byte-buffer adapter is a shared singleton, while every other entry gets a fresh
        // instance per factory.
        AdapterElement<Adapter1> ae1 = new AdapterElement<>(Adapter1.class, AdapterByteBuffer.getSingleton());
        // Law settings and ray paths use read-only adapters that need a model entry set before
        // they return anything.
        AdapterElement<Adapter2> ae2 = new AdapterElement<>(Adapter2.class, new AdapterReglageRetriever());
        AdapterElement<Adapter3> ae3 = new AdapterElement<>(Adapter3.class, new AdapterRaypath());
        AdapterElement<Adapter4> ae4 = new AdapterElement<>(Adapter4.class, new AdapterTrajetRetriever());
        // Adapter5, Adapter6 and Adapter8 are bound to the library's Empty implementations instead
        // of readers.
        AdapterElement<Adapter5> ae5 = new AdapterElement<>(Adapter5.class, new Adapter5Empty());
        AdapterElement<Adapter6> ae6 = new AdapterElement<>(Adapter6.class, new Adapter6Empty());
        AdapterElement<Adapter7> ae7 = new AdapterElement<>(Adapter7.class, new AdapterTrajetNominalRetriever());
        AdapterElement<Adapter8> ae8 = new AdapterElement<>(Adapter8.class, new Adapter8Empty());
        
        // Arrays.asList gives a fixed-size list in Adapter1 to Adapter8 order.
        return Arrays.asList(ae1,ae2,ae3,ae4,ae5,ae6,ae7,ae8);
    }
}
