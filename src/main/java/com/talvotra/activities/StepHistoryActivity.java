/*
 * Shows the user's step history as a list grouped under goal headers, loading it in pages of 50
 * going back in time. onCreate sets up the list and requests entries before today's date. Each
 * successful page records its last entry's date, has a header entry inserted wherever the goal
 * changes, and is appended to the accumulated list handed to the adapter. An endless scroll
 * listener requests the next page before the recorded date, guarded by the two date fields.
 */
package com.talvotra.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.adapters.HeaderItemDecoration;
import com.talvotra.adapters.StepHistoryAdapter;
import com.talvotra.api.CarrotApiManager;
import com.talvotra.core.ContentState;
import com.talvotra.core.OnboardFlowCarrotCallback;
import com.talvotra.listener.EndlessRecyclerViewScrollListener;
import com.talvotra.models.StepHistory;
import com.talvotra.util.DateUtils;
import com.talvotra.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StepHistoryActivity extends BaseActivity {

    @InjectView(R.id.rv_step_history)
    RecyclerView mRecyclerView;
    private final int DEFAULT_LIMIT = 50;
    private StepHistoryAdapter mAdapter;
    private List<Integer> mAllGoalsHeadersMap;
    /*
    contains the parsed stepHistory with goal header entries
     */
    private List<StepHistory> mParsedStepHistory;
    /**
     * mLastEntryDateToSearch is the date of the last entry in the newest page.
     * mLastFetchedEntryDate is the date already requested, so each date is requested once unless
     * its request fails.
     */
    private String mLastFetchedEntryDate;
    private String mLastEntryDateToSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_history);
        ButterKnife.inject(this);
        // Runs after ButterKnife.inject so mRecyclerView is bound, and before the first load so
        // the adapter exists when the response arrives.
        initRecyclerView();
        initActionBar();

        mAllGoalsHeadersMap = new ArrayList<>();
        // Today's date, as yyyy-MM-dd, bounds the first page; later pages use the last entry date
        // of the page before.
        final String currentDate = DateUtils.convertDateToString(new Date(), "yyyy-MM-dd");
        loadStepHistory(currentDate);
    }

    //region private methods
    private void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.step_history_title);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setLogo(R.drawable.ic_carrot_symbol);
            getSupportActionBar().setDisplayUseLogoEnabled(true);
            getSupportActionBar().setCustomView(null);
            enableUpButton(false);
        }
    }

    private void initRecyclerView() {
        mAdapter = new StepHistoryAdapter(
                StepHistoryActivity.this);
        mAdapter.setHasHeaderAndFooter(false);
        mRecyclerView.setAdapter(mAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        final DividerItemDecoration divider = new DividerItemDecoration(
                getResources().getDrawable(R.drawable.divider));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.addItemDecoration(new HeaderItemDecoration(mRecyclerView, mAdapter));

        mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // No request is made until a page has returned at least one entry, nor twice for
                // the same date. Example: the first page ends on D; scrolling near the end
                // requests before D and records D, later scroll events do nothing until the next
                // page moves the date earlier, and a page that comes back empty leaves it at D,
                // which stops further loading.
                if (mLastEntryDateToSearch != null &&
                        (mLastFetchedEntryDate == null || !mLastFetchedEntryDate.equals(mLastEntryDateToSearch))) {
                    mLastFetchedEntryDate = new String(mLastEntryDateToSearch);
                    loadStepHistory(mLastEntryDateToSearch);
                    mAdapter.setContentState(ContentState.INFINITE_SCROLL_LOADING);
                }
            }
        });
    }

    private void loadStepHistory(String before) {
        CarrotApiManager.getInstance().getStepHistory(before, DEFAULT_LIMIT, new OnboardFlowCarrotCallback<List<StepHistory>>(this) {
            @Override
            public void success(List<StepHistory> stepHistory, Response response) {
                // initGoalsHeaders moves the date for the next page; parsing must happen before
                // the append because it reads the goal of the last entry already held.
                super.success(stepHistory, response);
                initGoalsHeaders(stepHistory);
                final List<StepHistory> parsedStepHistory = parseStepHistorySortedByGoal(stepHistory);
                // The first page, or any page while the held list is empty, replaces it; later
                // pages are appended, and the whole list is handed to the adapter again.
                if (mParsedStepHistory != null && !mParsedStepHistory.isEmpty()) {
                    mParsedStepHistory.addAll(parsedStepHistory);
                } else {
                    mParsedStepHistory = parsedStepHistory;
                }
                mAdapter.setDataSource(mParsedStepHistory);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // mLastEntryDateToSearch is left as it was, so the next onLoadMore asks for the
                // same date again.
                super.failure(error);
                // A failed page may be asked for again, and a failed load-more drops its loading
                // row.
                mLastFetchedEntryDate = null;
                if (mAdapter.getContentState() == ContentState.INFINITE_SCROLL_LOADING) {
                    mAdapter.setDataSource(mParsedStepHistory);
                }
            }
        });
    }

    /*
    returns the step history with a header entry inserted whenever the goal changes;
    entries without a goal are skipped
     */
    private List<StepHistory> parseStepHistorySortedByGoal(List<StepHistory> stepHistory) {
        final List<StepHistory> parsedStepHistory = new ArrayList<>();
        // No goal equals 0 once filtered, so the first kept entry always gets a header. Goals
        // [100,100,0,200,100] become [H100,100,100,H200,200,H100,100]. lastGoal continues from the
        // last entry already shown.
        int lastGoal = 0;
        // The last held element is always a real entry, since each header is added just before
        // one, so its goal is the current group's; a page starting with that goal adds no header
        // and the group runs on across pages.
        if (mParsedStepHistory != null && !mParsedStepHistory.isEmpty()) {
            lastGoal = mParsedStepHistory.get(mParsedStepHistory.size() - 1).getGoal();
        }
        for (StepHistory history : stepHistory) {
            // Negative goals are dropped too, not only 0.
            if (history.getGoal() > 0) {
                if (lastGoal != history.getGoal()) {
                    lastGoal = history.getGoal();
                    // A header is a new StepHistory with only its goal set.
                    StepHistory header = new StepHistory();
                    header.setGoal(lastGoal);
                    parsedStepHistory.add(header);
                }
                parsedStepHistory.add(history);
            }
        }
        return parsedStepHistory;
    }

    /*
    keeps the date of the last returned entry so more data can be loaded before it
     */
    private void initGoalsHeaders(List<StepHistory> stepHistory) {
        // A null or empty page keeps the previous date, which the scroll guard has already marked
        // as fetched.
        if (stepHistory != null && !stepHistory.isEmpty()) {
            mLastEntryDateToSearch = stepHistory.get(stepHistory.size() - 1).getDate();
        }
    }

    //endregion
}
