// Stand-in for Minecraft's EntityHitResult (class_3966); entity uses here pass none, as the game's plain interaction does.
package net.minecraft;

public class class_3966 extends class_239 {
}
