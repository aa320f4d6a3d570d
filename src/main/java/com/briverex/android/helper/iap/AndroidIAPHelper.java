/*
 * Android helper offering in-app purchase calls for buying, fetching purchases and looking up a
 * price; each of the three throws IllegalStateException, so no callback or listener passed in is
 * ever invoked.
 */
package com.briverex.android.helper.iap;

import com.briverex.android.helper.AndroidHelper;

import callback.Callback;
import callback.IapResultListener;

/**
 * Don't call any methods in this class.
 */
public class AndroidIAPHelper extends AndroidHelper {

    public void buy( String id, Callback completionCallback ) {
        throw new IllegalStateException();
    }

    public void fetchPurchases( IapResultListener purchaseResultListener ) {
        throw new IllegalStateException();
    }

    public void getPrice( String id, IapResultListener priceResultListener ) {
        throw new IllegalStateException();
    }

}
