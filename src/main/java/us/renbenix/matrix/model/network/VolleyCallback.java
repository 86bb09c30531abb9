package us.renbenix.matrix.model.network;

/**
 * Result of a VolleyHelpler request; the JSON answer is parsed into the class given here.
 * Both methods run on the main thread.
 */
public abstract class VolleyCallback<T> {

    private final Class<T> clazz;

    public VolleyCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    Class<T> getBeanClass() {
        return clazz;
    }

    public abstract void onSuccess(T data);

    /**
     * @param erron the HTTP status, the "status" of the answer, or -1 when no answer came
     */
    public abstract void onFailed(int erron, String errMsg);
}
