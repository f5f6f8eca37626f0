/*
 * Keeps five PlayerScore entries and turns them into a 15-entry text report. Entries 0–4 hold each
 * name with a win or loss mark, 5–9 hold each player's details, and 10–14 hold each final score.
 * buildReport also writes bombScore and baseScore into the players as it goes. After release,
 * players is null, so buildReport catches the exception, logs it and returns 15 empty buffers.
 */
package net.cyberix.pk.draw;

import android.content.Context;

import net.cyberix.pk.util.Logger;

public final class ScoreBoard { //战绩统计

    private Context context;

    public boolean ready = false;

    public boolean finished;

    public PlayerScore[] players;

    public ScoreBoard(final Context context) {

        this.context = context;

        // players is always null here, so every board starts with five new entries.
        if (players == null) {
            players = new PlayerScore[5];
            for (byte i = 0; i < 5; i++) {
                players[i] = new PlayerScore();
            }
        }
    }

    public final void release() {
        this.players = null;
        this.context = null;
    }

    public final StringBuffer[] buildReport() {
        // Player p's lines go into buffers p, p+5 and p+10.
        StringBuffer[] t_zhanji = new StringBuffer[15];

        for (byte i = 0; i < 15; i++) {
            t_zhanji[i] = new StringBuffer();
        }

        String obj = null;

        // rate and obj carry over between passes. Each index from 0 to 11 has its own case, so
        // both are set before they are used.
        float rate = 0;

        try {

            for (int i = 0; i < 5; i++) {
                // Only a positive finalScore counts as a win; zero shows as a loss.
                if (players[i].finalScore > 0L) {
                    t_zhanji[i].append(players[i].name + "(胜)");
                } else {
                    t_zhanji[i].append(players[i].name + "(负)");
                }

                // Room base, initial coins and fan count start player i's details buffer, i+5.
                String line = "房间底金:  " + players[i].roomBase;
                t_zhanji[i + 5].append("\n" + line);

                line = "初始金币:" + players[i].initialCoins;
                t_zhanji[i + 5].append("\n" + line);

                line = "番数:" + players[i].fanCount;
                t_zhanji[i + 5].append("\n" + line);
                Logger.log("getZhanji->i=" + i + line);
            }

            // All bomb amounts must be settled first, because the next loop derives baseScore from
            // the final bombScore.
            for (int j = 0; j < 5; j++) {
                for (int i = 0; i < 12; i++) {
                    // bombCounts needs at least 12 entries. Each nonzero count is a bomb kind held
                    // by player j.
                    if (players[j].bombCounts[i] > 0) {

                        // Room base times count: base 10 with 2 bombs gives 20.
                        long temp = players[j].roomBase * players[j].bombCounts[i];

                        switch (i) {
                            case 0:
                                rate = 0.5f;
                                obj = "三小王";
                                break;
                            case 1:
                                // bombs pay 0.5 a card from seven cards up, so six pay nothing
                                rate = 0;
                                obj = "六张炸弹";
                                break;
                            case 2:
                                rate = 0.5f;
                                obj = "三大王";
                                break;
                            case 3:
                                rate = 0.5f;
                                obj = "七张炸弹";
                                break;

                            case 4:
                                rate = 1;
                                obj = "四个王";
                                break;
                            case 5:
                                rate = 1;
                                obj = "八张炸弹";
                                break;

                            case 6:
                                rate = 2;
                                obj = "五个王";
                                break;
                            case 7:
                                rate = 1.5f;
                                obj = "九张炸弹";
                                break;

                            case 8:
                                rate = 3;
                                obj = "六个王";
                                break;
                            case 9:
                                rate = 2;
                                obj = "十张炸弹";
                                break;
                            case 10:
                                rate = 2.5f;
                                obj = "十一张炸弹";
                                break;

                            case 11:
                                rate = 3;
                                obj = "十二张炸弹";
                                break;
                        }

                        // The holder gains 4 × rate × temp, and each of the four others loses rate
                        // × temp. With rate 0.5 and temp 20 that is 40 and 10. bombScore is not
                        // reset here, so calling this again adds the amounts once more.
                        players[j].bombScore += 4.0F * rate * temp;
                        if (obj != null) {

                            // The figure shown is the holder's running bombScore after this bomb,
                            // not this bomb's amount alone.
                            String line = obj + players[j].bombCounts[i] + "个" + players[j].bombScore;
                            t_zhanji[j + 5].append("\n" + line);

                            // The holder is skipped, so only the four other players pay.
                            for (int k = 0; k < 5; k++) {
                                if (k != j) {
                                    players[k].bombScore -= temp * rate;
                                    // Each payer's line also shows their running total up to this
                                    // point.
                                    line = obj + players[j].bombCounts[i] + "个" + players[k].bombScore;
                                    t_zhanji[k + 5].append("\n" + line);
                                }
                            }
                        }
                    }
                }
            }

            // Buffer i belongs to player i-5.
            for (int i = 5; i < 10; i++) {
                t_zhanji[i].append("\n" + "-----------------");

                String line = "炸弹得分 ：" + players[i - 5].bombScore;
                t_zhanji[i].append("\n" + line);

                // The base score is the subtotal minus the bomb amount: subtotal 100 and
                // bombScore 40 give 60.
                players[i - 5].baseScore = players[i - 5].subtotal - players[i - 5].bombScore;
                line = "基本得分 ：" + players[i - 5].baseScore;
                t_zhanji[i].append("\n" + line);

                line = "小计 ：" + players[i - 5].subtotal + "金币";
                t_zhanji[i].append("\n" + line);

                // wealthMultiple, totalScore and finalScore are read as already set; buildReport
                // does not compute them.
                line = "财富加倍 ×" + players[i - 5].wealthMultiple;
                t_zhanji[i].append("\n" + line);

                line = "总分：" + players[i - 5].totalScore;
                t_zhanji[i].append("\n" + line);


                t_zhanji[i].append("\n" + "-----------------");
                line = "总分：" + players[i - 5].finalScore;
                t_zhanji[i].append("\n" + line);


            }

            // The last group holds only each player's final score, in buffer i for player i-10.
            for (int i = 10; i < 15; i++) {
                String line = "最终分：" + players[i - 10].finalScore;
                t_zhanji[i].append("\n" + line);
            }

        } catch (Exception e) {
            // An exception stops the report at the point it was thrown, and the buffers filled so
            // far are still returned.
            Logger.log("Exception in printZhanJi err:" + e.toString());
        }

        return t_zhanji;
    }
}
