/*
 * Plays a 51-frame three-two-one countdown through a CountdownAnimation and then shows a
 * start-game image. draw moves forward at most one frame each time it is called once 88 ms have
 * passed. After frame 50 it sets startVisible and records startTime, and from then on drawStart
 * shows the bitmap. reset rewinds to the hidden state. release drops the resources, after which
 * draw and drawStart draw nothing.
 */
package net.cyberix.pk.draw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import net.cyberix.pk.mahjong.R;
import net.cyberix.pk.util.BitmapLoader;
import net.cyberix.pk.util.Logger;

public final class CountdownView {
    public long startTime; // time the countdown finished

    /**
     * 51 ids in play order: 17 frames for the digit 3, then 17 for 2, then 17 for 1.
     */
    int[] resourceIds = {
        R.drawable.cout3_pic1, R.drawable.cout3_pic2, R.drawable.cout3_pic3,
        R.drawable.cout3_pic4, R.drawable.cout3_pic5, R.drawable.cout3_pic6,
        R.drawable.cout3_pic7, R.drawable.cout3_pic8, R.drawable.cout3_pic9,
        R.drawable.cout3_pic10, R.drawable.cout3_pic11, R.drawable.cout3_pic12,
        R.drawable.cout3_pic13, R.drawable.cout3_pic14, R.drawable.cout3_pic15,
        R.drawable.cout3_pic16, R.drawable.cout3_pic17, R.drawable.cout2_pic1,
        R.drawable.cout2_pic2, R.drawable.cout2_pic3, R.drawable.cout2_pic4,
        R.drawable.cout2_pic5, R.drawable.cout2_pic6, R.drawable.cout2_pic7,
        R.drawable.cout2_pic8, R.drawable.cout2_pic9, R.drawable.cout2_pic10,
        R.drawable.cout2_pic11, R.drawable.cout2_pic12, R.drawable.cout2_pic13,
        R.drawable.cout2_pic14, R.drawable.cout2_pic15, R.drawable.cout2_pic16,
        R.drawable.cout2_pic17, R.drawable.cout1_pic1, R.drawable.cout1_pic2,
        R.drawable.cout1_pic3, R.drawable.cout1_pic4, R.drawable.cout1_pic5,
        R.drawable.cout1_pic6, R.drawable.cout1_pic7, R.drawable.cout1_pic8,
        R.drawable.cout1_pic9, R.drawable.cout1_pic10, R.drawable.cout1_pic11,
        R.drawable.cout1_pic12, R.drawable.cout1_pic13, R.drawable.cout1_pic14,
        R.drawable.cout1_pic15, R.drawable.cout1_pic16, R.drawable.cout1_pic17
    };

    private Resources res;
    private int[] frameIds;

    private CountdownAnimation aniCountdown;
    public boolean startVisible = false;
    private Bitmap startBitmap;

    // do some initialization.
    public CountdownView(final Context context) {
        this.res = context.getResources();
        this.initCountdown();
    }


    // initialization.
    private void initCountdown() {
        try {
            if (this.frameIds == null){
                // The fixed 51 matches the length of resourceIds; a different table length would
                // need this count changed.
                this.frameIds = new int[51];

                for (byte i = 0; i < 51; i++){
                    this.frameIds[i] = resourceIds[i];
                }
                Logger.log("倒计时初始化:倒计时初始化: "+this.resourceIds.length);
            }


            // create the countdown animation
            if (this.aniCountdown == null) {
                // 88 ms a frame, placed at (540, 240). Frame 0 appears on the first draw, frame 50
                // at about 4400 ms, and the index passes 50 at about 4488 ms.
                this.aniCountdown = new CountdownAnimation(88, this.frameIds, (short) (240 + 300), (short) 240);
                this.aniCountdown.width = 200;
                this.aniCountdown.height = 230;
                // -1 means no frame yet; draw shows nothing until the first step makes it 0.
                this.aniCountdown.frameIndex = -1;
                Logger.log("倒计时初始化2");
            }

            // Any exception is logged, which can leave the fields partly set; draw and drawStart
            // check for null before they use them.
            startBitmap = BitmapLoader.load(res,R.drawable.begingame);
        } catch (Exception err) {
            Logger.log("Exception err in initCountBitmap : " + err.toString());
        }
    }

    public boolean running = false;

    /**
     * Call this only before release, since release sets aniCountdown to null. lastFrameTime is not
     * reset, so the next draw usually steps to frame 0 at once.
     */
    public final void reset() {
        this.aniCountdown.frameIndex = -1;
        running = false;
        startVisible = false;
    }

    public final void draw(final Canvas canvas) {
        try {
            if (this.aniCountdown != null) {

                // calculate next frame index.
                if (!startVisible && System.currentTimeMillis() - this.aniCountdown.lastFrameTime >= this.aniCountdown.frameInterval){
                    this.aniCountdown.frameIndex++;
                    this.aniCountdown.lastFrameTime = System.currentTimeMillis();
                }

                // Going past the last index, 50, ends the countdown: the animation hides and the
                // start image takes its place.
                if (this.aniCountdown.frameIndex > 50){
                    this.aniCountdown.frameIndex = -1;
                    running = false;
                    startVisible = true;
                    startTime = System.currentTimeMillis();
                    Logger.log("倒计时321结束，开始播放开始游戏动画！");
                }

                // draw animation
                if (this.aniCountdown.frameCount > 0 && !startVisible && this.aniCountdown.frameIndex >= 0)
                    this.aniCountdown.drawFrame(canvas,this.aniCountdown.frameIndex % this.aniCountdown.frameCount);
            }
        } catch (Exception err) {
            Logger.log("Exception in drawCountAni err:" + err.toString());
        }
    }



    /**
     * After this, draw skips its work because aniCountdown is null, and drawStart draws nothing
     * because startBitmap is null.
     */
    public final void release() {
        try {
            if (res != null) {
                res = null;
            }

            if (this.frameIds != null){

                for (byte i = 0; i < this.frameIds.length; i++){
                    this.frameIds[i] = 0;
                }

                this.frameIds = null;
            }

            // release image

            if (startBitmap != null && !startBitmap.isRecycled()) {
                // Recycling frees the bitmap's pixels. The field is then cleared so that
                // drawStart's null check skips it.
                startBitmap.recycle();
                startBitmap = null;
            }

            if (this.aniCountdown != null) {
                this.aniCountdown = null;
            }

            if (this.resourceIds != null){
                this.resourceIds = null;
            }
        } catch (Exception err) {
            Logger.log("Exception in releaseCountBitmap err:" + err.toString());
        }
    }


    /**
     * Draws only after the countdown has finished, at the fixed point (416, 270).
     */
    public final void drawStart(final Canvas canvas){
        if (startVisible){
            if (startBitmap != null && !startBitmap.isRecycled())
                canvas.drawBitmap(startBitmap, 416.0F, 240 + 30, null);
        }

    }

}
