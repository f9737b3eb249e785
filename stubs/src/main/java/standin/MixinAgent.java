// The stand-in client's part of Mixin: a Java agent that applies the accessor mixins the mods' mixin configs list.
// The target class gets the mixin interface and a getter of each @Accessor field when it is loaded. Not the real
// Mixin library: nothing but accessor getters.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

import java.io.IOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MixinAgent {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";

    private MixinAgent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) throws IOException {
        Map<String, List<ClassNode>> mixinsByTarget = new HashMap<>();
        for (JsonObject mod : Mods.metadata()) {
            if (!mod.has("mixins")) {
                continue;
            }
            for (JsonElement configName : mod.getAsJsonArray("mixins")) {
                String text = new String(Mods.resource(configName.getAsString()), StandardCharsets.UTF_8);
                JsonObject config = JsonParser.parseString(text).getAsJsonObject();
                for (String side : List.of("mixins", "client")) {
                    for (JsonElement name : config.has(side) ? config.getAsJsonArray(side) : new com.google.gson.JsonArray()) {
                        ClassNode mixin = new ClassNode();
                        String className = config.get("package").getAsString() + "." + name.getAsString();
                        new ClassReader(Mods.resource(className.replace('.', '/') + ".class")).accept(mixin, 0);
                        @SuppressWarnings("unchecked")
                        List<Type> targets = (List<Type>) value(mixin.invisibleAnnotations, MIXIN);
                        targets.forEach(target -> mixinsByTarget.computeIfAbsent(target.getInternalName(), key -> new ArrayList<>()).add(mixin));
                    }
                }
            }
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                List<ClassNode> mixins = mixinsByTarget.get(className);
                return mixins == null ? null : apply(bytes, mixins);
            }
        });
    }

    private static byte[] apply(byte[] bytes, List<ClassNode> mixins) {
        ClassNode target = new ClassNode();
        new ClassReader(bytes).accept(target, 0);
        for (ClassNode mixin : mixins) {
            target.interfaces.add(mixin.name);
            for (MethodNode method : mixin.methods) {
                Object field = value(method.invisibleAnnotations, ACCESSOR);
                if (field == null) {
                    continue;
                }
                String fieldDesc = target.fields.stream().filter(node -> node.name.equals(field)).findFirst().orElseThrow().desc;
                MethodNode getter = new MethodNode(Opcodes.ACC_PUBLIC, method.name, method.desc, null, null);
                getter.instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
                getter.instructions.add(new FieldInsnNode(Opcodes.GETFIELD, target.name, (String) field, fieldDesc));
                // Every @Accessor becomes a getter here, even a void one, whereas Mixin makes a
                // void accessor with one parameter a setter.
                getter.instructions.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(Opcodes.IRETURN)));
                target.methods.add(getter);
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        target.accept(writer);
        return writer.toByteArray();
    }

    // The "value" of an annotation, or null when the annotation is absent.
    private static Object value(List<AnnotationNode> annotations, String descriptor) {
        if (annotations != null) {
            for (AnnotationNode annotation : annotations) {
                if (annotation.desc.equals(descriptor) && annotation.values != null) {
                    return annotation.values.get(annotation.values.indexOf("value") + 1);
                }
            }
        }
        return null;
    }
}
