/*
 * Android helper whose notification method takes a title and text and has an empty body.
 */
package com.briverex.android.helper.notification;

import com.briverex.android.helper.AndroidHelper;

public class AndroidNotificationHelper extends AndroidHelper {

    public void showNotification( String title, String text ) {
    }
}
