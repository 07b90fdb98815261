/*
 * Contract supplying a request code and permissions, plus success and failure callbacks.
 */
package com.ellefen.one_day.Interface;

public interface PermissionInterface {
    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
