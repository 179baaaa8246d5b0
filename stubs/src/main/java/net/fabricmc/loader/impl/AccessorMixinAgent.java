// Stand-in for Fabric Loader's mixin application (host program, not rebuilt): a Java agent that applies only the
// accessor and invoker mixins of the mods' mixin configs, so code that reads or calls through them runs, and merges a
// mixin class that implements an interface (its interfaces, fields and methods) into its target; injections are not applied.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.MethodRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public final class AccessorMixinAgent implements ClassFileTransformer {
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String INVOKER = "Lorg/spongepowered/asm/mixin/gen/Invoker;";
    private static final String MUTABLE = "Lorg/spongepowered/asm/mixin/Mutable;";
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";

    /** One accessor or invoker method of a mixin interface, and the member of the target it reaches. */
    private record Member(String mixin, MethodNode method, String target, String name, boolean invoker, boolean mutable) {}

    private Map<String, List<Member>> byTarget;
    private Map<String, List<Member>> byMixin;
    /** Mixin classes that implement an interface, by target. */
    private Map<String, List<String>> merged;

    public static void premain(String arguments, Instrumentation instrumentation) {
        instrumentation.addTransformer(new AccessorMixinAgent());
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || className == null) return null;
        try {
            synchronized (this) {
                if (byTarget == null) scan(loader);
            }
            List<Member> asTarget = byTarget.get(className);
            List<Member> asMixin = byMixin.get(className);
            List<String> mixins = merged.get(className);
            if (asTarget == null && asMixin == null && mixins == null) return null;
            ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, 0);
            if (mixins != null) for (String mixin : mixins) merge(node, mixin, loader);
            if (asTarget != null) applyToTarget(node, asTarget, loader);
            if (asMixin != null) fillStaticBodies(node, asMixin, loader);
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            node.accept(writer);
            return writer.toByteArray();
        } catch (RuntimeException | IOException error) {
            System.err.println("Accessor mixin failed on " + className + ": " + error);
            return null;
        }
    }

    /** Reads every mixin config that a fabric.mod.json names, and the accessor interfaces listed in them. */
    private void scan(ClassLoader loader) throws IOException {
        byTarget = new HashMap<>();
        byMixin = new HashMap<>();
        merged = new HashMap<>();
        Enumeration<URL> mods = loader.getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            JsonObject mod = read(mods.nextElement().openStream());
            if (!mod.has("mixins")) continue;
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                String name = config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString();
                InputStream input = loader.getResourceAsStream(name);
                if (input == null) continue;
                JsonObject json = read(input);
                String pkg = json.get("package").getAsString().replace('.', '/');
                for (String side : new String[] {"mixins", "client", "server"}) {
                    // All three lists are collected whatever the side, while Mixin applies client
                    // and server entries only on that side.
                    if (json.has(side)) for (JsonElement mixin : json.getAsJsonArray(side)) collect(loader, pkg + "/" + mixin.getAsString().replace('.', '/'));
                }
            }
        }
    }

    private void collect(ClassLoader loader, String mixin) throws IOException {
        ClassNode node = node(loader, mixin);
        if (node == null) return;
        String target = mixinTarget(node);
        if (target == null) return;
        if ((node.access & Opcodes.ACC_INTERFACE) == 0) {
            if (!node.interfaces.isEmpty()) merged.computeIfAbsent(target, ignored -> new ArrayList<>()).add(mixin);
            return;
        }
        for (MethodNode method : node.methods) {
            AnnotationNode accessor = annotation(method, ACCESSOR);
            AnnotationNode invoker = annotation(method, INVOKER);
            if (accessor == null && invoker == null) continue;
            AnnotationNode found = accessor != null ? accessor : invoker;
            String name = value(found);
            if (name == null) name = derivedName(method.name, invoker != null);
            Member member = new Member(mixin, method, target, name, invoker != null, annotation(method, MUTABLE) != null);
            byTarget.computeIfAbsent(target, ignored -> new ArrayList<>()).add(member);
            if ((method.access & Opcodes.ACC_STATIC) != 0) byMixin.computeIfAbsent(mixin, ignored -> new ArrayList<>()).add(member);
        }
    }

    /** The target gets the interface, an instance method per instance accessor, and open access to what is reached. */
    private static void applyToTarget(ClassNode target, List<Member> members, ClassLoader loader) {
        for (Member member : members) {
            if (!target.interfaces.contains(member.mixin)) target.interfaces.add(member.mixin);
            if (member.invoker) {
                MethodNode reached = target.methods.stream().filter(m -> m.name.equals(member.name) && m.desc.equals(member.method.desc)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No method " + member.name + member.method.desc + " in " + target.name));
                reached.access = open(reached.access);
                if ((member.method.access & Opcodes.ACC_STATIC) == 0) target.methods.add(invokerBody(member, target.name, (reached.access & Opcodes.ACC_STATIC) != 0));
            } else {
                FieldNode field = target.fields.stream().filter(f -> f.name.equals(member.name)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No field " + member.name + " in " + target.name));
                field.access = open(field.access);
                if (member.mutable) field.access &= ~Opcodes.ACC_FINAL;
                if ((member.method.access & Opcodes.ACC_STATIC) == 0) target.methods.add(accessorBody(member, target.name, field));
            }
        }
    }

    /** The target gets the mixin's interfaces, instance fields and methods (its constructor and shadows aside), named as its own. */
    private static void merge(ClassNode target, String mixin, ClassLoader loader) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream input = loader.getResourceAsStream(mixin + ".class")) {
            new ClassReader(input).accept(node, 0);
        }
        SimpleRemapper remapper = new SimpleRemapper(mixin, target.name);
        for (String type : node.interfaces) if (!target.interfaces.contains(type)) target.interfaces.add(type);
        for (FieldNode field : node.fields) {
            // Static fields are left out here, while Mixin also adds a mixin's static fields to
            // its target.
            if ((field.access & Opcodes.ACC_STATIC) == 0 && !shadow(field.visibleAnnotations, field.invisibleAnnotations)) target.fields.add(field);
        }
        for (MethodNode method : node.methods) {
            // Constructors are skipped, so field initializers written in the mixin never run in
            // the target, unlike Mixin, which merges them into the target's constructors.
            if (method.name.startsWith("<") || (method.access & Opcodes.ACC_ABSTRACT) != 0 || shadow(method.visibleAnnotations, method.invisibleAnnotations)) continue;
            MethodNode copy = new MethodNode(method.access, method.name, remapper.mapMethodDesc(method.desc), method.signature, method.exceptions.toArray(String[]::new));
            method.accept(new MethodRemapper(copy, remapper));
            target.methods.add(copy);
        }
    }

    private static boolean shadow(List<AnnotationNode> visible, List<AnnotationNode> invisible) {
        for (List<AnnotationNode> list : java.util.Arrays.asList(visible, invisible)) {
            if (list != null) for (AnnotationNode annotation : list) if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Shadow;")) return true;
        }
        return false;
    }

    /** A static accessor or invoker on the interface reads or calls the target's static member. */
    private static void fillStaticBodies(ClassNode mixin, List<Member> members, ClassLoader loader) throws IOException {
        ClassNode target = node(loader, members.getFirst().target);
        for (Member member : members) {
            MethodNode method = mixin.methods.stream().filter(m -> m.name.equals(member.method.name) && m.desc.equals(member.method.desc)).findFirst().orElseThrow();
            MethodNode body = member.invoker
                ? invokerBody(member, target.name, true)
                : accessorBody(member, target.name, target.fields.stream().filter(f -> f.name.equals(member.name)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No field " + member.name + " in " + target.name)));
            method.instructions = body.instructions;
            method.tryCatchBlocks = new ArrayList<>();
            method.localVariables = null;
        }
    }

    private static MethodNode accessorBody(Member member, String owner, FieldNode field) {
        boolean isStatic = (field.access & Opcodes.ACC_STATIC) != 0;
        Type[] arguments = Type.getArgumentTypes(member.method.desc);
        int self = (member.method.access & Opcodes.ACC_STATIC) != 0 ? 0 : 1;
        MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC | (self == 0 ? Opcodes.ACC_STATIC : 0), member.method.name, member.method.desc, null, null);
        InsnList code = method.instructions;
        if (!isStatic) code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        if (arguments.length == 0) {
            code.add(new FieldInsnNode(isStatic ? Opcodes.GETSTATIC : Opcodes.GETFIELD, owner, field.name, field.desc));
            code.add(new InsnNode(Type.getType(field.desc).getOpcode(Opcodes.IRETURN)));
        } else {
            code.add(new VarInsnNode(arguments[0].getOpcode(Opcodes.ILOAD), self));
            code.add(new FieldInsnNode(isStatic ? Opcodes.PUTSTATIC : Opcodes.PUTFIELD, owner, field.name, field.desc));
            code.add(new InsnNode(Opcodes.RETURN));
        }
        return method;
    }

    private static MethodNode invokerBody(Member member, String owner, boolean targetStatic) {
        boolean mixinStatic = (member.method.access & Opcodes.ACC_STATIC) != 0;
        MethodNode method = new MethodNode(Opcodes.ACC_PUBLIC | (mixinStatic ? Opcodes.ACC_STATIC : 0), member.method.name, member.method.desc, null, null);
        InsnList code = method.instructions;
        int slot = mixinStatic ? 0 : 1;
        if (!targetStatic) code.add(new VarInsnNode(Opcodes.ALOAD, 0));
        for (Type argument : Type.getArgumentTypes(member.method.desc)) {
            code.add(new VarInsnNode(argument.getOpcode(Opcodes.ILOAD), slot));
            slot += argument.getSize();
        }
        code.add(new MethodInsnNode(targetStatic ? Opcodes.INVOKESTATIC : Opcodes.INVOKEVIRTUAL, owner, member.name, member.method.desc, false));
        code.add(new InsnNode(Type.getReturnType(member.method.desc).getOpcode(Opcodes.IRETURN)));
        return method;
    }

    private static int open(int access) {
        return access & ~(Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED) | Opcodes.ACC_PUBLIC;
    }

    private static String derivedName(String method, boolean invoker) {
        // Mixin also derives constructor invokers from new and create prefixes; here such a name
        // stays as written, so the lookup in applyToTarget throws and transform leaves the class
        // unchanged.
        for (String prefix : invoker ? new String[] {"call", "invoke"} : new String[] {"get", "set", "is"}) {
            if (method.startsWith(prefix) && method.length() > prefix.length()) return Character.toLowerCase(method.charAt(prefix.length())) + method.substring(prefix.length() + 1);
        }
        return method;
    }

    private static String mixinTarget(ClassNode node) {
        if (node.invisibleAnnotations == null) return null;
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (!annotation.desc.equals(MIXIN) || annotation.values == null) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                Object value = annotation.values.get(i + 1);
                // Only the first listed target is kept, while Mixin applies a mixin to every class
                // it names.
                if (annotation.values.get(i).equals("value")) return ((Type) ((List<?>) value).getFirst()).getInternalName();
                if (annotation.values.get(i).equals("targets")) return ((String) ((List<?>) value).getFirst()).replace('.', '/');
            }
        }
        return null;
    }

    private static AnnotationNode annotation(MethodNode method, String desc) {
        for (List<AnnotationNode> list : List.of(method.visibleAnnotations == null ? List.<AnnotationNode>of() : method.visibleAnnotations,
                method.invisibleAnnotations == null ? List.<AnnotationNode>of() : method.invisibleAnnotations)) {
            for (AnnotationNode annotation : list) if (annotation.desc.equals(desc)) return annotation;
        }
        return null;
    }

    private static String value(AnnotationNode annotation) {
        if (annotation.values == null) return null;
        for (int i = 0; i < annotation.values.size(); i += 2) if (annotation.values.get(i).equals("value")) return (String) annotation.values.get(i + 1);
        return null;
    }

    private static ClassNode node(ClassLoader loader, String internalName) throws IOException {
        try (InputStream input = loader.getResourceAsStream(internalName + ".class")) {
            if (input == null) return null;
            ClassNode node = new ClassNode();
            new ClassReader(input).accept(node, ClassReader.SKIP_CODE);
            return node;
        }
    }

    private static JsonObject read(InputStream input) throws IOException {
        try (input; var reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
