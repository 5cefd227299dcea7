// Stand-in for Minecraft's World (class_1937): block states, block entities and entities by position and UUID, and the sounds played.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class class_1937 {
    private final class_5321<class_1937> registryKey;
    final Map<class_2338, class_2680> states = new HashMap<>();
    final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    private final List<class_3414> playedSounds = new ArrayList<>();

    protected class_1937(class_5321<class_1937> registryKey) {
        this.registryKey = registryKey;
    }

    /** The stand-in hosts server worlds only. */
    public boolean method_8608() {
        return false;
    }

    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.AIR.getDefaultState());
    }

    /** Replaces the block at pos, dropping its block entity and making the new block's own. */
    public void setBlockState(class_2338 pos, class_2680 state) {
        blockEntities.remove(pos);
        if (state.method_27852(class_2246.AIR)) {
            states.remove(pos);
            return;
        }
        states.put(pos, state);
        if (state.method_26204().entityType != null) {
            class_2586 blockEntity = state.method_26204().entityType.instantiate(pos);
            blockEntity.world = this;
            blockEntities.put(pos, blockEntity);
        }
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities.values()) {
            if (type.isInstance(entity) && entity.method_5829().intersects(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void spawnEntity(class_1297 entity) {
        entity.world = this;
        entities.put(entity.method_5667(), entity);
    }

    /** Collects the blocks in range, then destroys those still listed, as the game's explosions do. */
    public class_1927 createExplosion(class_1297 source, double x, double y, double z, float power) {
        class_1927 explosion = new class_1927(this, source, x, y, z, power);
        explosion.method_8348();
        explosion.method_8350(true);
        return explosion;
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        playedSounds.add(sound);
    }

    public List<class_3414> getPlayedSounds() {
        return playedSounds;
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }
}
