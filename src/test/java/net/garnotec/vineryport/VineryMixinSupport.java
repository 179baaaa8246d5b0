/*
 * Static helpers shared by the Vinery mixin and NPC tests. assertMixin checks the mixin config and
 * the vanilla target, json parses text settings, run executes a command and collects its feedback,
 * and handler calls a mixin method by name through reflection. Nothing is kept between calls.
 */
package net.garnotec.vineryport;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.commands.CommandSourceStack;

/** Shared by the vinery job tests: mixin joins, JSON settings, player commands and mixin handlers run as injected. */
final class VineryMixinSupport {
    private VineryMixinSupport() {}

    /** The mixin is listed in the vinery config and its target declares the method with that shape. */
    static void assertMixin(String mixin, Class<?> target, String method, Class<?>... parameters) throws Exception {
        // Reads the mixin config from the test classpath and checks that the mixin's simple name
        // appears in its mixins array.
        var config = JsonParser.parseReader(new InputStreamReader(VineryMixinSupport.class.getResourceAsStream("/garnotec-vinery.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        assertTrue(config.getAsJsonArray("mixins").contains(new com.google.gson.JsonPrimitive(mixin)), mixin);
        // Throws NoSuchMethodException if the target has no declared method with exactly these
        // parameters, which fails the calling test.
        target.getDeclaredMethod(method, parameters);
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Runs a command as the player, with gamemaster rights, and returns what it answered. */
    static List<String> run(ServerPlayer player, String line) {
        List<String> messages = new ArrayList<>();
        var server = player.level().getServer();
        // PermissionSet.ALL gives the source full rights. The lambda turns every feedback message
        // into a string in the list that is returned.
        server.getCommands().performPrefixedCommand(new CommandSourceStack(message -> messages.add(message.getString()), server, player.getName().getString(), PermissionSet.ALL, player), line);
        return messages;
    }

    /** Calls a mixin's handler method on the given instance (null for static ones), as the injection would. */
    static Object handler(Class<?> mixin, String name, Object self, Object... arguments) throws Exception {
        // The first declared method with a matching name is used and parameter types are not
        // compared, so an overloaded handler name would be ambiguous.
        for (Method method : mixin.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                // setAccessible lets private handlers be called. An exception thrown inside the
                // handler arrives wrapped in InvocationTargetException.
                method.setAccessible(true);
                return method.invoke(self, arguments);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
