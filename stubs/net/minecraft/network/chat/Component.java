// Stand-in.
package net.minecraft.network.chat;

public interface Component {
    /**
     * Drops the text, unlike Minecraft's Component.literal.
     */
    static Component literal(String text) { return new Component() {}; }
}
