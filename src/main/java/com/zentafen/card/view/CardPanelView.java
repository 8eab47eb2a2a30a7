package com.zentafen.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The deck of cards; the top one can be swiped left (pass) or right (like).
 */
public class CardPanelView extends FrameLayout {
    private Object topObject;

    public CardPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The item of the top card, null when the deck is empty.
     */
    public Object getObject() {
        return topObject;
    }
}
