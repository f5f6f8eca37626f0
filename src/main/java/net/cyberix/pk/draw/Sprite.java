/*
 * A positioned image with an offset and a scale, drawn through BitmapCache. draw uses the sprite's
 * own resId; drawResource draws some other id at the same place and size. Both return at once for
 * id 0. The position is (x+offsetX)*scale, so x 100, offsetX 10 and scale 1.5 give 165, and the
 * size is width*scale cut to a short.
 */
package net.cyberix.pk.draw;

import android.graphics.Canvas;

import net.cyberix.pk.util.BitmapCache;

public final class Sprite {

    public short x;    // coordinate x
    public short y;  // coordinate y

    // sprite offset
    public short offsetX = 0;
    public short offsetY = 0;

    public boolean visible = false;

    public int resId = 0; // image id

    // sprite tag
    public int tag = 0;

    //scale
    public float scale = 1.0f;

    public short originX = 0;
    public short originY = 0;

    public short width = 0;
    public short height = 0;


    /**
     * width and height start at 0 and visible at false. draw does not check visible, so callers
     * must decide whether to draw.
     */
    public Sprite(final short x, final short y, final int imageid) {
        this.x = x;
        this.y = y;
        resId = imageid;
    }


    /**
     * Draw this sprite.
     *
     * @param canvas
     */
    public final void draw(final Canvas canvas) {
        // nothing to draw without an image
        if (resId == 0) {
            return;
        }

        BitmapCache.getInstance().draw(resId,(x+offsetX)*scale,(y+offsetY)*scale,
           (short)(width * scale), (short)(height * scale), canvas);
    }

    /**
     * Lets one sprite show a different image without changing resId.
     */
    public final void drawResource(final Canvas canvas,final int resource_id) {
        if (resource_id == 0) {
            return;
        }
        BitmapCache.getInstance().draw(resource_id,(x+offsetX)*scale,(y+offsetY)*scale,
                (short)(width * scale), (short)(height * scale), canvas);
    }

}
