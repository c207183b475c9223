// Stand-in.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    public ServerLevel overworld() { return overworld; }
}
