package com.briverex.core.persistency.beans;

import java.io.Serializable;

/**
 * One heart rate measurement, handed to the Google Fit helper. Not stored.
 */
public class HeartRateMeasurement implements Serializable {
}
