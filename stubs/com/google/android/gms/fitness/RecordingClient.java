// Stand-in for Google Fit's RecordingClient (play-services-fitness): the device records steps all the time, so subscribing only succeeds.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;

public final class RecordingClient {
    RecordingClient() {
    }

    public Task<Void> subscribe(DataType dataType) {
        return new Task<>(null);
    }
}
