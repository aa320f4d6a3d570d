package com.briverex.core.component.lib.job;

/**
 * Lists the three job states a component can be in.
 */
public enum ComponentWithJobState{

    SPINNER, SPINNER_DELEGATE, FINISHED;
}
