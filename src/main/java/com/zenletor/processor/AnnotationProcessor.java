package com.zenletor.processor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.TypeElement;

/**
 * Acts as an annotation processor that claims nothing.
 */
public class AnnotationProcessor extends AbstractProcessor {

    private Map<String, Object> options = new HashMap<>();

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // Returning false leaves every annotation unclaimed in each round, so other processors can
        // still handle it.
        return false;
    }

}
