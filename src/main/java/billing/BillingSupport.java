package billing;

import app.core.AppContext;

import com.briverex.core.framework.OS;

/**
 * In-app billing is there on the phone platforms.
 */
public class BillingSupport {

    public BillingSupport() {
    }

    public boolean isSupported() {
        // Web and every other OS report no billing.
        return AppContext.getOs() == OS.ANDROID || AppContext.getOs() == OS.IOS;
    }
}
