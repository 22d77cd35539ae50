// Stand-in for Minecraft's Direction (net.minecraft.core): only what Mobium and the world stand-in use.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int stepX, stepY, stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }

    /** Next horizontal direction clockwise seen from above (north, east, south, west); vertical ones stay. */
    public Direction getClockWise() {
        switch (this) {
            case NORTH: return EAST;
            case EAST: return SOUTH;
            case SOUTH: return WEST;
            case WEST: return NORTH;
            default: return this;
        }
    }

    public Direction getCounterClockWise() {
        return getClockWise().getClockWise().getClockWise();
    }

    /** Yaw in degrees a thing facing this way has: south 0, west 90, north 180, east 270. */
    public float toYRot() {
        switch (this) {
            case SOUTH: return 0f;
            case WEST: return 90f;
            case NORTH: return 180f;
            case EAST: return 270f;
            default: return 0f;
        }
    }
}
