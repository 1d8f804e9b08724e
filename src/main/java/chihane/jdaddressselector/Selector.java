/*
 * Runs a multi-level pick. setDataProvider loads level 0, and each click on an entry stores it in
 * selected, clears every deeper level and asks the provider for the next level under that entry's
 * id. After each change, show() redraws the tab row and the list from the shared state (current,
 * levels, selected). A reply is kept only if its level is still shown and it answers the newest
 * request. The listener fires when the deepest level is chosen or a level below the root comes
 * back empty.
 */
package chihane.jdaddressselector;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-level address selector: a row of tabs (one per level reached) over the list of the shown level. Each level's
 * entries come from the DataProvider; once the last level is chosen, or a deeper level has no entries, the listener gets
 * one entry per level (null for levels not reached).
 */
public class Selector {
    private final int deep;
    /**
     * One slot per level, deep in all; null means not loaded yet or cleared by a pick above.
     */
    private final List<List<ISelectAble>> levels = new ArrayList<>();
    /**
     * The chosen entry per level. Slots deeper than the last pick are null, and finish hands the
     * listener a copy of this list.
     */
    private final ArrayList<ISelectAble> selected = new ArrayList<>();
    private final LinearLayout view;
    private final LinearLayout tabs;
    private final ArrayAdapter<String> adapter;
    /**
     * Index of the level the list shows; tabs are drawn for levels 0 through this one.
     */
    private int current;
    /**
     * Raised by every request; a reply whose captured number is no longer the latest is dropped.
     */
    private int requestSeq;
    private DataProvider dataProvider;
    private SelectedListener selectedListener;

    public Selector(Context context, int deep) {
        this.deep = deep;
        for (int i = 0; i < deep; i++) {
            levels.add(null);
            selected.add(null);
        }
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        tabs = new LinearLayout(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> select(position));
        view.addView(tabs, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public android.view.View getView() {
        return view;
    }

    public void setDataProvider(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        // Level 0 is asked with preId 0. If the provider replies synchronously, the list is filled
        // before this returns.
        request(0, 0);
    }

    public void setSelectedListener(SelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    private void request(final int level, long preId) {
        current = level;
        final int seq = ++requestSeq;
        // Clearing before show() keeps the list empty while the reply is pending, instead of
        // showing the old entries.
        levels.set(level, null);
        show();
        dataProvider.provideData(level, preId, data -> {
            // Drops stale replies, for example when the user picked again or tapped an upper tab
            // before this reply arrived.
            if (level != current || seq != requestSeq) {
                return;
            }
            // A null or empty reply below the root ends the pick early. With deep 3, picking id 5
            // at level 0 and getting [] for level 1 sends [item, null, null]. At level 0 an empty
            // reply is just shown.
            if ((data == null || data.isEmpty()) && level > 0) {
                finish();
            } else {
                levels.set(level, data);
                show();
            }
        });
    }

    private void select(int position) {
        // show() adds names in list order, so the adapter position indexes levels.get(current)
        // directly.
        ISelectAble item = levels.get(current).get(position);
        selected.set(current, item);
        for (int i = current + 1; i < deep; i++) {
            selected.set(i, null);
            levels.set(i, null);
        }
        if (current + 1 >= deep) {
            finish();
        } else {
            request(current + 1, item.getId());
        }
    }

    private void finish() {
        if (selectedListener != null) {
            selectedListener.onAddressSelected(new ArrayList<>(selected));
        }
    }

    /** Rebuilds the tabs up to the shown level and lists that level's entries. */
    private void show() {
        tabs.removeAllViews();
        for (int i = 0; i <= current; i++) {
            final int level = i;
            TextView tab = new TextView(view.getContext());
            tab.setPadding(24, 24, 24, 24);
            tab.setText(selected.get(i) != null ? String.valueOf(selected.get(i).getName()) : "请选择");
            // Only switches the shown level, and deeper picks stay until another entry is chosen
            // here. Moving current also drops any pending reply for a deeper level.
            tab.setOnClickListener(v -> {
                current = level;
                show();
            });
            tabs.addView(tab);
        }
        adapter.clear();
        if (levels.get(current) != null) {
            for (ISelectAble item : levels.get(current)) {
                adapter.add(String.valueOf(item.getName()));
            }
        }
    }
}
