// Stand-in for Minecraft's NbtAccounter (host program, not rebuilt): a limit on how much NBT may be read.
package net.minecraft.nbt;

/**
 * Counts bytes only; unlike the game's accounter, it keeps no depth limit.
 */
public final class NbtAccounter {
    private final long quota;
    private long usage;

    private NbtAccounter(long quota) { this.quota = quota; }

    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(Long.MAX_VALUE); }
    public static NbtAccounter create(long quota) { return new NbtAccounter(quota); }

    void accountBytes(long bytes) {
        usage += bytes;
        if (usage > quota) throw new NbtException("Tried to read NBT tag that was too big; tried to allocate: " + usage + " bytes where max allowed: " + quota);
    }

    static final class NbtException extends RuntimeException {
        NbtException(String message) { super(message); }
    }
}
