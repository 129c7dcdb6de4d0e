package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.core.AdaptatorFactory;
import fr.pelnenia.impact.core.AdapterElement;
import fr.pelnenia.impact.uimodel.Adapter1;
import fr.pelnenia.impact.uimodel.Adapter2;
import fr.pelnenia.impact.uimodel.Adapter3;
import fr.pelnenia.impact.uimodel.Adapter4;
import fr.pelnenia.impact.uimodel.Adapter5;
import fr.pelnenia.impact.uimodel.Adapter6;
import fr.pelnenia.impact.uimodel.Adapter7;

import java.util.Arrays;
import java.util.List;

public class CaptureReviewAdapterFactory extends AdaptatorFactory{


    
    public CaptureReviewAdapterFactory() {
       super(createAdapterList());
    }
    
    
    /**
     * Maps each generated adapter type to the adapter used here. Types 1 and 6 load binary data
     * from disk; the rest are empty placeholders.
     */
    private static List<AdapterElement<?>> createAdapterList(){
        AdapterElement<Adapter1> ae1 = new AdapterElement<>(Adapter1.class, new AdapterTrajetRetriever());
        AdapterElement<Adapter2> ae2 = new AdapterElement<>(Adapter2.class, new Adapter2Empty());
        AdapterElement<Adapter3> ae3 = new AdapterElement<>(Adapter3.class, new Adapter3Empty());
        AdapterElement<Adapter4> ae4 = new AdapterElement<>(Adapter4.class, new Adapter4Empty());
        AdapterElement<Adapter5> ae5 = new AdapterElement<>(Adapter5.class, new Adapter5Empty());
        AdapterElement<Adapter6> ae6 = new AdapterElement<>(Adapter6.class, new AdapterReglageRetriever());
        AdapterElement<Adapter7> ae7 = new AdapterElement<>(Adapter7.class, new Adapter7Empty());
        
        return Arrays.asList(ae1,ae2,ae3,ae4,ae5,ae6,ae7);
    }
}
