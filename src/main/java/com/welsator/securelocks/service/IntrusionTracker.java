/*
 * Counts denied access attempts per intruder and lock inside a sliding 30-second window. From the
 * third attempt in that window, it sends the lock owner an alert text naming the intruder and the
 * container coordinates, at most once per 60 seconds for each pair. All state lives in one map
 * that recordDeniedAccess fills and cleanupExpired shrinks. cleanupExpired drops a pair only once
 * its window is empty and its cooldown has passed.
 */
package com.welsator.securelocks.service;

import com.welsator.securelocks.data.LockRecord;
import com.welsator.securelocks.util.PlatformCompat;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public final class IntrusionTracker {
    private static final long ATTEMPT_WINDOW_MS = 30_000L;
    private static final long ALERT_COOLDOWN_MS = 60_000L;

    private final Map<AttemptKey, AttemptState> states = new HashMap<>();

    public void recordDeniedAccess(class_3222 intruder, LockRecord lock, class_2338 containerPos) {
        long now = System.currentTimeMillis();
        AttemptKey key = new AttemptKey(intruder.method_5667(), lock.lockId());
        // lastAlertAt starts at 0, so a fresh pair is never held back by the cooldown.
        AttemptState state = this.states.computeIfAbsent(key, ignored -> new AttemptState());

        state.attempts.addLast(now);
        // The new attempt is added before pruning. Example: attempts at 0 s, 10 s and 20 s leave
        // three entries and raise an alert. A fourth attempt at 45 s prunes the ones at 0 s and 10
        // s, which are older than 30 s, leaving two, so no alert is sent.
        pruneState(state, now);

        if (state.attempts.size() < 3) {
            return;
        }

        if (now - state.lastAlertAt < ALERT_COOLDOWN_MS) {
            return;
        }

        class_3222 owner = PlatformCompat.playerServer(intruder).method_3760().method_14602(lock.ownerUuid());
        // When the lookup by owner UUID returns null, lastAlertAt is left unchanged, so the next
        // qualifying attempt tries again instead of waiting out a cooldown.
        if (owner != null) {
            class_5250 text = class_2561.method_43470("[Alert] ")
                .method_27694(style -> style.method_10977(class_124.field_1079).method_10982(true));
            text.method_10852(class_2561.method_43470(
                "Player " + PlatformCompat.playerName(intruder) + " is trying to access your protected container at "
                    + "[" + containerPos.method_10263() + ", " + containerPos.method_10264() + ", " + containerPos.method_10260() + "]."
            ).method_27692(class_124.field_1061));
            owner.method_7353(text, false);
            state.lastAlertAt = now;
        }
    }

    public void cleanupExpired() {
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<AttemptKey, AttemptState>> iterator = this.states.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<AttemptKey, AttemptState> entry = iterator.next();
            pruneState(entry.getValue(), now);
            if (entry.getValue().attempts.isEmpty() && now - entry.getValue().lastAlertAt > ALERT_COOLDOWN_MS) {
                iterator.remove();
            }
        }
    }

    private void pruneState(AttemptState state, long now) {
        // The comparison is strict, so an attempt exactly 30,000 ms old is still counted.
        while (!state.attempts.isEmpty() && now - state.attempts.peekFirst() > ATTEMPT_WINDOW_MS) {
            state.attempts.removeFirst();
        }
    }

    private record AttemptKey(UUID intruderUuid, String lockId) {
    }

    private static final class AttemptState {
        private final ArrayDeque<Long> attempts = new ArrayDeque<>();
        private long lastAlertAt;
    }
}
