// Stand-in for Minecraft's PermissionSet (host program, not rebuilt): the permissions of one command source, by level.
package net.minecraft.server.permissions;

public record PermissionSet(PermissionLevel level) {
    public static final PermissionSet ALL = new PermissionSet(PermissionLevel.OWNERS);
    public static final PermissionSet NONE = new PermissionSet(PermissionLevel.ALL);

    public boolean hasPermission(Permission permission) {
        return level.id() >= permission.level();
    }
}
