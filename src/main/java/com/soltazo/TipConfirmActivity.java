/*
 * Shows a confirmation screen for one tip category and, on Send, delivers that category id to a
 * connected Wearable node as the payload of a /send_tip message. The category arrives as the
 * TIP_CATEGORY extra. The GoogleApiClient connects in onStart and disconnects in onStop. Each
 * connect runs onConnected, which looks up the connected nodes and keeps one in node, and
 * sendMessage needs that node. A successful send opens the system ConfirmationActivity for a
 * result, and its return finishes this screen. A failed send shows a toast, and Cancel opens
 * TipMainActivity.
 */
package com.soltazo;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.View;
import android.widget.Toast;

import com.soltazo.databinding.TipConfirmationActivityBinding;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class TipConfirmActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Extra key under which WearListAdapter's row click passes the category id string; onCreate
     * reads it back.
     */
    public static final String TIP_CATEGORY = "tip_category";
    /**
     * Path the receiving node sees on the message; the payload is categoryId encoded with the
     * platform default charset.
     */
    public static final String SEND_TIP_MESSAGE_PATH = "/send_tip";
    /**
     * Request code for the confirmation screen; onActivityResult finishes this activity only when
     * this code comes back.
     */
    public static final int SUCCESSFUL_CLOSE = 13;

    /**
     * Stays null when the launching intent has no extras or no TIP_CATEGORY entry.
     */
    private String categoryId;
    /**
     * Set asynchronously by onConnected, so it stays null until the connected-nodes lookup
     * returns, and a Send tap before then does nothing.
     */
    private Node node;
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TipConfirmationActivityBinding layout = DataBindingUtil.setContentView(this, R.layout.tip_confirmation_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            categoryId = extras.getString(TIP_CATEGORY);
        }

        // Built here but connected only in onStart, so connection callbacks arrive once the
        // activity is starting.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        Typeface proximaNovaReg = Typeface.createFromAsset(getAssets(),"fonts/ProximaNova-Reg.otf");
        Typeface proximaNovaBold = Typeface.createFromAsset(getAssets(),"fonts/ProximaNova-Bold.otf");

        layout.tipConfirmationText1.setTypeface(proximaNovaBold);
        layout.tipConfirmationText2.setTypeface(proximaNovaReg);
        layout.tipConfirmationSend.setOnClickListener(sendClickListener);
        layout.tipConfirmationSend.setTypeface(proximaNovaBold);
        layout.tipConfirmationCancel.setOnClickListener(cancelClickListener);
        layout.tipConfirmationCancel.setTypeface(proximaNovaReg);
    }

    View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            sendMessage();
        }
    };

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Cancel starts the main list as a new activity instead of finishing this one.
            Intent intent = new Intent(TipConfirmActivity.this, TipMainActivity.class);
            startActivity(intent);
        }
    };

    private void sendMessage() {
        // Send the tip category to the connected node

        if (node != null && mGoogleApiClient!= null && mGoogleApiClient.isConnected()) {
            // The guard above makes a tap while disconnected, or before a node is known, do
            // nothing at all, with no message to the user.
            Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), SEND_TIP_MESSAGE_PATH, categoryId.getBytes())
                    .setResultCallback(
                            new ResultCallback<MessageApi.SendMessageResult>(){
                                @Override
                                public void onResult(@NonNull MessageApi.SendMessageResult sendMessageResult) {
                                    // Success opens the confirmation animation; any other status
                                    // keeps this screen open so the user can tap Send again.
                                    if (sendMessageResult.getStatus().isSuccess()) {
                                        Intent intent = new Intent(TipConfirmActivity.this, ConfirmationActivity.class);
                                        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                                                ConfirmationActivity.SUCCESS_ANIMATION);
                                        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, "Tip Sent. Thank you!");
                                        // Started for a result so that onActivityResult can close
                                        // this screen once the animation screen returns.
                                        startActivityForResult(intent, SUCCESSFUL_CLOSE);

                                    } else {

                                        Toast.makeText(getApplicationContext(), "Connection error, please try again later", Toast.LENGTH_LONG).show();
                                    }
                                }}
                    );
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Wearable.NodeApi.getConnectedNodes(
                mGoogleApiClient).setResultCallback(
                new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                    @Override
                    public void onResult(NodeApi.GetConnectedNodesResult nodes) {
                        // Each node is assigned in turn, so the last one returned is kept; if none
                        // are returned, node keeps whatever value it had before.
                        for (Node n : nodes.getNodes()){
                            node = n;
                        }
                    }
                });
    }

    @Override
    public void onConnectionSuspended(int i) {}

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so however the confirmation screen ends, this activity closes
        // too.
        if (requestCode == SUCCESSFUL_CLOSE) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop; every return to the screen reconnects, which runs
        // onConnected and a fresh node lookup.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }
}
