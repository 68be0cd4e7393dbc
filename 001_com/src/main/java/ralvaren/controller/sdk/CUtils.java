/*
 * Two PackageManager lookups. isExistApp reports whether a package is installed. getServiceIntent
 * turns a service action into an explicit Intent aimed at one matching component. Neither method
 * binds or starts anything.
 */
package ralvaren.controller.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CUtils {

    /**
     * Returns false for a null context or package manager, and also when getPackageInfo throws
     * NameNotFoundException or returns null.
     */
    public static boolean isExistApp(Context context,String pkgName) {
        if (context == null) {
            return false;
        }
        PackageManager localPackageManager = context.getPackageManager();
        if(localPackageManager == null){
            return false;
        }

       boolean isInstall=true;
        try {
            PackageInfo packageInfo = localPackageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if(packageInfo==null){
                isInstall=false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            isInstall=false;
        }
        return  isInstall;
    }

    /**
     * Returns an explicit intent for the first service answering the given action,
     * optionally limited to one package; null if none is found.
     */
    public static Intent getServiceIntent(Context context, String packageName, String serviceAction) {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(new Intent(serviceAction), 0);
        List<Intent> array = new ArrayList<>();
        // Skips entries that have no service info or class name; a non-null packageName also drops
        // services from other packages, while null accepts every package.
        if (services != null && services.size() > 0) {
            for (ResolveInfo resolveInfo : services) {
                if (resolveInfo == null || resolveInfo.serviceInfo == null) {
                    continue;
                }
                if (TextUtils.isEmpty(resolveInfo.serviceInfo.name)) {
                    continue;
                }
                if(packageName!=null){
                        if(!TextUtils.equals(packageName, resolveInfo.serviceInfo.packageName)){
                            continue;
                        }

                }

                // Each intent keeps the action, gets an explicit component, and carries the
                // providing package under the extra "packageName".
                Intent intent = new Intent(serviceAction);
                intent.setComponent(new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name));
                intent.putExtra("packageName",resolveInfo.serviceInfo.packageName);
                array.add(intent);
            }
        }
        // Only the first collected intent is returned, in the order that queryIntentServices
        // listed the services.
        if (array.size() > 0) {
            return array.get(0);
        }
        return null;
    }
}
