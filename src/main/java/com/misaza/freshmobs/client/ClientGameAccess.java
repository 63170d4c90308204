/*
 * Builds and drives the mod's client models through reflection, not direct calls: each operation
 * searches a class for a method or field, either by a list of candidate names tried in order or by
 * whether its parameter types accept the given arguments, and then invokes it. The layer builders
 * chain the cube, texture, mirror and box helpers into part definitions on a fresh mesh, then
 * finish with a static factory that takes the mesh and the texture size. The renderer providers
 * are dynamic proxies that build a new renderer on each call. The ModelPart child getter, its
 * render method and its six transform fields are cached in shared volatile statics after the first
 * successful lookup.
 */
package com.misaza.freshmobs.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.misaza.freshmobs.client.render.BrownBearRenderer;
import com.misaza.freshmobs.client.render.OwlRenderer;
import com.misaza.freshmobs.entity.BrownBearEntity;
import com.misaza.freshmobs.entity.OwlEntity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.animal.PolarBear;

/**
 * Reflection-based access to client model APIs, looked up by SRG or mapped names
 * or by compatible signatures at runtime.
 */
public final class ClientGameAccess {
    /**
     * Filled lazily by child, renderPart and partField on first use; volatile so a lookup stored
     * by one thread is seen by others, though two threads may both search before either stores.
     */
    private static volatile Method modelPartChildMethod;
    private static volatile Method modelPartRenderMethod;
    private static volatile Field partXField;
    private static volatile Field partYField;
    private static volatile Field partZField;
    private static volatile Field partXRotField;
    private static volatile Field partYRotField;
    private static volatile Field partZRotField;

    private ClientGameAccess() {
    }

    /**
     * Maps a primitive parameter type to its wrapper so that isAssignableFrom can test boxed
     * arguments; for example int.class becomes Integer.class, which accepts the Integer that
     * autoboxing makes from an int argument.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == char.class) return Character.class;
        return type;
    }

    /**
     * True when the counts match and each non-null argument's runtime class fits the boxed
     * parameter type; a null argument matches any parameter. No widening is applied, so an Integer
     * argument does not match a long or float parameter.
     */
    private static boolean compatible(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !box(types[i]).isAssignableFrom(args[i].getClass())) return false;
        }
        return true;
    }

    /**
     * Returns the first fit, with public methods (inherited ones included) checked before the
     * declared methods of the class and each superclass; a null returnType accepts any return
     * type. Neither getMethods nor getDeclaredMethods has a fixed order, so when several methods
     * fit, which one wins is not fixed.
     */
    private static Method findCompatibleMethod(Class<?> klass, boolean isStatic, Class<?> returnType, Object... args) {
        for (Method method : klass.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) == isStatic
                    && (returnType == null || returnType.isAssignableFrom(method.getReturnType()))
                    && compatible(method.getParameterTypes(), args)) {
                return method;
            }
        }
        // This second pass reaches non-public methods, which getMethods leaves out;
        // invokeCompatible calls setAccessible so they can still be invoked.
        for (Class<?> current = klass; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (Modifier.isStatic(method.getModifiers()) == isStatic
                        && (returnType == null || returnType.isAssignableFrom(method.getReturnType()))
                        && compatible(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * A Class target means a static method of that class, and any other object means an instance
     * method of its runtime class. The result is null when no method fits, when the method is void
     * or when the call throws, so callers test the result with instanceof and then fall back or
     * throw their own exception.
     */
    private static Object invokeCompatible(Object target, Class<?> returnType, Object... args) {
        if (target == null) return null;
        Class<?> klass = target instanceof Class<?> c ? c : target.getClass();
        boolean isStatic = target instanceof Class<?>;
        Method method = findCompatibleMethod(klass, isStatic, returnType, args);
        if (method == null) return null;
        try {
            method.setAccessible(true);
            return method.invoke(isStatic ? null : target, args);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Takes any instance method of the context that accepts the location and returns a ModelPart.
     */
    public static ModelPart bakeLayer(EntityRendererProvider.Context context, ModelLayerLocation location) {
        Object part = invokeCompatible(context, ModelPart.class, location);
        if (part instanceof ModelPart modelPart) return modelPart;
        throw new IllegalStateException("Unable to bake brown bear model layer");
    }

    /**
     * Each call of the proxied interface method builds a new BrownBearRenderer from the context in
     * its first argument; Object methods go to objectMethod instead.
     */
    @SuppressWarnings("unchecked")
    public static EntityRendererProvider<BrownBearEntity> brownBearRendererProvider() {
        Class<?> providerClass = EntityRendererProvider.class;
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return objectMethod(proxy, method, args);
            return new BrownBearRenderer((EntityRendererProvider.Context) args[0]);
        };
        return (EntityRendererProvider<BrownBearEntity>) Proxy.newProxyInstance(
                providerClass.getClassLoader(),
                new Class<?>[]{providerClass},
                handler);
    }

    /**
     * Same proxy pattern as brownBearRendererProvider, producing a new OwlRenderer on each call.
     */
    @SuppressWarnings("unchecked")
    public static EntityRendererProvider<OwlEntity> owlRendererProvider() {
        Class<?> providerClass = EntityRendererProvider.class;
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return objectMethod(proxy, method, args);
            return new OwlRenderer((EntityRendererProvider.Context) args[0]);
        };
        return (EntityRendererProvider<OwlEntity>) Proxy.newProxyInstance(
                providerClass.getClassLoader(),
                new Class<?>[]{providerClass},
                handler);
    }

    /**
     * Each nested call is read from the inside out: the innermost cubes() starts an empty builder,
     * and each tex/addBox pair adds one textured box. Mirroring is switched on for one box and back
     * off, so later boxes on the same builder are not mirrored.
     */
    public static LayerDefinition createBrownBearLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The mesh's parameterless instance method returning PartDefinition serves as the root
        // that every part below hangs from.
        PartDefinition root = (PartDefinition) invokeCompatible(mesh, PartDefinition.class);
        if (root == null) throw new IllegalStateException("Model root not found");

        // Four boxes: the main 10x8x8 box, a smaller one reaching forward to z -7, and two 3x4x1
        // boxes at UV 120,43 whose x ranges 3..6 and -6..-3 mirror each other about x 0, with only
        // the second mirrored.
        PartDefinition head = child(root, "head", mirror(addBox(mirror(tex(
                addBox(tex(
                        addBox(tex(
                                addBox(tex(cubes(), 0, 48), -5.0F, -7.25F, -3.5F, 10.0F, 8.0F, 8.0F), 36, 56),
                                -3.0F, -3.25F, -7.0F, 6.0F, 4.0F, 4.0F), 120, 43),
                        3.0F, -10.25F, -0.5F, 3.0F, 4.0F, 1.0F), 120, 43), true),
                -6.0F, -10.25F, -0.5F, 3.0F, 4.0F, 1.0F), false), at(0.0F, 14.0F, -16.0F));

        // A child of head with a zero pose, so it moves with the head. The side pieces at x -5.5
        // and 4.1 are 1.4 wide, ending at -4.1 and 5.5, so they sit flush with the ends of the
        // 11-wide strip.
        child(head, "collar", addBox(tex(
                addBox(tex(addBox(tex(cubes(), 60, 26), -5.5F, -0.9F, 3.75F, 11.0F, 1.6F, 1.4F), 60, 26),
                        -5.5F, -0.9F, 2.35F, 1.4F, 1.6F, 2.8F), 60, 26),
                4.1F, -0.9F, 2.35F, 1.4F, 1.6F, 2.8F), at(0.0F, 0.0F, 0.0F));

        // Rotated -1.5708 radians (a quarter turn) about X around a pivot at y 25, so the box's y
        // and z extents are swapped in the rendered model.
        PartDefinition body = child(root, "body", addBox(tex(cubes(), 78, 0),
                -7.0F, 3.0F, -19.0F, 14.0F, 9.0F, 11.0F), at(0.0F, 25.0F, 0.0F, -1.5708F, 0.0F, 0.0F));
        // As a child of body it inherits the quarter turn and then adds a half turn (-3.1416)
        // about its own Z axis.
        child(body, "front_body_r1", addBox(tex(cubes(), 0, 0),
                        -8.0F, -7.0F, -13.0F, 16.0F, 12.0F, 13.0F),
                at(0.0F, -4.0F, -7.0F, 0.0F, 0.0F, -3.1416F));

        // Hind legs use the same UV; the mirrored left box spans x -2.75..2.25 and the right spans
        // -2.25..2.75, mirror images about their pivots at x ±4.5.
        child(root, "right_hind_leg", addBox(tex(cubes(), 108, 49),
                -2.25F, 0.0F, -2.5F, 5.0F, 10.0F, 5.0F), at(4.5F, 14.0F, 6.0F));
        child(root, "left_hind_leg", mirror(addBox(mirror(tex(cubes(), 108, 49), true),
                -2.75F, 0.0F, -2.5F, 5.0F, 10.0F, 5.0F), false), at(-4.5F, 14.0F, 6.0F));
        child(root, "right_front_leg", addBox(tex(cubes(), 108, 49),
                -2.25F, 0.0F, -3.25F, 5.0F, 10.0F, 5.0F), at(3.5F, 14.0F, -8.0F));
        child(root, "left_front_leg", mirror(addBox(mirror(tex(cubes(), 108, 49), true),
                -2.75F, 0.0F, -3.25F, 5.0F, 10.0F, 5.0F), false), at(-3.5F, 14.0F, -8.0F));

        // Static factory taking the mesh and two ints; 128 and 64 are the texture width and height
        // that the UV offsets above index into.
        Object layer = invokeCompatible(LayerDefinition.class, LayerDefinition.class, mesh, 128, 64);
        if (layer instanceof LayerDefinition definition) return definition;
        throw new IllegalStateException("LayerDefinition factory not found");
    }

    /**
     * Every part hangs under owl_root, which is turned -π/2 about Y, so the parts are laid out
     * along X and then rotated as a whole; the texture is 64 by 64.
     */
    public static LayerDefinition createOwlLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = (PartDefinition) invokeCompatible(mesh, PartDefinition.class);
        if (root == null) throw new IllegalStateException("Owl model root not found");

        PartDefinition owl = child(root, "owl_root", cubes(), at(0.0F, 0.0F, 0.0F, 0.0F, -1.5707964F, 0.0F));
        PartDefinition body = child(owl, "body", addBox(tex(cubes(), 0, 0),
                -2.25F, -10.0F, -3.5F, 6.0F, 4.0F, 7.0F), at(0.0F, 24.0F, 0.0F));
        child(body, "main_body", addBox(tex(cubes(), 0, 11),
                -2.0F, -7.0F, -3.0F, 5.0F, 7.0F, 6.0F), at(1.0F, -2.0F, 0.0F, 0.0F, 0.0F, -0.1309F));
        // A zero width makes the tail a flat plane; the third head box (width 0) and the claws
        // (height 0) are flat in the same way.
        child(body, "tail", addBox(tex(cubes(), 0, 24),
                -1.0F, -2.0F, -3.0F, 0.0F, 2.0F, 6.0F), at(5.0F, -1.0F, 0.0F, 0.0F, 0.0F, -0.3927F));

        child(owl, "head", addBox(tex(addBox(tex(
                addBox(tex(cubes(), 22, 11), -1.75F, -5.0F, -3.0F, 5.0F, 5.0F, 6.0F), 18, 24),
                -2.75F, -1.0F, -0.5F, 1.0F, 2.0F, 1.0F), 22, 22),
                -2.0F, -5.5F, -4.0F, 0.0F, 3.0F, 8.0F), at(0.0F, 14.0F, 0.0F));
        // The wings share a UV and are not mirrored; their pivots at z 4 and -4 and box z ranges
        // -1..0 and 0..1 place them on opposite sides.
        child(owl, "right_wing", addBox(tex(cubes(), 26, 0), -4.0F, 0.0F, -1.0F, 5.0F, 6.0F, 1.0F), at(3.0F, 15.0F, 4.0F, 0.0F, 0.0F, -0.1309F));
        child(owl, "left_wing", addBox(tex(cubes(), 26, 0), -4.0F, 0.0F, 0.0F, 5.0F, 6.0F, 1.0F), at(3.0F, 15.0F, -4.0F, 0.0F, 0.0F, -0.1309F));

        // Claws are children of the legs, so they follow the leg pose; their pivot at y 2 matches
        // the leg box height of 2, putting them at the leg's bottom.
        PartDefinition rightLeg = child(owl, "right_leg", addBox(tex(cubes(), 16, 27), 0.0F, 0.0F, 0.0F, 1.0F, 2.0F, 1.0F), at(0.0F, 22.0F, -2.0F));
        child(rightLeg, "right_claws", addBox(tex(cubes(), 12, 24), -1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 2.0F), at(0.0F, 2.0F, -0.5F));
        PartDefinition leftLeg = child(owl, "left_leg", addBox(tex(cubes(), 16, 27), 0.0F, 0.0F, 0.0F, 1.0F, 2.0F, 1.0F), at(0.0F, 22.0F, 1.0F));
        child(leftLeg, "left_claws", addBox(tex(cubes(), 12, 24), -1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 2.0F), at(0.0F, 2.0F, -0.5F));

        Object layer = invokeCompatible(LayerDefinition.class, LayerDefinition.class, mesh, 64, 64);
        if (layer instanceof LayerDefinition definition) return definition;
        throw new IllegalStateException("Owl LayerDefinition factory not found");
    }

    /**
     * Static parameterless factory on CubeListBuilder that starts each part's cube list.
     */
    private static CubeListBuilder cubes() {
        Object builder = invokeCompatible(CubeListBuilder.class, CubeListBuilder.class);
        if (builder instanceof CubeListBuilder cubes) return cubes;
        throw new IllegalStateException("CubeListBuilder factory not found");
    }

    /**
     * Looks for a method that takes two ints (the texture offset); if none fits, the builder comes
     * back unchanged, so later boxes keep the earlier offset instead of failing.
     */
    private static CubeListBuilder tex(CubeListBuilder builder, int u, int v) {
        Object next = invokeCompatible(builder, CubeListBuilder.class, u, v);
        return next instanceof CubeListBuilder cubes ? cubes : builder;
    }

    /**
     * A method taking a boolean is tried first; when mirror is false and no such method is found,
     * the builder comes back unchanged.
     */
    private static CubeListBuilder mirror(CubeListBuilder builder, boolean mirror) {
        Object next = invokeCompatible(builder, CubeListBuilder.class, mirror);
        if (next instanceof CubeListBuilder cubes) return cubes;
        // Fall back to a no-argument mirror toggle when only enabling mirroring
        if (mirror && invokeCompatible(builder, CubeListBuilder.class) instanceof CubeListBuilder flipped) return flipped;
        return builder;
    }

    /**
     * Prefers the seven-argument form with a zero CubeDeformation, then the six-float form. Unlike
     * tex and mirror, failing to find either one throws.
     */
    private static CubeListBuilder addBox(CubeListBuilder builder, float x, float y, float z, float width, float height, float depth) {
        CubeDeformation deformation = new CubeDeformation(0.0F);
        Object next = invokeCompatible(builder, CubeListBuilder.class, x, y, z, width, height, depth, deformation);
        if (next instanceof CubeListBuilder cubes) return cubes;
        next = invokeCompatible(builder, CubeListBuilder.class, x, y, z, width, height, depth);
        if (next instanceof CubeListBuilder cubes) return cubes;
        throw new IllegalStateException("Cube addBox method not found");
    }

    /**
     * Static PartPose factory taking three floats, used as a pivot offset with no rotation.
     */
    private static PartPose at(float x, float y, float z) {
        Object pose = invokeCompatible(PartPose.class, PartPose.class, x, y, z);
        if (pose instanceof PartPose partPose) return partPose;
        throw new IllegalStateException("PartPose offset factory not found");
    }

    /**
     * Six floats: the offset first, then rotations in radians about X, Y and Z, as the
     * quarter-turn values passed to it show.
     */
    private static PartPose at(float x, float y, float z, float xRot, float yRot, float zRot) {
        Object pose = invokeCompatible(PartPose.class, PartPose.class, x, y, z, xRot, yRot, zRot);
        if (pose instanceof PartPose partPose) return partPose;
        throw new IllegalStateException("PartPose rotation factory not found");
    }

    /**
     * Returns the new PartDefinition so that callers can add grandchildren under it.
     */
    private static PartDefinition child(PartDefinition parent, String name, CubeListBuilder cubes, PartPose pose) {
        Object child = invokeCompatible(parent, PartDefinition.class, name, cubes, pose);
        if (child instanceof PartDefinition partDefinition) return partDefinition;
        throw new IllegalStateException("PartDefinition child method not found: " + name);
    }

    /**
     * Tries the names in order, and for each name checks declared methods up the superclass chain
     * before public ones, so a match on an earlier name beats any later name. Unlike
     * findCompatibleMethod, the return type is not checked and the method is made accessible
     * before it is returned.
     */
    private static Method findNamedMethod(Class<?> klass, boolean isStatic, String[] names, Object... args) {
        for (String name : names) {
            for (Class<?> current = klass; current != null; current = current.getSuperclass()) {
                for (Method method : current.getDeclaredMethods()) {
                    if (method.getName().equals(name)
                            && Modifier.isStatic(method.getModifiers()) == isStatic
                            && compatible(method.getParameterTypes(), args)) {
                        method.setAccessible(true);
                        return method;
                    }
                }
            }
            // Also catches public methods declared only on interfaces, which the superclass walk
            // never visits.
            for (Method method : klass.getMethods()) {
                if (method.getName().equals(name)
                        && Modifier.isStatic(method.getModifiers()) == isStatic
                        && compatible(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first field found for the earliest name that exists on the class or a
     * superclass; names that are missing are skipped through the caught exception, and null is
     * returned when none exist.
     */
    private static Field findField(Class<?> klass, String... names) {
        for (String name : names) {
            for (Class<?> current = klass; current != null; current = current.getSuperclass()) {
                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Indices 0 to 5 select x, y, z, xRot, yRot and zRot in that order; setPartPosition,
     * setPartRotation and addPartXRotation depend on this numbering.
     */
    private static Field partField(ModelPart part, int index) {
        Field cached;
        switch (index) {
            case 0 -> cached = partXField;
            case 1 -> cached = partYField;
            case 2 -> cached = partZField;
            case 3 -> cached = partXRotField;
            case 4 -> cached = partYRotField;
            default -> cached = partZRotField;
        }
        // Only the first call for each index searches; the field found on the first part's class
        // is reused for every later part.
        if (cached != null) return cached;

        String[] names = switch (index) {
            case 0 -> new String[]{"f_104200_", "x"};
            case 1 -> new String[]{"f_104201_", "y"};
            case 2 -> new String[]{"f_104202_", "z"};
            case 3 -> new String[]{"f_104203_", "xRot"};
            case 4 -> new String[]{"f_104204_", "yRot"};
            default -> new String[]{"f_104205_", "zRot"};
        };
        Field field = findField(part.getClass(), names);
        // names[1] is the readable name, so the message stays legible whichever name was tried.
        if (field == null) throw new IllegalStateException("ModelPart field not found: " + names[1]);
        switch (index) {
            case 0 -> partXField = field;
            case 1 -> partYField = field;
            case 2 -> partZField = field;
            case 3 -> partXRotField = field;
            case 4 -> partYRotField = field;
            default -> partZRotField = field;
        }
        return field;
    }

    /**
     * setFloat and getFloat need the field to be a float; an IllegalAccessException is rethrown
     * unchecked.
     */
    private static void setPartFloat(ModelPart part, int index, float value) {
        try {
            partField(part, index).setFloat(part, value);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Unable to update model part", exception);
        }
    }

    private static float getPartFloat(ModelPart part, int index) {
        try {
            return partField(part, index).getFloat(part);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Unable to read model part", exception);
        }
    }

    /**
     * Resolves the getter once, first by name and then by any instance method that takes the name
     * and returns ModelPart, and caches it for later calls. A non-ModelPart result and any
     * exception thrown by the getter both become IllegalStateException.
     */
    public static ModelPart child(ModelPart parent, String name) {
        Method method = modelPartChildMethod;
        if (method == null) {
            method = findNamedMethod(parent.getClass(), false, new String[]{"m_171324_", "getChild"}, name);
            if (method == null) {
                method = findCompatibleMethod(parent.getClass(), false, ModelPart.class, name);
            }
            if (method == null) throw new IllegalStateException("Model child method not found");
            method.setAccessible(true);
            modelPartChildMethod = method;
        }

        try {
            Object child = method.invoke(parent, name);
            if (child instanceof ModelPart part) return part;
            throw new IllegalStateException("Model child not found: " + name);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to read model child: " + name, exception);
        }
    }

    public static void setPartPosition(ModelPart part, float x, float y, float z) {
        setPartFloat(part, 0, x);
        setPartFloat(part, 1, y);
        setPartFloat(part, 2, z);
    }

    public static void setPartRotation(ModelPart part, float x, float y, float z) {
        setPartFloat(part, 3, x);
        setPartFloat(part, 4, y);
        setPartFloat(part, 5, z);
    }

    /**
     * Read-modify-write of xRot: for example, an xRot of 0.2 plus a value of 0.1 gives 0.3.
     */
    public static void addPartXRotation(ModelPart part, float value) {
        setPartFloat(part, 3, getPartFloat(part, 3) + value);
    }

    public static void renderPart(ModelPart part, PoseStack stack, VertexConsumer consumer, int light, int overlay,
                                  float red, float green, float blue, float alpha) {
        Method method = modelPartRenderMethod;
        // The order must match the target method: pose stack, consumer, two ints, then four
        // floats; the primitives are boxed so compatible() can match them.
        Object[] args = new Object[]{stack, consumer, light, overlay, red, green, blue, alpha};
        if (method == null) {
            method = findNamedMethod(part.getClass(), false, new String[]{"m_104306_", "render"}, args);
            if (method == null) {
                // The fallback takes any void instance method whose parameters accept these eight
                // arguments.
                method = findCompatibleMethod(part.getClass(), false, void.class, args);
            }
            if (method == null) throw new IllegalStateException("ModelPart render method not found");
            method.setAccessible(true);
            modelPartRenderMethod = method;
        }
        try {
            method.invoke(part, args);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Unable to render model part", exception);
        }
    }

    /**
     * Looks the method up on every call without caching, and does nothing when none is found or
     * the call fails; a scale of 0.5 passes 0.5 for all three axes.
     */
    public static void scalePoseStack(PoseStack stack, float scale) {
        Method method = findNamedMethod(stack.getClass(), false,
                new String[]{"m_85841_", "scale"}, scale, scale, scale);
        if (method == null) return;
        try {
            method.invoke(stack, scale, scale, scale);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * The field is looked up on every call; the result is 0 when the field is missing or
     * unreadable.
     */
    public static int tickCount(PolarBear bear) {
        Field field = findField(bear.getClass(), "f_19797_", "tickCount");
        if (field == null) return 0;
        try {
            return field.getInt(bear);
        } catch (IllegalAccessException exception) {
            return 0;
        }
    }

    /**
     * If no named method fits, takes the first non-static float(float) method declared directly on
     * PolarBear, and getDeclaredMethods has no fixed order. A missing method, a non-Number result
     * or a failed call all yield 0.
     */
    public static float standingScale(PolarBear bear, float partialTick) {
        String[] names = new String[]{"m_29568_", "m_28509_", "getStandingAnimationScale"};
        Method method = findNamedMethod(bear.getClass(), false, names, partialTick);
        if (method == null) {
            for (Method candidate : PolarBear.class.getDeclaredMethods()) {
                if (!Modifier.isStatic(candidate.getModifiers())
                        && candidate.getReturnType() == float.class
                        && candidate.getParameterCount() == 1
                        && candidate.getParameterTypes()[0] == float.class) {
                    method = candidate;
                    method.setAccessible(true);
                    break;
                }
            }
        }
        if (method == null) return 0.0F;
        try {
            Object value = method.invoke(bear, partialTick);
            return value instanceof Number number ? number.floatValue() : 0.0F;
        } catch (ReflectiveOperationException exception) {
            return 0.0F;
        }
    }

    /**
     * Proxies send only toString, hashCode and equals here: the hash is identity-based and
     * toString names the single proxied interface.
     */
    private static Object objectMethod(Object proxy, Method method, Object[] args) {
        return switch (method.getName()) {
            case "toString" -> "FreshMobsClientProxy(" + proxy.getClass().getInterfaces()[0].getSimpleName() + ")";
            case "hashCode" -> System.identityHashCode(proxy);
            // True only when the argument is this same proxy instance.
            case "equals" -> proxy == (args == null ? null : args[0]);
            default -> null;
        };
    }
}
