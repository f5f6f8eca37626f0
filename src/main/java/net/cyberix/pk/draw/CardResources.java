/*
 * Maps a suit and rank pair to a drawable resource id through one static 5×13 table. The private
 * constructor fills that table, so getInstance must run once before getResourceId; until then
 * every entry reads as 0. Rows 0–3 hold thirteen images each for four suits, and row 4 holds two
 * king images and one extra image. Card calls getInstance before each lookup for this reason.
 */
package net.cyberix.pk.draw;

import net.cyberix.pk.mahjong.R;

public final class CardResources {

    /**
     * The constructor writes only into the static array. The instance keeps no state of its own,
     * and what matters is this side effect of building it.
     */
    private CardResources() {
        resourceIds[0][0] = R.drawable.f_3;
        resourceIds[0][1] = R.drawable.f_4;
        resourceIds[0][2] = R.drawable.f_5;
        resourceIds[0][3] = R.drawable.f_6;
        resourceIds[0][4] = R.drawable.f_7;
        resourceIds[0][5] = R.drawable.f_8;
        resourceIds[0][6] = R.drawable.f_9;
        resourceIds[0][7] = R.drawable.f_10;
        resourceIds[0][8] = R.drawable.f_11;
        resourceIds[0][9] = R.drawable.f_12;
        resourceIds[0][10] = R.drawable.f_13;
        resourceIds[0][11] = R.drawable.f_14;
        resourceIds[0][12] = R.drawable.f_15;

        resourceIds[1][0] = R.drawable.m_3;
        resourceIds[1][1] = R.drawable.m_4;
        resourceIds[1][2] = R.drawable.m_5;
        resourceIds[1][3] = R.drawable.m_6;
        resourceIds[1][4] = R.drawable.m_7;
        resourceIds[1][5] = R.drawable.m_8;
        resourceIds[1][6] = R.drawable.m_9;
        resourceIds[1][7] = R.drawable.m_10;
        resourceIds[1][8] = R.drawable.m_11;
        resourceIds[1][9] = R.drawable.m_12;
        resourceIds[1][10] = R.drawable.m_13;
        resourceIds[1][11] = R.drawable.m_14;
        resourceIds[1][12] = R.drawable.m_15;

        resourceIds[2][0] = R.drawable.h_3;
        resourceIds[2][1] = R.drawable.h_4;
        resourceIds[2][2] = R.drawable.h_5;
        resourceIds[2][3] = R.drawable.h_6;
        resourceIds[2][4] = R.drawable.h_7;
        resourceIds[2][5] = R.drawable.h_8;
        resourceIds[2][6] = R.drawable.h_9;
        resourceIds[2][7] = R.drawable.h_10;
        resourceIds[2][8] = R.drawable.h_11;
        resourceIds[2][9] = R.drawable.h_12;
        resourceIds[2][10] = R.drawable.h_13;
        resourceIds[2][11] = R.drawable.h_14;
        resourceIds[2][12] = R.drawable.h_15;

        resourceIds[3][0] = R.drawable.b_3;
        resourceIds[3][1] = R.drawable.b_4;
        resourceIds[3][2] = R.drawable.b_5;
        resourceIds[3][3] = R.drawable.b_6;
        resourceIds[3][4] = R.drawable.b_7;
        resourceIds[3][5] = R.drawable.b_8;
        resourceIds[3][6] = R.drawable.b_9;
        resourceIds[3][7] = R.drawable.b_10;
        resourceIds[3][8] = R.drawable.b_11;
        resourceIds[3][9] = R.drawable.b_12;
        resourceIds[3][10] = R.drawable.b_13;
        resourceIds[3][11] = R.drawable.b_14;
        resourceIds[3][12] = R.drawable.b_15;

        // Row 4 fills only columns 0–2; columns 3–12 stay 0.
        resourceIds[4][0] = R.drawable.king_16;
        resourceIds[4][1] = R.drawable.king_17;

        resourceIds[4][2] = R.drawable.zhong;

    }

    /**
     * Java zero-fills new int arrays, so an unfilled slot returns 0.
     */
    private static int[][] resourceIds = new int[5][13];

    /**
     * Java's array bounds check is the only guard here. A suit outside 0–4 or a number outside
     * 0–12 throws ArrayIndexOutOfBoundsException.
     */
    public static int getResourceId(final int suit, final int number) {
        return resourceIds[suit][number];
    }

    private static CardResources instance = null;

    /**
     * The first call builds the instance, and with it the table; later calls return that same
     * object.
     */
    public static CardResources getInstance() {
        if (instance == null) {
            instance = new CardResources();
        }
        return instance;
    }
}
