/*
 * Reaches player, server and profile methods whose names differ between platform releases, by
 * looking them up reflectively and falling back when a lookup fails. The private invoke method
 * does the work for every caller: it finds a public method by name and argument count, checks each
 * argument against the parameter's boxed type, and returns null when nothing matches or the call
 * fails. Callers read null as "not available here" and move on to the next candidate. Candidates
 * are tried in a fixed order: the player before its command source, the server before the object
 * returned by method_3760, and the older accessor name before the newer one.
 */
package com.welsator.securelocks.util;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Method;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PlatformCompat {
	private PlatformCompat() {
	}

	/**
	 * Uses a fixed reach of 5.0 when the method is missing or reflection fails.
	 */
	public static double blockInteractionRange(class_3222 player) {
		try {
			Method method = player.getClass().getMethod("getBlockInteractionRange");
			return ((Number) method.invoke(player)).doubleValue();
		} catch (ReflectiveOperationException ignored) {
			// Fall back to a fixed reach distance when the accessor is unavailable.
		}

		return 5.0D;
	}

	public static String playerName(class_3222 player) {
		return player.method_5477().getString();
	}

	public static class_3218 playerWorld(class_3222 player) {
		return player.method_5671().method_9225();
	}

	public static MinecraftServer playerServer(class_3222 player) {
		return player.method_5671().method_9211();
	}

	/**
	 * Asks the player first. If that call does not return a Boolean, it asks the object returned
	 * by method_5671, and gives false when neither answers. The level is boxed to Integer, which
	 * wrap lets match an int parameter.
	 */
	public static boolean hasPermissionLevel(class_3222 player, int level) {
		Object result = invoke(player, "hasPermissionLevel", level);
		if (result instanceof Boolean allowedByPlayer) {
			return allowedByPlayer;
		}

		result = invoke(player.method_5671(), "hasPermissionLevel", level);
		return result instanceof Boolean allowedBySource && allowedBySource;
	}

	/**
	 * Gives null when the accessor returns something other than a UUID, and propagates the
	 * IllegalStateException from invokeAccessor when neither accessor returns a value.
	 */
	public static UUID profileId(GameProfile profile) {
		Object value = invokeAccessor(profile, "getId", "id");
		return value instanceof UUID uuid ? uuid : null;
	}

	public static String profileName(GameProfile profile) {
		Object value = invokeAccessor(profile, "getName", "name");
		return value == null ? null : value.toString();
	}

	/**
	 * An empty first result sends the lookup on to the user cache of the method_3760 object.
	 */
	public static Optional<GameProfile> resolveCachedProfile(MinecraftServer server, String name) {
		Optional<GameProfile> direct = resolveFromUserCache(invokeNoArgs(server, "getUserCache"), name);
		if (direct.isPresent()) {
			return direct;
		}

		return resolveFromUserCache(invokeNoArgs(server.method_3760(), "getUserCache"), name);
	}

	private static Optional<GameProfile> resolveFromUserCache(Object userCache, String name) {
		if (userCache == null) {
			return Optional.empty();
		}

		// getByName is tried only when findByName returns null. A non-null empty Optional from
		// findByName ends the search with an empty result.
		Object byName = invoke(userCache, "findByName", name);
		if (byName == null) {
			byName = invoke(userCache, "getByName", name);
		}

		if (byName instanceof Optional<?> optional) {
			Object value = optional.orElse(null);
			return value instanceof GameProfile profile ? Optional.of(profile) : Optional.empty();
		}

		if (byName instanceof GameProfile profile) {
			return Optional.of(profile);
		}

		return Optional.empty();
	}

	/**
	 * Any null from the first accessor, whether the method is missing, fails or returns null,
	 * moves on to the second name. Two nulls end in an exception instead of a null result.
	 */
	private static Object invokeAccessor(GameProfile profile, String legacyMethod, String modernMethod) {
		Object value = invoke(profile, legacyMethod);
		if (value != null) {
			return value;
		}

		value = invoke(profile, modernMethod);
		if (value != null) {
			return value;
		}

		throw new IllegalStateException("Could not read GameProfile using either " + legacyMethod + " or " + modernMethod);
	}

	private static Object invokeNoArgs(Object target, String methodName) {
		return invoke(target, methodName);
	}

	/**
	 * The first compatible method in getMethods order wins. Exceptions thrown inside the target
	 * arrive wrapped as ReflectiveOperationException and also produce null.
	 */
	private static Object invoke(Object target, String methodName, Object... args) {
		if (target == null) {
			return null;
		}

		try {
			for (Method method : target.getClass().getMethods()) {
				if (!method.getName().equals(methodName) || method.getParameterCount() != args.length) {
					continue;
				}

				Class<?>[] parameterTypes = method.getParameterTypes();
				boolean compatible = true;
				for (int i = 0; i < parameterTypes.length; i++) {
					Object arg = args[i];
					Class<?> parameterType = wrap(parameterTypes[i]);
					if (arg == null) {
						if (parameterType.isPrimitive()) {
							compatible = false;
							break;
						}
						continue;
					}

					// The check uses the boxed parameter type, so an Integer argument is accepted
					// for an int parameter.
					if (!parameterType.isAssignableFrom(arg.getClass())) {
						compatible = false;
						break;
					}
				}

				if (compatible) {
					return method.invoke(target, args);
				}
			}
		} catch (ReflectiveOperationException ignored) {
			return null;
		}

		return null;
	}

	/**
	 * Gives the wrapper class for each primitive listed here and returns any other type unchanged.
	 */
	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}

		if (type == int.class) {
			return Integer.class;
		}
		if (type == boolean.class) {
			return Boolean.class;
		}
		if (type == long.class) {
			return Long.class;
		}
		if (type == double.class) {
			return Double.class;
		}
		if (type == float.class) {
			return Float.class;
		}
		if (type == short.class) {
			return Short.class;
		}
		if (type == byte.class) {
			return Byte.class;
		}
		if (type == char.class) {
			return Character.class;
		}
		return type;
	}
}
