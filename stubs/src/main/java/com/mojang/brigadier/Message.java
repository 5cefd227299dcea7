// Stand-in for brigadier's Message: text that a command shows.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
