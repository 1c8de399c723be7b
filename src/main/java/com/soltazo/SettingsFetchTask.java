/*
 * Fetches app settings from the server off the main thread and hands them to BNSettingsService.
 * doInBackground builds a Retrofit client for the service's domain and runs the call
 * synchronously. onPostExecute, on the main thread, clears the service's fetching flag and applies
 * the settings body when one arrived.
 */
package com.soltazo;

import android.os.AsyncTask;

import com.soltazo.controls.RetrofitInterface;
import com.soltazo.retrofitPOJO.SettingsModel;
import com.soltazo.util.DomainHelper;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class SettingsFetchTask extends AsyncTask<Void, Void, Response<SettingsModel>> {
    final BNSettingsService service;

    SettingsFetchTask(BNSettingsService service) {
        super();
        this.service = service;
    }

    @Override
    protected Response<SettingsModel> doInBackground(Void... params) {
        RetrofitInterface retrofit = new Retrofit.Builder().baseUrl(DomainHelper.getDomain(service.context)).addConverterFactory(GsonConverterFactory.create())
                .build().create(RetrofitInterface.class);
        Call<SettingsModel> call = retrofit.fetchSettings();
        Response<SettingsModel> response;
        try {
            // A network IOException becomes a null result, which onPostExecute treats as no
            // settings.
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response<SettingsModel> result) {
        super.onPostExecute(result);
        // Cleared whatever the outcome, so a new fetch can start after a failure too.
        service.fetching = false;

        // A missing response and a null body, as Retrofit gives for an error status, both leave
        // the current settings unchanged.
        if (result != null) {
            if (result.body() != null) {
                service.applySettings(result.body());
            }
        }

    }
}
