/*
 * Builds a fixed, non-interactive card explaining that Hopper routes have no stop list here. It
 * takes no data: the header text is constant. The inner layout, card_inner_hopper by default, is
 * left as inflated because setupInnerViewElements does nothing.
 */
package bin.power.nct.Cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import bin.power.nct.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

/**
 * Card wrapper showing a Hopper route, whose stops aren't listed
 *
 */
public class HopperRouteCard extends Card {

    /**
     * Instantiate a hopper route card
     * @param context
     */
    public HopperRouteCard(Context context) {
        this(context, R.layout.card_inner_hopper);
    }

    /**
     * Instantiate a hopper route card
     * @param context
     * @param innerLayout
     */
    public HopperRouteCard(Context context, int innerLayout) {
        super(context, innerLayout);
        init();
    }

    /**
     * Perform Card initialisation processes
     */
    private void init() {
        CardHeader cardHeader = new CardHeader(getContext());
        cardHeader.setTitle("Hopper routes aren't listed here");

        addCardHeader(cardHeader);
        setClickable(false);
        setLongClickable(false);
    }

    /**
     * Virtual method from Card
     * @param parent
     * @param view
     */
    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {

    }
}
