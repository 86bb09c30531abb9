package us.renbenix.matrix.model.databean;

/**
 * Item type named by the feed photo pager; the pager itself holds protobuf photos.
 */
public class PhotoItemBean {
}
