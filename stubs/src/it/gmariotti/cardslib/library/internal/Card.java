// Stand-in for cardslib's Card (it.gmariotti.cardslib), which is not served here: holds what
// CardViewNative shows (header, thumbnail, inner layout) and the click settings; subclasses bind the
// inflated inner layout in setupInnerViewElements.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class Card {
    private final Context context;
    private final int innerLayout;
    private CardHeader cardHeader;
    private CardThumbnail cardThumbnail;
    private boolean clickable;
    private boolean longClickable;
    private OnCardClickListener onClickListener;

    public Card(Context context, int innerLayout) {
        this.context = context;
        this.innerLayout = innerLayout;
    }

    public Context getContext() {
        return context;
    }

    public int getInnerLayout() {
        return innerLayout;
    }

    public void addCardHeader(CardHeader cardHeader) {
        this.cardHeader = cardHeader;
    }

    public CardHeader getCardHeader() {
        return cardHeader;
    }

    public void addCardThumbnail(CardThumbnail cardThumbnail) {
        this.cardThumbnail = cardThumbnail;
    }

    public CardThumbnail getCardThumbnail() {
        return cardThumbnail;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setLongClickable(boolean longClickable) {
        this.longClickable = longClickable;
    }

    public boolean isLongClickable() {
        return longClickable;
    }

    public void setOnClickListener(OnCardClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public OnCardClickListener getOnClickListener() {
        return onClickListener;
    }

    /** Called by CardViewNative with the freshly inflated inner layout; binds nothing here. */
    public void setupInnerViewElements(ViewGroup parent, View view) {
    }

    public interface OnCardClickListener {
        void onClick(Card card, View view);
    }
}
