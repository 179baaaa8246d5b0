// Stand-in for Minecraft's PermissionSet (host program, not rebuilt): the permissions of one command source, by level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public static final PermissionSet ALL = new PermissionSet(4);
    public static final PermissionSet NONE = new PermissionSet(0);

    public boolean hasPermission(Permission permission) {
        return level >= permission.level();
    }
}
