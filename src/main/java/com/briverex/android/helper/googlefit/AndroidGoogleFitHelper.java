/*
 * Android helper with a heart-rate save method whose body is empty, so a call returns without
 * using the given list.
 */
package com.briverex.android.helper.googlefit;

import com.briverex.android.helper.AndroidHelper;
import com.briverex.core.persistency.beans.HeartRateMeasurement;

import java.util.List;

public class AndroidGoogleFitHelper extends AndroidHelper {

    public void saveHeartRateMeasurements( List<HeartRateMeasurement> measurements ) { }

}
