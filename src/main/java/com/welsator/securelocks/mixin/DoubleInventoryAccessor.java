/*
 * Exposes class_1258's first and second fields so other code can read each of the two inventories
 * it holds.
 */
package com.welsator.securelocks.mixin;

import net.minecraft.class_1258;
import net.minecraft.class_1263;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1258.class)
public interface DoubleInventoryAccessor {

    @Accessor("first")
    class_1263 securelocks$getFirst();

    @Accessor("second")
    class_1263 securelocks$getSecond();
}
