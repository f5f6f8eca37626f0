/*
 * Holds one playing card's state: its code and rank, the image resource id picked from the
 * CardResources table, selection and dealt flags, and slot, group and weight values. setCard and
 * setSpecialCard work out the image id when a card is assigned. compareTo puts higher ranks first
 * and breaks ties by higher card code.
 */
package net.cyberix.pk.draw;

import net.cyberix.pk.util.BitmapLoader;

public final class Card implements Comparable {

    private boolean selected = false;

    private int imageId;

    private int slot;
    private int weight;
    private int group;
    private int cardCode;
    private int rank;
    private boolean dealt = false;

    //设置牌的大小
    public final void setWeight(int w) {
        weight = w;
    }

    public final int getWeight() {
        return weight;
    }

    //设置卡牌
    public final void setCard(int col, int row) {
        cardCode = col;
        rank = row;
        // Suits 0–3 index the table row by rank, so rank must be 0–12 because each row has 13
        // entries. A suit of 4 or more counts as a joker and uses row 4: rank 13 picks column 0,
        // rank 14 picks column 1, and any other rank leaves imageId unchanged.
        int suit = BitmapLoader.getSuit(cardCode);
        if (suit < 4) {
           // makes sure the resource table is filled
           CardResources.getInstance();
           imageId = CardResources.getResourceId(suit, row);
        } else {
            if (row == 13) {
               CardResources.getInstance();
               imageId = CardResources.getResourceId(4, 0);
            } else if (row == 14) {
               CardResources.getInstance();
               imageId = CardResources.getResourceId(4, 1);
            }
        }
    }

    //设置特殊的卡牌
    public final void setSpecialCard(int col, int row) {
        cardCode = col;
        rank = row;
        // The image is always entry [4][2], whatever col and row are.
        CardResources.getInstance();
        imageId = CardResources.getResourceId(4,2);
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean s) {
        selected = s;
    }

    public final boolean isDealt() {
        return dealt;
    }

    public final void setDealt(boolean d) {
        dealt = d;
    }

    public final int getCardCode() {
        return cardCode;
    }

    public final int getRank() {
        return rank;
    }

    public final int getGroup() {
        return group;
    }

    public final void setGroup(int g) {
        group = g;
    }

    public final int getSlot() {
        return slot;
    }

    public final void setSlot(int s) {
        slot = s;
    }

    public final int getImageId() {
        return this.imageId;
    }

    @Override
    public final int compareTo(Object obj) {
        Card blk = (Card) obj;

        // The result is negative when this card ranks higher, so sorting is descending. For
        // example, this rank 5 against rank 3 gives -2, so this card comes first.
        int d = blk.rank - this.rank;

        if (d == 0) {
            // On equal rank the higher cardCode sorts first, by the same subtraction.
            d = blk.cardCode - this.cardCode;
        }
        return d;
    }
}
