package app.sdk;

import android.content.Context;
import android.util.Log;

import m7.l_2;

public final class AdServicesChecker {

   public static final AdServicesChecker INSTANCE = new AdServicesChecker();

   private AdServicesChecker() {
   }

   /**
    * Returns null when the adservices classes are missing at runtime, so callers must handle a
    * null manager.
    */
   public final Object createAdServicesManager(Context context, String logTag, l_2<? super Context, ?> createManager) {

      try {
         return createManager.k(context);
      } catch (NoClassDefFoundError e) {
         Log.d(logTag, "Unable to find adservices code, check manifest for uses-library tag, versionS=" + SdkVersion.INSTANCE.getSdkExtensionVersion());
         return null;
      }
   }
}
