// Stand-in for cardslib's CardViewNative (it.gmariotti.cardslib), which is not served here: a
// vertical LinearLayout showing a card's header title (bold), its thumbnail if any, and its inner
// layout as bound by Card.setupInnerViewElements; a tap goes to the card's listener when the card
// is clickable.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.internal.CardThumbnail;

public class CardViewNative extends LinearLayout {

    public CardViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCard(final Card card) {
        removeAllViews();

        CardHeader header = card.getCardHeader();
        if (header != null) {
            TextView title = new TextView(getContext());
            title.setText(header.getTitle());
            title.setTypeface(null, Typeface.BOLD);
            addView(title);
        }

        CardThumbnail thumbnail = card.getCardThumbnail();
        if (thumbnail != null) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(thumbnail.getDrawableResource());
            addView(image);
        }

        View inner = LayoutInflater.from(getContext()).inflate(card.getInnerLayout(), this, false);
        addView(inner);
        card.setupInnerViewElements(this, inner);

        if (card.isClickable()) {
            setOnClickListener(v -> {
                Card.OnCardClickListener listener = card.getOnClickListener();
                if (listener != null) {
                    listener.onClick(card, v);
                }
            });
        } else {
            setOnClickListener(null);
            setClickable(false);
        }
        setLongClickable(card.isLongClickable());
    }
}
