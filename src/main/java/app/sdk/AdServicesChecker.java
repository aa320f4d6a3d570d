/*
 * Calls a manager factory and returns its result, or null when the device lacks the ad services
 * classes.
 */
package app.sdk;

import android.content.Context;
import android.util.Log;

import kotlin.jvm.functions.Function1;

public final class AdServicesChecker {

   public static final AdServicesChecker INSTANCE = new AdServicesChecker();

   private AdServicesChecker() {
   }

   public final Object createAdServicesManager(Context context, String logTag, Function1<? super Context, ?> createManager) {

      try {
         return createManager.invoke(context);
      } catch (NoClassDefFoundError e) {
         Log.d(logTag, "Unable to find adservices code, check manifest for uses-library tag, versionS=" + SdkVersion.INSTANCE.getSdkExtensionVersion());
         return null;
      }
   }
}
