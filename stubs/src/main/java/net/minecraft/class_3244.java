// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): applies a player's sign packet to the sign.
package net.minecraft;

import java.util.List;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void method_12071(class_2877 packet) {
        method_31282(packet, List.of(packet.method_12508()));
    }

    private void method_31282(class_2877 packet, List<String> lines) {
        // Skips the game's checks that this player is the sign's editor and that the sign is not
        // waxed.
        if (field_14140.getWorld().method_8321(packet.method_12510()) instanceof class_2625 sign) {
            class_8242 text = sign.getText(packet.method_49751());
            for (int line = 0; line < lines.size(); line++) {
                text = text.method_49857(line, class_2561.method_43470(lines.get(line)));
            }
            sign.setText(text, packet.method_49751());
        }
    }
}
