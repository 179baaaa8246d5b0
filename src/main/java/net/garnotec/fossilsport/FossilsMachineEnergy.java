/*
 * Stores a machine's energy as a transaction participant so inserts can be rolled back, and
 * exposes it to the optional Energy API when that library is present. initialize registers a
 * lookup for the analyzer and vat block entities. The lookup hands out a lazily built proxy per
 * storage, and the proxy routes insert, amount and capacity calls back to this object. Capacity
 * and transfer rate are read from FossilsMachineConfig on every call, so a reload takes effect at
 * once.
 */
package net.garnotec.fossilsport;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Objects;

import net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Transactional server Energy storage with a reflectively installed, optional Energy API adapter.
 */
public final class FossilsMachineEnergy extends SnapshotParticipant<Long> {
    private final FossilsMachineBlockEntity owner;
    private long amount;
    private Object adapter;
    FossilsMachineEnergy(FossilsMachineBlockEntity owner) { this.owner = owner; }
    public long amount() { return amount; }
    public long capacity() { return FossilsMachineConfig.get().machineMaxEnergy(); }
    /**
     * Negative saved values are clamped to zero; values above capacity are kept as loaded.
     */
    void load(long loaded) { amount = Math.max(0, loaded); }
    /**
     * Works outside any transaction, so it marks the owner changed directly and never goes below
     * zero.
     */
    void consume(int used) { amount = Math.max(0, amount - used); owner.setChanged(); }

    public long insert(long maximum, TransactionContext transaction) {
        if (maximum < 0) throw new IllegalArgumentException("Negative energy insertion");
        Objects.requireNonNull(transaction);
        // Insertion happens only on the server thread, and only while this block entity is still
        // live at its position; anything else reports 0 without touching the transaction.
        if (!(owner.getLevel() instanceof ServerLevel level) || !level.getServer().isSameThread()
                || owner.isRemoved() || level.getBlockEntity(owner.getBlockPos()) != owner) return 0;
        // The amount is capped by the request, the configured rate and the free room. With
        // capacity 1000, 995 stored, rate 10 and a request of 50, 5 is inserted. Room clamps at 0
        // if capacity was lowered below the stored amount.
        long inserted = Math.min(maximum, Math.min(FossilsMachineConfig.get().machineTransferRate(),
                Math.max(0, capacity() - amount)));
        // The snapshot is taken before amount changes so that an abort can restore it through
        // readSnapshot.
        if (inserted > 0) { updateSnapshots(transaction); amount += inserted; }
        return inserted;
    }

    @Override protected Long createSnapshot() { return amount; }
    @Override protected void readSnapshot(Long snapshot) { amount = snapshot; }
    /**
     * Marks the owner changed only once the outermost transaction commits.
     */
    @Override protected void onFinalCommit() { owner.setChanged(); }

    @SuppressWarnings("unchecked")
    public static void initialize() {
        Class<?> energyType;
        // Without the Energy API, the machines expose no energy lookup and startup continues.
        try { energyType = Class.forName("team.reborn.energy.api.EnergyStorage"); }
        catch (ClassNotFoundException absent) { return; }
        try {
            BlockApiLookup<Object, Direction> sided = (BlockApiLookup<Object, Direction>) energyType.getField("SIDED").get(null);
            sided.registerForBlockEntities((entity, side) ->
                    ((FossilsMachineBlockEntity) entity).energy.adapter(energyType),
                    new BlockEntityType<?>[]{FossilsMachines.ANALYZER_ENTITY, FossilsMachines.VAT_ENTITY});
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Unsupported installed Energy API", error);
        }
    }

    private Object adapter(Class<?> energyType) {
        // Built once and cached, so every lookup on this storage returns the same proxy.
        if (adapter == null) {
            adapter = Proxy.newProxyInstance(energyType.getClassLoader(), new Class<?>[]{energyType},
                    (proxy, method, arguments) -> switch (method.getName()) {
                        case "supportsInsertion" -> true;
                        case "supportsExtraction" -> false;
                        case "insert" -> insert((Long) arguments[0], (TransactionContext) arguments[1]);
                        case "extract" -> { if ((Long) arguments[0] < 0) throw new IllegalArgumentException("Negative energy extraction"); yield 0L; }
                        case "getAmount" -> amount();
                        case "getCapacity" -> capacity();
                        case "equals" -> proxy == arguments[0];
                        case "hashCode" -> System.identityHashCode(proxy);
                        case "toString" -> "Fossils machine energy at " + owner.getBlockPos();
                        default -> {
                            if (!method.isDefault()) throw new UnsupportedOperationException(method.toString());
                            yield InvocationHandler.invokeDefault(proxy, method, arguments);
                        }
                    });
        }
        return adapter;
    }
}
