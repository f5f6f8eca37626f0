/*
 * Plain data holder pairing a byte kind and Bitmap with short position, size and selection flag.
 */
package net.cyberix.pk.draw;

import android.graphics.Bitmap;

public final class TileSprite {

  public byte kind;

  public Bitmap image;

  public short positionX;
  public short positionY;
  public short width;
  public short height;
  public boolean selected;

}
