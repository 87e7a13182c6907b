/*
 * Sends protobuf requests over HTTP and delivers their answers and the server's pushes to
 * callbacks on the main thread. sendRpc wraps the request in a Frame and POSTs it; the answer is
 * decoded with the type that responseClass derives from the request's class name. Every failure
 * goes through fail, which asks the callback whether to resend. registerNotify keeps push
 * listeners and makes sure a single daemon thread long-polls for pushes and hands each one to the
 * listeners of its service.
 */
package com.yy.hiyo.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.yy.appbase.account.AccountUtil;
import com.yy.appbase.http.HttpUtil;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.hiyo.proto.callback.IProtoCallback;
import com.yy.hiyo.proto.callback.IProtoNotify;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import common.ERet;
import net.ihago.base.srv.apigateway.Frame;
import net.ihago.base.srv.apigateway.Header;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.ByteString;

/**
 * The app's line to the server (HttpUtil.serverAddress()). A request is sent as a Frame (its type's
 * name, the user's uid, the encoded message) POSTed to /rpc; the answer is a Frame with the result
 * code and message and the encoded response, whose type is the request's with "Res" or "Rsp" for
 * "Req". Pushes are fetched by long polls of /push and handed to the IProtoNotify of their service.
 * Callbacks run on the main thread.
 */
public class ProtoManager {
    private static final String TAG = "ProtoManager";
    private static final MediaType PROTOBUF = MediaType.get("application/x-protobuf");
    /** The code given to retryWhenError when the server sent no answer. */
    public static final int CODE_NO_ANSWER = -1;
    /**
     * Number of sends allowed after the first. Attempt 0 may retry and attempt 1 may not, so a
     * request goes out at most twice.
     */
    private static final int MAX_RETRIES = 1;
    private static final ProtoManager INSTANCE = new ProtoManager();

    /**
     * Copy-on-write, so deliver's loop on the main thread walks a snapshot while listeners are
     * registered or removed from other threads.
     */
    private final List<IProtoNotify<?>> notifies = new CopyOnWriteArrayList<>();
    /**
     * Set once by startPushPoller and never cleared, so this manager starts its poller thread at
     * most once.
     */
    private Thread pushPoller;

    public static ProtoManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSuccessCode(long code) {
        return code == ERet.kRetSuccess.getValue();
    }

    public static common.Page obtainPage(Page page) {
        return new common.Page(page.snap, page.offset, page.limit, page.total);
    }

    public <T> void sendRpc(Message<?, ?> req, IProtoCallback<T> callback) {
        send(req, callback, 0);
    }

    /**
     * attempt counts the earlier sends of this same request; sendRpc starts it at 0.
     */
    private <T> void send(Message<?, ?> req, IProtoCallback<T> callback, int attempt) {
        ProtoAdapter<T> resAdapter;
        try {
            resAdapter = ProtoAdapter.get(responseClass(req.getClass()));
        } catch (ClassNotFoundException e) {
            // When neither response class exists, the error is reported with CODE_NO_ANSWER and
            // nothing is sent.
            fail(req, callback, attempt, false, "no response type for " + req.getClass().getName(), CODE_NO_ANSWER);
            return;
        }
        // The header carries the request's fully qualified class name and the current uid.
        Header header = new Header.Builder().type(req.getClass().getName()).uid(AccountUtil.getUid()).build();
        Frame frame = new Frame.Builder().header(header).payload(ByteString.of(req.encode())).build();
        Request request = new Request.Builder().url(HttpUtil.serverAddress() + "/rpc")
                .post(RequestBody.create(frame.encode(), PROTOBUF)).build();
        HttpUtil.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only a SocketTimeoutException counts as a timeout and goes to retryWhenTimeout.
                // Every other transport error goes to retryWhenError.
                fail(req, callback, attempt, e instanceof SocketTimeoutException, e.toString(), CODE_NO_ANSWER);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early
                // return.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status is passed on as the error code, with the status message
                        // as the reason.
                        fail(req, callback, attempt, false, r.message(), r.code());
                        return;
                    }
                    Frame answer = Frame.ADAPTER.decode(r.body().bytes());
                    // Decoding runs on the OkHttp thread and only the callback is posted to the
                    // main thread. A null header message reaches the callback as an empty string.
                    T res = resAdapter.decode(answer.payload);
                    String msg = answer.header.msg == null ? "" : answer.header.msg;
                    YYTaskExecutor.postToMainThread(() -> callback.onResponse(res, answer.header.code, msg));
                } catch (IOException e) {
                    fail(req, callback, attempt, false, e.toString(), CODE_NO_ANSWER);
                }
            }
        });
    }

    /**
     * Logs the failure, then decides on the main thread. A resend happens only when the callback
     * returns true and canRetry holds, so a callback that returns false, like SimpleProtoCallback,
     * ends the request after one report.
     */
    private <T> void fail(Message<?, ?> req, IProtoCallback<T> callback, int attempt, boolean timeout,
                          String reason, int code) {
        MLog.error(TAG, "%s failed: %s", req.getClass().getSimpleName(), reason);
        YYTaskExecutor.postToMainThread(() -> {
            boolean canRetry = attempt < MAX_RETRIES;
            boolean retry = timeout ? callback.retryWhenTimeout(canRetry)
                    : callback.retryWhenError(canRetry, reason, code);
            if (retry && canRetry) {
                send(req, callback, attempt + 1);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> responseClass(Class<?> req) throws ClassNotFoundException {
        // Only a trailing Req is stripped: com.a.FollowReq tries com.a.FollowRes, then
        // com.a.FollowRsp. A name without Req just has the suffix appended.
        String name = req.getName().replaceAll("Req$", "");
        try {
            return (Class<T>) Class.forName(name + "Res", true, req.getClassLoader());
        } catch (ClassNotFoundException e) {
            return (Class<T>) Class.forName(name + "Rsp", true, req.getClassLoader());
        }
    }

    public <T> void registerNotify(IProtoNotify<T> notify) {
        // A listener registered twice is kept once, and every registration makes sure the poller
        // runs.
        if (!notifies.contains(notify)) {
            notifies.add(notify);
        }
        startPushPoller();
    }

    public <T> void unRegisterNotify(IProtoNotify<T> notify) {
        notifies.remove(notify);
    }

    /** Forgets every push listener (a new activity registers its own). */
    public void unRegisterAll() {
        notifies.clear();
    }

    /**
     * Synchronized so that first registrations made at the same time create only one thread. The
     * daemon flag keeps the thread from holding the JVM alive.
     */
    private synchronized void startPushPoller() {
        if (pushPoller == null) {
            pushPoller = new Thread(this::pollPushes, "proto-push");
            pushPoller.setDaemon(true);
            pushPoller.start();
        }
    }

    /** Asks the server for the user's next push, over and over; it answers 204 when none came. */
    private void pollPushes() {
        while (true) {
            Request request = new Request.Builder()
                    .url(HttpUtil.serverAddress() + "/push?uid=" + AccountUtil.getUid()).build();
            // This is a blocking call on the poller thread. Only a 200 is decoded; any other
            // status goes straight into the next poll.
            try (Response response = HttpUtil.CLIENT.newCall(request).execute()) {
                if (response.code() == 200) {
                    deliver(Frame.ADAPTER.decode(response.body().bytes()));
                }
            } catch (IOException | ClassNotFoundException e) {
                // A failed read or a push of an unknown type waits one second before the next
                // poll. An interrupt during that wait ends the thread.
                MLog.error(TAG, "push poll: %s", e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Frame frame) throws IOException, ClassNotFoundException {
        // The push type is the class named in the header, loaded with this class's loader, and the
        // push is decoded on the poller thread.
        Object notify = ProtoAdapter.get(Class.forName(frame.header.type, true, getClass().getClassLoader()))
                .decode(frame.payload);
        String service = frame.header.sname;
        YYTaskExecutor.postToMainThread(() -> {
            for (IProtoNotify n : notifies) {
                // Only listeners whose serviceName equals the frame's sname receive the push; when
                // none match, it is dropped.
                if (n.serviceName().equals(service)) {
                    n.onNotify(notify);
                }
            }
        });
    }

    /** A page of a listed request: where it starts, how many it takes, how many there are. */
    public static class Page {
        public long total;
        public long limit;
        public long offset;
        public long snap;

        @Override
        public String toString() {
            return "Page{offset=" + offset + ", limit=" + limit + ", total=" + total + ", snap=" + snap + "}";
        }
    }
}
