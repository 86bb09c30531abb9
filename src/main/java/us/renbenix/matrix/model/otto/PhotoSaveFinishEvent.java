package us.renbenix.matrix.model.otto;

/**
 * Posted once the full-size photo has been rendered and written to its output path.
 */
public class PhotoSaveFinishEvent {

    /** Milliseconds the render took. */
    public final long costTime;

    public PhotoSaveFinishEvent(long costTime) {
        this.costTime = costTime;
    }
}
