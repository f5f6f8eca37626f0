/*
 * Plain per-player record of score totals, counts, name and state flags, with public fields and no
 * behaviour. Numbers start at zero, arrays at fixed zero-filled lengths and every flag false until
 * callers set them.
 */
package net.cyberix.pk.draw;

public final class PlayerScore {
  /**
   * Fixed lengths of 17 and 231; indexing past them throws ArrayIndexOutOfBoundsException.
   */
  public int[] bombCounts = new int[17];
  public short[] handIndex = new short[231];
  public long score;
  public long bombScore;
  public long finalScore;
  public long subtotal;
  public long totalScore;
  public long baseScore;
  public String name;
  public short roomBase;
  public long wealthMultiple;
  public long initialCoins;

  public byte fanCount;
  public boolean isReady = false;
  public boolean isBanker = false;
  public boolean isAuto = false;
  public boolean isOnline = false;
  public boolean isWinner = false;

  public boolean isPassed = false;
  public boolean isDisconnected = false;

  public boolean isSoundOn = false;
  public boolean isHosting = false;
}
