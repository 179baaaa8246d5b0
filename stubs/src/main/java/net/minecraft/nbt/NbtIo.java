// Stand-in for Minecraft's NbtIo (host program, not rebuilt): reads and writes NBT in the game's binary format,
// gzipped on disk.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}

    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (InputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            return read((DataInput) in, accounter);
        }
    }

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (OutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            write(tag, (DataOutput) out);
        }
    }

    /** A named root compound; the name is read and dropped. */
    public static CompoundTag read(DataInput in, NbtAccounter accounter) throws IOException {
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) readPayload(in, type, accounter, 0);
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        writePayload(tag, out);
    }

    private static Tag readPayload(DataInput in, byte type, NbtAccounter accounter, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        // Charges a flat 8 bytes for every tag, whatever its kind, where the game charges each
        // kind its own size, so a quota runs out at other points than in the game.
        accountBytes(accounter, 8);
        return switch (type) {
            case 0 -> EndTag.INSTANCE;
            case 1 -> ByteTag.valueOf(in.readByte());
            case 2 -> NumericTag.of(in.readShort());
            case 3 -> NumericTag.of(in.readInt());
            case 4 -> NumericTag.of(in.readLong());
            case 5 -> NumericTag.of(in.readFloat());
            case 6 -> NumericTag.of(in.readDouble());
            case 7, 11, 12 -> readArray(in, type, accounter);
            case 8 -> StringTag.valueOf(in.readUTF());
            case 9 -> {
                byte elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(readPayload(in, elementType, accounter, depth + 1));
                yield list;
            }
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (byte entry; (entry = in.readByte()) != 0; ) compound.put(in.readUTF(), readPayload(in, entry, accounter, depth + 1));
                yield compound;
            }
            default -> throw new IOException("Invalid tag id: " + type);
        };
    }

    /** Arrays become lists of their numbers. */
    private static ListTag readArray(DataInput in, byte type, NbtAccounter accounter) throws IOException {
        int size = in.readInt();
        accountBytes(accounter, (long) size * (type == 7 ? 1 : type == 11 ? 4 : 8));
        ListTag list = new ListTag();
        // Byte, int and long arrays, which the game reads as ByteArrayTag, IntArrayTag and
        // LongArrayTag, become list tags here, so writing them back gives a list, type 9, and not
        // the array type they were read as.
        for (int i = 0; i < size; i++) list.add(type == 7 ? ByteTag.valueOf(in.readByte()) : NumericTag.of(type == 11 ? (Number) in.readInt() : (Number) in.readLong()));
        return list;
    }

    private static void accountBytes(NbtAccounter accounter, long bytes) {
        accounter.accountBytes(bytes);
    }

    private static byte typeOf(Tag tag) {
        if (tag instanceof CompoundTag) return 10;
        if (tag instanceof ListTag) return 9;
        if (tag instanceof StringTag) return 8;
        if (tag instanceof NumericTag numeric) {
            Number value = numeric.value();
            if (value instanceof Byte) return 1;
            if (value instanceof Short) return 2;
            if (value instanceof Integer) return 3;
            if (value instanceof Long) return 4;
            if (value instanceof Float) return 5;
            return 6;
        }
        return 0;
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        switch (tag) {
            case CompoundTag compound -> {
                for (String key : compound.keySet()) {
                    Tag child = compound.get(key);
                    out.writeByte(typeOf(child));
                    out.writeUTF(key);
                    writePayload(child, out);
                }
                out.writeByte(0);
            }
            case ListTag list -> {
                out.writeByte(list.isEmpty() ? 0 : typeOf(list.getFirst()));
                out.writeInt(list.size());
                for (Tag element : list) writePayload(element, out);
            }
            case StringTag string -> out.writeUTF(string.value());
            case NumericTag numeric -> {
                Number value = numeric.value();
                switch (typeOf(numeric)) {
                    case 1 -> out.writeByte(value.byteValue());
                    case 2 -> out.writeShort(value.shortValue());
                    case 3 -> out.writeInt(value.intValue());
                    case 4 -> out.writeLong(value.longValue());
                    case 5 -> out.writeFloat(value.floatValue());
                    default -> out.writeDouble(value.doubleValue());
                }
            }
            default -> {}
        }
    }
}
