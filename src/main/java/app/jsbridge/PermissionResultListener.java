package app.jsbridge;

import app.device.info.PermissionCallback;

import java.util.List;

/**
 * Reports the permission outcome to JS; the flag passed is true on grant and false on denial.
 */
public class PermissionResultListener implements PermissionCallback {
    
    public final RequestPermissionTask requestPermissionTask;
    
    @Override
    public void onDenied(List<String> list)
    {
        requestPermissionTask.owner.notifyPermissionResult(requestPermissionTask.callbackName, false);
        // Only denial clears the stored permission callback and name.
        requestPermissionTask.owner.permissionCallback = null;
        requestPermissionTask.owner.permissionName = null;
    }
    
    @Override
    public void onGranted(List<String> list)
    {
        requestPermissionTask.owner.notifyPermissionResult(requestPermissionTask.callbackName, true);
    }
    
    public PermissionResultListener(RequestPermissionTask requestPermissionTask)
    {
        this.requestPermissionTask = requestPermissionTask;
    }
    
    
}
