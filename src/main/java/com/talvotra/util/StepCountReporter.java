package com.talvotra.util;

import com.talvotra.models.Step;
import com.samsung.android.sdk.healthdata.HealthConstants;
import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.List;

/**
 * Reports today's Samsung Health step count to a StepCountObserver when started and again each
 * time step data changes.
 */
public class StepCountReporter {

    /**
     * Receives the step counts read from Samsung Health.
     */
    public interface StepCountObserver {
        void onChanged(int count);

        void onBinningDataChanged(List<StepCountReader.StepBinningData> binningCountList);

        void postSamsungStepsByDay(Step stepsByDay);
    }

    private final HealthDataStore mStore;
    private StepCountReader mReader;

    private final HealthDataObserver mStepObserver = new HealthDataObserver(null) {
        @Override
        public void onChange(String dataTypeName) {
            mReader.requestTodayStepCount();
        }
    };

    public StepCountReporter(HealthDataStore store) {
        mStore = store;
    }

    public void start(StepCountObserver observer) {
        mReader = new StepCountReader(mStore, observer);
        HealthDataObserver.addObserver(mStore, HealthConstants.StepCount.HEALTH_DATA_TYPE, mStepObserver);
        mReader.requestTodayStepCount();
    }
}
