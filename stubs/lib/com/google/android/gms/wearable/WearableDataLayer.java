// Stands in for Google Play services (play-services-wearable): the wearable network in memory.
// This device and one connected node standing for the watch share one store of data items, and
// items put and messages sent reach the app's WearableListenerServices that the manifest declares
// for them (actions DATA_CHANGED / MESSAGE_RECEIVED with data wear://<source node><path>).
package com.google.android.gms.wearable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Unlike the library, there is no real network: what is put or sent goes to this same app's
 * listener services, and the client is used only for its context, never checked for a connection.
 */
final class WearableDataLayer implements DataApi, MessageApi, NodeApi {
    private static final String DATA_CHANGED = "com.google.android.gms.wearable.DATA_CHANGED";
    private static final String MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";
    /** WearableStatusCodes.TARGET_NODE_NOT_CONNECTED */
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;

    /** This device: the source of what is put and sent here. */
    private static final String LOCAL_NODE_ID = "local";
    /** The one connected node, standing for the watch. */
    private static final Node WATCH = new Node("watch");

    private final Map<String, DataItem> items = new LinkedHashMap<>();

    /** Listener services are called one event at a time, off the main thread. */
    private final ExecutorService listenerThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "WearableListenerService");
            thread.setDaemon(true);
            return thread;
        }
    });

    @Override
    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
        List<DataItem> found = new ArrayList<>();
        synchronized (items) {
            for (DataItem item : items.values()) {
                if (item.getUri().getPath().equals(uri.getPath())
                        && (uri.getHost() == null || uri.getHost().equals(item.getUri().getHost()))) {
                    found.add(item);
                }
            }
        }
        return new ImmediatePendingResult<DataItemBuffer>(new DataItemBuffer(new Status(0), found));
    }

    @Override
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Uri uri = new Uri.Builder().scheme("wear").authority(LOCAL_NODE_ID).path(request.path).build();
        DataItem item = new DataItem(uri, request.dataMap.copy());
        synchronized (items) {
            items.put(uri.toString(), item);
        }
        final DataEventBuffer dataEvents = new DataEventBuffer(Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item)));
        // Fires on every put, even when the data has not changed; each matching service is a fresh
        // instance given onCreate and onDestroy around the one callback, unlike the library's
        // system-managed service.
        for (final WearableListenerService service : listenerServices(client.getContext(), DATA_CHANGED, uri)) {
            listenerThread.execute(new Runnable() {
                @Override
                public void run() {
                    service.onCreate();
                    service.onDataChanged(dataEvents);
                    service.onDestroy();
                }
            });
        }
        final Status status = new Status(0);
        return new ImmediatePendingResult<DataItemResult>(new DataItemResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    @Override
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        final Status status;
        // A message to the watch node goes to this app's own services, where the library would
        // deliver it on the remote device.
        if (WATCH.getId().equals(nodeId)) {
            Uri uri = new Uri.Builder().scheme("wear").authority(LOCAL_NODE_ID).path(path).build();
            final MessageEvent messageEvent = new MessageEvent(data);
            for (final WearableListenerService service : listenerServices(client.getContext(), MESSAGE_RECEIVED, uri)) {
                listenerThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        service.onCreate();
                        service.onMessageReceived(messageEvent);
                        service.onDestroy();
                    }
                });
            }
            status = new Status(0);
        } else {
            status = new Status(TARGET_NODE_NOT_CONNECTED);
        }
        return new ImmediatePendingResult<SendMessageResult>(new SendMessageResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    @Override
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final Status status = new Status(0);
        return new ImmediatePendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public List<Node> getNodes() {
                // Always this one fixed node, whatever is really connected.
                return Collections.singletonList(WATCH);
            }
        });
    }

    /** New instances of the app's services whose intent filters match the event. */
    private static List<WearableListenerService> listenerServices(Context context, String action, Uri uri) {
        Intent intent = new Intent(action, uri).setPackage(context.getPackageName());
        List<WearableListenerService> services = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                WearableListenerService service = (WearableListenerService) context.getClassLoader()
                        .loadClass(info.serviceInfo.name).getDeclaredConstructor().newInstance();
                service.attach(context.getApplicationContext());
                services.add(service);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return services;
    }
}
