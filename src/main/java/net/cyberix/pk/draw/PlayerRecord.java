/*
 * A plain mutable record of one player's name, coins, room base, seat, scores, card count and
 * notes, with no behaviour of its own.
 */
package net.cyberix.pk.draw;

public class PlayerRecord {
    public String name = null;

    public String nickname = null;

    public String initialCoins = null;

    public byte roomBase = 0;

    public long seat;

    public int totalScore;

    public byte bombScore;

    public int subtotal;

    public long coin;

    public int baseScore;

    public byte cardCounts;

    public short richMultiplier;

    public int rank;

    public String note;

    public String remark;

}
