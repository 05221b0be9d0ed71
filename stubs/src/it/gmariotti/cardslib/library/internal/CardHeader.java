// Stand-in for cardslib's CardHeader (it.gmariotti.cardslib), which is not served here: just the
// title CardViewNative shows at the top of a card.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;

public class CardHeader {
    private String title;

    public CardHeader(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
