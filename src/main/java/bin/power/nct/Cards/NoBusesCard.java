/*
 * Builds a fixed card telling the user there are no expected departures, with a bus icon thumbnail
 * and no click handling. It takes no data: the header text and icon are constant. The inner
 * layout, card_inner_no_buses by default, is left as inflated because setupInnerViewElements does
 * nothing.
 */
package bin.power.nct.Cards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import bin.power.nct.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.internal.CardThumbnail;

/**
 * Card wrapper showing the buses are out of service hours
 *
 */
public class NoBusesCard extends Card {

    /**
     * Instantiate an out of service hours card
     * @param context
     */
    public NoBusesCard(Context context) {
        this(context, R.layout.card_inner_no_buses);
    }

    /**
     * Instantiate an out of service hours card
     * @param context
     * @param innerLayout
     */
    public NoBusesCard(Context context, int innerLayout) {
        super(context, innerLayout);
        init();
    }

    /**
     * Perform Card initialisation processes
     */
    private void init() {
        CardHeader cardHeader = new CardHeader(getContext());
        cardHeader.setTitle("No Expected Departures");

        addCardHeader(cardHeader);

        // The thumbnail is attached in init along with the header, so both are in place as soon as
        // the constructor returns.
        CardThumbnail thumbnail = new CardThumbnail(getContext());
        thumbnail.setDrawableResource(R.drawable.ic_directions_bus_black);

        addCardThumbnail(thumbnail);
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
