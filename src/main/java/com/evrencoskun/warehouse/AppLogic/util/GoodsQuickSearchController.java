/*
 * Drives an inline goods quick-search panel under a text field. Typed text is trimmed, checked for
 * length, debounced on the main thread and handed to the Host. The Host returns results later
 * through applySearchResults. The controller owns the items list and adapter and switches the
 * panel, status line, results list and advanced button between hidden, too-short, loading, empty
 * and found states. bind must run once before typing has any effect, because it installs the
 * adapter and the text watcher.
 */
package com.evrencoskun.warehouse.AppLogic.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrencoskun.warehouse.AppLogic.data.GoodsQuickSearchItem;
import com.evrencoskun.warehouse.CardsActivities.GoodsQuickSearchAdapter;
import com.evrencoskun.warehouse.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsQuickSearchController {

    /**
     * requestQuickSearch receives the trimmed query. Its results reach the panel only when passed
     * back through applySearchResults while that query still matches the field.
     */
    public interface Host {
        void requestQuickSearch(String query);
        void onQuickSearchItemPicked(@NonNull GoodsQuickSearchItem item);
        void onOpenAdvancedSearch(@NonNull String query);
    }

    /**
     * Trimmed queries shorter than this show the minimum-length message and never reach the host:
     * "a" stops here, while "ab" is requested.
     */
    public static final int MIN_QUERY_LENGTH = 2;
    /**
     * Each keystroke cancels the pending post, so typing "ab" then "abc" within 250 ms sends only
     * "abc".
     */
    private static final long SEARCH_DEBOUNCE_MS = 250;

    private final Context context;
    private final EditText queryView;
    private final View panelView;
    private final TextView statusView;
    private final RecyclerView resultsView;
    private final View advancedButton;
    private final Host host;
    private final GoodsQuickSearchAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<GoodsQuickSearchItem> items = new ArrayList<>();
    private String lastRequestedQuery = "";
    /**
     * Query whose results are in items; hasVisibleResults compares it with the field to tell
     * whether the shown list is still current.
     */
    private String lastAppliedQuery = "";
    /**
     * Raised only around the programmatic setText in clearQuery, so blanking the field does not
     * schedule a search.
     */
    private boolean suppressWatcher = false;

    public GoodsQuickSearchController(@NonNull Context context,
                                      @NonNull EditText queryView,
                                      @NonNull View panelView,
                                      @NonNull TextView statusView,
                                      @NonNull RecyclerView resultsView,
                                      @NonNull View advancedButton,
                                      @NonNull Host host) {
        this.context = context;
        this.queryView = queryView;
        this.panelView = panelView;
        this.statusView = statusView;
        this.resultsView = resultsView;
        this.advancedButton = advancedButton;
        this.host = host;
        this.adapter = new GoodsQuickSearchAdapter(context, host::onQuickSearchItemPicked);
    }

    public void bind() {
        resultsView.setLayoutManager(new LinearLayoutManager(context));
        resultsView.setNestedScrollingEnabled(false);
        resultsView.setAdapter(adapter);
        advancedButton.setOnClickListener(view -> host.onOpenAdvancedSearch(getQuery()));
        queryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (suppressWatcher) {
                    return;
                }
                scheduleSearch(s == null ? "" : s.toString());
            }
        });
        hidePanel();
    }

    /**
     * Cancels any pending debounced request first, so only the latest text can reach the host.
     * Whitespace-only text counts as empty: it resets both query markers and hides the panel.
     */
    public void scheduleSearch(@NonNull String queryText) {
        handler.removeCallbacksAndMessages(null);
        String query = queryText.trim();
        if (query.isEmpty()) {
            items.clear();
            lastRequestedQuery = "";
            lastAppliedQuery = "";
            hidePanel();
            return;
        }
        showPanel();
        if (query.length() < MIN_QUERY_LENGTH) {
            items.clear();
            adapter.submitList(items);
            resultsView.setVisibility(View.GONE);
            statusView.setText(context.getString(R.string.goods_quick_search_min));
            advancedButton.setVisibility(View.VISIBLE);
            return;
        }
        statusView.setText(context.getString(R.string.goods_quick_search_loading));
        resultsView.setVisibility(View.GONE);
        advancedButton.setVisibility(View.VISIBLE);
        // The lambda captures this call's trimmed query; if newer text arrives first,
        // removeCallbacksAndMessages drops it before it runs.
        handler.postDelayed(() -> {
            lastRequestedQuery = query;
            host.requestQuickSearch(query);
        }, SEARCH_DEBOUNCE_MS);
    }

    /**
     * Runs the same length checks as scheduleSearch but reads the field itself and calls the host
     * without the debounce delay.
     */
    public void requestImmediateSearch() {
        handler.removeCallbacksAndMessages(null);
        String query = getQuery();
        if (query.isEmpty()) {
            hidePanel();
            return;
        }
        showPanel();
        if (query.length() < MIN_QUERY_LENGTH) {
            items.clear();
            adapter.submitList(items);
            resultsView.setVisibility(View.GONE);
            statusView.setText(context.getString(R.string.goods_quick_search_min));
            advancedButton.setVisibility(View.VISIBLE);
            return;
        }
        lastRequestedQuery = query;
        statusView.setText(context.getString(R.string.goods_quick_search_loading));
        resultsView.setVisibility(View.GONE);
        advancedButton.setVisibility(View.VISIBLE);
        host.requestQuickSearch(query);
    }

    /**
     * Accepts results only while they still match the field, compared ignoring case. If results
     * for "ab" arrive after the user typed "abc", it returns false and leaves the panel untouched,
     * while results for "AB" fit the text "ab". A null list counts as no matches.
     */
    public boolean applySearchResults(@NonNull String queryText, @Nullable List<GoodsQuickSearchItem> newItems) {
        if (!queryText.equalsIgnoreCase(getQuery())) {
            return false;
        }
        lastAppliedQuery = queryText;
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        adapter.submitList(items);
        showPanel();
        advancedButton.setVisibility(View.VISIBLE);
        if (items.isEmpty()) {
            resultsView.setVisibility(View.GONE);
            statusView.setText(context.getString(R.string.goods_quick_search_empty));
            return true;
        }
        resultsView.setVisibility(View.VISIBLE);
        // The count is also the format argument, and exactly one item selects the singular string;
        // 3 items use found_many with 3.
        statusView.setText(context.getString(items.size() == 1
                ? R.string.goods_quick_search_found_one
                : R.string.goods_quick_search_found_many, items.size()));
        return true;
    }

    public void showSelectionPrompt() {
        if (getQuery().isEmpty()) {
            return;
        }
        showPanel();
        advancedButton.setVisibility(View.VISIBLE);
        if (items.isEmpty()) {
            statusView.setText(context.getString(R.string.goods_quick_search_empty));
            resultsView.setVisibility(View.GONE);
            return;
        }
        statusView.setText(context.getString(R.string.goods_quick_search_choose));
        resultsView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels pending searches and empties the results. With clearField true it also blanks the
     * field while the watcher is suppressed, so the empty text triggers nothing.
     */
    public void clearQuery(boolean clearField) {
        handler.removeCallbacksAndMessages(null);
        lastRequestedQuery = "";
        lastAppliedQuery = "";
        items.clear();
        adapter.submitList(items);
        if (clearField) {
            suppressWatcher = true;
            queryView.setText("");
            suppressWatcher = false;
        }
        hidePanel();
    }

    @NonNull
    public String getQuery() {
        Editable text = queryView.getText();
        return text == null ? "" : text.toString().trim();
    }

    /**
     * True only when there are items and they belong to the text now in the field.
     */
    public boolean hasVisibleResults() {
        return !items.isEmpty() && getQuery().equalsIgnoreCase(lastAppliedQuery);
    }

    public void hidePanel() {
        panelView.setVisibility(View.GONE);
        advancedButton.setVisibility(View.GONE);
        resultsView.setVisibility(View.GONE);
        statusView.setText(context.getString(R.string.goods_quick_search_min));
    }

    private void showPanel() {
        panelView.setVisibility(View.VISIBLE);
    }
}
