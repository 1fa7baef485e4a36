/*
 * Lists cell numbers y*10+x for a rectangle on a grid ten columns wide, walking down each column
 * before moving right. Example: origin (2,1) with width 2 and height 2 gives [12, 22, 13, 23].
 */
package com.belvaren.massistant.animation;

public final class GridIndexer {
    private int originX;
    private int originY;
    private int width;
    private int height;

    public GridIndexer(int originX, int originY, int width, int height) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
    }

    public final int[] toIndexArray() {
        int[] indexes = new int[this.width * this.height];
        int index = 0;
        for (int x = this.originX; x < this.originX + this.width; x++) {
            for (int y = this.originY; y < this.originY + this.height; y++) {
                // Numbers stay distinct only while x lies in 0..9.
                indexes[index] = (y * 10) + x;
                index++;
            }
        }
        return indexes;
    }
}
