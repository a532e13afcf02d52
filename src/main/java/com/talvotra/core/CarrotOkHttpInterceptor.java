/*
 * Adds a set of headers to each outgoing OkHttp request: a client token from resources, a JWT
 * Authorization header when a user is signed in, the app version, the device language, the
 * time-zone offset and a replaced User-Agent. It reads sign-in state through CarrotApplication, so
 * it works only after that application's onCreate has run. The built request then continues down
 * the chain.
 */
package com.talvotra.core;

import com.talvotra.R;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

public class CarrotOkHttpInterceptor implements Interceptor {

    private static final String ACCEPT_LANGUAGE = "Accept-Language";
    private static final String USER_AGENT = "User-Agent";
    private static final String SEPARATOR = "/";
    private static final String CLIENT_TOKEN = "X-Client-Token";
    private static final String APP_VERSION = "X-App-Version";
    private static final String AUTH_TOKEN = "Authorization";
    private static final String AUTH_TOKEN_JWT = "JWT ";
    private static final String TIME_ZONE_OFFSET = "X-Timezone-Offset";
    private static final int MILLIS_TO_HOUR_FACTOR = 3600000;
    private static final int MILLIS_TO_MINUTE_FACTOR = 60000;


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder requestBuilder = original.newBuilder();

        requestBuilder.addHeader(CLIENT_TOKEN, CarrotApplication.getContext().getString(R.string.x_client_token));

        // isUserSignedIn may read preferences when no token is cached yet; the header value is
        // "JWT " followed by the token.
        if (CarrotApplication.getApplication().isUserSignedIn()) {
            requestBuilder.addHeader(AUTH_TOKEN, AUTH_TOKEN_JWT + CarrotApplication.getApplication().getAuthToken());
        }

        // The version is the fixed number 140, in both this header and the User-Agent.
        requestBuilder.addHeader(APP_VERSION, String.valueOf(140));
        requestBuilder.addHeader(ACCEPT_LANGUAGE, getCurrentDeviceLanguage());
        requestBuilder.addHeader(TIME_ZONE_OFFSET, getCurrentTimezoneOffset());

        // addHeader alone would add a second User-Agent, so the default is removed first. The
        // result is "com.talvotra/140".
        requestBuilder.removeHeader(USER_AGENT);
        requestBuilder.addHeader(USER_AGENT,
                "com.talvotra".concat(SEPARATOR).concat(String.valueOf(140)));

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }

    /**
     * Language code only, such as "en", with no country part.
     */
    private static String getCurrentDeviceLanguage() {
        Locale l = Locale.getDefault();
        return l.getLanguage();
    }

    /**
     * Formats the default zone's current offset, including daylight time, as a sign plus hh:mm.
     * For example, -12600000 ms gives -3 hours and -30 minutes, both made positive, so the result
     * is "-03:30", while 20700000 gives "+05:45" and zero gives "+00:00".
     */
    public static String getCurrentTimezoneOffset() {
        long now = System.currentTimeMillis();
        String tzOffset;
        String arithmeticSign;
        int offset = TimeZone.getDefault().getOffset(now);
        int hourOffset = Math.abs(offset / MILLIS_TO_HOUR_FACTOR);
        int minuteOffset = Math.abs((offset % MILLIS_TO_HOUR_FACTOR) / MILLIS_TO_MINUTE_FACTOR);
        tzOffset = String.format(Locale.US, "%02d:%02d", hourOffset, minuteOffset);
        arithmeticSign = offset >= 0 ? "+" : "-";
        return arithmeticSign + tzOffset;
    }
}
