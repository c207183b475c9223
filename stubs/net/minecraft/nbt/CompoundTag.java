// Stand-in.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag extends HashMap<String, Object> {
    public CompoundTag copy() { return (CompoundTag) clone(); }
    public void putLong(String key, long value) { put(key, value); }
    public void putInt(String key, int value) { put(key, value); }
    public void putUUID(String key, UUID value) { put(key, value); }
    /**
     * A value that is not a Long throws here; Minecraft's getLong reads any numeric tag.
     */
    public long getLong(String key) { return (long) getOrDefault(key, 0L); }
    public boolean hasUUID(String key) { return get(key) instanceof UUID; }
    public UUID getUUID(String key) { return (UUID) get(key); }
}
