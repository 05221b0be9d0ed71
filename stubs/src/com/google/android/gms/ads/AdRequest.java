// Stand-in for the ad service's AdRequest (Google Mobile Ads), which is not served here: it only
// carries the keywords the app asks for, so AdView can log them.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdRequest {
    final List<String> keywords;

    private AdRequest(List<String> keywords) {
        this.keywords = Collections.unmodifiableList(new ArrayList<>(keywords));
    }

    public static final class Builder {
        private final List<String> keywords = new ArrayList<>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(keywords);
        }
    }
}
