// Stand-in for the game's CommandBuildContext; nothing here reads it.
package net.minecraft.commands;

public final class CommandBuildContext {
}
