/*
 * Turns a look vector into a horizontal spawn offset of fixed length: the X and Z parts are
 * rescaled to SPAWN_DISTANCE and Y is ignored.
 */
package com.calnozo.arai;

public final class AraiSpawnPlacement {
    private static final double SPAWN_DISTANCE = 4.0;
    private static final double MIN_HORIZONTAL_LOOK = 1.0E-5;

    private AraiSpawnPlacement() {
    }

    public static Offset offsetForLook(double lookX, double lookZ) {
        double horizontalLength = Math.sqrt(lookX * lookX + lookZ * lookZ);
        // Looking almost straight up or down gives no usable direction, so fall back to +Z.
        if (horizontalLength < MIN_HORIZONTAL_LOOK) {
            return new Offset(0.0, SPAWN_DISTANCE);
        }

        // For example, look (0.3, 0.4) has length 0.5, so the scale is 8 and the offset is (2.4,
        // 3.2).
        double scale = SPAWN_DISTANCE / horizontalLength;
        return new Offset(lookX * scale, lookZ * scale);
    }

    public record Offset(double x, double z) {
        public double horizontalDistance() {
            return Math.sqrt(x * x + z * z);
        }
    }
}
