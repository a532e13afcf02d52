/*
 * Shows a current and a longest streak count, plus a horizontal list of streak items, inside one
 * row of an outer list. The constructor binds the views through ButterKnife. updateComponents is
 * then called for each bind and rebuilds the adapter, the layout manager and the touch listener
 * every time. The touch listener only changes whether the parent may intercept touches, so the
 * inner list and its scrolling parent share gestures.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talvotra.R;
import com.talvotra.adapters.StreaksVerticalAdapter;
import com.talvotra.components.CarrotTextView;
import com.talvotra.models.StreaksContent;

public class StreaksViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.rv_streaks)
    RecyclerView mStreaksRecyclerView;

    @InjectView(R.id.current_streak_txt)
    CarrotTextView mCurrentStreak;

    @InjectView(R.id.longest_streak_txt)
    CarrotTextView mLongestStreak;

    private final Context mContext;
    private StreaksVerticalAdapter mStreaksAdapter;
    /**
     * Holds the last installed touch listener so that the next bind can remove it before adding a
     * new one.
     */
    private RecyclerView.OnItemTouchListener mTouchListener;

    public StreaksViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        ButterKnife.inject(this, itemView);
    }

    /**
     * Counts are shown as plain numbers, so a current streak of 7 appears as "7".
     */
    public void updateComponents(StreaksContent streaks) {
        mCurrentStreak.setText(String.valueOf(streaks.getCurrentStreak()));
        mLongestStreak.setText(String.valueOf(streaks.getLongestStreak()));

        // A fresh adapter on every call means no item state carries over between binds.
        mStreaksAdapter = new StreaksVerticalAdapter(mContext);
        // Horizontal, reversed layout with vertical scrolling disabled
        LinearLayoutManager layoutManagerHorizontal = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // Reversed and horizontal, the list places data item 0 at the end side, which is the right
        // edge on a left-to-right screen.
        layoutManagerHorizontal.setReverseLayout(true);
        layoutManagerHorizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStreaksRecyclerView.setLayoutManager(layoutManagerHorizontal);


        // Toggle the parent's touch interception on secondary pointer events
        if (mTouchListener != null) {
            // Without this removal, each rebind of a recycled holder would add another listener to
            // the same view.
            mStreaksRecyclerView.removeOnItemTouchListener(mTouchListener);
        }
        mStreaksRecyclerView.addOnItemTouchListener(mTouchListener = new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // getAction keeps the pointer-index bits, so the pointer cases match only those
                // exact combined values.
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        rv.computeScroll();
                        break;
                    // A second pointer going down lets the parent intercept again. Lifting it
                    // hands touches back to this list.
                    case MotionEvent.ACTION_POINTER_1_DOWN:
                        rv.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_POINTER_1_UP:
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        rv.computeScroll();
                        break;
                    default:
                        break;
                }
                // Returning false means the listener never claims the gesture, so onTouchEvent
                // below receives nothing and the list handles touches normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });


        // Data and colour are set after the adapter is attached, so notifyDataSetChanged is what
        // makes the list draw them.
        mStreaksRecyclerView.setAdapter(mStreaksAdapter);
        mStreaksAdapter.setDataSource(streaks.getStreaks());
        mStreaksAdapter.setStreakColor(streaks.getStreakColor());
        mStreaksAdapter.notifyDataSetChanged();
    }
}
