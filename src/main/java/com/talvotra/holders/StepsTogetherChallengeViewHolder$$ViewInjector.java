/*
 * Binds StepsTogetherChallengeViewHolder's views by id. The title and subtitle are required. The
 * names, credits, goal values, footer, three graph rows, sponsor container, old points and plus
 * icon are optional. reset sets all thirteen fields back to null.
 */
package com.talvotra.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;

public class StepsTogetherChallengeViewHolder$$ViewInjector<T extends StepsTogetherChallengeViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Required lookups fail with the quoted field description, so every layout used with this
        // holder must contain these two ids.
        view = finder.findRequiredView(source, R.id.txt_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.txt_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.txt_subtitle, "field 'mSubtitle'");
        target.mSubtitle = finder.castView(view, R.id.txt_subtitle, "field 'mSubtitle'");
        // Optional lookups pass null instead of a description, and the field stays null when the
        // id is absent. This lets one holder serve several layouts, and it is why the holder tests
        // mChallengeCredits and mSponsorContainer for null.
        view = finder.findOptionalView(source, R.id.txt_self_name, null);
        target.mSelfName = finder.castView(view, R.id.txt_self_name, "field 'mSelfName'");
        view = finder.findOptionalView(source, R.id.txt_friend_name, null);
        target.mFriendName = finder.castView(view, R.id.txt_friend_name, "field 'mFriendName'");
        view = finder.findOptionalView(source, R.id.txt_challenge_credits, null);
        target.mChallengeCredits = finder.castView(view, R.id.txt_challenge_credits, "field 'mChallengeCredits'");
        view = finder.findOptionalView(source, R.id.txt_daily_goals_values, null);
        target.mDailyGoalsValues = finder.castView(view, R.id.txt_daily_goals_values, "field 'mDailyGoalsValues'");
        view = finder.findOptionalView(source, R.id.txt_footer, null);
        target.mFooter = finder.castView(view, R.id.txt_footer, "field 'mFooter'");
        // These three rows receive the per-day columns that the holder builds in
        // updateGraphComponents.
        view = finder.findOptionalView(source, R.id.self_graph_layout, null);
        target.mSelfGraphLayout = finder.castView(view, R.id.self_graph_layout, "field 'mSelfGraphLayout'");
        view = finder.findOptionalView(source, R.id.day_counter_layout, null);
        target.mDayCounterLayout = finder.castView(view, R.id.day_counter_layout, "field 'mDayCounterLayout'");
        view = finder.findOptionalView(source, R.id.friend_graph_layout, null);
        target.mFriendGraphLayout = finder.castView(view, R.id.friend_graph_layout, "field 'mFriendGraphLayout'");
        view = finder.findOptionalView(source, R.id.sponsor_container, null);
        target.mSponsorContainer = finder.castView(view, R.id.sponsor_container, "field 'mSponsorContainer'");
        view = finder.findOptionalView(source, R.id.txt_old_points_value, null);
        target.mOldPoints = finder.castView(view, R.id.txt_old_points_value, "field 'mOldPoints'");
        // The holder shows the plus icon and the old points only when a subscription multiplier
        // applies.
        view = finder.findOptionalView(source, R.id.img_plus, null);
        target.mPlusIcon = finder.castView(view, R.id.img_plus, "field 'mPlusIcon'");
    }

    @Override
    public void reset(T target) {
        // Every field is cleared, optional ones included, dropping the references to the bound
        // views.
        target.mTitle = null;
        target.mSubtitle = null;
        target.mSelfName = null;
        target.mFriendName = null;
        target.mChallengeCredits = null;
        target.mDailyGoalsValues = null;
        target.mFooter = null;
        target.mSelfGraphLayout = null;
        target.mDayCounterLayout = null;
        target.mFriendGraphLayout = null;
        target.mSponsorContainer = null;
        target.mOldPoints = null;
        target.mPlusIcon = null;
    }
}
