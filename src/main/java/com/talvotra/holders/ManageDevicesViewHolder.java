/*
 * Runs the step-tracking device card. It shows which source tracks steps, a manage-devices button,
 * and a resync control for either Google Fit (source "device") or Fitbit.
 * updateDescriptionWithStepsStatus rebuilds the card from a StepsStatus. The click handlers grey
 * out the resync label and icon, then start the sync. A resync control starts disabled when the
 * last successful resync falls in the same clock hour as now. The listener supplies navigation and
 * the Google Fit connection state; it may be null.
 */
package com.talvotra.holders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.talvotra.R;
import com.talvotra.components.CarrotTextView;
import com.talvotra.core.CarrotApplication;
import com.talvotra.listener.ManageDevicesListener;
import com.talvotra.models.StepsStatus;
import com.talvotra.services.SyncStepDataService;
import com.talvotra.util.DateUtils;
import com.talvotra.util.UAirshipEventManager;
import com.talvotra.util.Utils;

public class ManageDevicesViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    /**
     * May be null; both uses check it before calling.
     */
    private final ManageDevicesListener mManageDevicesListener;

    @InjectView(R.id.txt_manage_devices_description)
    CarrotTextView mTitle;

    @InjectView(R.id.txt_manage_devices)
    CarrotTextView mBtnLabel;

    @InjectView(R.id.btn_manage_devices)
    LinearLayout mBtnManageDevices;

    @InjectView(R.id.btn_sync_steps)
    LinearLayout mBtnSyncSteps;

    @InjectView(R.id.txt_sync_steps)
    CarrotTextView mLabelSyncSteps;

    @InjectView(R.id.img_sync_steps)
    ImageView mImgSyncSteps;

    @InjectView(R.id.btn_sync_fitbit)
    LinearLayout mBtnSyncFitbit;

    @InjectView(R.id.txt_sync_fitbit)
    CarrotTextView mLabelSyncFitbit;

    @InjectView(R.id.img_sync_fitbit)
    ImageView mImgSyncFitbit;

    /**
     * Views are injected, and click bindings made, before mContext is set. Clicks can only arrive
     * after the constructor returns, so the handlers always see a context.
     */
    public ManageDevicesViewHolder(Context context, View itemView,
                                   ManageDevicesListener manageDevicesListener) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mContext = context;
        this.mManageDevicesListener = manageDevicesListener;
    }

    /**
     * Logs an event, greys the label and icon at once for visual feedback, then starts a one-off
     * sync task with the sync-last-days action string.
     */
    @OnClick(R.id.btn_sync_steps)
    public void onClickSyncSteps() {
        new UAirshipEventManager().addEvent("resync_googlefit_steps");
        mLabelSyncSteps.setEnabled(false);
        mLabelSyncSteps.setTextColor(mContext.getResources().getColor(R.color.coal_gray));

        mImgSyncSteps.setEnabled(false);
        // The alpha comes from a string resource parsed with Integer.valueOf, so that resource
        // must hold a plain integer.
        mImgSyncSteps.setImageAlpha(Integer.valueOf(mContext.getString(R.string.disabled_image_alpha)));

        SyncStepDataService.startOneOffTask(mContext, "com.talvotra.services.SYNC_LAST_DAYS");
    }

    @OnClick(R.id.btn_sync_fitbit)
    public void onClickSyncFitbitSteps() {

        mLabelSyncFitbit.setEnabled(false);
        mLabelSyncFitbit.setTextColor(mContext.getResources().getColor(R.color.coal_gray));

        mImgSyncFitbit.setEnabled(false);
        mImgSyncFitbit.setImageAlpha(Integer.valueOf(mContext.getString(R.string.disabled_image_alpha)));

        // Unlike the Google Fit path, this logs no event and passes no context.
        SyncStepDataService.resyncFitbitSteps();
    }

    /**
     * Returns the stored last-successful-resync time floored to the hour, or -1 when none is
     * stored. For example, 10:47 becomes 10:00.
     */
    private long getRoundedLastSuccessfulReSyncTime() {
        long lastSuccessfulReSyncTimeLong = CarrotApplication.getLastSuccessfulStepReSyncTime(mContext);

        if (lastSuccessfulReSyncTimeLong != CarrotApplication.VALUE_NOT_FOUND) {
            return DateUtils.roundTimeDownNearestHourInMillis(lastSuccessfulReSyncTimeLong);
        } else {
            return -1;
        }
    }

    private long getRoundedCurrentReSyncTime(){
        return DateUtils.roundTimeDownNearestHourInMillis(System.currentTimeMillis());
    }

    /**
     * Logs the event and forwards only when a listener exists. The tag string tells the listener
     * which screen opened the device manager.
     */
    @OnClick(R.id.btn_manage_devices)
    public void onClickManageDevices() {
        if (mManageDevicesListener != null) {
            new UAirshipEventManager().addEvent("steps_manage_devices");
            mManageDevicesListener.onClickManageDevices("manage_devices_fragment_came_from_steps_view_tag");
        }
    }

    /**
     * Starts from defaults: Google Fit resync hidden, a "no device" title. The manage button is
     * shown only when steps are enabled. A null status or an unmatched source keeps these
     * defaults.
     */
    public void updateDescriptionWithStepsStatus(StepsStatus stepsStatus) {
        mBtnSyncSteps.setVisibility(View.GONE);
        mTitle.setText(R.string.no_device_authenticated);

        boolean stepsEnabled = Utils.isStepsEnabled(true, mContext);

        mBtnManageDevices.setVisibility(stepsEnabled ? View.VISIBLE : View.GONE);

        if (stepsStatus != null) {
            switch (stepsStatus.getSource()) {
                case "fitbit":
                    if (stepsStatus.getFitbit().isConnected()) {
                        setTitle(R.string.device_name_fitbit);
                        mLabelSyncFitbit.setVisibility(View.VISIBLE);
                        mBtnSyncFitbit.setVisibility(View.VISIBLE);

                        // Equal rounded hours mean a resync already succeeded this hour. For
                        // example, a last resync at 10:47 and now 10:59 both give 10:00, so the
                        // control is disabled; at 11:02 the hours differ and it is enabled.
                        if(getRoundedLastSuccessfulReSyncTime() == getRoundedCurrentReSyncTime()) {
                            mLabelSyncFitbit.setEnabled(false);
                            mImgSyncFitbit.setEnabled(false);
                            mImgSyncFitbit.setImageAlpha(Integer.valueOf(mContext.getString(R.string.disabled_image_alpha)));
                        } else {
                            mLabelSyncFitbit.setEnabled(true);
                            mImgSyncFitbit.setEnabled(true);
                            // 255 is full opacity, undoing the disabled alpha a reused row may
                            // carry.
                            mImgSyncFitbit.setImageAlpha(255);
                        }
                    }
                    break;
                case "device":
                    if (mManageDevicesListener != null) {
                        // Google Fit's connection state comes from the listener, not from
                        // stepsStatus. Without a listener the "device" case changes nothing.
                        boolean googleFitStepsEnabled = mManageDevicesListener.isGoogleFitConnected();
                        if (googleFitStepsEnabled) {
                            setTitle(R.string.device_name_google_fit);
                            mLabelSyncSteps.setVisibility(View.VISIBLE);
                            mBtnSyncSteps.setVisibility(View.VISIBLE);
                            if (getRoundedLastSuccessfulReSyncTime() == getRoundedCurrentReSyncTime()) {
                                mLabelSyncSteps.setEnabled(false);
                                mImgSyncSteps.setEnabled(false);
                                mImgSyncSteps.setImageAlpha(Integer.valueOf(mContext.getString(R.string.disabled_image_alpha)));
                            } else {
                                mLabelSyncSteps.setEnabled(true);
                                mImgSyncSteps.setEnabled(true);
                                mImgSyncSteps.setImageAlpha(255);
                            }
                        }
                    }
                    break;
            }
        }

        mBtnLabel.setText(R.string.manage_devices);
    }

    /**
     * Resolves the device name and inserts it into the current_tracking_steps format. The result
     * is rendered with Html.fromHtml so markup in the resource is styled.
     */
    private void setTitle(int deviceName){
        String selectedDeviceName = mContext.getResources().getString(deviceName);
        selectedDeviceName = mContext.getResources().getString(R.string.current_tracking_steps, selectedDeviceName);
        mTitle.setText(Html.fromHtml(selectedDeviceName));
        mTitle.setVisibility(View.VISIBLE);
    }
}
