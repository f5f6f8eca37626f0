/*
 * Classifies groups of cards into numbered pattern types, decides whether one group beats another,
 * and searches a hand for groups that beat the current meld so they can be shown as hints or
 * packed into outgoing packets. Cards are handled as int weights: the second byte, (weight / 256)
 * % 256, is the value compared throughout; buildResponse sends the top byte and findWaitResult
 * sends all four bytes. judgeType writes its type and a possibly reordered copy of the cards to
 * state.handResult, and buildResponse reads them back from there to fill its packet.
 * buildCombinations and the meldType 0 branch of nextHint append rows to state.solutions, each a
 * card count followed by hand indices, and nextHint steps through them with state.solutionCursor.
 * markHintTiles zeroes solutionCount and clears analyzed, so the next nextHint call builds fresh
 * rows from the current hand instead of reusing old ones.
 */
package net.cyberix.pk.mahjong;

import java.util.Arrays;

import net.cyberix.pk.draw.Card;
import net.cyberix.pk.draw.HandLayout;
import net.cyberix.pk.draw.Packet;
import net.cyberix.pk.util.Logger;

/**
 * The static methods use only their arguments; every instance method reads or writes the state
 * object passed to the constructor.
 */
public final class HandAnalyzer {

    /**
     * Holds the hint table (solutions, solutionCount, solutionCursor, analyzed), the meld passed
     * to buildCombinations (meldType, cardNum, meldTiles), handResult from judgeType and the
     * selection lists filled by markHintTiles. It is held by reference, so every change made here
     * is seen by anything else holding the same object.
     */
    private BitmapAssets state;

    public HandAnalyzer(BitmapAssets state) {
        // No copy is taken; the analyzer and its creator work on one shared state object.
        this.state = state;
    }

    /**
     * Counts hand cards that match both the value in the tile's second byte and the code in the
     * tile's low four bits. For tile 0x0A05 that is value 10 and code 5, so only cards with
     * getCardCode() 5 and value 10 are counted. Because the code is cut to four bits, a card whose
     * code is 16 or more never matches. A tile of 0 counts cards with code 0 and value 0.
     */
    public static int countTile(int tile, HandLayout handLayout) {
        int pm = (tile / 256) % 256;
        int hs = tile % 16;

        int j = 0;
        for (int k = 0; k < handLayout.getCardCount(); k++) {
            if ((handLayout.getCards().get(k).getCardCode() == hs) &&
                    (handLayout.getCards().get(k).getWeight() / 256) % 256 == pm) {
                j++;
            }
        }

        return j;
    }

    /**
     * Returns the weight of the selected card, or 0 when it cannot stand as a wait; the matching
     * count is only logged. To keep the weight, exactly one card must be selected, the hand must
     * hold at least two cards with its value and code, its value must be 15 or less, and it must
     * not be value 8 with code 8.
     */
    public static int countSingleWait(HandLayout handLayout) {
        int tmpPai = 0;
        int zhangShu = 0;
        int paiNum = 0;
        int pm = 0, hs = 0;
        int sum;

        // The loop keeps the data of the last selected card. With several selected, paiNum goes
        // above 1, so the hand is not counted and the result ends as 0.
        for (int i = 0; i < handLayout.getSelectedCount(); i++) {
            tmpPai = handLayout.getSelectedCards().get(i).getWeight();
            pm = (handLayout.getSelectedCards().get(i).getWeight() / 256) % 256;
            hs = handLayout.getSelectedCards().get(i).getCardCode();

            paiNum = paiNum + 1;
        }

        Logger.log("judgeJiao paiNum = " + paiNum);

        // The hand is counted only for exactly one selection; otherwise zhangShu stays 0, which
        // forces the result to 0 below. A selected card that also sits in getCards() is counted
        // along with the rest.
        if (paiNum == 1) {
            Logger.log("judgeJiao tmpPai = " + tmpPai + " pm = " + pm + "hs" + hs);

            for (int i = 0; i < handLayout.getCardCount(); i++) {
                if ((pm == (handLayout.getCards().get(i).getWeight() / 256) % 256) &&
                        (hs == handLayout.getCards().get(i).getCardCode())) {
                    zhangShu++;
                }
            }
        }
        Logger.log("judgeJiao zhangShu = " + zhangShu);
        // Example: a selected card of value 7 and code 2, with two such cards in the hand, gives
        // zhangShu 2 and keeps tmpPai; a lone card, or any card of value 16 or 17, resets it to 0.
        if ((zhangShu <= 1) || (pm > 15) || (pm == 8 && hs == 8)) {
            tmpPai = 0;
        }
        // sum equals the count when a wait is kept and 0 otherwise; it is used only for the log
        // line, while the method returns the weight.
        sum = (tmpPai == 0) ? 0 : zhangShu;
        Logger.log("judgeJiao sum = " + sum);

        return tmpPai;
    }

    // Collects plays that beat the current meld into state.solutions;
    // each row holds the card count followed by the hand indices.
    private void buildCombinations(HandLayout handLayout, int meldType, int meldSize, int[] meldTiles) {
        int i, j, k, l, m, n, min;
        boolean bol = false;
        // Row 0 counts cards per value and row 1 keeps the hand index of the first card of that
        // value. Both are indexed by value, so every card value must lie in 0..17.
        int[][] tempPai = new int[2][18];
        // pos records the values chosen as pairs in case 8, up to six of them.
        int[] pos = new int[6];
        // arr counts the meld's own cards per value in cases 3, 5, 6 and 8, to find the value that
        // the search must exceed.
        int[] arr = new int[18];
        int zhangshu = 0;

        for (i = 3; i < 18; i++) {
            arr[i] = 0;
        }

        for (j = 0; j < 2; j++) {
            for (k = 3; k < 18; k++) {
                tempPai[j][k] = 0;
            }
        }

        // Rows later name cards as the first index plus 0, 1, 2 and so on, so this relies on cards
        // of one value sitting side by side in the hand; otherwise a row would point at the wrong
        // cards.
        for (l = 0; l < handLayout.getCardCount(); l++) {
            m = (int) ((handLayout.getCards().get(l).getWeight() / 256) % 256);
            if (tempPai[0][m] == 0) {
                tempPai[1][m] = l;
                tempPai[0][m]++;
            } else {
                tempPai[0][m]++;
            }
        }

        // min starts as the value of the first meld tile; cases 3, 5, 6 and 8 replace it with a
        // value read from the meld's own counts. The primary search of most cases starts at min +
        // 1, so it offers only strictly higher values.
        min = (int) ((meldTiles[0] / 256) % 256);
        // Cases follow the type numbers that judgeType returns. Type 7 and any unknown type reach
        // default and add no rows. Cases 1, 2, 3, 5, 6, 8 and 9 try their own pattern first and,
        // only when it finds nothing, fall back step by step to bombs: a whole group of four or
        // more of one value from 3 to 15, then three 16s, then three 17s, then all 16s and 17s
        // together when there are more than three.
        switch (meldType) {
            case 1:
                bol = false;
                // Type 1, single card: first offer every value above min that the hand holds
                // exactly once, so no group is broken. Example: with meld value 9 and a hand
                // holding one 11 and two 12s, only the 11 is offered.
                for (i = min + 1; i < 18; i++) {
                    if (1 == tempPai[0][i]) {
                        bol = true;
                        state.solutions[state.solutionCount][0] = 1;
                        state.solutions[state.solutionCount][1] = tempPai[1][i];
                        state.solutionCount++;
                    }
                }
                // Only when no lone card exists, a pair or triple above min is broken and its
                // first card offered; groups of four or more are kept for the bomb step.
                if (bol == false) {
                    for (i = min + 1; i < 18; i++) {
                        if (tempPai[0][i] > 1 && tempPai[0][i] < 4) {
                            bol = true;
                            state.solutions[state.solutionCount][0] = 1;
                            state.solutions[state.solutionCount][1] = tempPai[1][i];
                            state.solutionCount++;
                        }
                    }
                }

                // Bomb step: every value from 3 to 15 with four or more cards gives one row
                // holding the whole group, whatever min is. Example: five 6s starting at index f
                // give [5, f, f+1, f+2, f+3, f+4].
                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 4) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            bol = true;
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                        }
                    }
                }
                // Three 16s are tried before three 17s, and at most one of these two rows is
                // added.
                if (bol == false) {
                    if (tempPai[0][16] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][16];
                        state.solutions[state.solutionCount][2] = tempPai[1][16] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][16] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                    if ((bol == false) && tempPai[0][17] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][17];
                        state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;

                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                }
                // All 16s, then all 17s, go into one row. Example: two 16s at index 20 and two 17s
                // at index 22 give [4, 20, 21, 22, 23].
                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;

                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }

                break;
            case 2:
                bol = false;
                // Type 2, pair: exact pairs above min come first, each row holding that value's
                // first two indices.
                for (i = (int) min + 1; i < 18; i++) {
                    Logger.log("tempPai[0][i] = " + tempPai[0][i]);
                    if (2 == tempPai[0][i]) {
                        bol = true;
                        state.solutions[state.solutionCount][0] = 2;
                        state.solutions[state.solutionCount][1] = tempPai[1][i];
                        state.solutions[state.solutionCount][2] = tempPai[1][i] + 1;
                        state.solutionCount++;
                    }
                }

                // Failing that, a triple above min is split and two of its three cards offered.
                if (bol == false) {
                    for (i = min + 1; i < 18; i++) {
                        if (tempPai[0][i] > 2 && tempPai[0][i] < 4) {
                            bol = true;
                            state.solutions[state.solutionCount][0] = 2;
                            state.solutions[state.solutionCount][1] = tempPai[1][i];
                            state.solutions[state.solutionCount][2] = tempPai[1][i] + 1;
                            state.solutionCount++;
                        }
                    }
                }

                // From here the chain matches case 1: bombs, then three 16s or 17s, then the mix
                // of 16s and 17s, each tried only if everything before it found nothing.
                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 4) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }
                if (bol == false) {
                    if (tempPai[0][16] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][16];
                        state.solutions[state.solutionCount][2] = tempPai[1][16] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][16] + 2;

                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                    if ((bol == false) && tempPai[0][17] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][17];
                        state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;

                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                }

                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }
                break;
            case 3:
                // Type 3, run of pairs: the meld is counted per value, and its lowest value from 3
                // to 14 that holds exactly two cards becomes min.
                for (i = 0; i < meldSize; i++) {
                    arr[(int) ((meldTiles[i] / 256) % 256)]++;
                }

                for (i = 3; i < 15; i++) {
                    if (2 == arr[i]) {
                        min = i;
                        break;
                    }
                }

                j = 1;
                n = min + 1;
                // zhangshu counts consecutive values above min, up to 14, that hold at least two
                // cards, and drops to 0 at any gap. When it reaches meldSize / 2 the window ending
                // at k is complete. Example: meld 5,5,6,6,7,7 (min 5, size 6) and a hand with
                // pairs of 8, 9 and 10 but no 6 or 7 completes the window 8..10 at k = 10.
                for (k = n; k < 15; k++) {
                    if (tempPai[0][k] >= 2) {
                        zhangshu++;
                    } else {
                        zhangshu = 0;
                    }
                    // Only the first complete window is written, after which the loop stops; two
                    // cards per value give zhangshu * 2 indices, which equals meldSize for an even
                    // meld.
                    if (zhangshu == meldSize / 2) {
                        for (l = k - meldSize / 2 + 1; l < k + 1; l++) {
                            state.solutions[state.solutionCount][j] = tempPai[1][l];
                            state.solutions[state.solutionCount][j + 1] = tempPai[1][l] + 1;
                            j = j + 2;
                        }
                        bol = true;
                        state.solutions[state.solutionCount][0] = zhangshu * 2;
                        state.solutionCount++;
                        break;
                    }
                }
                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 4) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }

                if (bol == false) {
                    if (tempPai[0][16] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][16];
                        state.solutions[state.solutionCount][2] = tempPai[1][16] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][16] + 2;

                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                    if ((bol == false) && tempPai[0][17] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][17];
                        state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;

                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                }

                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }

                break;
            case 4:
                // Type 4, triple: every value above min, up to 15, with exactly three cards gives
                // a row; values with four or more cards are left to the bomb loop.
                for (i = min + 1; i < 16; i++) {
                    if (tempPai[0][i] > 2 && tempPai[0][i] < 4) {
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutions[state.solutionCount][1] = tempPai[1][i];
                        state.solutions[state.solutionCount][2] = tempPai[1][i] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][i] + 2;
                        state.solutionCount++;
                    }
                }

                // bol is reset here, so bombs are listed alongside any triples found, not only
                // when none was found; the rows for three 16s, three 17s and the mix still require
                // that no bomb exists.
                bol = false;
                for (i = 3; i < 16; i++) {
                    if (tempPai[0][i] >= 4) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                        state.solutionCount++;
                        bol = true;
                    }
                }
                if (bol == false) {
                    if (tempPai[0][16] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][16];
                        state.solutions[state.solutionCount][2] = tempPai[1][16] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][16] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                    if ((bol == false) && tempPai[0][17] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][17];
                        state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                }
                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }

                break;
            case 5:
                // Type 5, triple plus pair: min becomes the first value, scanning up from 3, that
                // the meld holds three times.
                for (i = 0; i < meldSize; i++) {
                    arr[(int) ((meldTiles[i] / 256) % 256)]++;
                }
                for (i = 3; i < 18; i++) {
                    if (3 == arr[i]) {
                        min = i;
                        break;
                    }
                }

                bol = false;
                // For each value above min with exactly three cards, those three are taken out of
                // the count so that value cannot also give the pair, and every value from 3 to 15
                // left with two or three cards yields one row: the triple, then that value's first
                // two cards. Example: meld 9,9,9,4,4 and a hand with three 10s at t and two 3s at
                // p give [5, t, t+1, t+2, p, p+1].
                for (i = min + 1; i < 16; i++) {
                    if (tempPai[0][i] == 3) {
                        tempPai[0][i] = tempPai[0][i] - 3;
                        for (j = 3; j < 16; j++) {
                            if (tempPai[0][j] > 1 && tempPai[0][j] < 4) {
                                for (n = 0; n < 3; n++) {
                                    state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                                }
                                state.solutions[state.solutionCount][4] = tempPai[1][j];
                                state.solutions[state.solutionCount][5] = tempPai[1][j] + 1;

                                state.solutions[state.solutionCount][0] = 5;
                                state.solutionCount++;
                                bol = true;
                            }
                        }
                        // The three cards are put back before the next value is tried, so later
                        // triples see the true counts.
                        tempPai[0][i] = tempPai[0][i] + 3;
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 4) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }
                if (bol == false) {
                    if (tempPai[0][16] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][16];
                        state.solutions[state.solutionCount][2] = tempPai[1][16] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][16] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                    if ((bol == false) && tempPai[0][17] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][17];
                        state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                }

                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }
                break;
            case 6:
                // Type 6, two triples and two pairs: min becomes the first value the meld holds
                // three times.
                for (i = 0; i < meldSize; i++) {
                    arr[(int) ((meldTiles[i] / 256) % 256)]++;
                }
                for (i = 3; i < 18; i++) {
                    if (3 == arr[i]) {
                        min = i;
                        break;
                    }
                }

                bol = false;
                // Each pair of adjacent values i and i+1 above min, with i up to 13, that both
                // hold at least three cards has three taken from each; then every pair of adjacent
                // values from 3 to 14 that each keep two or three cards gives a ten-card row: both
                // triples, then two cards of j and two of j+1.
                for (i = min + 1; i < 14; i++) {
                    if (tempPai[0][i] >= 3 && tempPai[0][i + 1] >= 3) {
                        tempPai[0][i] = tempPai[0][i] - 3;
                        tempPai[0][i + 1] = tempPai[0][i + 1] - 3;
                        for (j = 3; j < 14; j++) {
                            if (tempPai[0][j] > 1 && tempPai[0][j] < 4 && tempPai[0][j + 1] > 1 && tempPai[0][j + 1] < 4) {
                                for (n = 0; n < 3; n++) {
                                    state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                                    state.solutions[state.solutionCount][n + 4] = tempPai[1][i + 1] + n;
                                }
                                state.solutions[state.solutionCount][7] = tempPai[1][j];
                                state.solutions[state.solutionCount][8] = tempPai[1][j] + 1;
                                state.solutions[state.solutionCount][9] = tempPai[1][j + 1];
                                state.solutions[state.solutionCount][10] = tempPai[1][j + 1] + 1;

                                state.solutions[state.solutionCount][0] = 10;
                                state.solutionCount++;
                                bol = true;
                            }
                        }
                        // Restoring the counts keeps the next i from seeing cards removed for this
                        // one.
                        tempPai[0][i] = tempPai[0][i] + 3;
                        tempPai[0][i + 1] = tempPai[0][i + 1] + 3;
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 4) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }
                if (bol == false) {
                    if (tempPai[0][16] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][16];
                        state.solutions[state.solutionCount][2] = tempPai[1][16] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][16] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                    if ((bol == false) && tempPai[0][17] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][17];
                        state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                }

                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }
                break;
            case 8:
                // Type 8, consecutive triples with as many pairs: w = meldSize / 5 triples are
                // needed, and min becomes the first value the meld holds three times.
                for (i = 0; i < meldSize; i++) {
                    arr[(int) ((meldTiles[i] / 256) % 256)]++;
                }
                for (i = 3; i < 18; i++) {
                    if (3 == arr[i]) {
                        min = i;
                        break;
                    }
                }

                bol = false;
                // Window starts run from min + 1 up to 15 - w, so the last triple value is at most
                // 14. Example: 15 cards give w = 3, and starts go up to 12.
                for (i = (int) min + 1; i < (15 - meldSize / 5 + 1); i++) {
                    zhangshu = 0;
                    // zhangshu reaches w only at the last value of the window, and only if no
                    // value in it holds fewer than three cards.
                    for (j = i; j < meldSize / 5 + i; j++) {
                        if (tempPai[0][j] >= 3) {
                            zhangshu++;
                        } else {
                            zhangshu = 0;
                        }

                        if (zhangshu == meldSize / 5) {
                            // Three cards are taken from each value of the window while
                            // pairs are gathered. They are added back once the pair search ends.
                            tempPai[0][i] = tempPai[0][i] - 3;
                            tempPai[0][i + 1] = tempPai[0][i + 1] - 3;
                            tempPai[0][i + 2] = tempPai[0][i + 2] - 3;
                            // Values past the third in the window are lowered here; the first
                            // three are lowered above without a check, which fits because
                            // judgeType reports type 8 only for 15 or more cards, giving w of at
                            // least 3.
                            for (m = i + 3; m < meldSize / 5 + i; m++) {
                                tempPai[0][m] = tempPai[0][m] - 3;
                            }
                            int pairCount = 0;
                            n = 0;
                            // Every value from 3 to 17 left with two or three cards is collected
                            // in pos, lowest value first.
                            for (l = 3; l < 18; l++) {
                                if (tempPai[0][l] > 1 && tempPai[0][l] < 4) {
                                    pairCount++;
                                    pos[n] = l;
                                    n++;
                                }
                                // Once w pair values are gathered a row is written: w triples
                                // first, then two cards of each pair value. The counters then
                                // restart, so each further set of w pair values from higher values
                                // gives another row with the same triples.
                                if (pairCount == meldSize / 5) {
                                    k = 1;
                                    for (m = i; m < meldSize / 5 + i; m++) {
                                        state.solutions[state.solutionCount][k] = tempPai[1][m];
                                        state.solutions[state.solutionCount][k + 1] = tempPai[1][m] + 1;
                                        state.solutions[state.solutionCount][k + 2] = tempPai[1][m] + 2;
                                        k = k + 3;
                                    }
                                    for (m = 0; m < meldSize / 5; m++) {
                                        state.solutions[state.solutionCount][k] = tempPai[1][pos[m]];
                                        state.solutions[state.solutionCount][k + 1] = tempPai[1][pos[m]] + 1;
                                        k = k + 2;
                                    }
                                    bol = true;
                                    state.solutions[state.solutionCount][0] = (meldSize / 5) * 5;
                                    state.solutionCount++;

                                    zhangshu = 0;
                                    pairCount = 0;
                                    n = 0;
                                }
                            }

                            // The window's counts are restored before the next start is tried.
                            tempPai[0][i] = tempPai[0][i] + 3;
                            tempPai[0][i + 1] = tempPai[0][i + 1] + 3;
                            tempPai[0][i + 2] = tempPai[0][i + 2] + 3;
                            for (m = i + 3; m < meldSize / 5 + i; m++) {
                                tempPai[0][m] = tempPai[0][m] + 3;
                            }
                        }
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 4) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }
                if (bol == false) {
                    if (tempPai[0][16] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][16];
                        state.solutions[state.solutionCount][2] = tempPai[1][16] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][16] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                    if ((bol == false) && tempPai[0][17] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][17];
                        state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                }

                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }
                break;
            case 9:
                bol = false;
                // Type 9, consecutive triples: w = meldSize / 3 values in a row above min, each
                // with at least three cards, ending at 14 or below. Example: a nine-card meld
                // gives w = 3 and starts up to 12. Every start is tried, so overlapping windows
                // each give their own row of three cards per value.
                for (i = min + 1; i < (15 - meldSize / 3 + 1); i++) {
                    zhangshu = 0;
                    for (j = i; j < meldSize / 3 + i; j++) {
                        if (tempPai[0][j] >= 3) {
                            zhangshu++;
                        } else {
                            zhangshu = 0;
                        }

                        if (zhangshu == meldSize / 3) {
                            k = 1;
                            for (m = i; m < meldSize / 3 + i; m++) {
                                state.solutions[state.solutionCount][k] = tempPai[1][m];
                                state.solutions[state.solutionCount][k + 1] = tempPai[1][m] + 1;
                                state.solutions[state.solutionCount][k + 2] = tempPai[1][m] + 2;
                                k = k + 3;
                            }
                            bol = true;
                            state.solutions[state.solutionCount][0] = zhangshu * 3;
                            state.solutionCount++;

                            zhangshu = 0;
                        }
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 4) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }
                if (bol == false) {
                    if (tempPai[0][16] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][16];
                        state.solutions[state.solutionCount][2] = tempPai[1][16] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][16] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                    if ((bol == false) && tempPai[0][17] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][17];
                        state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                }

                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }
                break;
            case 10:
                bol = false;
                // Type 10: groups of exactly four above min come first; failing that, any value
                // from 3 to 15 with five or more cards, whatever min is, since judgeType gives
                // larger groups of one value higher type numbers.
                for (i = min + 1; i < 16; i++) {
                    if (tempPai[0][i] == 4) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) 4;
                        state.solutionCount++;
                        bol = true;
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 5) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }
                // Then three 16s or 17s and the mix, in the same order as case 1.
                if (bol == false) {
                    if (tempPai[0][16] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][16];
                        state.solutions[state.solutionCount][2] = tempPai[1][16] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][16] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                    if ((bol == false) && tempPai[0][17] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][17];
                        state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                }

                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }

                break;
            case 11:
                bol = false;
                // Type 11: groups of exactly five above min, else any group of six or more from 3
                // to 15, then the same value 16 and 17 chain.
                for (i = min + 1; i < 16; i++) {
                    if (tempPai[0][i] == 5) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) 5;
                        state.solutionCount++;
                        bol = true;
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 6) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }
                if (bol == false) {
                    if (tempPai[0][16] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][16];
                        state.solutions[state.solutionCount][2] = tempPai[1][16] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][16] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                    if ((bol == false) && tempPai[0][17] == 3) {
                        state.solutions[state.solutionCount][1] = tempPai[1][17];
                        state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                        state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;
                        bol = true;
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutionCount++;
                    }
                }

                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }
                break;
            case 12:
                bol = false;
                // Type 12, which judgeType gives three 16s: three 17s are offered first, else
                // every value from 3 to 15 with six or more cards; the mix is not tried.
                if (tempPai[0][17] == 3) {
                    state.solutions[state.solutionCount][1] = tempPai[1][17];
                    state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                    state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;

                    bol = true;
                    state.solutions[state.solutionCount][0] = 3;
                    state.solutionCount++;
                }
                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 6) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                        }
                    }
                }

                break;
            case 13:
                bol = false;
                // Type 13: groups of exactly six above min, else seven or more, then three 17s,
                // then a mix of more than three 16s and 17s.
                for (i = min + 1; i < 16; i++) {
                    if (tempPai[0][i] == 6) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) 6;
                        state.solutionCount++;
                        bol = true;
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 7) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }

                if ((bol == false) && tempPai[0][17] == 3) {
                    state.solutions[state.solutionCount][1] = tempPai[1][17];
                    state.solutions[state.solutionCount][2] = tempPai[1][17] + 1;
                    state.solutions[state.solutionCount][3] = tempPai[1][17] + 2;

                    bol = true;
                    state.solutions[state.solutionCount][0] = 3;
                    state.solutionCount++;
                }
                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }
                break;
            case 14:
                // Type 14, which judgeType gives three 17s: only groups of seven or more from 3 to
                // 15 are listed, with no fallback.
                for (i = 3; i < 16; i++) {
                    if (tempPai[0][i] >= 7) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                        state.solutionCount++;
                    }
                }
                break;
            case 15:
                bol = false;
                // Type 15: groups of exactly seven above min, else eight or more, else the mix of
                // 16s and 17s.
                for (i = min + 1; i < 16; i++) {
                    if (tempPai[0][i] == 7) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) 7;
                        state.solutionCount++;
                        bol = true;
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 8) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }
                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }
                break;
            case 16:
                // Type 16, four cards above 15: only groups of eight or more from 3 to 15 are
                // listed.
                for (i = 3; i < 16; i++) {
                    if (tempPai[0][i] >= 8) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                        state.solutionCount++;
                    }
                }

                break;
            case 17:
                bol = false;
                // Type 17: groups of exactly eight above min, else nine or more, else the mix of
                // 16s and 17s.
                for (i = min + 1; i < 16; i++) {
                    if (tempPai[0][i] == 8) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) 8;
                        state.solutionCount++;
                        bol = true;
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 9) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }

                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 3)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }
                break;
            case 18:
                // Type 18, five cards above 15: only groups of nine or more are listed.
                for (i = 3; i < 16; i++) {
                    if (tempPai[0][i] >= 9) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                        state.solutionCount++;
                    }
                }
                break;
            case 19:
                bol = false;
                // Type 19: groups of exactly nine above min, else ten or more; the mix here must
                // hold more than five cards.
                for (i = min + 1; i < 16; i++) {
                    if (tempPai[0][i] == 9) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) 9;
                        state.solutionCount++;
                        bol = true;
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 10) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                            bol = true;
                        }
                    }
                }
                if ((bol == false) && (tempPai[0][16] + tempPai[0][17] > 5)) {
                    for (i = 0; i < tempPai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = tempPai[1][16] + i;
                    for (i = 0; i < tempPai[0][17]; i++)
                        state.solutions[state.solutionCount][tempPai[0][16] + i + 1] = tempPai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            tempPai[0][16] + tempPai[0][17];
                    state.solutionCount++;
                }
                break;
            case 20:
                // Type 20, six cards above 15: only groups of ten or more are listed.
                for (i = 3; i < 16; i++) {
                    if (tempPai[0][i] >= 10) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                        state.solutionCount++;
                    }
                }
                break;

            case 21:
                bol = false;
                // Type 21: groups of exactly ten above min, else eleven or more.
                for (i = min + 1; i < 16; i++) {
                    if (tempPai[0][i] == 10) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) 10;
                        state.solutionCount++;
                        bol = true;
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 11) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                        }
                    }
                }
                break;

            case 22:
                bol = false;
                // Type 22: groups of exactly eleven above min, else twelve or more.
                for (i = min + 1; i < 16; i++) {
                    if (tempPai[0][i] == 11) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) 11;
                        state.solutionCount++;
                        bol = true;
                    }
                }

                if (bol == false) {
                    for (i = 3; i < 16; i++) {
                        if (tempPai[0][i] >= 12) {
                            for (n = 0; n < tempPai[0][i]; n++) {
                                state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                            }
                            state.solutions[state.solutionCount][0] = (int) tempPai[0][i];
                            state.solutionCount++;
                        }
                    }
                }
                break;
            case 23:
                // Type 23: only groups of exactly twelve above min; no larger group is tried.
                for (i = min + 1; i < 16; i++) {
                    if (tempPai[0][i] == 12) {
                        for (n = 0; n < tempPai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = tempPai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) 12;
                        state.solutionCount++;
                    }
                }
                break;

            default:
        }
    }

    /**
     * Tells whether arr1 (len1 cards of type1) beats arr2 (len2 cards of type2). Types 5, 6 and 8
     * are compared by their triple value, other groups of equal type and length by the value of
     * their first card, and any type above 9 beats every lower type. Every other combination,
     * equal values included, returns false.
     */
    public static boolean isBetterHand(int[] arr1, int len1, int type1, int[] arr2, int len2, int type2) {
        int min, max;
        boolean bol = false;

        if (type1 == type2 && len1 == len2 && type1 != 5 && type1 != 6 && type1 != 8) {
            // Example: a pair of 9s against a pair of 7s, both type 2 and length 2, compares 9 > 7
            // and returns true.
            if ((arr1[0] / 256) % 256 > (arr2[0] / 256) % 256)
                bol = true;
        } else if ((type1 > type2) && (type1 > 9)) {
            // Example: type 10 against type 4 returns true; type 9 against type 4 falls through,
            // and as the types differ the result is false.
            bol = true;
        } else if ((type1 == type2) && (type1 == 5)
                || (type1 == type2) && (type1 == 6)
                || (type1 == type2) && (type1 == 8)) {
            // min and max take the weight of the first card in each array that starts three equal
            // values; lengths are not compared for these types. On cards ordered by judgeType,
            // triples come first from the highest value down, so this picks the highest triple.
            min = 0;
            for (int i = 0; i < len1; i++) {
                if (((arr1[i] / 256) % 256 == (arr1[i + 1] / 256) % 256) &&
                        ((arr1[i] / 256) % 256 == (arr1[i + 2] / 256) % 256)) {
                    min = arr1[i];
                    break;
                }
            }

            max = 0;
            for (int i = 0; i < len2; i++) {
                if (((arr2[i] / 256) % 256 == (arr2[i + 1] / 256) % 256) &&
                        ((arr2[i] / 256) % 256 == (arr2[i + 2] / 256) % 256)) {
                    max = arr2[i];
                    break;
                }
            }

            // Example: 9,9,9,4,4 against 7,7,7,13,13 compares 9 > 7 and returns true; the pair
            // values play no part.
            if ((min / 256) % 256 > (max / 256) % 256) {
                bol = true;
            }
        }

        return bol;
    }

    /**
     * Reports whether the cards share one value, with the exceptions for cards above 15 described
     * below. With cardNumber 0 or 1 every check is skipped and the result is true.
     */
    private static boolean allSameValue(int cardNumber, int[] cards) {
        boolean bol = true;

        // Four or five cards all above 15 pass even when 16 and 17 are mixed. Six pass only as
        // three 17s followed by three 16s, the order of the sorted hand.
        if (cardNumber > 1) {
            // joker groups pass without the per-card comparison
            if (cardNumber == 4 && (cards[0] / 256) % 256 > 15 && (cards[1] / 256) % 256 > 15
                    && (cards[2] / 256) % 256 > 15 && (cards[3] / 256) % 256 > 15) {

            } else if ((cardNumber == 5) && (cards[0] / 256) % 256 > 15 && (cards[1] / 256) % 256 > 15
                    && (cards[2] / 256) % 256 > 15 && (cards[3] / 256) % 256 > 15 && (cards[4] / 256) % 256 > 15) {

            } else if (cardNumber == 6 && (cards[0] / 256) % 256 == 17 && (cards[0] / 256) % 256 == (cards[1] / 256) % 256
                    && (cards[0] / 256) % 256 == (cards[2] / 256) % 256 && (cards[3] / 256) % 256 == 16
                    && (cards[3] / 256) % 256 == (cards[4] / 256) % 256 && (cards[3] / 256) % 256 == (cards[5] / 256) % 256) {

            } else {
                // Each card is compared with the first; one mismatch ends the scan with false.
                // Example: 5,5,6 fails at index 2.
                for (int i = 0; i < cardNumber; i++) {
                    if ((cards[0] / 256) % 256 != (cards[i] / 256) % 256) {
                        bol = false;
                        break;
                    }
                }
            }
        }

        return bol;
    }

    /**
     * Checks two layouts: ten cards as triples of two adjacent values plus pairs of two adjacent
     * values, and a multiple of five cards, 15 or more, as cardNumber / 5 triples of consecutive
     * values plus as many pairs. The scans compare only neighbours, so equal values must sit next
     * to each other.
     */
    private static boolean isConsecutiveTriples(int cardNumber, int[] cards) {
        boolean bol = false;
        // pai collects triple values and pai1 pair values, at most seven each; -1 marks an empty
        // slot.
        int[] pai = new int[7];
        int[] pai1 = new int[7];
        int[] tempPai = new int[38];
        int i, j, k, l, n;
        i = 0;
        j = 0;
        k = 0;
        l = 0;
        n = 0;

        for (i = 0; i < 7; i++) {
            pai[i] = -1;
            pai1[i] = -1;
        }

        // Working on a copy of the values lets matched cards be blanked to 0 without touching the
        // caller's array; slots past cardNumber stay 0.
        for (i = 0; i < cardNumber; i++)
            tempPai[i] = (int) (cards[i] / 256) % 256;

        if (cardNumber == 10) {
            i = 0;
            j = 0;
            // A triple is three equal neighbouring values below 15; its slots are set to 0 so they
            // cannot count again, and j counts the triples.
            for (k = 0; k < (cardNumber - 2); k++) {
                if (tempPai[k] == tempPai[k + 1] && tempPai[k] == tempPai[k + 2] && (int) tempPai[k] < 15) {
                    j++;
                    pai[i] = tempPai[k];
                    tempPai[k] = 0;
                    tempPai[k + 1] = 0;
                    tempPai[k + 2] = 0;
                    i++;
                }
            }

            i = 0;
            k = 0;
            // The pair scan skips blanked slots and values of 15 and up; k counts pairs.
            for (l = 0; l < (cardNumber - 1); l++) {
                if (tempPai[l] == tempPai[l + 1] && (int) tempPai[l] != 0 && (int) tempPai[l] < 15) {
                    k++;
                    pai1[i] = tempPai[l];
                    i++;
                }
            }

            // Example: 8,8,8,7,7,7,5,5,4,4 gives triples 8 and 7 and pairs 5 and 4, each differing
            // by one, so the result is true; triples 8 and 6 would fail.
            if (j == 2 && k == 2) {
                if (Math.abs(pai[0] - pai[1]) == 1 && Math.abs(pai1[0] - pai1[1]) == 1) {
                    bol = true;
                }
            }
        } else if ((cardNumber >= 15) && (cardNumber % 5 == 0)) {
            // k is the number of triples, and of pairs, this length needs: 15 cards need three of
            // each.
            k = cardNumber / 5;
            i = 0;
            j = 0;
            for (l = 0; l < (cardNumber - 2); l++) {
                if (tempPai[l] == tempPai[l + 1] && tempPai[l] == tempPai[l + 2] && (int) tempPai[l + 2] < 15) {
                    j++;
                    // Triple values past the seventh are still counted in j but not stored.
                    if (i < pai.length) {
                        pai[i] = tempPai[l];
                    }
                    tempPai[l] = 0;
                    tempPai[l + 1] = 0;
                    tempPai[l + 2] = 0;
                    i++;
                }
            }

            i = 0;
            l = 0;
            // Pairs in this branch have no value limit and need not be consecutive.
            for (n = 0; n < (cardNumber - 1); n++) {
                if (tempPai[n] == tempPai[n + 1] && (int) tempPai[n] != 0) {
                    l++;
                    if (i < pai1.length) {
                        pai1[i] = tempPai[n];
                    }
                    i++;
                }
            }

            // Triples and pairs must both number exactly k before the triple values are tested.
            if (k == l && k == j) {
                if (k > 0) {
                    // The triple values are sorted, so the smallest is compared with the largest.
                    Arrays.sort(pai, 0, k);
                    // Example: triples 9, 8 and 7 with k = 3 sort to 7, 8, 9 and pass because 7 +
                    // 2 == 9.
                    if (pai[0] + k - 1 == pai[k - 1]) {
                        bol = true;
                    }
                }
            }
        }

        return bol;
    }

    /**
     * False is returned at the first rule that fails.
     */
    private static boolean isSequenceRun(int cardNumber, int[] cards) {
        // Expects a run of pairs in descending order, such as 9,9,8,8,7,7. From six cards on, every
        // even position must pair with the next one.
        boolean bol = false;

        if (cardNumber >= 6) {
            for (int i = 0; i < cardNumber - 1; i = i + 2) {
                if ((cards[i] / 256) % 256 != (cards[i + 1] / 256) % 256)
                    return bol;
            }
        }

        // A run may not start at value 15 or above; then the result stays false. Each value must
        // be one more than the value two places later, so 9,9,8,8,7,7 passes and 9,9,7,7,6,6 fails
        // at index 0.
        if ((cards[0] / 256) % 256 < 15) {
            for (int i = 0; i < (cardNumber - 2); i++) {
                if ((cards[i] / 256) % 256 != (cards[i + 2] / 256) % 256 + 1) {
                    return bol;
                }
            }

            bol = true;
        }

        return bol;
    }

    /**
     * Recognizes consecutive triples in descending order, such as 6,6,6,5,5,5,4,4,4.
     */
    private static boolean isGroupSequence(int cardNumber, int[] cards) {
        boolean bol = false;
        int i, p, zhangshu;
        zhangshu = 1;

        // With equal values next to each other, zhangshu ends as the number of distinct values,
        // which must equal cardNumber / 3.
        for (i = 0; i < cardNumber - 1; i++) {
            if ((cards[i] / 256) % 256 != (cards[i + 1] / 256) % 256) {
                zhangshu++;
            }
        }

        if (zhangshu == (cardNumber / 3)) {
            if (cardNumber >= 6) {
                zhangshu = 0;
                p = 0;
                // Every start of three equal neighbours is counted, and p ends as the last index
                // of the last triple found.
                for (i = 0; i < cardNumber - 2; i++) {
                    if (((cards[i] / 256) % 256 == (cards[i + 1] / 256) % 256) && ((cards[i] / 256) % 256 == (cards[i + 2] / 256) % 256)) {
                        zhangshu++;
                        p = i + 2;
                    }
                }

                // Walking back from p in steps of three, each value must be one higher. Example:
                // for 6,6,6,5,5,5,4,4,4, p = 8 and the checks read 4, 5 and 6 at indices 8, 5 and
                // 2.
                for (i = 0; i < zhangshu; i++) {
                    if ((cards[p] / 256) % 256 + i != (cards[p - i * 3] / 256) % 256) {
                        return bol;
                    }

                }
            }

            // Finally the first value must be below 15, and each card must be one more than the
            // card three places later; 7,7,7,6,6,6 passes this step.
            if ((cards[0] / 256) % 256 < 15) {
                for (i = 0; i < cardNumber - 3; i++) {
                    if ((cards[i] / 256) % 256 != (cards[i + 3] / 256) % 256 + 1) {
                        return bol;
                    }
                }

                bol = true;
            }
        }

        return bol;
    }

    // Classifies the given cards; 0 means no valid pattern.
    public final int judgeType(int cardNumber, int[] cards) {
        // tempPai and tempCards serve only the reordering for types 5, 6 and 8; han holds the
        // values of a five-card group.
        int[][] tempPai = new int[2][18];
        int i, j, k, m;
        int[] tempCards = new int[38];
        int bol = 0;
        boolean bol1;
        int[] han = new int[5];

        // Any single card is type 1 and a pair type 2. Three alike give 4, or 12 for value 16, or
        // 14 for value 17. Four alike give 10, or 16 above 15. Five alike give 11, or 18 above 15,
        // else 5 for a triple plus pair. A result of 0 means the cards form no listed pattern.
        switch (cardNumber) {
            case 1:
                bol = 1;
                break;
            case 2:
                bol1 = allSameValue(cardNumber, cards);
                if (bol1) {
                    bol = 2;
                }
                break;
            case 3:
                bol1 = allSameValue(cardNumber, cards);
                if (bol1) {
                    // Three cards mixing 16s and 17s fail allSameValue and stay 0.
                    if ((cards[0] / 256) % 256 == 17) {
                        bol = 14;
                    } else if ((cards[0] / 256) % 256 == 16) {
                        bol = 12;
                    } else if ((cards[0] / 256) % 256 < 16) {
                        bol = 4;
                    }
                }
                break;
            case 4:
                bol1 = allSameValue(cardNumber, cards);
                if (bol1) {
                    if ((cards[0] / 256) % 256 > 15) {
                        bol = 16;
                    } else {
                        bol = 10;
                    }
                }
                break;
            case 5:
                bol1 = allSameValue(cardNumber, cards);
                if (bol1) {
                    if ((cards[0] / 256) % 256 > 15) {
                        bol = 18;
                    } else {
                        bol = 11;
                    }
                } else {
                    boolean bol2 = false;
                    // Triple plus pair: a triple of three equal neighbours below 16 is blanked in
                    // han, then an equal neighbouring pair is sought among non-zero values.
                    // Example: 7,7,7,3,3 blanks the 7s, finds the 3s, and with one of each gives
                    // type 5; 3,3,7,7,7 works the same way.
                    if (cardNumber == 5) {
                        j = 0;
                        k = 0;
                        for (m = 0; m < 5; m++)
                            han[m] = (int) (cards[m] / 256) % 256;
                        for (m = 0; m < 3; m++) {
                            if (han[m] == han[m + 1] && han[m] == han[m + 2] && (int) han[m] < 16) {
                                j++;
                                han[m] = 0;
                                han[m + 1] = 0;
                                han[m + 2] = 0;
                            }
                        }

                        // Blanked slots are 0 and are kept out by the han[m] > 0 test.
                        for (m = 0; m < 4; m++) {
                            if (han[m] == han[m + 1] && (int) han[m] > 0) {
                                k++;
                            }
                        }

                        // Exactly one triple and one pair are required; a split layout like
                        // 7,7,3,3,7 finds no triple and stays 0.
                        if (k == 1 && k == j) {
                            bol2 = true;
                        }
                    }
                    if (bol2) {
                        bol = 5;
                    }
                }
                break;
            case 6:
                // Six cards: all alike first, then consecutive triples as type 9, then a run of
                // pairs as type 3. Example: 8,8,8,7,7,7 is type 9 and 8,8,7,7,6,6 is type 3.
                bol1 = allSameValue(cardNumber, cards);
                if (bol1) {
                    // Type 20 is reached only through the three-17s-then-three-16s layout that
                    // allSameValue accepts.
                    if ((cards[0] / 256) % 256 > 15 && (cards[3] / 256) % 256 > 15) {
                        bol = 20;
                    } else if ((cards[0] / 256) % 256 < 16) {
                        bol = 13;
                    }
                } else if (isGroupSequence(cardNumber, cards)) {
                    bol = 9;
                } else if (isSequenceRun(cardNumber, cards)) {
                    bol = 3;
                }

                break;
            case 7:
                // Seven cards are valid only when all alike.
                bol1 = allSameValue(cardNumber, cards);
                if (bol1) {
                    bol = 15;
                }
                break;
            case 8:
                // Eight cards: all alike, else a run of four pairs.
                bol1 = allSameValue(cardNumber, cards);
                if (bol1) {
                    bol = 17;
                } else if (isSequenceRun(cardNumber, cards)) {
                    bol = 3;
                }

                break;
            case 9:
                // Nine cards: all alike, else three consecutive triples.
                bol1 = allSameValue(cardNumber, cards);
                if (bol1) {
                    bol = 19;
                } else if (isGroupSequence(cardNumber, cards)) {
                    bol = 9;
                }

                break;
            case 10:
                // Ten cards: all alike, then two triples with two pairs as type 6, then a run of
                // five pairs.
                bol1 = allSameValue(cardNumber, cards);
                if (bol1) {
                    bol = 21;
                } else if (isConsecutiveTriples(cardNumber, cards)) {
                    bol = 6;
                } else if (isSequenceRun(cardNumber, cards)) {
                    bol = 3;
                }

                break;
            case 11:
                // Eleven cards are valid only when all alike.
                bol1 = allSameValue(cardNumber, cards);
                if (bol1) {
                    bol = 22;
                }
                break;
            case 12:
                // Twelve cards: all alike, then four consecutive triples, then a run of six pairs.
                bol1 = allSameValue(cardNumber, cards);
                if (bol1) {
                    bol = 23;
                } else if (isGroupSequence(cardNumber, cards)) {
                    bol = 9;
                } else if (isSequenceRun(cardNumber, cards)) {
                    bol = 3;
                }
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                // From 13 to 22 cards the order is consecutive triples (9), triples with pairs
                // (8), then a run of pairs (3); isConsecutiveTriples can pass here only for 15 or
                // 20 cards.
                if (isGroupSequence(cardNumber, cards)) {
                    bol = 9;
                } else if (isConsecutiveTriples(cardNumber, cards)) {
                    bol = 8;
                } else if (isSequenceRun(cardNumber, cards)) {
                    bol = 3;
                }
                break;
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
                // From 23 to 33 cards runs of pairs are not accepted, and type 8 needs 25 or 30
                // cards.
                if (isGroupSequence(cardNumber, cards)) {
                    bol = 9;
                } else if (isConsecutiveTriples(cardNumber, cards)) {
                    bol = 8;
                }
                break;
            case 35:
                // 35 cards can only be type 8; 34 and any count not listed reach default and stay
                // 0.
                if (isConsecutiveTriples(cardNumber, cards)) {
                    bol = 8;
                }
                break;
            default:
        }

        // The type is stored even when it is 0, while the cards are stored below only for a valid
        // type.
        state.handResult[0][0] = bol;
        // For types 5, 6 and 8 the caller's cards are rewritten in place: triples first, highest
        // value down, then pairs, highest value down. Example: 4,4,5,5,8,8,8,9,9,9 becomes
        // 9,9,9,8,8,8,5,5,4,4.
        if ((bol == 5) || (bol == 6) || (bol == 8)) {
            for (i = 0; i < cardNumber; i++) {
                m = (int) (cards[i] / 256) % 256;
                tempPai[0][m]++;
                // Later cards overwrite earlier ones, so this ends as the last index holding value
                // m, and each group is copied from there backwards.
                tempPai[1][m] = i;
                tempCards[i] = cards[i];
            }

            j = 0;
            for (i = 17; i > 2; i--) {
                if (tempPai[0][i] == 3) {
                    for (k = 0; k < 3; k++) {
                        cards[j + k] = tempCards[tempPai[1][i] - k];
                    }
                    j = j + 3;
                }
            }
            for (i = 17; i > 2; i--) {
                if (tempPai[0][i] == 2) {
                    for (k = 0; k < 2; k++) {
                        cards[j + k] = tempCards[tempPai[1][i] - k];
                    }
                    j = j + 2;
                }
            }
        }
        // handResult[0][5] onward receives the cards, reordered where needed; buildResponse reads
        // them from there.
        if (bol > 0) {
            for (i = 0; i < cardNumber; i++) {
                state.handResult[0][i + 5] = cards[i];
            }
        }

        return bol;
    }

    /**
     * Packs a play into a command-7 packet: data[1] is the card count, data[2] the type, data[3] a
     * flag chosen by state.mode, and data[4] onward the top byte of each card in the order stored
     * in handResult.
     */
    public final Packet buildResponse(int[] cards, int cardCount, int type) {
        int i, j, k, l, x;
        int[] tempCard = new int[38];
        int[] tileCodes = new int[38];
        byte bol1;
        boolean[] isUse = new boolean[38];
        int bol;
        Packet msg = new Packet();

        // The weights are copied so the caller's array is only read.
        for (i = 0; i < cardCount; i++) {
            tempCard[i] = (int) cards[i];
        }

        msg.cmd = 7;
        msg.seat = state.players[0].serverSeat;
        msg.valueB = 2;
        msg.data[0] = 0;
        msg.data[1] = (byte) cardCount;
        msg.data[2] = (byte) type;

        bol1 = 0;
        // The flag starts at 1 when any card's value equals state.keyTile.
        for (j = 0; j < cardCount; j++) {
            if (state.keyTile == ((int) tempCard[j] / 256 % 256)) {
                bol1 = 1;
                break;
            }
        }

        // Modes 1 and 2 set the flag from type and count alone and drop the keyTile result. Modes
        // 3, 4, 7 and 8 give 1 or 2 for qualifying plays, 2 mostly when keyTile was found. Modes 5
        // and 6 and any unknown mode give 0.
        switch (state.mode) {
            case 1:
                // Mode 1 example: type 5 with 12 cards gives 2; type 4 with 7 cards gives 0.
                if ((4 == type) && (cardCount >= 8)) {
                    bol1 = 1;
                } else if ((5 == type) && (cardCount >= 12)) {
                    bol1 = 2;
                } else if ((7 == type) && (cardCount >= 20)) {
                    bol1 = 2;
                } else {
                    bol1 = 0;
                }
                break;
            case 2:
                if ((5 == type) && (cardCount >= 9)) {
                    bol1 = 1;
                } else if ((7 == type) && (cardCount >= 15)) {
                    bol1 = 1;
                } else if ((4 == type) && (cardCount >= 10)) {
                    bol1 = 2;
                } else {
                    bol1 = 0;
                }
                break;
            case 3:
                if ((4 == type) && (cardCount >= 8)) {
                    if (bol1 == 1) {
                        bol1 = 2;
                    } else {
                        bol1 = 1;
                    }
                } else {
                    bol1 = 0;
                }
                break;
            case 4:
                if ((5 == type) && (cardCount >= 9)) {
                    if (bol1 == 1) {
                        bol1 = 2;
                    } else {
                        bol1 = 1;
                    }
                } else if ((7 == type) && (cardCount >= 15)) {
                    // For type 7 the flag is 2 only when exactly three cards hold the keyTile
                    // value; any other count, none included, gives 1.
                    k = 0;
                    for (l = 0; l < cardCount; l++) {
                        if (state.keyTile == ((int) tempCard[l] / 256 % 256)) {
                            k++;
                        }
                    }
                    if ((bol1 == 1) && (3 == k)) {
                        bol1 = 2;
                    } else {
                        bol1 = 1;
                    }
                } else {
                    bol1 = 0;
                }
                break;
            case 5:
                bol1 = 0;
                break;
            case 6:
                bol1 = 0;
                break;
            case 7:
                if ((4 == type) && (cardCount >= 10)) {
                    if (bol1 == 1) {
                        bol1 = 2;
                    } else {
                        bol1 = 1;
                    }
                } else {
                    bol1 = 0;
                }
                break;
            case 8:
                if ((5 == type) && (cardCount >= 12)) {
                    if (bol1 == 1) {
                        bol1 = 2;
                    } else {
                        bol1 = 1;
                    }
                } else if ((7 == type) && (cardCount >= 20)) {
                    k = 0;
                    for (l = 0; l < cardCount; l++) {
                        if (state.keyTile == ((int) tempCard[l] / 256 % 256)) {
                            k++;
                        }
                    }
                    if ((bol1 == 1) && (3 == k)) {
                        bol1 = 2;
                    } else {
                        bol1 = 1;
                    }
                } else {
                    bol1 = 0;
                }
                break;
            case 9:
                // Mode 9 keeps 1 for types 9 and 10 only when keyTile was found; everything else
                // gives 0.
                if (9 == type) {
                    if (bol1 == 1) {
                        bol1 = 1;
                    } else {
                        bol1 = 0;
                    }
                } else if (10 == type) {
                    if (bol1 == 1) {
                        bol1 = 1;
                    } else {
                        bol1 = 0;
                    }
                } else {
                    bol1 = 0;
                }
                break;
            default:
                bol1 = 0;
        }

        msg.data[3] = (byte) bol1;

        // Resetting the cursor makes the next hint start from the first row.
        state.solutionCursor = 0;
        bol = state.meldType;

        for (i = 0; i < 38; i++) {
            isUse[i] = false;
        }

        // For each stored position j, the first unused input card with the same weight is taken;
        // isUse keeps duplicate weights from mapping to one input card. A stored weight with no
        // match leaves its byte as it was.
        for (j = 0; j < cardCount; j++) {
            for (k = 0; k < cardCount; k++) {
                if (!isUse[k] && state.handResult[0][j + 5] == (int) tempCard[k]) {
                    // Dividing by 256 three times keeps the top byte; for weight 0x05020A03 that
                    // is 5.
                    x = (int) (tempCard[k] / 256 / 256 / 256);
                    tileCodes[j] = x;
                    msg.data[j + 4] = (byte) tileCodes[j];
                    isUse[k] = true;
                    break;

                }
            }
        }

        return msg;
    }

    public final boolean isAvailable() {
        boolean bol = true;

        // Unavailable while busy is set.
        if (state.busy) {
            bol = false;
        }

        return bol;
    }

    /**
     * Builds a command-4 packet naming the first pair of neighbouring hand cards with equal code
     * and rank, leaving out value 8 and values above 15, together with how many hand cards share
     * its value and code.
     */
    public final Packet findWaitResult(HandLayout handLayout) {
        int i, cs, min;
        Packet msg = new Packet();

        min = 0;
        // The search stops at the first qualifying neighbour pair, and min stays 0 when none
        // qualifies, so the packet then carries a weight of 0.
        for (i = 0; i < handLayout.getCardCount() - 1; i++) {
            if (handLayout.getCards().get(i).getCardCode() == handLayout.getCards().get(i + 1).getCardCode() &&
                    handLayout.getCards().get(i).getRank() == handLayout.getCards().get(i + 1).getRank()) {
                if ((handLayout.getCards().get(i).getWeight() / 256) % 256 != 8 &&
                        (handLayout.getCards().get(i).getWeight() / 256) % 256 < 16) {
                    min = handLayout.getCards().get(i).getWeight();
                    break;
                }
            }
        }

        Logger.log("findJiao tmpPai = " + min);

        // countTile matches by the value and by the weight's low four bits taken as the code.
        cs = countTile(min, handLayout);

        Logger.log("findJiao tmpNum = " + cs);

        msg.cmd = 4;
        msg.seat = state.players[0].serverSeat;
        // The count sits in the top byte of valueB: a count of 2 becomes 0x02000000.
        msg.valueB = ((byte) cs) << 24;

        // The weight is split into four bytes, high byte first. Example: 0x01020304 gives 1, 2, 3
        // and 4 in data[4] to data[7].
        msg.data[4] = (byte) (min / 256 / 256 / 256);
        min = min - msg.data[4] * 256 * 256 * 256;
        msg.data[5] = (byte) (min / 256 / 256);
        min = min - msg.data[5] * 256 * 256;
        msg.data[6] = (byte) (min / 256);
        min = min - msg.data[6] * 256;
        msg.data[7] = (byte) (min);

        return msg;
    }

    /**
     * Marks the cards of the current hint row and advances the cursor, so repeated calls cycle
     * through the rows and wrap back to the first. Rows are built once per analysis and reused
     * until analyzed is cleared.
     */
    public final void nextHint(HandLayout handLayout) {
        int i, j, k, l, n;
        int cols;
        int[][] pai = new int[2][18];
        boolean[] isUse = new boolean[38];

        // With meldType 0 the rows come from the hand alone rather than from a meld to beat.
        if (state.meldType == 0) {
            if (state.analyzed == false) {
                int himt = state.meldType;
                int hlen = state.cardNum;
                int[] hcard = state.meldTiles;

                for (i = 0; i < 2; i++)
                    for (j = 3; j < 18; j++)
                        pai[i][j] = 0;

                // Same count table as buildCombinations: cards per value and the index of the
                // first card of each value.
                for (k = 0; k < handLayout.getCardCount(); k++) {
                    l = (int) ((handLayout.getCards().get(k).getWeight() / 256) % 256);
                    if (pai[0][l] == 0) {
                        pai[1][l] = k;
                    }
                    pai[0][l]++;
                }

                // Rows are appended in this order: singles, exact pairs, exact triples up to 15,
                // groups of four or more from 3 to 15, three 16s, three 17s, then all 16s and 17s
                // when more than three. Example: values 5,7,7,9,9,9 give [1, a], [2, b, b+1] and
                // [3, c, c+1, c+2].
                for (i = 3; i < 18; i++) {
                    if (1 == pai[0][i]) {
                        state.solutions[state.solutionCount][0] = 1;
                        state.solutions[state.solutionCount][1] = pai[1][i];
                        state.solutionCount++;
                    }
                }

                // Pairs here include values 16 and 17.
                for (i = 3; i < 18; i++) {
                    Logger.log("tempPai[0][i] = " + pai[0][i]);
                    if (2 == pai[0][i]) {
                        state.solutions[state.solutionCount][0] = 2;
                        state.solutions[state.solutionCount][1] = pai[1][i];
                        state.solutions[state.solutionCount][2] = pai[1][i] + 1;
                        state.solutionCount++;
                    }
                }

                for (i = 3; i < 16; i++) {
                    if (pai[0][i] > 2 && pai[0][i] < 4) {
                        state.solutions[state.solutionCount][0] = 3;
                        state.solutions[state.solutionCount][1] = pai[1][i];
                        state.solutions[state.solutionCount][2] = pai[1][i] + 1;
                        state.solutions[state.solutionCount][3] = pai[1][i] + 2;
                        state.solutionCount++;
                    }
                }

                for (i = 3; i < 16; i++) {
                    if (pai[0][i] >= 4) {
                        for (n = 0; n < pai[0][i]; n++) {
                            state.solutions[state.solutionCount][n + 1] = pai[1][i] + n;
                        }
                        state.solutions[state.solutionCount][0] = (int) pai[0][i];
                        state.solutionCount++;
                    }
                }

                if (pai[0][16] == 3) {
                    state.solutions[state.solutionCount][1] = pai[1][16];
                    state.solutions[state.solutionCount][2] = pai[1][16] + 1;
                    state.solutions[state.solutionCount][3] = pai[1][16] + 2;
                    state.solutions[state.solutionCount][0] = 3;
                    state.solutionCount++;
                }

                if (pai[0][17] == 3) {
                    state.solutions[state.solutionCount][1] = pai[1][17];
                    state.solutions[state.solutionCount][2] = pai[1][17] + 1;
                    state.solutions[state.solutionCount][3] = pai[1][17] + 2;
                    state.solutions[state.solutionCount][0] = 3;
                    state.solutionCount++;
                }

                if (pai[0][16] + pai[0][17] > 3) {
                    for (i = 0; i < pai[0][16]; i++)
                        state.solutions[state.solutionCount][i + 1] = pai[1][16] + i;

                    for (i = 0; i < pai[0][17]; i++)
                        state.solutions[state.solutionCount][pai[0][16] + i + 1] = pai[1][17] + i;
                    state.solutions[state.solutionCount][0] =
                            pai[0][16] + pai[0][17];
                    state.solutionCount++;
                }

                // Marking the table as built keeps the buildCombinations call below from adding
                // rows for type 0.
                state.analyzed = true;
                state.solutionCursor = 0;
            }

            if (state.solutionCursor < state.solutionCount) {
                j = state.solutions[state.solutionCursor][0];
                k = state.solutionCursor;
            }
        }

        // For any other meld type the rows are built once from the stored meld. solutionCount is
        // not reset here, so rows are appended after whatever count was left, which markHintTiles
        // sets to 0.
        if (state.analyzed == false) {
            int htype = state.meldType;
            int hlen = state.cardNum;
            int[] hcard = state.meldTiles;

            buildCombinations(handLayout, htype, hlen, hcard);
            state.analyzed = true;
            state.solutionCursor = 0;
        }
        // With no rows nothing is marked and the cursor is left alone, so the hand keeps its
        // marks.
        if (state.solutionCount != 0) {

            // Every mark is cleared before the current row is marked, so only one hint shows at a
            // time.
            for (byte index = 0; index < handLayout.getCardCount(); index++)
                handLayout.getCards().get(index).setDealt(false);

            if (state.solutionCursor < state.solutionCount) {
                cols = state.solutions[state.solutionCursor][0];

                for (i = 0; i < handLayout.getCardCount(); i++)
                    isUse[i] = false;

                for (i = 0; i < cols; i++) {

                    for (j = 0; j < handLayout.getCardCount(); j++) {
                        // A row index is marked only when it names a card within the hand.
                        if (state.solutions[state.solutionCursor][i + 1] == j) {
                            Logger.log("ownCard.getCards().get(j).getCard_value() = " + (handLayout.getCards().get(j).getWeight() / 256) % 256);

                            handLayout.getCards().get(j).setDealt(true);
                            break;
                        }
                    }
                }
            }

            // Example: with three rows, cursor 2 shows the third row and wraps to 0.
            state.solutionCursor = (state.solutionCursor + 1) % state.solutionCount;
        }
    }

    /**
     * Marks which selected cards belong to some play that beats the stored meld, and sets
     * lockSelection to match.
     */
    public final void markHintTiles(HandLayout handLayout) {

        int i, j, k, p, cols;
        boolean[] isUse = new boolean[38];
        int[] pos = new int[38];

        // All hint state is reset first, so rows from any earlier analysis are dropped.
        state.hasHint = false;
        state.analyzed = false;
        state.solutionCursor = 0;
        state.solutionCount = 0;
        state.selectedCount = 0;

        for (i = 0; i < 38; i++) {
            state.selectedCards[i] = null;
            state.selectedIndexes[i] = 0;
        }

        for (i = 0; i < 38; i++) {
            pos[i] = -1;
        }

        for (i = 0; i < handLayout.getCardCount(); i++) {

            if (handLayout.getCards().get(i).isSelected()) {
                // Only selected cards whose third weight byte has a zero low nibble are gathered.
                if (handLayout.getCards().get(i).getWeight() / 256 / 256 % 16 == 0) {
                    state.selectedCards[state.selectedCount] = handLayout.getCards().get(i);
                    state.selectedIndexes[state.selectedCount] = i;
                    state.selectedCount++;
                }
            }
        }

        // With nothing gathered, no card is marked and lockSelection keeps its old value.
        if (state.selectedCount == 0) {
            return;
        }

        // A single gathered card only resets hintIndex; no rows are built and lockSelection keeps
        // its old value.
        if (1 == state.selectedCount) {
            state.hintIndex = 0;
        } else {
            cols = state.cardNum;

            // meldType 0 builds nothing, so solutionCount stays 0 and the else branch below runs.
            if (state.meldType != 0) {
                buildCombinations(handLayout, state.meldType, state.cardNum, state.meldTiles);
            }

            if (state.solutionCount != 0) {

                for (i = 0; i < 38; i++)
                    isUse[i] = false;

                state.hintIndex = 0;
                // Each selected card found in any row is marked and hasHint set; selected cards in
                // no row, and unselected cards, keep their marks as they were. Example: rows [2,
                // 4, 5] and [2, 9, 10] with cards 5 and 9 selected mark both of them.
                for (k = 0; k < state.solutionCount; k++) {
                    i = state.solutions[k][0];

                    for (j = 0; j < i; j++) {

                        for (p = 0; p < state.selectedCount; p++) {
                            if (state.solutions[k][j + 1] == state.selectedIndexes[p]) {
                                handLayout.getCards().get(state.selectedIndexes[p]).setDealt(true);
                                state.hasHint = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                state.hintIndex = 0;
            }

            // The rows are discarded afterwards, so the next nextHint call rebuilds them from the
            // current hand. Marked cards stay raised: playCards skips its toggle for this call.
            state.lockSelection = state.hasHint;
            state.analyzed = false;
            state.solutionCursor = 0;
            state.solutionCount = 0;
        }
    }
}
