/*
 * Stand-in for PermissionsDispatcher's PermissionRequest, which no registry here serves.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
