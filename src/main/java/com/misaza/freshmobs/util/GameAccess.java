/*
 * Lets the mod's entities, items and registration code reach Minecraft and Forge members through
 * reflection, trying several candidate names in turn. Most public helpers pass a target and a name
 * list to invoke, which searches the class chain with findNamedMethod and checks arguments with
 * compatible and box. Helpers that know a method's shape but not its name use findCompatibleMethod
 * and invokeCompatible instead. Simple reads fall back to a fixed value (null, false, 0, 0.5, an
 * empty string or Double.MAX_VALUE). The builders for entity types, attributes, creative tabs and
 * spawn placements chain several reflective steps, wrap reflective failures in
 * IllegalStateException, and hand the game java.lang.reflect.Proxy objects whose Object methods go
 * through objectMethod.
 */
package com.misaza.freshmobs.util;

import com.misaza.freshmobs.entity.BrownBearEntity;
import com.misaza.freshmobs.entity.OwlEntity;
import com.misaza.freshmobs.registry.ModCreativeTabs;
import com.misaza.freshmobs.registry.ModItems;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Small reflection bridge for Minecraft APIs. Members are looked up by their SRG name first,
 * then by their official name.
 */
public final class GameAccess {
    /**
     * Holds only static helpers; the private constructor blocks instances from outside the class.
     */
    private GameAccess() {
    }

    /**
     * Calls the first method that fits, trying names in order; a fit needs a matching name, the
     * right static-ness and compatible argument types. If a found method throws, the next name is
     * tried. If no name works, or target is null, the result is null. Method.invoke also returns
     * null for void methods, so callers cannot tell a finished void call from a failure. Example:
     * with names {"a", "b"} and no method "a" on the target, "b" is called.
     */
    public static Object invoke(Object target, String[] names, Object... args) {
        if (target == null) {
            return null;
        }
        // A Class target is searched as itself and called statically; any other object is searched
        // by its runtime class and called as the instance.
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        boolean staticLookup = target instanceof Class;
        for (String name : names) {
            Method method = findNamedMethod(type, name, staticLookup, args);
            if (method != null) {
                try {
                    // An exception thrown inside the called method arrives as
                    // InvocationTargetException, which is a ReflectiveOperationException, so it is
                    // swallowed and the loop moves to the next name.
                    method.setAccessible(true);
                    return method.invoke(staticLookup ? null : target, args);
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Walks the declared methods from type up through each superclass first, so private and
     * protected members are found. The first match wins. When overloads share a name and arity,
     * the pick depends on getDeclaredMethods order, which the JDK does not specify.
     */
    private static Method findNamedMethod(Class<?> type, String name, boolean isStatic, Object[] args) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) == isStatic && compatible(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        // Second pass over public methods. It also covers methods inherited from interfaces, such
        // as defaults, which the getDeclaredMethods walk over superclasses does not return.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers()) == isStatic && compatible(method.getParameterTypes(), args)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Finds a method by shape instead of name: the right static-ness, a return type assignable to
     * returnType (null accepts any), and arguments that fit. Public methods are searched before
     * declared ones, the reverse of findNamedMethod. Example: with returnType AttributeSupplier
     * and no args, the first public no-argument instance method whose return type is an
     * AttributeSupplier is chosen.
     */
    private static Method findCompatibleMethod(Class<?> type, boolean staticMethod, Class<?> returnType, Object... args) {
        for (Method method : type.getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) == staticMethod && (returnType == null || returnType.isAssignableFrom(method.getReturnType())) && compatible(method.getParameterTypes(), args)) {
                return method;
            }
        }
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (Modifier.isStatic(method.getModifiers()) == staticMethod && (returnType == null || returnType.isAssignableFrom(method.getReturnType())) && compatible(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Name-free counterpart of invoke: one lookup and one call. The result is null for a null
     * target, when no method matches, or when the call fails reflectively.
     */
    private static Object invokeCompatible(Object target, Class<?> returnType, Object... args) {
        if (target == null) {
            return null;
        }
        Class<?> type = target instanceof Class<?> c ? c : target.getClass();
        boolean staticMethod = target instanceof Class;
        Method method = findCompatibleMethod(type, staticMethod, returnType, args);
        if (method == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            return method.invoke(staticMethod ? null : target, args);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * The parameter count must equal the argument count. Each non-null argument's runtime class
     * must be assignable to the boxed parameter type. A null argument matches any parameter, even
     * a primitive one. Example: args ("k", 5) fit (String, int), because 5 arrives as Integer and
     * int boxes to Integer. They do not fit (String, long), since Integer is not a Long.
     */
    private static boolean compatible(Class<?>[] parameterTypes, Object[] args) {
        if (parameterTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < parameterTypes.length; i++) {
            if (args[i] != null && !box(parameterTypes[i]).isAssignableFrom(args[i].getClass())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps a primitive parameter type to its wrapper so it can be compared with the boxed runtime
     * class of a varargs argument. Reference types, and void, which has no case here, come back
     * unchanged.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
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
     * Each name is tried across the whole class chain before the next name is tried, so an earlier
     * name found in a superclass beats a later name declared on type itself. The returned field is
     * already made accessible; null means no name resolved anywhere.
     */
    private static Field findField(Class<?> type, String... names) {
        for (String name : names) {
            for (Class<?> current = type; current != null; current = current.getSuperclass()) {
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
     * Null when the call fails or its result is not a Level. Most world helpers below start here
     * and return their default on null.
     */
    public static Level level(Entity entity) {
        return invoke(entity, new String[]{"m_9236_", "level"}) instanceof Level level ? level : null;
    }

    /**
     * A missing level counts as not client side. The field is read first, and the method is called
     * only when no field name resolves or reading the field fails.
     */
    public static boolean isClientSide(Entity entity) {
        Level level = level(entity);
        if (level == null) {
            return false;
        }
        Field field = findField(Level.class, "f_46443_", "isClientSide");
        if (field != null) {
            try {
                return field.getBoolean(level);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return invoke(level, new String[]{"m_5776_", "isClientSide"}) instanceof Boolean b && b;
    }

    public static UUID uuid(Entity entity) {
        return invoke(entity, new String[]{"m_20148_", "getUUID"}) instanceof UUID id ? id : null;
    }

    /**
     * hand is untyped, so any object the held-item method accepts is passed through. A mismatch or
     * a failed call gives null.
     */
    public static ItemStack heldItem(Object living, Object hand) {
        return invoke(living, new String[]{"m_21120_", "getItemInHand"}, hand) instanceof ItemStack stack ? stack : null;
    }

    public static Item item(ItemStack stack) {
        return invoke(stack, new String[]{"m_41720_", "getItem"}) instanceof Item item ? item : null;
    }

    /**
     * Gives the item's registry path without its namespace. The result is an empty string when the
     * stack has no readable item or the item has no registry key.
     */
    public static String itemPath(ItemStack stack) {
        Item item = item(stack);
        if (item == null) {
            return "";
        }
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        if (key == null) {
            return "";
        }
        // Resolve the path reflectively; otherwise take the text after the namespace.
        if (invoke(key, new String[]{"m_135815_", "getPath"}) instanceof String path) {
            return path;
        }
        String text = key.toString();
        // Fallback: for the text "freshmobs:owl_spawn_egg" idx is 9, giving "owl_spawn_egg". Text
        // without a colon is returned whole.
        int idx = text.indexOf(':');
        return idx >= 0 ? text.substring(idx + 1) : text;
    }

    /**
     * A null stack counts as empty. A failed or non-Boolean call counts as not empty.
     */
    public static boolean stackEmpty(ItemStack stack) {
        if (stack == null) {
            return true;
        }
        return invoke(stack, new String[]{"m_41619_", "isEmpty"}) instanceof Boolean b && b;
    }

    /**
     * Shrinks the stack by one unless the player has instant build. The 1 is boxed to Integer and
     * matches an int parameter through box.
     */
    public static void consumeOne(Object player, ItemStack stack) {
        if (stack == null || hasInstabuild(player)) {
            return;
        }
        invoke(stack, new String[]{"m_41774_", "shrink"}, 1);
    }

    /**
     * Reads the abilities flag straight from its field. Any missing step yields false, so a player
     * whose abilities cannot be read is treated as lacking instant build and pays the item.
     */
    public static boolean hasInstabuild(Object player) {
        Object abilities = invoke(player, new String[]{"m_150110_", "getAbilities"});
        if (abilities == null) {
            return false;
        }
        Field field = findField(abilities.getClass(), "f_35937_", "instabuild");
        if (field == null) {
            return false;
        }
        try {
            return field.getBoolean(abilities);
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Returns 0 when the call fails. A caller that tests for 0, as the owl spawn predicate does,
     * therefore treats a failure as a hit.
     */
    public static int nextInt(Object random, int bound) {
        return invoke(random, new String[]{"m_188503_", "nextInt"}, bound) instanceof Number n ? n.intValue() : 0;
    }

    /**
     * Both health and maxHealth fall back to 0, so when both calls fail a caller sees them as
     * equal.
     */
    public static float health(LivingEntity living) {
        return invoke(living, new String[]{"m_21223_", "getHealth"}) instanceof Number n ? n.floatValue() : 0f;
    }

    public static float maxHealth(LivingEntity living) {
        return invoke(living, new String[]{"m_21233_", "getMaxHealth"}) instanceof Number n ? n.floatValue() : 0f;
    }

    /**
     * amount is boxed to Float, which box matches to a float parameter. A failure is silent and
     * nothing is healed.
     */
    public static void heal(LivingEntity living, float amount) {
        invoke(living, new String[]{"m_5634_", "heal"}, amount);
    }

    public static boolean isBaby(LivingEntity living) {
        return invoke(living, new String[]{"m_6162_", "isBaby"}) instanceof Boolean b && b;
    }

    /**
     * Returns the constant directly, without reflection.
     */
    public static InteractionResult success() {
        return InteractionResult.SUCCESS;
    }

    /**
     * value is boxed to Boolean, matching a boolean parameter. The tag write fails silently if no
     * method fits.
     */
    public static void putBoolean(CompoundTag tag, String key, boolean value) {
        invoke(tag, new String[]{"m_128379_", "putBoolean"}, key, value);
    }

    /**
     * False when the call fails or gives a non-Boolean.
     */
    public static boolean getBoolean(CompoundTag tag, String key) {
        return invoke(tag, new String[]{"m_128471_", "getBoolean"}, key) instanceof Boolean b && b;
    }

    public static void putInt(CompoundTag tag, String key, int value) {
        invoke(tag, new String[]{"m_128405_", "putInt"}, key, value);
    }

    /**
     * 0 when the call fails or gives a non-Number.
     */
    public static int getInt(CompoundTag tag, String key) {
        return invoke(tag, new String[]{"m_128451_", "getInt"}, key) instanceof Number n ? n.intValue() : 0;
    }

    public static void putUUID(CompoundTag tag, String key, UUID uuid) {
        invoke(tag, new String[]{"m_128362_", "putUUID"}, key, uuid);
    }

    /**
     * Returns false on failure. getUUID below returns null on failure, so a caller can test either
     * result.
     */
    public static boolean hasUUID(CompoundTag tag, String key) {
        return invoke(tag, new String[]{"m_128403_", "hasUUID"}, key) instanceof Boolean b && b;
    }

    public static UUID getUUID(CompoundTag tag, String key) {
        return invoke(tag, new String[]{"m_128342_", "getUUID"}, key) instanceof UUID uuid ? uuid : null;
    }

    /**
     * Lets the entity constructors be written as plain lambdas. buildEntityType adapts this to
     * whatever factory interface the builder's static method declares, by proxying that interface.
     */
    @FunctionalInterface
    private interface EntityFactoryBridge {
        Entity create(EntityType<?> type, Level level);
    }

    /**
     * Builds a 1.4 by 1.4 brown bear type. The lambda's cast to a polar bear type is unchecked and
     * relies on the builder passing back the type being built.
     */
    public static EntityType<?> createBrownBearEntityType() {
        return buildEntityType("freshmobs:brown_bear", 1.4f, 1.4f, (type, level) -> new BrownBearEntity((EntityType<? extends PolarBear>) type, level));
    }

    /**
     * Owl size is 0.75 wide and 1.0 tall. The constructor cast is unchecked, as for the bear.
     */
    public static EntityType<?> createOwlEntityType() {
        return buildEntityType("freshmobs:owl", 0.75f, 1.0f, (type, level) -> new OwlEntity((EntityType<? extends Animal>) type, level));
    }

    /**
     * Picks the first public static builder method that takes (factory, MobCategory) and returns
     * the builder class, and feeds it a proxy of that factory interface. It then applies a size
     * method and a build method, both found by shape. Every non-Object call on the proxy is read
     * as (EntityType, Level) and forwarded to factory. Reflective failures become
     * IllegalStateException naming the id.
     */
    private static EntityType<?> buildEntityType(String id, float width, float height, EntityFactoryBridge factory) {
        try {
            Class<?> builderClass = Class.forName("net.minecraft.world.entity.EntityType$Builder");
            // If no method fits, orElseThrow throws NoSuchElementException. That exception is not
            // a ReflectiveOperationException, so it escapes without being wrapped.
            Method of = Arrays.stream(builderClass.getMethods())
                    .filter(m -> Modifier.isStatic(m.getModifiers()))
                    .filter(m -> m.getReturnType() == builderClass)
                    .filter(m -> m.getParameterCount() == 2 && m.getParameterTypes()[1] == MobCategory.class)
                    .findFirst()
                    .orElseThrow();
            Class<?> factoryType = of.getParameterTypes()[0];
            // hashCode, equals and toString go to objectMethod. Every other call treats args[0]
            // and args[1] as the entity type and the level.
            Object factoryProxy = Proxy.newProxyInstance(factoryType.getClassLoader(), new Class[]{factoryType}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return objectMethod(proxy, method, args);
                }
                return factory.create((EntityType<?>) args[0], (Level) args[1]);
            });
            // Both mobs are put in MobCategory.CREATURE.
            Object builder = of.invoke(null, factoryProxy, MobCategory.CREATURE);
            // The size method is the first instance method that returns the builder class and
            // accepts two Floats. If none fits, the builder keeps its default size instead of
            // failing.
            Method sized = findCompatibleMethod(builderClass, false, builderClass, width, height);
            if (sized != null) {
                builder = sized.invoke(builder, width, height);
            }
            // The build method returns an EntityType and accepts one String. The id passed to it
            // keeps its namespace, for example "freshmobs:owl".
            Method build = findCompatibleMethod(builderClass, false, EntityType.class, id);
            if (build == null) {
                throw new IllegalStateException("EntityType build method not found");
            }
            return (EntityType<?>) build.invoke(builder, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to build entity type " + id, e);
        }
    }

    /**
     * Scans PolarBear's declared methods for a static no-argument method whose return type is an
     * attribute builder. It calls that method, then builds the result through the builder's
     * no-argument method that returns AttributeSupplier. If a candidate yields no supplier, the
     * next one is tried. When none works, the method throws.
     */
    public static AttributeSupplier polarBearAttributes() {
        try {
            for (Method method : PolarBear.class.getDeclaredMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0 && AttributeSupplier.Builder.class.isAssignableFrom(method.getReturnType())) {
                    method.setAccessible(true);
                    Object builder = method.invoke(null);
                    Object supplier = invokeCompatible(builder, AttributeSupplier.class);
                    if (supplier instanceof AttributeSupplier attributes) {
                        return attributes;
                    }
                }
            }
            throw new IllegalStateException("Polar bear attribute builder not found");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to create polar bear attributes", e);
        }
    }

    /**
     * radius is boxed to Double. The player comes back untyped, and is null when the entity has no
     * level or the call fails.
     */
    public static Object nearestPlayer(Entity entity, double radius) {
        Level level = level(entity);
        if (level == null) {
            return null;
        }
        return invoke(level, new String[]{"m_45930_", "getNearestPlayer"}, entity, radius);
    }

    /**
     * A null uuid returns null before the level is looked up.
     */
    public static Object playerByUUID(Entity entity, UUID uuid) {
        if (uuid == null) {
            return null;
        }
        Level level = level(entity);
        return level == null ? null : invoke(level, new String[]{"m_8791_", "getPlayerByUUID"}, uuid);
    }

    /**
     * Double.MAX_VALUE on failure keeps an entity that cannot be measured from beating any finite
     * best distance, such as the one in nearestByEntityPaths.
     */
    public static double distanceSqr(Entity a, Entity b) {
        return invoke(a, new String[]{"m_20280_", "distanceToSqr"}, b) instanceof Number n ? n.doubleValue() : Double.MAX_VALUE;
    }

    public static Object navigation(Object mob) {
        return invoke(mob, new String[]{"m_21573_", "getNavigation"});
    }

    /**
     * Does nothing when the mob has no navigation. target and speed are passed as Entity and
     * Double.
     */
    public static void navigationMoveTo(Object mob, Entity target, double speed) {
        Object nav = navigation(mob);
        if (nav != null) {
            invoke(nav, new String[]{"m_5624_", "moveTo"}, target, speed);
        }
    }

    public static void navigationStop(Object mob) {
        Object nav = navigation(mob);
        if (nav != null) {
            invoke(nav, new String[]{"m_26573_", "stop"});
        }
    }

    /**
     * Null when the mob has no target or the result is not a LivingEntity.
     */
    public static LivingEntity target(Object mob) {
        return invoke(mob, new String[]{"m_5448_", "getTarget"}) instanceof LivingEntity living ? living : null;
    }

    public static void setTarget(Object mob, LivingEntity target) {
        invoke(mob, new String[]{"m_6710_", "setTarget"}, target);
    }

    public static LivingEntity lastHurtByMob(LivingEntity living) {
        return invoke(living, new String[]{"m_21188_", "getLastHurtByMob"}) instanceof LivingEntity attacker ? attacker : null;
    }

    public static LivingEntity lastHurtMob(LivingEntity living) {
        return invoke(living, new String[]{"m_21214_", "getLastHurtMob"}) instanceof LivingEntity hurt ? hurt : null;
    }

    /**
     * x, y and z each return 0 on failure. A failed read therefore puts that coordinate at 0, for
     * example in teleportNear.
     */
    public static double x(Entity entity) {
        return invoke(entity, new String[]{"m_20185_", "getX"}) instanceof Number n ? n.doubleValue() : 0;
    }

    public static double y(Entity entity) {
        return invoke(entity, new String[]{"m_20186_", "getY"}) instanceof Number n ? n.doubleValue() : 0;
    }

    public static double z(Entity entity) {
        return invoke(entity, new String[]{"m_20189_", "getZ"}) instanceof Number n ? n.doubleValue() : 0;
    }

    /**
     * Offsets by one block on x and z at the target's height. A target at (10, 64, -3) gives (11,
     * 64, -2). No check is made that the spot is free.
     */
    public static void teleportNear(Entity entity, Entity target) {
        invoke(entity, new String[]{"m_6021_", "teleportTo"}, x(target) + 1.0, y(target), z(target) + 1.0);
    }

    public static boolean isCreativePlayer(Object player) {
        return invoke(player, new String[]{"m_7500_", "isCreative"}) instanceof Boolean b && b;
    }

    public static boolean isSpectator(Object player) {
        return invoke(player, new String[]{"m_5833_", "isSpectator"}) instanceof Boolean b && b;
    }

    /**
     * event is boxed to Byte, matching a byte parameter. Nothing is broadcast without a level.
     */
    public static void entityEvent(Entity entity, byte event) {
        Level level = level(entity);
        if (level != null) {
            invoke(level, new String[]{"m_7605_", "broadcastEntityEvent"}, entity, event);
        }
    }

    /**
     * type is an instance rather than a Class, so invoke looks for an instance method named create
     * that accepts the level.
     */
    public static Object createEntity(EntityType<?> type, Level level) {
        return invoke(type, new String[]{"m_20615_", "create"}, level);
    }

    /**
     * Starts from Mob's first static no-argument attribute-builder method, adds five fixed base
     * values and builds the supplier. Unlike polarBearAttributes, only the first qualifying method
     * is used. If its builder cannot produce a supplier, this method throws instead of trying
     * another.
     */
    public static AttributeSupplier owlAttributes() {
        try {
            Method builderMethod = null;
            for (Method method : Mob.class.getDeclaredMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0 && AttributeSupplier.Builder.class.isAssignableFrom(method.getReturnType())) {
                    method.setAccessible(true);
                    builderMethod = method;
                    break;
                }
            }
            if (builderMethod == null) {
                throw new IllegalStateException("Mob attribute builder not found");
            }
            Object builder = builderMethod.invoke(null);
            // The attribute holders are static fields of the Attributes class, read by name in
            // addAttribute.
            Class<?> attributesType = Class.forName("net.minecraft.world.entity.ai.attributes.Attributes");
            addAttribute(builder, attributesType, 10.0, "f_22276_", "MAX_HEALTH");
            addAttribute(builder, attributesType, 24.0, "f_22277_", "FOLLOW_RANGE");
            addAttribute(builder, attributesType, 0.25, "f_22279_", "MOVEMENT_SPEED");
            addAttribute(builder, attributesType, 0.6, "f_22280_", "FLYING_SPEED");
            addAttribute(builder, attributesType, 2.0, "f_22281_", "ATTACK_DAMAGE");
            Object supplier = invokeCompatible(builder, AttributeSupplier.class);
            if (supplier instanceof AttributeSupplier attributes) {
                return attributes;
            }
            throw new IllegalStateException("Owl attribute supplier build method not found");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to create owl attributes", e);
        }
    }

    /**
     * Reads the static attribute field, then finds the builder's two-argument add method by shape.
     * It first looks for a method returning the builder's own runtime class, then for any method
     * returning AttributeSupplier.Builder. amount arrives as a Double, so the second parameter
     * must be double, Double or a supertype of Double. A missing field or method throws
     * IllegalStateException.
     */
    private static void addAttribute(Object builder, Class<?> attributesType, double amount, String... fieldNames) throws ReflectiveOperationException {
        Field field = findField(attributesType, fieldNames);
        if (field == null) {
            throw new IllegalStateException("Attribute field not found: " + Arrays.toString(fieldNames));
        }
        Object attribute = field.get(null);
        Method add = findCompatibleMethod(builder.getClass(), false, builder.getClass(), attribute, amount);
        if (add == null) {
            add = findCompatibleMethod(builder.getClass(), false, AttributeSupplier.Builder.class, attribute, amount);
        }
        if (add == null) {
            throw new IllegalStateException("Attribute add method not found");
        }
        add.setAccessible(true);
        add.invoke(builder, attribute, amount);
    }

    /**
     * Builds a freshmobs-namespaced id from path and calls the first static SoundEvent method that
     * returns a SoundEvent and accepts just that ResourceLocation. A factory that throws is
     * skipped. If none succeeds, the method throws.
     */
    public static SoundEvent createSoundEvent(String path) {
        ResourceLocation id = new ResourceLocation("freshmobs", path);
        for (Method method : SoundEvent.class.getDeclaredMethods()) {
            if (Modifier.isStatic(method.getModifiers()) && SoundEvent.class.isAssignableFrom(method.getReturnType()) && compatible(method.getParameterTypes(), new Object[]{id})) {
                try {
                    method.setAccessible(true);
                    return (SoundEvent) method.invoke(null, id);
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
        throw new IllegalStateException("SoundEvent factory not found for " + id);
    }

    /**
     * Any non-Boolean result, including a failed call, counts as alive; only an explicit false
     * reports dead. As a result, nearestByEntityPaths keeps entities whose state cannot be read.
     */
    public static boolean isAlive(LivingEntity living) {
        return !(invoke(living, new String[]{"m_6084_", "isAlive"}) instanceof Boolean b) || b;
    }

    /**
     * Returns 0.5, the midpoint of nextFloat's range [0, 1), when the call fails.
     */
    public static float randomFloat(Object random) {
        return invoke(random, new String[]{"m_188501_", "nextFloat"}) instanceof Number n ? n.floatValue() : 0.5f;
    }

    /**
     * noGravity is boxed to Boolean and matches a boolean parameter.
     */
    public static void setNoGravity(Entity entity, boolean noGravity) {
        invoke(entity, new String[]{"m_20242_", "setNoGravity"}, noGravity);
    }

    /**
     * Tries the three-double form first, and stops only when that call returns something non-null.
     * Otherwise it builds a Vec3 and passes it to the single-argument form, which is looked up
     * under a different first name.
     */
    public static void setDeltaMovement(Entity entity, double x, double y, double z) {
        Object direct = invoke(entity, new String[]{"m_20334_", "setDeltaMovement"}, x, y, z);
        if (direct != null) {
            return;
        }
        try {
            // Vec3 is loaded by name through its (double, double, double) constructor. A missing
            // class or constructor is ignored, and no movement is set.
            Class<?> vecClass = Class.forName("net.minecraft.world.phys.Vec3");
            Object vec = vecClass.getConstructor(double.class, double.class, double.class).newInstance(x, y, z);
            invoke(entity, new String[]{"m_20256_", "setDeltaMovement"}, vec);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public static void stopMovement(Entity entity) {
        setDeltaMovement(entity, 0, 0, 0);
    }

    /**
     * Writes the field directly. findField searches upward from the entity's runtime class, so a
     * field declared on a superclass is found. A missing field or a failed write leaves the value
     * unchanged.
     */
    public static void resetFallDistance(Entity entity) {
        Field field = findField(entity.getClass(), "f_19789_", "fallDistance");
        if (field == null) {
            return;
        }
        try {
            field.setFloat(entity, 0.0f);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public static void setYRot(Entity entity, float yRot) {
        invoke(entity, new String[]{"m_146922_", "setYRot"}, yRot);
    }

    /**
     * False on failure, the same as a hit that did not land.
     */
    public static boolean doHurtTarget(Object mob, LivingEntity target) {
        return invoke(mob, new String[]{"m_7327_", "doHurtTarget"}, target) instanceof Boolean b && b;
    }

    /**
     * volume and pitch are boxed to Float, matching float parameters.
     */
    public static void playSound(Entity entity, SoundEvent sound, float volume, float pitch) {
        invoke(entity, new String[]{"m_5496_", "playSound"}, sound, volume, pitch);
    }

    /**
     * Without a level, it counts as not day.
     */
    public static boolean isDay(Entity entity) {
        Level level = level(entity);
        if (level == null) {
            return false;
        }
        return invoke(level, new String[]{"m_46461_", "isDay"}) instanceof Boolean b && b;
    }

    /**
     * Takes the living entities near entity, drops entity itself and any reported dead, and keeps
     * those whose type path equals one of entityPaths. It returns the closest of these. best
     * starts at range squared, so only entities strictly within range count, even though the box
     * search reaches farther at its corners. Example: with range 8, best is 64; a match at 50
     * beats one at 60, and one at 70 is ignored. The result is null with no match or an empty
     * entityPaths.
     */
    public static LivingEntity nearestByEntityPaths(Entity entity, double range, String... entityPaths) {
        List<LivingEntity> entities = nearbyLivingEntities(entity, range);
        LivingEntity nearest = null;
        double best = range * range;
        for (LivingEntity other : entities) {
            if (other == entity || !isAlive(other)) {
                continue;
            }
            // The comparison ignores the namespace, so a wanted path matches an entity type of
            // that path from any namespace.
            String type = entityTypePath(other);
            boolean wanted = false;
            for (String wantedType : entityPaths) {
                if (type.equals(wantedType)) {
                    wanted = true;
                    break;
                }
            }
            if (!wanted) {
                continue;
            }
            double d = distanceSqr(entity, other);
            if (d < best) {
                best = d;
                nearest = other;
            }
        }
        return nearest;
    }

    /**
     * Inflates entity's bounding box by range on each axis, then asks the level for matching
     * entities by shape. It first tries a List-returning method taking (Entity, box, Predicate),
     * then one taking (Class, box, Predicate). Non-living results are dropped while copying. A
     * missing level, box or result gives an empty immutable list.
     */
    @SuppressWarnings("unchecked")
    private static List<LivingEntity> nearbyLivingEntities(Entity entity, double range) {
        Level level = level(entity);
        if (level == null) {
            return List.of();
        }
        Object box = invoke(entity, new String[]{"m_20191_", "getBoundingBox"});
        if (box == null) {
            return List.of();
        }
        Object search = invoke(box, new String[]{"m_82400_", "inflate"}, range);
        if (search == null) {
            // Fallback form that takes one amount per axis, tried only under its plain name.
            search = invoke(box, new String[]{"inflate"}, range, range, range);
        }
        if (search == null) {
            return List.of();
        }
        // The filter already excludes entity, and nearestByEntityPaths checks identity again, so
        // entity is not returned even if a lookup ignores the filter.
        Predicate<Entity> filter = candidate -> candidate instanceof LivingEntity && candidate != entity;
        // The first try passes entity itself, so it can match an overload whose first parameter
        // accepts an Entity. The second try passes LivingEntity.class for an overload whose first
        // parameter is a Class.
        Object result = invokeCompatible(level, List.class, entity, search, filter);
        if (!(result instanceof List<?>)) {
            result = invokeCompatible(level, List.class, LivingEntity.class, search, filter);
        }
        if (result instanceof List<?> raw) {
            List<LivingEntity> entities = new ArrayList<>();
            for (Object object : raw) {
                if (object instanceof LivingEntity living) {
                    entities.add(living);
                }
            }
            return entities;
        }
        return List.of();
    }

    /**
     * Gives the registry path of the entity's type, or an empty string when the type is unreadable
     * or has no key. The fallback regex is greedy and strips everything up to the last colon, so
     * "freshmobs:owl" becomes "owl".
     */
    private static String entityTypePath(Entity entity) {
        Object type = invoke(entity, new String[]{"m_6095_", "getType"});
        if (type instanceof EntityType<?> entityType) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entityType);
            if (key == null) {
                return "";
            }
            Object path = invoke(key, new String[]{"m_135815_", "getPath"});
            return path instanceof String s ? s : key.toString().replaceFirst("^.*:", "");
        }
        return "";
    }

    /**
     * Looks up the block one below the entity's block position and gets its registry id through
     * the static BLOCKS field of ForgeRegistries. Ids whose path ends in _log, _wood, _leaves,
     * _fence or _wall are accepted. Example: "oak_leaves" passes and "stone" does not. A null at
     * any step returns false.
     */
    public static boolean isPerchBelow(Entity entity) {
        try {
            Object pos = invoke(entity, new String[]{"m_20183_", "blockPosition"});
            if (pos == null) {
                return false;
            }
            Object below = invoke(pos, new String[]{"m_7495_", "below"});
            if (below == null) {
                return false;
            }
            // level(entity) may be null. invoke then returns null for state and again for
            // blockObj, so the null check below stops the chain.
            Object state = invoke(level(entity), new String[]{"m_8055_", "getBlockState"}, below);
            Object blockObj = invoke(state, new String[]{"m_60734_", "getBlock"});
            if (blockObj == null) {
                return false;
            }
            Field blocksField = findField(ForgeRegistries.class, "BLOCKS");
            if (blocksField == null) {
                return false;
            }
            // The registry is read from the field, and getKey is tried under only this one name. A
            // null key means the block is not registered.
            Object key = invoke(blocksField.get(null), new String[]{"getKey"}, blockObj);
            if (key == null) {
                return false;
            }
            // Only the path suffix is tested. Any namespace's block with one of these endings
            // qualifies.
            String blockId = key.toString().replaceFirst("^.*:", "");
            return blockId.endsWith("_log")
                    || blockId.endsWith("_wood")
                    || blockId.endsWith("_leaves")
                    || blockId.endsWith("_fence")
                    || blockId.endsWith("_wall");
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Finds the registry key by scanning Registries for static ResourceKey fields whose text
     * contains "creative_mode_tab", then creates a DeferredRegister for modId. The first such
     * field wins, and its cast to a creative-tab registry key is unchecked. If no field matches,
     * the method throws.
     */
    @SuppressWarnings("unchecked")
    public static DeferredRegister<CreativeModeTab> createCreativeTabRegister(String modId) {
        try {
            ResourceKey<Registry<CreativeModeTab>> registryKey = null;
            for (Field field : Registries.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && ResourceKey.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    Object key = field.get(null);
                    if (key != null && key.toString().contains("creative_mode_tab")) {
                        registryKey = (ResourceKey<Registry<CreativeModeTab>>) key;
                        break;
                    }
                }
            }
            if (registryKey == null) {
                throw new IllegalStateException("Creative mode tab registry key not found");
            }
            return DeferredRegister.create(registryKey, modId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to create creative tab register", e);
        }
    }

    /**
     * Builds the tab in stages. The builder comes from a static no-argument CreativeModeTab method
     * returning a class named Builder. Title and icon setters are found by argument shape and
     * skipped if absent. The display-items setter takes a non-Supplier interface that has a
     * two-argument void method; that interface is proxied so each call adds both spawn eggs. Last,
     * the builder's no-argument method returning CreativeModeTab builds the tab.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static CreativeModeTab createCreativeTab() {
        try {
            Object builder = null;
            for (Method method : CreativeModeTab.class.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 0 && method.getReturnType().getSimpleName().equals("Builder")) {
                    builder = method.invoke(null);
                    break;
                }
            }
            if (builder == null) {
                throw new IllegalStateException("CreativeModeTab builder not found");
            }
            // Later setters are matched with builderClass as their return type, so a setter that
            // returns some other class is not found and is skipped.
            Class<?> builderClass = builder.getClass();

            Component title = literalComponent("Fresh Mobs");
            Method titleMethod = findCompatibleMethod(builderClass, false, builderClass, title);
            if (titleMethod != null) {
                builder = titleMethod.invoke(builder, title);
            }

            // ModItems is read only when the supplier runs, not while the tab is built. The spawn
            // egg therefore only needs to be registered by then.
            Supplier<ItemStack> icon = () -> new ItemStack(ModItems.BROWN_BEAR_SPAWN_EGG.get());
            Method iconMethod = findCompatibleMethod(builderClass, false, builderClass, icon);
            if (iconMethod != null) {
                builder = iconMethod.invoke(builder, icon);
            }

            Method display = null;
            for (Method method : builderClass.getMethods()) {
                if (method.getReturnType() == builderClass && method.getParameterCount() == 1) {
                    Class<?> p = method.getParameterTypes()[0];
                    // Excluding Supplier keeps the icon setter from being chosen here. Requiring a
                    // two-argument void method narrows the match to callback-style interfaces.
                    if (p.isInterface() && !Supplier.class.isAssignableFrom(p)) {
                        for (Method m : p.getMethods()) {
                            if (m.getDeclaringClass() != Object.class && m.getParameterCount() == 2 && m.getReturnType() == void.class) {
                                display = method;
                                break;
                            }
                        }
                    }
                    if (display != null) {
                        break;
                    }
                }
            }
            if (display == null) {
                throw new IllegalStateException("CreativeModeTab displayItems method not found");
            }
            Class<?> displayOutputClass = display.getParameterTypes()[0];
            Object displayOutput = Proxy.newProxyInstance(displayOutputClass.getClassLoader(), new Class[]{displayOutputClass}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return objectMethod(proxy, method, args);
                }
                // Calls with fewer than two arguments are ignored. The second argument is taken as
                // the output that receives the items.
                if (args == null || args.length < 2) {
                    return null;
                }
                Object out = args[1];
                acceptCreativeOutput(out, ModItems.BROWN_BEAR_SPAWN_EGG.get());
                acceptCreativeOutput(out, ModItems.OWL_SPAWN_EGG.get());
                return null;
            });
            // The display setter's result becomes the builder on which build is called.
            Object built = display.invoke(builder, displayOutput);
            Method build = findCompatibleMethod(builderClass, false, CreativeModeTab.class);
            if (build == null) {
                throw new IllegalStateException("CreativeModeTab build method not found");
            }
            return (CreativeModeTab) build.invoke(built);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to create Fresh Mobs creative tab", e);
        }
    }

    /**
     * Hands item to an output object found by shape. The first pass looks for a public void
     * one-argument method accepting the ItemStack, or failing that the Item. The second pass looks
     * for a void two-argument method taking an ItemStack and an enum, and calls it with the enum's
     * first constant. Returns true after the first successful call and false when nothing fits.
     * The callers shown ignore the result.
     */
    private static boolean acceptCreativeOutput(Object output, Item item) {
        ItemStack stack = new ItemStack(item);
        for (Method method : output.getClass().getMethods()) {
            if (method.getDeclaringClass() == Object.class || method.getReturnType() != void.class || method.getParameterCount() != 1) {
                continue;
            }
            Class<?> p = box(method.getParameterTypes()[0]);
            // Each method prefers the stack over the item, but methods are visited in getMethods
            // order, so the first method accepting either one is used.
            Object arg = p.isAssignableFrom(stack.getClass()) ? stack : p.isAssignableFrom(item.getClass()) ? item : null;
            if (arg != null) {
                try {
                    method.setAccessible(true);
                    method.invoke(output, arg);
                    return true;
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
        for (Method method : output.getClass().getMethods()) {
            if (method.getDeclaringClass() == Object.class || method.getReturnType() != void.class || method.getParameterCount() != 2) {
                continue;
            }
            Class<?> p0 = box(method.getParameterTypes()[0]);
            Class<?> p1 = method.getParameterTypes()[1];
            if (p0.isAssignableFrom(stack.getClass()) && p1.isEnum()) {
                Object[] constants = p1.getEnumConstants();
                if (constants != null && constants.length != 0) {
                    try {
                        method.setAccessible(true);
                        // constants[0] is the enum's first declared constant, passed without
                        // regard to its meaning.
                        method.invoke(output, stack, constants[0]);
                        return true;
                    } catch (ReflectiveOperationException ignored) {
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds both spawn eggs only when the event targets the mod's tab. It checks in order for the
     * same tab object, then equal keys; if the mod's key cannot be read, it accepts an event key
     * whose text contains the tab id. A null event or any other tab is skipped.
     */
    public static void populateFreshCreativeTab(Object event) {
        if (event == null) {
            return;
        }
        Object expected = ModCreativeTabs.FRESH_MOBS.get();
        boolean freshTab = invoke(event, new String[]{"getTab"}) == expected;
        if (!freshTab) {
            Object eventKey = invoke(event, new String[]{"getTabKey"});
            // getKey is called on the registry object holding the tab, not on the tab itself.
            Object freshKey = invoke(ModCreativeTabs.FRESH_MOBS, new String[]{"getKey"});
            if (eventKey != null && freshKey != null) {
                freshTab = eventKey.equals(freshKey);
            } else if (eventKey != null) {
                freshTab = eventKey.toString().contains("freshmobs:fresh_mobs");
            }
        }
        if (!freshTab) {
            return;
        }
        acceptCreativeOutput(event, ModItems.BROWN_BEAR_SPAWN_EGG.get());
        acceptCreativeOutput(event, ModItems.OWL_SPAWN_EGG.get());
    }

    /**
     * Uses the first public static Component method that takes one String and returns a Component.
     * Which factory that is depends on getMethods order. If every candidate fails, it throws.
     */
    private static Component literalComponent(String text) {
        for (Method method : Component.class.getMethods()) {
            if (Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1
                    && method.getParameterTypes()[0] == String.class
                    && Component.class.isAssignableFrom(method.getReturnType())) {
                try {
                    return (Component) method.invoke(null, text);
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
        throw new IllegalStateException("Literal Component factory not found");
    }

    /**
     * Uses the event's five-argument register method whose first parameter relates to EntityType.
     * The placement type is ON_GROUND and the heightmap MOTION_BLOCKING_NO_LEAVES. The
     * REPLACE operation is used.
     */
    public static void registerBrownBearSpawnPlacement(SpawnPlacementRegisterEvent event, EntityType<?> type) {
        // The register overload is chosen by arity and by a first parameter related to EntityType.
        // Its fourth parameter type gives the interface to proxy as the spawn predicate, and its
        // fifth gives the enum that must hold REPLACE.
        try {
            SpawnPlacements.Type placementType = SpawnPlacements.Type.ON_GROUND;
            Heightmap.Types heightmap = Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
            Class<?> predicateType = null;
            Method register = null;
            for (Method method : event.getClass().getMethods()) {
                if (method.getName().equals("register") && method.getParameterCount() == 5) {
                    // Assignability is accepted in either direction, so the first parameter may be
                    // declared as a supertype or a subtype of EntityType.
                    if (method.getParameterTypes()[0].isAssignableFrom(EntityType.class) || EntityType.class.isAssignableFrom(method.getParameterTypes()[0])) {
                        register = method;
                        predicateType = method.getParameterTypes()[3];
                        break;
                    }
                }
            }
            if (register == null || predicateType == null) {
                throw new IllegalStateException("Spawn placement register method not found");
            }
            // Each predicate call forwards to the first static boolean five-argument method on
            // Animal whose parameters fit the arguments. If none fits, the spawn is allowed.
            Object predicate = Proxy.newProxyInstance(predicateType.getClassLoader(), new Class[]{predicateType}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) return objectMethod(proxy, method, args);
                for (Method m : Animal.class.getDeclaredMethods()) {
                    if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == boolean.class && m.getParameterCount() == 5 && compatible(m.getParameterTypes(), args)) {
                        m.setAccessible(true);
                        return m.invoke(null, args);
                    }
                }
                return true;
            });
            @SuppressWarnings({"rawtypes", "unchecked"})
            Enum operation = Enum.valueOf((Class<Enum>) register.getParameterTypes()[4].asSubclass(Enum.class), "REPLACE");
            register.invoke(event, type, placementType, heightmap, predicate, operation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to register brown bear spawn placement", e);
        }
    }

    /**
     * Uses the same lookup as the brown bear, but takes the first five-argument register method
     * without checking its first parameter. The proxied predicate first runs Animal's matching
     * static check, and a false result rejects the spawn. It then reads day from the level
     * argument, or from that argument's level. When it is not day, or day cannot be read, the
     * check passes.
     */
    public static void registerOwlSpawnPlacement(SpawnPlacementRegisterEvent event, EntityType<?> type) {
        try {
            SpawnPlacements.Type placementType = SpawnPlacements.Type.ON_GROUND;
            Heightmap.Types heightmap = Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
            Method register = null;
            Class<?> predicateType = null;
            for (Method method : event.getClass().getMethods()) {
                if (method.getName().equals("register") && method.getParameterCount() == 5) {
                    register = method;
                    predicateType = method.getParameterTypes()[3];
                    break;
                }
            }
            if (register == null || predicateType == null) {
                throw new IllegalStateException("Spawn placement register method not found");
            }
            Object predicate = Proxy.newProxyInstance(predicateType.getClassLoader(), new Class[]{predicateType}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return objectMethod(proxy, method, args);
                }
                // ok stays true when no Animal check fits, so the owl is then judged by time of
                // day alone.
                boolean ok = true;
                for (Method m : Animal.class.getDeclaredMethods()) {
                    if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == boolean.class && m.getParameterCount() == 5 && compatible(m.getParameterTypes(), args)) {
                        m.setAccessible(true);
                        ok = (Boolean) m.invoke(null, args);
                        break;
                    }
                }
                if (!ok) {
                    return false;
                }
                // Argument 1 is read as the level and argument 4 as the random source. A shorter
                // argument array gives null here. nextInt(null, 3) then returns 0, which passes.
                Object levelAccessor = args != null && args.length > 1 ? args[1] : null;
                Object day = invoke(levelAccessor, new String[]{"m_46461_", "isDay"});
                if (!(day instanceof Boolean)) {
                    // Nested invoke: a null or failed inner call passes null outward, which gives
                    // null again.
                    day = invoke(invoke(levelAccessor, new String[]{"m_6018_", "getLevel"}), new String[]{"m_46461_", "isDay"});
                }
                // During the day only one in three placement checks passes.
                return !(day instanceof Boolean d && d) || nextInt(args != null && args.length > 4 ? args[4] : null, 3) == 0;
            });
            @SuppressWarnings({"rawtypes", "unchecked"})
            Enum operation = Enum.valueOf((Class<Enum>) register.getParameterTypes()[4].asSubclass(Enum.class), "REPLACE");
            register.invoke(event, type, placementType, heightmap, predicate, operation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to register owl spawn placement", e);
        }
    }

    /**
     * Gives proxies identity semantics. hashCode is the identity hash, equals is reference
     * equality with the first argument, and toString names the first proxied interface. Proxy
     * routes only these three Object methods to handlers, so the default branch is not reached
     * through a proxy call.
     */
    private static Object objectMethod(Object proxy, Method method, Object[] args) {
        return switch (method.getName()) {
            case "hashCode" -> System.identityHashCode(proxy);
            case "equals" -> proxy == (args == null ? null : args[0]);
            case "toString" -> "FreshMobsProxy(" + proxy.getClass().getInterfaces()[0].getSimpleName() + ")";
            default -> null;
        };
    }
}
