// Stand-in for the map search SDK's PoiSearch: the map search service is a server that no machine here reaches, so
// there is no search. searchPOIAsyn answers on the main thread, rCode 1000, for the same Query, with one place: the one
// the keyword names (its title the keyword; province and district empty, position 0, 0), for the person to pick.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                ArrayList<PoiItem> pois = new ArrayList<>();
                pois.add(new PoiItem(query.keyword, "", "", new LatLonPoint(0, 0)));
                l.onPoiSearched(new PoiResult(query, pois), 1000);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;

        /** keyword: the words searched for; category and city narrow the search, which the stand-in doesn't do. */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int size) {
        }

        public void setPageNum(int num) {
        }
    }
}
