/*
 * Builds and holds the single Retrofit implementation of CarrotApi used across the app.
 * Construction reads whether certificate pinning is on from shared preferences, falling back to a
 * boolean resource, and passes that flag to initialize. initialize builds a fresh OkHttp client
 * with TLS 1.2 settings, optional pinning and network interceptors, wraps it in a Retrofit adapter
 * that uses custom Gson deserializers, and stores the resulting CarrotApi. Callers reach it
 * through getInstance(context).getCarrotApi(), and enableCertificatePinning repeats the whole
 * build with a new flag.
 */
package com.talvotra.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talvotra.BuildConfig;
import com.talvotra.R;
import com.talvotra.api.customdeserializer.FeedItemResponseDeserializer;
import com.talvotra.api.customdeserializer.InterstitialResponseDeserializer;
import com.talvotra.api.customdeserializer.ReferralCodeResponseDeserializer;
import com.talvotra.api.customdeserializer.SurveyResponseDeserializer;
import com.talvotra.core.CarrotApplication;
import com.talvotra.core.CarrotOkHttpInterceptor;
import com.talvotra.core.Tls12SocketFactory;
import com.talvotra.models.FeedItem;
import com.talvotra.models.GeneralReferralCode;
import com.talvotra.models.Interstitial;
import com.talvotra.models.Survey;
import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.CertificatePinner;
import com.squareup.okhttp.ConnectionSpec;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.TlsVersion;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * A Service of Api that returns a CarrotApi.
 */
public final class CarrotApiService {
    public final static String TAG = CarrotApiService.class.getSimpleName();

    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    private static CarrotApiService sInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Replaced on every initialize call, so a CarrotApi fetched earlier keeps the client it was
     * built with.
     */
    private CarrotApi mCarrotApi = null;
    private Context mApplicationContext;

    /**
     * The stored preference wins over the resource default; the resource value is used only when
     * the key has never been written.
     */
    private CarrotApiService(Context context) {
        mApplicationContext = context.getApplicationContext();
        boolean hasCertificatePinnerByDefault = mApplicationContext.getResources().getBoolean(R.bool.has_certificate_pinner);
        String certificatePinnerKey = mApplicationContext.getString(R.string.preference_key_certificate_pinner);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mApplicationContext);
        boolean isCertificatePinnerEnabled = preferences.getBoolean(certificatePinnerKey, hasCertificatePinnerByDefault);
        initialize(isCertificatePinnerEnabled);
    }

    /**
     * Replaces any pinner on the current client, so it must run after mOkHttpClient is created in
     * initialize.
     */
    private void initClientWithCertificatePinning() {
        Log.d(TAG, "initialize: Certificate was created");
        CertificatePinner mCertificatePinner = createCertificatePinner();
        mOkHttpClient.setCertificatePinner(mCertificatePinner);
    }

    /**
     * Rebuilds every piece from scratch on each call, so the client, interceptors and CarrotApi
     * never carry over from an earlier build.
     */
    private void initialize(boolean certificatePinnerEnabeld) {
        Log.d(TAG, "initialize() called with: certificatePinningEnabled = [" + certificatePinnerEnabeld + "]");
        mOkHttpClient = new OkHttpClient();
        try {
            // If any step of this TLS setup throws, the exception is only printed and the client
            // keeps OkHttp's default socket factory and connection specs.
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            sc.init(null, null, null);
            SSLEngine engine = sc.createSSLEngine();
            engine.setEnabledProtocols(new String[]{"TLSv1.2"});
            mOkHttpClient.setSslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

            // Specs are offered in this order: TLS 1.2 only, then the broader compatible TLS set,
            // then CLEARTEXT, which lets plain http endpoints connect.
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .build();

            List<ConnectionSpec> specs = new ArrayList<>();
            specs.add(cs);
            specs.add(ConnectionSpec.COMPATIBLE_TLS);
            specs.add(ConnectionSpec.CLEARTEXT);

            mOkHttpClient.setConnectionSpecs(specs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Asks Google Play services to update the security provider; if it cannot, the error
            // is printed and setup continues with the existing provider.
            ProviderInstaller.installIfNeeded(mApplicationContext);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        // Stetho is added to every build except the production release; pinning behaves the same
        // in both branches and depends only on the flag.
        if (!BuildConfig.BUILD_TYPE.equals("release") || !BuildConfig.FLAVOR.equals("production")) {
            mOkHttpClient.networkInterceptors().add(new StethoInterceptor());
            if (certificatePinnerEnabeld) {
                initClientWithCertificatePinning();
            }
        } else {
            //Certificate Pinner
            if (certificatePinnerEnabeld) {
                initClientWithCertificatePinning();
            }
        }

        // Added after Stetho, so it runs later in the chain of network interceptors.
        mOkHttpClient.networkInterceptors().add(new CarrotOkHttpInterceptor());

        OkClient okClient = new OkClient(mOkHttpClient);

        // Only these four types get custom parsing; every other reply type is mapped by Gson's
        // default reflection.
        Gson customDeserializer = new GsonBuilder()
                .registerTypeAdapter(FeedItem.class, new FeedItemResponseDeserializer())
                .registerTypeAdapter(Interstitial.class, new InterstitialResponseDeserializer())
                .registerTypeAdapter(GeneralReferralCode.class, new ReferralCodeResponseDeserializer())
                .registerTypeAdapter(Survey.class, new SurveyResponseDeserializer())
                .create();

        // Relative paths in CarrotApi are resolved against the base_url string resource.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(mApplicationContext.getString(R.string.base_url))
                .setClient(okClient)
                .setConverter(new GsonConverter(customDeserializer))
                .build();

        mCarrotApi = restAdapter.create(CarrotApi.class);
    }

    /**
     * getInstance returns this same object once sInstance is set, so this reads the CarrotApi from
     * the latest initialize call.
     */
    public CarrotApi getCarrotApi() {
        return getInstance(mApplicationContext).mCarrotApi;
    }

    /**
     * The first caller's context is kept only as its application context, so the singleton never
     * holds an activity.
     */
    public static CarrotApiService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CarrotApiService(context);
        }
        return sInstance;
    }

    /**
     * Enable or Disable the Certificate pinning in OkHttpClient.
     */
    public void enableCertificatePinning(boolean shouldEnable) {
        // Swaps in a new client and CarrotApi but does not write shouldEnable to preferences, so
        // the next process start reads the stored value again.
        initialize(shouldEnable);
    }

    /**
     * Adds two pins for the same host; OkHttp accepts the connection when the server's chain
     * matches either one, so a certificate can change from one key to the other without breaking
     * calls.
     */
    private static CertificatePinner createCertificatePinner() {
        return new CertificatePinner.Builder()
                .add(CarrotApplication.getContext().getString(R.string.host),
                        CarrotApplication.getContext().getString(R.string.certificate_pinner_key_2017))
                .add(CarrotApplication.getContext().getString(R.string.host),
                        CarrotApplication.getContext().getString(R.string.certificate_pinner_key_2018))
                .build();

    }
}
