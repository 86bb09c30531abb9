package us.renbenix.matrix.model.databean;

/**
 * Answer of /promotion/checkVersion; a non-null jumpUrl means an update is offered there.
 */
public class CheckVersionBean {

    public String jumpUrl;
}
