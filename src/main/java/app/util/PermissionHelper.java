/*
 * Checks a fixed set of runtime permissions for an activity, asks for the missing ones and
 * evaluates the answer. hasPermissions must run before requestPermissions, because the request
 * sends the denied list that the last check stored in the shared field. allGranted then reads the
 * arrays passed to the activity's permission result callback.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    private Activity activity;

    private String[] permissions;

    private List<String> deniedPermissions = new ArrayList<>();

    public PermissionHelper(Activity activity, String... permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * Returns true on API 22 and below without filling the denied list. Any exception leaves the
     * result false.
     */
    public boolean hasPermissions(){
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                return true;
            }

            // Each call starts afresh, so a permission granted since the last call is not sent again.
            deniedPermissions.clear();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }

            result = deniedPermissions.isEmpty();
        }catch (Exception e){

        }

        return result;
    }

    /**
     * Sends only the permissions the latest hasPermissions call found denied; exceptions are
     * swallowed.
     */
    public void requestPermissions(int requestCode){
        try {
            String[] requestPermission = deniedPermissions.toArray(new String[deniedPermissions.size()]);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(activity, requestPermission, requestCode);
            }
        }catch (Exception e){

        }
    }

    /**
     * For example, [CAMERA, CAMERA] with [DENIED, GRANTED] keeps GRANTED and returns true, and
     * [GRANTED, DENIED] also keeps GRANTED. Null or empty arrays count as not granted.
     */
    public boolean allGranted(String[] permissions, int[] grantResults){

        if(permissions == null || permissions.length == 0
                || grantResults == null || grantResults.length == 0 ) return false;

        // a later result replaces an earlier denied one for the same permission
        LinkedHashMap<String, Integer> perms = new LinkedHashMap<>();


        for(int i = 0; i < permissions.length; i++) {
            if(!perms.containsKey(permissions[i]))
                perms.put(permissions[i], grantResults[i]);
            else if(perms.containsKey(permissions[i]) && perms.get(permissions[i]) == PackageManager.PERMISSION_DENIED)
                perms.put(permissions[i], grantResults[i]);
        }

        for (Map.Entry<String, Integer> entry : perms.entrySet()){
            if (entry.getValue() != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }

        return true;

    }
}
