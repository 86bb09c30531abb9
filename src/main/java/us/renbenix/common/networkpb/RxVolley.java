package us.renbenix.common.networkpb;

import com.android.volley.Network;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;

import rx.Observable;
import rx.Subscriber;

import us.renbenix.common.networkpb.request.VolleyBaseRequest;

/**
 * Runs Volley requests as rx Observables.
 */
public final class RxVolley {

    private static final Network NETWORK = new BasicNetwork(new DefaultSslHurlStack());

    private RxVolley() {
    }

    /**
     * Each subscription performs the request on the subscribing thread and, before subscribe
     * returns, emits the parsed answer followed by onCompleted, or the error. Never call it on
     * the UI thread.
     */
    public static <T> Observable<T> createSync(final VolleyBaseRequest<T> request) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                request.setListener(new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        subscriber.onError(error);
                    }
                });
                Response<T> response;
                try {
                    response = request.parseNetworkResponse(NETWORK.performRequest(request));
                } catch (VolleyError e) {
                    request.deliverError(e);
                    return;
                }
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
            }
        });
    }
}
