/*
 * Declares the Retrofit endpoints used against the server; each method returns a Call that the
 * caller executes or enqueues. Fixed paths start with "/", so Retrofit resolves them from the host
 * root of the base URL, while @Url methods take a URL given by the caller. BNAuth uses the ping
 * endpoints, filling Authorization with a signed token, User-Agent with the device model and From
 * with the notification id.
 */
package com.soltazo.controls;

import com.soltazo.retrofitPOJO.AdClickUrlModel;
import com.soltazo.retrofitPOJO.EditorModel;
import com.soltazo.retrofitPOJO.HelpModel;
import com.soltazo.retrofitPOJO.JSONModel;
import com.soltazo.retrofitPOJO.NewsObject;
import com.soltazo.retrofitPOJO.PingObject;
import com.soltazo.retrofitPOJO.PopularModel;
import com.soltazo.retrofitPOJO.RegionModel;
import com.soltazo.retrofitPOJO.SettingsModel;
import com.soltazo.retrofitPOJO.TippingItemModel;
import com.soltazo.retrofitPOJO.TopicModel;
import com.soltazo.retrofitPOJO.WhoaCountModel;

import retrofit.client.Response;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RetrofitInterface {

    @GET("/api/v1/settings/android/3.3.1/")
    Call<SettingsModel> fetchSettings();

    /**
     * The query parameters are part of the fixed path, so callers cannot change the limit per
     * call.
     */
    @GET("/api/v1/topic/hot?limit=10")
    Call<JSONModel> fetchTopTopics();

    @GET("/api/v1/item/?type=live_video&nbclivevideo__hds_url__startswith=http")
    Call<JSONModel> fetchLiveVideos();

    @GET("/api/v1/editoronduty/?limit=1")
    Call<EditorModel> fetchEditorOnDuty();

    @GET("/api/v1/aboutsection/")
    Call<HelpModel> fetchHelp();

    @GET("/api/v1/sites/")
    Call<RegionModel> fetchRegions();

    @GET("/api/v1/topic/hot?kind=arc&limit=20")
    Call<JSONModel> fetchHotTopics();

    @GET("/api/v1/ping_categories/")
    Call<TippingItemModel> fetchPingCategories();

    @GET("/api/v1/popular/1/")
    Call<PopularModel> fetchPopularPage();

    @GET
    Call<AdClickUrlModel> fetchAdClickUrl(@Url final String path);

    @GET
    Call<JSONModel> fetchJsonPage(@Url final String url);

    @GET
    Call<JSONModel> fetchJsonUrl(@Url final String url);

    @GET
    Call<PopularModel> fetchPopularUrl(@Url final String url);

    @GET
    Call<TopicModel> fetchTopicUrl(@Url final String url);

    /**
     * Content-Type and Accept are fixed for this method. The Gson converter registered in BNAuth
     * serializes the body.
     */
    @Headers({
            "Content-Type: application/json;charset=utf-8",
            "Accept: application/json"
    })
    @POST("/api/v1/ping/")
    Call<NewsObject> postPingData(@Header("Authorization") String authentication, @Header("User-Agent") String nbUserAgent,
                                  @Header("From") String deviceId, @Body PingObject body);


    @Headers({
            "Content-Type: application/json;charset=utf-8",
            "Accept: application/json"
    })
    @POST("/api/v1/item/submit_url/")
    Call<Response> submitUrl(@Header("Authorization") String authentication, @Header("User-Agent") String nbUserAgent,
                             @Header("From") String deviceId, @Body PingObject body);

    /**
     * Sends no body; only the path and two headers vary from call to call.
     */
    @Headers({
            "Content-Type: application/json;charset=utf-8",
            "Accept: application/json"
    })
    @POST
    Call<WhoaCountModel> postWhoaCount(@Url String path, @Header("Authorization") String authentication, @Header("User-Agent") String nbUserAgent);

    @Headers({
            "Content-Type: application/json;charset=utf-8",
            "Accept: application/json"
    })
    @DELETE
    Call<WhoaCountModel> deleteWhoaCount(@Url String path, @Header("Authorization") String authentication, @Header("User-Agent") String nbUserAgent);

    /**
     * Sends a PATCH to a URL given by the caller; BNAuth passes the stored tip ping URI here.
     */
    @Headers({
            "Content-Type: application/json;charset=utf-8",
            "Accept: application/json"
    })
    @PATCH
    Call<NewsObject> patchPingData(@Url String url, @Header("Authorization") String authentication, @Header("User-Agent") String nbUserAgent,
                                   @Header("From") String deviceId, @Body NewsObject body);
}
