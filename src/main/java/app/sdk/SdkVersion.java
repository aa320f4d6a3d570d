/*
 * Reports Android SDK extension versions, returning 0 on API levels where the requested extension
 * query does not apply.
 */
package app.sdk;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class SdkVersion {

   public static final SdkVersion INSTANCE = new SdkVersion();

   private SdkVersion() {
   }

   public final int getSdkExtensionVersion() {
      // Only API levels 31 and 32, S and S_V2, report the S extension version; every other level,
      // newer ones included, gets 0.
      switch (Build.VERSION.SDK_INT) {
         case Build.VERSION_CODES.S:
         case Build.VERSION_CODES.S_V2:
            return ExtensionVersionS.INSTANCE.get();
         default:
            return 0;
      }
   }

   /**
    * The ad services extension is read only from API 33, Tiramisu, upward; lower levels give 0.
    */
   public final int getAdServicesVersion() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? AdServicesExtensionVersion.INSTANCE.get() : 0;
   }

   // SdkExtensions is only touched from these holders, after the API level has been checked
   private static final class ExtensionVersionS {

      public static final ExtensionVersionS INSTANCE = new ExtensionVersionS();

      public final int get() {
         return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
      }
   }

   private static final class AdServicesExtensionVersion {

      public static final AdServicesExtensionVersion INSTANCE = new AdServicesExtensionVersion();

      public final int get() {
         return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
      }
   }
}
