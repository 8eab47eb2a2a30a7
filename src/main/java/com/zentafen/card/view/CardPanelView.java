package com.zentafen.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.zentafen.card.adapter.template.CardAdapter;
import com.zentafen.library.R;

/**
 * The deck of cards; the top one can be swiped left (pass) or right (like). One card view
 * (match_card_item) shows the top item and is bound again with the next one.
 */
public class CardPanelView extends FrameLayout {
    private CardAdapter adapter;
    private CardListener listener;
    private View cardView;
    private int index;
    private boolean leaving;
    private float downX, downY;
    private final int touchSlop;

    /**
     * The fragment's part: a choice of the top card (told while it is still on top), a new top
     * card, the end of the deck.
     */
    public interface CardListener {
        void onCardChosen(boolean like);

        void onCardShown();

        void onCardsFinished();
    }

    public CardPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(CardAdapter cardAdapter, CardListener cardListener) {
        adapter = cardAdapter;
        listener = cardListener;
        adapter.setDataObserver(new Runnable() {
            @Override
            public void run() {
                index = 0;
                leaving = false;
                showTop();
            }
        });
    }

    /**
     * The item of the top card, null when the deck is empty.
     */
    public Object getObject() {
        return adapter != null && index < adapter.getCount() ? adapter.getItem(index) : null;
    }

    private void showTop() {
        if (getObject() == null) {
            if (cardView != null) cardView.setVisibility(GONE);
            listener.onCardsFinished();
            return;
        }
        if (cardView == null) {
            cardView = LayoutInflater.from(getContext()).inflate(R.layout.match_card_item, this, false);
            addView(cardView);
        }
        cardView.animate().cancel();
        cardView.setTranslationX(0);
        cardView.setRotation(0);
        cardView.setVisibility(VISIBLE);
        adapter.bindView(cardView, index);
        cardView.findViewById(R.id.match_card_item_scroll_view).scrollTo(0, 0);
        listener.onCardShown();
    }

    /**
     * The top card leaves: to the right a like, to the left a pass; then the next one shows.
     */
    public void swipe(boolean like) {
        if (getObject() == null || leaving) return;
        leaving = true;
        showMark(like ? 1 : -1);
        listener.onCardChosen(like);
        cardView.animate().translationX((like ? 1.5f : -1.5f) * Math.max(getWidth(), 1))
                .rotation(like ? 20 : -20).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        leaving = false;
                        index++;
                        showTop();
                    }
                });
    }

    private void showMark(float dx) {
        cardView.findViewById(R.id.match_card_item_like_iv).setVisibility(dx > 0 ? VISIBLE : GONE);
        cardView.findViewById(R.id.match_card_item_nope_iv).setVisibility(dx < 0 ? VISIBLE : GONE);
    }

    /**
     * A sideways drag takes the card from its scrolling content.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getObject() != null && !leaving) {
            float dx = Math.abs(event.getX() - downX);
            return dx > touchSlop && dx > Math.abs(event.getY() - downY);
        }
        return false;
    }

    /**
     * The card follows the finger; let go past a quarter of the width, it leaves that way, else
     * it goes back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getObject() == null || leaving) return false;
        float dx = event.getX() - downX;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            cardView.setTranslationX(dx);
            cardView.setRotation(dx / 20);
            showMark(dx);
        } else if (action == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
            swipe(dx > 0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            showMark(0);
            cardView.animate().translationX(0).rotation(0).setDuration(150);
        }
        return true;
    }
}
