/*
 * Sends signed requests that add or remove a whoa for an item URL. sendWhoaRequest builds the
 * string method, path and device UUID, signs it with HMAC-SHA1 under a key from string resources,
 * and passes the UUID and signature as one value, together with Global.apiToken, to the API call.
 * The same WhoaCountCallback handles every reply.
 */
package com.soltazo.controls;

import android.content.Context;
import android.provider.Settings;

import com.soltazo.DeviceUuidFactory;
import com.soltazo.Global;
import com.soltazo.R;
import com.soltazo.retrofitPOJO.WhoaCountModel;
import com.soltazo.util.DomainHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WhoaCountUpdate {

    final String apiBaseUrl = "/api/v1/item/";
    final String postMethod = "post";
    /**
     * Differs from apiBaseUrl only by a leading colon, so the signed string reads method, colon,
     * path.
     */
    final String signaturePrefix = ":/api/v1/item/";
    final String devicePrefix = "bn-device android:";

    /**
     * Created once in the constructor and reused for every add and remove request.
     */
    private Callback<WhoaCountModel> callback;

    Context context;

    public WhoaCountUpdate(Context c){

        callback = new WhoaCountCallback(this);
        context = c;
    }

    //Computes the hex-encoded HMAC-SHA1 of value, signed with key.
    public String hmacSha1(Context context, String key, String value){
        String android_uuid = Settings.Secure.getString(context.getContentResolver()
                , Settings.Secure.ANDROID_ID);

        String hash = null;

        try{
            SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
            // Get an hmac_sha1 instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secret);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(value.getBytes());

            StringBuffer result = null;
            // convert raw hash byte array to hex
            result = new StringBuffer();
            // Masking with 0xFF turns each signed byte into a value from 0 to 255 before hex
            // conversion, so every byte yields exactly two digits and a 20-byte SHA-1 MAC gives 40
            // characters.
            for (int i=0; i < rawHmac.length; i++) {
                String hex = Integer.toHexString(rawHmac[i] & 0xFF);
                if (hex.length() == 1) {
                    // pad single hex digits with a leading zero
                    result.append('0');
                }
                result.append(hex);
            }

            hash = result.toString();

        } catch (UnsupportedEncodingException  | NoSuchAlgorithmException | InvalidKeyException e ) {

        }

        // Null when the charset, algorithm or key is rejected, because those exceptions are caught
        // and ignored.
        return hash;
    }

    public void addWhoa(String url) {
        sendWhoaRequest(url, postMethod);

    }

    public void removeWhoa(String url) {
        sendWhoaRequest(url, "delete");

    }

    /**
     * Any method other than postMethod is sent through deleteWhoaCount.
     */
    private void sendWhoaRequest(String url, String method) {

        UUID deviceUuid = DeviceUuidFactory.getDeviceUuid();

        final String bn_key = context.getResources().getString(R.string.BN_secret_key);

        //String to sign for the device header
        final String post = method + signaturePrefix + url + "/whoa" + ":" + deviceUuid;

        final String signature = hmacSha1(context, bn_key, post);

        // Example: method post, url abc and UUID U sign the string post:/api/v1/item/abc/whoa:U,
        // and the value sent is bn-device android:U: followed by the hex signature.
        final String device = devicePrefix + deviceUuid + ":" + signature;

        // The full endpoint is the domain, then /api/v1/item/, then url, then /whoa; the signed
        // string uses the same path.
        final String whoa_ping = DomainHelper.getDomain(context) + apiBaseUrl + url + "/whoa";

        RetrofitInterface api = new Retrofit.Builder()
                .baseUrl(DomainHelper.getDomain(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitInterface.class);
        // The method names the request: a whoa is POSTed, its removal DELETEd.
        (method.equals(postMethod) ? api.postWhoaCount(whoa_ping, device, Global.apiToken)
                : api.deleteWhoaCount(whoa_ping, device, Global.apiToken)).enqueue(callback);

    }
}
