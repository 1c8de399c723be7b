package com.soltazo;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltazo.controls.RetrofitInterface;
import com.soltazo.retrofitPOJO.TopicModel;
import com.soltazo.util.DomainHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Collects the ids of muted and favorited topics and fetches their names from the server.
 */
public class UpdateTopicNames {

    private final Context context;
    HashMap<Integer, String> topicNames = new HashMap<>();

    protected final SharedPreferences alertPrefs;
    protected final SharedPreferences mutedPrefs;
    protected final SharedPreferences favoritePrefs;

    /**
     * Construction itself starts the network lookup.
     */
    public UpdateTopicNames(Context c) {
        context = c;
        alertPrefs = context.getSharedPreferences("alertTopics", Context.MODE_PRIVATE);
        mutedPrefs = context.getSharedPreferences("mutedTopics", Context.MODE_PRIVATE);
        favoritePrefs = context.getSharedPreferences("favoritedTopics", Context.MODE_PRIVATE);

        // Collect Saved Topic IDs
        collectTopicNames();
    }

    private void collectTopicNames() {

        // Base url for topic name lookups
        String host = DomainHelper.getDomain(context) + "/api/v1/topic/set/";

        // Collect names in list
        Map<String, ?> keys = mutedPrefs.getAll();
        String ids = "";
        if (keys != null && keys.size() > 0) {

            // Add muted topic ids
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                // topicNames is keyed by id, so a later entry with the same id replaces the
                // earlier name.
                topicNames.put((Integer) entry.getValue(), entry.getKey());
                ids += entry.getValue() + ";";
            }
        }

        // Collect names in list
        keys = favoritePrefs.getAll();
        if (keys != null && keys.size() > 0) {

            // Add favorite topic ids
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                topicNames.put((Integer) entry.getValue(), entry.getKey());
                // An id that is both muted and favorited appears twice in the list.
                ids += entry.getValue() + ";";
            }
        }

        // Query the server for the names of the collected ids.
        if (ids.length() > 0) {
            // Drops the trailing separator. For example, "12;34;" becomes host + "12;34".
            String url = host + ids.substring(0, ids.length() - 1);
            fetchTopicNames(url);
        }
    }

    protected void fetchTopicNames(String url) {

        // When offline, nothing is fetched and nothing retries here.
        if (!Network.hasAnyConnection(context)) {
            return;
        }

        //Making url request
        new Retrofit.Builder()
                .baseUrl(DomainHelper.getDomain(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitInterface.class)
                .fetchTopicUrl(url)
                .enqueue(topicCallback);
    }

    /**
     * Field initializers run before the constructor body, so this is set when collectTopicNames
     * fetches from the constructor.
     */
    private Callback<TopicModel> topicCallback = new com.soltazo.TopicNamesCallback(this);
}
