// Stand-in for Minecraft's CommandBuildContext (host program, not rebuilt): handed to command registration.
package net.minecraft.commands;

public interface CommandBuildContext {}
