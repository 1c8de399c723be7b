/*
 * Signs ping requests and sends them to the server through a Retrofit API whose base URL comes
 * from DomainHelper, and asks the UAirship location manager for a single device location.
 * sendInitialPing posts a new PingObject, updatePing posts a URL on that same PingObject, and
 * sendTipPing patches a note to a URI read from preferences. Each request carries an Authorization
 * header built from an HMAC-SHA1 hex digest of appName, path segment and device UUID. Because
 * pingObject is shared, an updatePing after sendInitialPing also sends the earlier category and
 * coordinates. createApi must run before any request, and both constructors call it.
 */
package com.soltazo.controls;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import com.soltazo.DeviceUuidFactory;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.retrofitPOJO.PingObject;
import com.soltazo.util.DomainHelper;
import com.urbanairship.UAirship;
import com.urbanairship.location.LocationRequestOptions;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BNAuth {
    /**
     * Each request method overwrites baseUrl, authPrefix, appName and pathSegment. The requests
     * themselves use the base URL fixed when createApi built the Retrofit instance.
     */
    String baseUrl;
    String authPrefix;
    String appName;
    String pathSegment;

    Context context;
    /**
     * Holds the pending single-location request so that a later startLocationUpdates can cancel
     * it.
     */
    private com.urbanairship.Cancelable locationSubscription;
    private Retrofit retrofit;
    private RetrofitInterface api;
    /**
     * Request body shared by sendInitialPing and updatePing; it stays null until one of them runs.
     */
    private PingObject pingObject;
    private String latitude;
    private String longitude;
    SharedPreferences preferences;
    String tipPingUri;
    String tipPingResponse;


    public BNAuth(Context context){
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        createApi();
    }
    /**
     * Also starts a single location request at once, handing categoryId and token to the location
     * listener as its item id and url.
     */
    public BNAuth(Context context, Integer categoryId, String token){
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        createApi();
        startLocationUpdates(categoryId, token);
    }

    /**
     * Rebuilds both retrofit and api. DomainHelper supplies the Retrofit base URL only when the
     * instance is built, so call this again after the domain changes.
     */
    public void createApi(){
        this.retrofit = buildRetrofit();
        this.api = retrofit.create(RetrofitInterface.class);
    }

    /**
     * Returns the lowercase hex HMAC-SHA1 of data, keyed with the UTF-8 bytes of key. Returns null
     * if any of the three caught exceptions occurs.
     */
    public String hmacSha1Hex(Context context, String key, String data) {
        String base64 = null;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes());
            StringBuffer hexString = new StringBuffer();
            // Each byte is masked to 0..255 so that negative bytes do not turn into long
            // sign-extended strings, then written as two hex digits. A 20-byte digest therefore
            // becomes 40 characters; for example, byte 0x0A gives "a", which is padded to "0a".
            for (int i = 0; i < rawHmac.length; i++) {
                String hex = Integer.toHexString(0xFF & rawHmac[i]);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            base64 = hexString.toString();
        } catch (UnsupportedEncodingException e) {
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        }
        return base64;
    }

    public void sendInitialPing(Integer item_id, String url){
        pingObject = new PingObject();
        // Coordinates go into the ping only when both stored values exist, with "not_set" as the
        // default for a missing key.
        latitude = preferences.getString("user_tip_geo_latitude", "not_set");
        longitude =  preferences.getString("user_tip_geo_longitude", "not_set");
        if(!latitude.equals("not_set") && !longitude.equals("not_set")) {
            pingObject.setLatitude(latitude);
            pingObject.setLongitude(longitude);
        }

        baseUrl = DomainHelper.getDomain(context);
        authPrefix = context.getResources().getString(R.string.auth_prefix);
        appName = context.getResources().getString(R.string.tip_header);
        pathSegment = context.getResources().getString(R.string.tip_ping);
        final UUID deviceUuid = DeviceUuidFactory.getDeviceUuid();
        final String secretKey = context.getResources().getString(R.string.bn_auth_token);

        // The signed input has the form appName:pathSegment:uuid, here with the tip_ping resource
        // as the path segment. The header then becomes authPrefix + uuid + ":" + hex digest.
        String input = appName + ":" + this.pathSegment + ":" + deviceUuid;
        final String saltedAuth = this.hmacSha1Hex(this.context, secretKey, input);
        // When APID is absent, string concatenation makes the From header value the literal text
        // "UA_ID:null".
        final String notificationHeader = preferences.getString("APID", null);
        final String authHeader = authPrefix + deviceUuid + ":" + saltedAuth;
        final String apiHeaderValue = "UA_ID:" + notificationHeader;

        // The category is set first so that it is part of the body that postPing sends.
        addCategory(String.valueOf(item_id));
        postPing(authHeader, apiHeaderValue);
    }

    /**
     * Replaces any earlier category list with a one-element list holding item_id.
     */
    private void addCategory(String item_id){
        final List<String> categories = new ArrayList<>();
        categories.add(item_id);
        pingObject.setCategory(categories);
    }
    /**
     * Sends the POST asynchronously; SubmitTipCallback receives the result together with this
     * instance.
     */
    private void postPing(String authHeader, String apiHeaderValue) {
        this.api.postPingData(authHeader, Global.deviceModel, apiHeaderValue, pingObject).enqueue(new SubmitTipCallback(this));
    }

    /**
     * Signs with the submit_ugc_pathSegement resource instead of tip_ping and reports to listener
     * through SubmitLinkCallback. After sendInitialPing, the URL is sent along with the earlier
     * category and coordinates; otherwise only the URL is set, on a fresh object.
     */
    public void updatePing(String url, AuthListener listener){
        baseUrl = DomainHelper.getDomain(context);
        authPrefix = context.getResources().getString(R.string.auth_prefix);
        appName = context.getResources().getString(R.string.tip_header);
        pathSegment = context.getResources().getString(R.string.submit_ugc_pathSegement);

        if(this.pingObject == null){
            this.pingObject = new PingObject();
        }
        this.pingObject.setUrl(url);

        final UUID deviceUuid = DeviceUuidFactory.getDeviceUuid();
        final String secretKey = context.getResources().getString(R.string.bn_auth_token);

        String input = appName + ":" + this.pathSegment + ":" + deviceUuid;
        final String saltedAuth = this.hmacSha1Hex(this.context, secretKey, input);
        final String notificationHeader = preferences.getString("APID", null);
        final String authHeader = authPrefix + deviceUuid + ":" + saltedAuth;
        final String apiHeaderValue = "UA_ID:" + notificationHeader;

        this.api.submitUrl(authHeader, Global.deviceModel, apiHeaderValue, pingObject).enqueue(new SubmitLinkCallback(this, listener));
    }
    /**
     * Does nothing unless a "tip_ping_uri_response" preference is stored. That URI serves as both
     * the PATCH target and the signed path segment, and the note goes in a new NewsObject rather
     * than in pingObject.
     */
    public void sendTipPing(String tippet){
        NewsObject newsObject = new NewsObject();
        newsObject.setNote(tippet);

        // This local variable is separate from the tipPingUri field, which this method does not
        // assign.
        String tipPingUri = preferences.getString("tip_ping_uri_response", null);

        if(tipPingUri != null) {
            baseUrl = DomainHelper.getDomain(context);
            authPrefix = context.getResources().getString(R.string.auth_prefix);
            // Unlike the other two requests, this one uses the tipLink_header resource as appName.
            appName = context.getResources().getString(R.string.tipLink_header);
            pathSegment = tipPingUri;
            final UUID deviceUuid = DeviceUuidFactory.getDeviceUuid();
            final String secretKey = context.getResources().getString(R.string.bn_auth_token);

            String input = appName + ":" + this.pathSegment + ":" + deviceUuid;

            final String saltedAuth = this.hmacSha1Hex(this.context, secretKey, input);
            final String notificationHeader = preferences.getString("APID", null);
            final String authHeader = authPrefix + deviceUuid + ":" + saltedAuth;
            final String apiHeaderValue = "UA_ID:" + notificationHeader;

            this.api.patchPingData(tipPingUri, authHeader, Global.deviceModel, apiHeaderValue, newsObject).enqueue(new PatchTipCallback(this));
        }
    }
    /**
     * Only the newest subscription is kept in locationSubscription. A previous one has cancel() called
     * on it before it is replaced.
     */
    public void startLocationUpdates(Integer item_id, final String url){
        if(locationSubscription != null){
            locationSubscription.cancel();
        }
        // getLocationPriority returns 2 when battery_saver_mode is "true" in any letter case,
        // which selects request priority 3; otherwise the priority is 1. The same options are set
        // on the manager and passed with the request.
        LocationRequestOptions lro =
                (getLocationPriority() == 1 ? new com.urbanairship.location.LocationRequestOptions.Builder().setPriority(1).create() :
                        new com.urbanairship.location.LocationRequestOptions.Builder().setPriority(3).create());
        UAirship.shared().getLocationManager().setLocationRequestOptions(lro);
        UserTipLocationListener ul = new UserTipLocationListener(this,item_id,url);
        locationSubscription = UAirship.shared().getLocationManager().requestSingleLocation(ul, lro);
    }

    /**
     * Also returns 1 when preferences is null or the key is missing.
     */
    private int getLocationPriority(){
        if(preferences != null && preferences.getString("battery_saver_mode", "not_set").equalsIgnoreCase("true")) return 2;
        else return 1;
    }
    /**
     * Both timeouts are given in milliseconds (30000 and 10000).
     */
    public Retrofit buildRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(30000, TimeUnit.MILLISECONDS).connectTimeout(10000, TimeUnit.MILLISECONDS).build();
        // Retrofit consults converter factories in the order they were added, so the null-on-empty
        // wrapper is tried before Gson for every response type.
        return new Retrofit.Builder()
                .baseUrl(DomainHelper.getDomain(context))
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * As an inner class, each instance is tied to a BNAuth. It handles every response type by
     * wrapping the next converter.
     */
    public class NullOnEmptyConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

            // nextResponseBodyConverter skips this factory and returns the one registered after
            // it, which here is the Gson converter.
            final Converter<ResponseBody, ?> delegate =
                    retrofit.nextResponseBodyConverter(this, type, annotations);

            return new NullOnEmptyBodyConverter(this, delegate);
        }
    }

}
