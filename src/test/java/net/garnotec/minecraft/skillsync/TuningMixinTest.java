/*
 * Checks the mixin setup statically and then runs TuningMixin's handlers by reflection. The mixin
 * config must list the client mixins, and the target field and Tuning methods must have the
 * expected types. Each handler is then called with a CallbackInfoReturnable, as an injection would
 * call it: with a balance accepted in ConnectionBalance it cancels and returns a value from that
 * balance, and without one it leaves the call alone.
 */
package net.garnotec.minecraft.skillsync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.specialities.skills.Tuning;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.garnotec.minecraft.skillsync.mixin.TuningMixin;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.network.Connection;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The stand-in applies no injections: this checks their joins, and runs TuningMixin's handlers as the injection would. */
class TuningMixinTest {
    @Test
    void mixinsAreListedAndTheirTargetsExist() throws Exception {
        var config = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/garnotec-skillsync.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // The client list is compared as exact JSON text, so the order of the entries matters.
        assertEquals("[\"CommonConnectionAccess\",\"TuningMixin\"]", config.get("client").toString());
        assertEquals(Connection.class, ClientCommonPacketListenerImpl.class.getDeclaredField("connection").getType());
        // Each multiplier target must be static, take an int level and return float, the shape the
        // handlers replace.
        for (String name : new String[] {"breakSpeedMultiplier", "damageMultiplier", "recoveryTimeMultiplier"}) {
            Method target = Tuning.class.getMethod(name, int.class);
            assertTrue(Modifier.isStatic(target.getModifiers()) && target.getReturnType() == float.class);
        }
        assertEquals(int.class, Tuning.class.getMethod("luckBreakpoint").getReturnType());
    }

    @Test
    void handlersAnswerFromTheSyncedBalanceOnly() throws Exception {
        ConnectionBalance.bindThread(() -> true);
        Object connection = new Object();
        ConnectionBalance.begin(connection);
        // With Balance(2, .5, 10, 1, 5) at level 50 the handlers return mining 6.0, combat 2.0 and
        // recovery 0.75. Luck, which takes no level, returns 5, the balance's last component.
        assertTrue(ConnectionBalance.accept(connection, UUID.randomUUID(), 0, new Balance(2, .5, 10, 1, 5)));
        assertEquals(6.0f, handle("garnotec$mining", 50));
        assertEquals(2.0f, handle("garnotec$combat", 50));
        assertEquals(0.75f, handle("garnotec$recovery", 50));
        assertEquals(5, handle("garnotec$luck", null));
        ConnectionBalance.end(connection);
        // After the connection ends there is no balance, so the handler must not cancel and the
        // original method's result would stand.
        var untouched = new CallbackInfoReturnable<Float>("breakSpeedMultiplier", true);
        invoke("garnotec$mining", 50, untouched);
        assertFalse(untouched.isCancelled());
    }

    /**
     * Asserts that the handler cancelled the call and returns the value it set.
     */
    private static Object handle(String handler, Integer level) throws Exception {
        var returnable = new CallbackInfoReturnable<Object>("target", true);
        invoke(handler, level, returnable);
        assertTrue(returnable.isCancelled());
        return returnable.getReturnValue();
    }

    private static void invoke(String handler, Integer level, CallbackInfoReturnable<?> returnable) throws Exception {
        // A null level selects the overload without an int parameter, which is the luck handler's
        // shape.
        Method method = level == null
                ? TuningMixin.class.getDeclaredMethod(handler, CallbackInfoReturnable.class)
                : TuningMixin.class.getDeclaredMethod(handler, int.class, CallbackInfoReturnable.class);
        // The handlers are invoked with a null receiver, so they are static methods. setAccessible
        // allows the call whatever their access.
        method.setAccessible(true);
        if (level == null) method.invoke(null, returnable);
        else method.invoke(null, level, returnable);
    }
}
