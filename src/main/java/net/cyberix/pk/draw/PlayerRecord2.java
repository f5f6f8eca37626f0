package net.cyberix.pk.draw;

public final class PlayerRecord2 {
  /**
   * Fixed lengths of 17 and 231; indexing past them throws ArrayIndexOutOfBoundsException.
   */
  public int[] tileCounts = new int[17];
  public short[] handIndex = new short[231];
  public long score;
  public long totalGames;
  public long totalWins;
  public long bestScore;
  public long lastPlayed;
  public long startTime;
  public String name;
  public short level;
  public long roundCount;
  public long initialCoins;

  public byte flags;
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
