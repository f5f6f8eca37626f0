/*
 * Holds the resource ids and the timing and position fields for a frame animation. The caller
 * moves frameIndex and lastFrameTime forward itself, and drawFrame draws any given frame through
 * BitmapCache at a scaled position and size. release zeroes the ids and drops the array, after
 * which drawFrame draws nothing.
 */
package net.cyberix.pk.draw;

import android.graphics.Canvas;

import net.cyberix.pk.util.BitmapCache;

public final class CountdownAnimation {

    public long lastFrameTime;
    public int frameIndex;

    public int[] frameIds;
    public int frameCount;
    public int frameInterval;

    // animation parameters
    public short width = 0;
    public short height = 0;
    public short x = 0;
    public short y = 0;
    public short offsetX = 0;
    public short offsetY = 0;
    public float scale = 1.0f;


    public CountdownAnimation(final int frameInterval,
            final int[] ids, short x, short y) {
        this.frameCount = ids.length;
        // frameIds is always null at this point, so the array is always created with ids.length
        // entries.
        if (this.frameIds == null){
            this.frameIds = new int[this.frameCount];
        }
        this.frameInterval = frameInterval;

        // The byte counter limits ids to 127 entries. A longer array makes the counter wrap
        // negative and the copy throw.
        for (byte i = 0; i < this.frameCount; i++){
            this.frameIds[i] = ids[i];
        }

        this.x = x;
        this.y = y;
    }


    // release resources
    public final void release() {
        if (frameIds != null){
            for (byte i = 0; i < frameCount; i++){
                this.frameIds[i] = 0;
            }

            frameIds = null;
        }

    }


    /**
     *
     * Draw a specific frame in the animation
     *
     * @param canvas
     * @param frame specific frame index
     */
    public final void drawFrame(final Canvas canvas, final int frame) {

        // frame must lie within 0 to frameCount-1. Ids of 0 are skipped. The position is
        // (x+offsetX)*scale, so x 540, offsetX 0 and scale 1.0 give 540.
        if ((frameIds != null) && (frameIds[frame] != 0)){
            BitmapCache.getInstance().draw(frameIds[frame],(x+offsetX)*scale,(y+offsetY)*scale,
                (short)(width * scale), (short)(height * scale), canvas);
        }
    }

}
